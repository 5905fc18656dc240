package com.hp.cssi.Licensing.v1_1;

/**
 * An instance of this interface (class) will be notified if changes occur to the licensing
 * environment.  For now, the two types of changes will be notifications that a license
 * file has been installed or removed.  You must be an event listener to receive
 * notifications of these events.
 */
public interface LicenseEventListener_IF
{
    /// This license event is fired when a license is installed
    public static final int LICENSE_INSTALLED = 10;

    /// This license event is fired when a license is removed
    public static final int LICENSE_REMOVED = 20;

    /**
     * This function will be called on the listener when an event occurs
     * @param product A String identifying the product for which the event occurred
     * @param eventType A number indicating what event has just occurred.
     * For now, you can listen for LicenseEventListener_IF.LICENSE_INSTALLED
     * or LicenseEventListener_IF.LICENSE_REMOVED
     */
    void eventOccured(String product, int eventType);
}
