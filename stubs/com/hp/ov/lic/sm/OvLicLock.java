// Stand-in for HP's AutoPass security module (com.hp.ov.lic.sm), which cannot be had here.
package com.hp.ov.lic.sm;

import java.util.Hashtable;

/**
 * The lock (IP address, host id, device id or MAC address) that a license request is about.
 */
public class OvLicLock {
    private String lockValue = null;
    private Hashtable typedValues = new Hashtable();

    public void setLockValue(String lockValue) {
        this.lockValue = lockValue;
    }

    public void putValue(int lockType, String value) {
        typedValues.put(Integer.valueOf(lockType), value);
    }

    public String toString() {
        return "OvLicLock[value=" + lockValue + ", typed=" + typedValues + "]";
    }
}
