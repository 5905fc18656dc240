// Stand-in for the JCore framework (com.hp.jcore), which cannot be had here.
package com.hp.jcore.framework;

import java.util.Hashtable;

/**
 * Names the JCore service (SERVICE_NAME) and the host it runs on (SERVER_HOST) that a client logs on to.
 */
public class ServiceDescriptor {
    private Hashtable values = new Hashtable();

    public void setStringValue(String key, String value) {
        values.put(key, value);
    }

    String getStringValue(String key) {
        return (String) values.get(key);
    }
}
