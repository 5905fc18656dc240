package com.hp.cssi.Licensing.v1_1;

import java.util.Locale;

/**
 * Extends the base <B>LicenseModule_IF</B> with a lookup of the localized product name.
 */
public interface LicenseModule_IF extends com.hp.cssi.Licensing.LicenseModule_IF
{
    /**
     * Returns the product name localized for the given locale.  No formatting is done here;
     * that is left up to the caller.
     *
     * @param lclLocale An instance of Locale specifying the locale that you wish the product name to show up in.
     */
    String getLocalizedProductName(Locale lclLocale);
}
