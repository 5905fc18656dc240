// Stand-in for HP's AutoPass security module (com.hp.ov.lic.sm), which cannot be had here.
package com.hp.ov.lic.sm;

/**
 * An int that an AutoPass call hands back through its argument.
 */
public class IntValue {
    private int value;

    public int getIntValue() {
        return value;
    }
}
