// Stand-in for the JCore framework (com.hp.jcore), which cannot be had here.
package com.hp.jcore.util;

import java.util.Hashtable;

/**
 * The settings a JCore client framework is started with.
 */
public class ProfileDictionary {
    private Hashtable values = new Hashtable();

    public void setBooleanValue(String key, boolean value) {
        values.put(key, Boolean.valueOf(value));
    }
}
