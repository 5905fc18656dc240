// Stand-in for the JCore framework (com.hp.jcore), which cannot be had here.
package com.hp.jcore.util;

/**
 * The settings a JCore client framework is started with.
 */
public class ProfileDictionary {
    public void setBooleanValue(String key, boolean value) {
        // the stand-in's client framework has no use for profile settings
    }
}
