// Stand-in for HP's AutoPass security module (com.hp.ov.lic.sm), which cannot be had here.
package com.hp.ov.lic.sm;

/**
 * One AutoPass license as the security module reports it. The stand-in holds no license,
 * so it never makes one.
 */
public class OvLicLicense {
    private String productNumber, featureVersion, featureDescription, annotation, rawLicense;
    private String deviceID, hostID, ipAddress, macAddress;
    private int featureID, ltu, capacity, lockedType, passwordType;
    private long extExpiryDate;

    private OvLicLicense() {
    }

    public String getProductNumber() { return productNumber; }
    public int getFeatureID() { return featureID; }
    public String getFeatureVersion() { return featureVersion; }
    public String getFeatureDescription() { return featureDescription; }
    public int getLTU() { return ltu; }
    public int getCapacity() { return capacity; }
    public int getLockedType() { return lockedType; }
    public String getDeviceID() { return deviceID; }
    public String getHostID() { return hostID; }
    public String getIPAddress() { return ipAddress; }
    public String getMACAdd() { return macAddress; }
    public int getPasswordType() { return passwordType; }
    /** @return the expiry date in seconds since the epoch */
    public long getExtExpiryDate() { return extExpiryDate; }
    public String getRawLicense() { return rawLicense; }
    public String getAnnotation() { return annotation; }
}
