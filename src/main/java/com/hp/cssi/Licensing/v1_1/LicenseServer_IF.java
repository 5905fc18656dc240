package com.hp.cssi.Licensing.v1_1;

import com.hp.cssi.Licensing.LicenseServerException;

import java.rmi.RemoteException;
import java.util.Locale;

/**
 * Extends the base LicenseServer_IF with lookups of localized product names.
 */
public interface LicenseServer_IF extends com.hp.cssi.Licensing.LicenseServer_IF
{
    /**
     * Returns the localized name of the given product.  No formatting is done here;
     * that is left up to the caller.
     *
     * @param strProduct The formal product name
     */
    String getLocalizedProductName(String strProduct) throws LicenseServerException, RemoteException;

    /**
     * Returns the name of the given product localized for the given locale.  No formatting is done here;
     * that is left up to the caller.
     *
     * @param strProduct The formal product name
     * @param lclLocale An instance of Locale specifying the locale that you wish the product name to show up in.
     */
    String getLocalizedProductName(String strProduct, Locale lclLocale) throws LicenseServerException, RemoteException;
}
