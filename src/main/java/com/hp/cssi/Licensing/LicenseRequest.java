package com.hp.cssi.Licensing;

import java.io.Serializable;

/**
 * LicenseRequest is passed to the LicenseServer to specify which features a request
 * refers to.
 * 
 *
 */
public class LicenseRequest implements Serializable {

	/**
	 * WILDCARD is the default version, so a request that never sets a version carries "*".
	 */
	public static final String WILDCARD = "*";
	public static final String SYSTEM_LOCK_VALUE = "";

	//DEFAULTS
	public static final int FID_NOT_SET = 0;
	/**
	 * Zero is the "not set" marker for both the feature ID and the lock type, so zero cannot be
	 * used as a real value in either field.
	 */
	public static final int LOCK_TYPE_NOT_SET = 0;

	private int featureID = FID_NOT_SET;
	private String version = WILDCARD;
	private int lockType = LOCK_TYPE_NOT_SET;
	private String lockValue = SYSTEM_LOCK_VALUE;
	/**
	 * Expired licenses are included by default; call setIncludeExpired(false) to leave them out.
	 */
	private boolean includeExpired = true;
	private int numLTUs = 0;
	private int capacity = 0;

	/**
	 * Creates a LicenseRequest object with default values for the data fields.
	 */
	public LicenseRequest() {
	}
	
	/**
	 * Creates a LicenseRequest object with all values set to defaults, except
	 * the featureID. 
	 * @param featureID the FID to set and initialize to (default for the other fields)
	 */
	public LicenseRequest(int featureID) {
		// All other fields keep their declared defaults.
		this.featureID = featureID;
	}
	
	/**
	 * Creates a LicenseRequest object and sets its data fields from the 
	 * specified values.
	 * @param featureID the feature ID
	 * @param version the version of the feature
	 * @param lockType the type of lock that the request is seeking to 
	 * fulfill
	 * @param lockValue the value of the lock
	 * @param includeExpired if expired licenses should be included in the
	 * LicenseRequest
	 * @param numLTUs the number of licenses to use
	 * @param capacity the capacity of usage within a request
	 */
	public LicenseRequest(
		int featureID, 
		String version, 
		int lockType, 
		String lockValue, 		
		boolean includeExpired,
		int numLTUs,
		int capacity		
		) {
		this.featureID = featureID;
		// Values, including null strings, are stored without checks.
		this.version = version;
		this.lockType = lockType;
		this.lockValue = lockValue;
		this.includeExpired = includeExpired;
		this.numLTUs = numLTUs;
		this.capacity = capacity;
	}
	
	/**
	 * Constructor which creates a LicenseRequest object as a copy of an
	 * existing one.
	 * @param licReq the LicenseRequest to copy
	 */
	public LicenseRequest(LicenseRequest licReq) {
		// Throws NullPointerException on a null licReq. String fields are shared, which is
		// harmless because String is immutable.
		this.featureID = licReq.getFeatureID();
		this.version = licReq.getVersion();
		this.lockType = licReq.getLockType();
		this.lockValue = licReq.getLockValue();		
		this.includeExpired = licReq.getIncludeExpired();
		this.numLTUs = licReq.getNumLTUs();
		this.capacity = licReq.getCapacity();
	}
	
	/**
	 * Sets the featureID
	 * @param featureID the featureID
	 */
	public void setFeatureID(int featureID){
		this.featureID = featureID;
	}

	/**
	 * Sets the version of the feature
	 * @param version the feature version
	 */
	public void setVersion(String version){
		this.version = version;
	}

	/**
	 * Sets the type of lock the request is seeking to fulfill
	 * @param lockType the type of lock marked on a feature
	 */
	public void setLockType(int lockType){
		this.lockType = lockType;
	}
	
	/**
	 * Sets the value of the type of lock the request is seeking to fulfill
	 * @param lockValue the value of the type of lock marked on a feature
	 */
	public void setLockValue(String lockValue){
		this.lockValue = lockValue;
	}
	
	/**
	 * Sets whether expired licenses should be included in the request
	 * @param includeExpired true if expired licenses should be included in the LicenseRequest
	 */
	public void setIncludeExpired(boolean includeExpired) {
		this.includeExpired = includeExpired;
	}

	/**
	 * Sets the number of licenses to use
	 * @param numLTUs the number of licenses to use
	 */
	public void setNumLTUs(int numLTUs){
		this.numLTUs = numLTUs;
	}

	/**
	 * Sets the capacity of usage within a request
	 * @param capacity the capacity of usage within a request
	 */
	public void setCapacity(int capacity) {
		this.capacity = capacity;
	}

	/**
	 * Gets the featureID
	 * @return the featureID
	 */
	public int getFeatureID() {
		return featureID;
	}

	/**	
	 * Gets the version of the feature
	 * @return the feature version
	 */
	public String getVersion(){
		return version;
	}
	
	/**	
	 * Gets the value of the type of lock the request is seeking to fulfill
	 * @return the value of the type of lock the request is seeking to fulfill
	 */
	public String getLockValue(){
		return lockValue;
	}
	

	/**	
	 * Gets the type of lock the request is seeking to fulfill
	 * @return the type of lock the request is seeking to fulfill
	 */
	public int getLockType(){
		return lockType;
	}
	
	/**
	 * Gets whether expired cert should be included as part of the request or not
	 * @return true if expired cert should be included as part of the request
	 */
	public boolean getIncludeExpired(){
		return includeExpired;
	}
		
	/**
	 * Gets the number of licenses to use
	 * @return the number of licenses to use
	 */
	public int getNumLTUs(){
		return numLTUs;
	}
	
	/**
	 * Gets the capacity of usage
	 * @return the capacity of usage
	 */
	public int getCapacity() {
		return capacity;
	}
}
