// Stand-in for the JCore framework (com.hp.jcore), which cannot be had here.
package com.hp.jcore.framework;

import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

/**
 * The settings of the JCore host, by section: the setting NAME of section SECTION is
 * written SECTION.NAME=value.
 */
public class ComponentInfo {
    private final Properties settings;

    ComponentInfo(Properties settings) {
        this.settings = settings;
    }

    /** Returns the names of the settings of a section. */
    public Vector getNames(String section) {
        Vector names = new Vector();
        Enumeration keys = settings.propertyNames();
        while (keys.hasMoreElements()) {
            String key = (String) keys.nextElement();
            if (key.startsWith(section + ".")) {
                names.addElement(key.substring(section.length() + 1));
            }
        }
        return names;
    }

    public String getString(String section, String name) {
        return settings.getProperty(section + "." + name);
    }
}
