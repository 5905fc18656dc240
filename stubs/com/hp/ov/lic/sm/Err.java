// Stand-in for HP's AutoPass security module (com.hp.ov.lic.sm), which cannot be had here.
package com.hp.ov.lic.sm;

/**
 * Carries the reason of a failed AutoPass call.
 */
public class Err {
    private String reason = "";

    void setReason(String reason) {
        this.reason = reason;
    }

    public String toString() {
        return reason;
    }
}
