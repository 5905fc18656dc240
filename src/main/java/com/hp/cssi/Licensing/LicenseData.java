package com.hp.cssi.Licensing;

import java.io.Serializable;

/**
 * The LicenseData class is used to convey information about the
 * licenses known to the User Agent. An array of LicenseData objects
	* can be obtained from the license server and examined to determine
	* license status and the details of licenses, or they can be combined
	* into a single LicenseData object before examination.
 *
 */
public class LicenseData implements Serializable {

	//legal values for licenseType
	public static final int LIC_TYPE_UNAVAILABLE = 10; //NONE (for missing lics)	
	/**
	 * PERM_LICENSE and IO_LICENSE are both standard types, so telling them apart needs an exact
	 * comparison. LIC_TYPE_UNAVAILABLE marks a missing license.
	 */
	public static final int PERM_LICENSE = 20; //standard types
	public static final int IO_LICENSE = 30; //standard types
	public static final int TEMP_LICENSE = 40; //temp licenses
	public static final int EVAL_LICENSE = 50; //evals

	//legal values for featureIDType
	public static final int IMPLICIT_FID = 10; //autofid selection	
	/**
	 * These values (10, 20) overlap numerically with the licenseType and lockType groups, so
	 * compare a field only against its own group's constants.
	 */
	public static final int EXPLICIT_FID = 20; //user-specified	

	//legal values for lockType
	public static final int IP_ADDRESS_LOCK = 10; //lock on ip addr	
	/**
	 * lockType says which kind of value lockValue holds; the two are read together.
	 */
	public static final int HOST_ID_LOCK = 20; //lock on ip host id		
	public static final int DEVICE_ID_LOCK = 30; // lock on the type/id of the device
	public static final int MAC_ADDRESS_LOCK = 40; // lock on the mac address of the device
	
	//default constants for expirations
	public static final String NO_EXPIRATION_STRING = "Never";
	public static final String EXPIRATION_UNAVAILABLE_STRING = "Unavailable";
	/**
	 * With MAX_VALUE and MIN_VALUE, a plain numeric comparison orders a never-expiring license
	 * after every real date and an unavailable date before every real date.
	 */
	public static final long NO_EXPIRATION_MS = Long.MAX_VALUE;
	public static final long EXPIRATION_UNAVAILABLE_MS = Long.MIN_VALUE;
	/**
	 * Integer.MAX_VALUE likewise sorts a never-expiring license after any real day count.
	 */
	public static final int NO_EXPIRATION_DAYS = Integer.MAX_VALUE;
	/**
	 * The value 1 is also a real day count, so getDaysLeft() alone cannot separate an unavailable
	 * date from one day left. Compare getExpirationDate_ms() with EXPIRATION_UNAVAILABLE_MS
	 * instead.
	 */
	public static final int EXPIRATION_UNAVAILABLE_DAYS = 1;

	//an aggregate set of license data
	private String productName;
	private String productNumber;

	private int featureID;
	private int featureIDType;
	private String featureVersion;
	private String description;
	private int numLTUs;
	private int capacity;

	private int lockType;
	private String lockValue;
	private long expirationDate_ms;
	private String expirationDate;
	private int daysLeft;

	private int licenseType;
	private String rawLicenseKey;
	private String annotation;

	/**
	 * Creates a LicenseData object. This constructor is used by the LicenseServer and
	 * License Modules.
	 */
	public LicenseData(
		String productName,
		String productNumber,
		int featureID,
		int featureIDType,
		String featureVersion,
		String description,
		int numLTUs,
		int capacity,
		int lockType,
		String lockValue,
		long expirationDate_ms,
		String expirationDate,
		int daysLeft,
		int licenseType,
		String rawLicenseKey,
		String annotation) {

		// Values are stored as given with no range checks, so the legal-value groups above are not
		// enforced here.
		this.productName = productName;
		this.productNumber = productNumber;

		this.featureID = featureID;
		this.featureIDType = featureIDType;
		this.featureVersion = featureVersion;
		this.description = description;
		this.numLTUs = numLTUs;
		this.capacity = capacity;

		this.lockType = lockType;
		this.lockValue = lockValue;

		this.expirationDate_ms = expirationDate_ms;
		this.expirationDate = expirationDate;
		this.daysLeft = daysLeft;

		this.licenseType = licenseType;
		this.rawLicenseKey = rawLicenseKey;
		this.annotation = annotation;
	}

	/**
	 * Gets the product name 
	 * @return the product name 
	 */
	public String getProductName() {
		return productName;
	}
	
	
	/**
	 * Gets the product number 
	 * @return the product number
	 */
	public String getProductNumber() {
		return productNumber;
	}

	/**
	 * Gets the featureID number
	 * @return the featureID number
	 */
	public int getFeatureID() {
		return featureID;
	}
	
	/**
	 * Returns if featureID is an explicit FID or not
	 * @return EXPLICIT_FID if featureID is an explicit FID, otherwise IMPLICIT_FID.
	 */
	public int getFeatureIDType() {
		return featureIDType;
	}
	
	/**
	 * Gets the feature version
	 * @return the feature version
	 */
	public String getFeatureVersion() {
		return featureVersion;
	}
	
	/**
	 * Gets a description for the corresponding featureID
	 * @return the feature description
	 */
	public String getFeatureDescription() {
		return description;
	}
	
	/**
	 * Returns the number of entitled license-to-use (LTUs) that
	 * are granted by the current license.
	 * @return the number of entitled Licenses-To-Use (LTUs).
	 */
	public int getNumLTUs() {
		return numLTUs;
	}
	
	/**
	 * Returns the capacity associated with this license
	 * @return The capacity value 
	 */
	public int getCapacity() {
		return capacity;
	}

	/**
	 * Returns the type of object that a license is node locked to.
	 * @return the object whereby the license is locked. May return the
	 * values of IP_ADDRESS_LOCK, HOST_ID_LOCK, DEVICE_ID_LOCK, and 
	 * MAC_ADDRESS_LOCK.
	 * @see #getLockValue
	 */
	public int getLockType() {
		return lockType;
	}
	
	/**
	 * Returns the value of the entity that a license is node defined 
	 * by, that is, the IP address, hosts and or devices whereby an 
	 * entitled license is node locked to.
	 * @return A string representing the object implicitly set by 
	 * getLockType().
	 * @see #getLockType
	 */
	public String getLockValue() {
		return lockValue;
	}
	
	/**
	 * Returns the expiration date in milliseconds.
	 * @return the expiration date in milliseconds.
	 * Returns NO_EXPIRATION_MS if the cert never expires
	 * and EXPIRATION_UNAVAILABLE_MS if problems
	 * occured in extracting the expiration date.
	 * @see #getExpirationDate
	 * @see #getDaysLeft
	 */
	public long getExpirationDate_ms() {
		return expirationDate_ms;
	}
	
	/**
	 * Returns the expiration date as a string, or
	 * NO_EXPIRATION_STRING if the cert never expires
	 * @return the expiration date as a string, or
	 * NO_EXPIRATION_STRING if the cert never expires.
	 * @see #getExpirationDate_ms
	 * @see #getDaysLeft
	 */
	public String getExpirationDate() {
		return expirationDate;
	}
	
	/**
	 * Returns the number of days left until the expiration date
	 * @return the number of days left until the expired date, or the
	 * special constants NO_EXPIRATION_DAYS and
	 * EXPIRATION_UNAVAILABLE_DAYS that indicate what the string says
	 * @see #getExpirationDate_ms
	 * @see #getExpirationDate
	 */
	public int getDaysLeft() {
		return daysLeft;
	}
	
	/**
	 * Returns the License type associated with the entitled License
	 * That is, PERM_LICENSE, EVAL_LICENSE, TEMP_LICENSE, IO_LICENSE
	 * @return the License type
	 */
	public int getLicenseType() {
		return licenseType;
	}
	
	/**
	 * Returns the Raw license key that grants this entitlement
	 * @return The raw license key. May return null.
	 */
	public String getRawLicenseKey() {
		return rawLicenseKey;
	}
	
	/**
	 * Returns annotation associated with the license used to grant this entitlement
	 * that is provided with the AutoPass Keys. 
	 * @return A String representing the annoations
	 */
	public String getLicenseKeyAnnotation() {
		return annotation;
	}

}
