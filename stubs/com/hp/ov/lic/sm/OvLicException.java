// Stand-in for HP's AutoPass security module (com.hp.ov.lic.sm), which cannot be had here.
package com.hp.ov.lic.sm;

/**
 * Thrown by the AutoPass license calls, with the AutoPass error code.
 */
public class OvLicException extends Exception {
    private final int code;

    OvLicException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
