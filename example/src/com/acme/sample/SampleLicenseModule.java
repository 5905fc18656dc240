/*
 * Decides, for a license server, whether a license request complies with the license data found
 * for it, and supplies the product's names from a resource bundle. The checks in
 * evaluateCompliance are made in a fixed order, and the first one that matches decides the status.
 */
package com.acme.sample;

import com.hp.cssi.Licensing.InstantOnStatus;
import com.hp.cssi.Licensing.LicenseData;
import com.hp.cssi.Licensing.LicenseRequest;
import com.hp.cssi.Licensing.LicenseServer;
import com.hp.cssi.Licensing.LicenseStatus;

import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;

/**
 * A sample license module, as a product ships it in a jar in the license server's LM_PATH.
 * Its product name and display name come from its settings, SampleProduct.properties.
 */
public class SampleLicenseModule implements com.hp.cssi.Licensing.v1_1.LicenseModule_IF
{
    /**
     * Base name of the bundle; both getBundle calls load it through this class's own class loader.
     */
    private static final String SETTINGS = "com.acme.sample.SampleProduct";

    public void initialize(LicenseServer server, Properties prp) {
        // the sample needs nothing of the server or of its license module properties
    }

    public String getName() {
        // Uses the JVM default locale, so the name does not change with any caller's locale;
        // getString throws MissingResourceException if the key is absent.
        return ResourceBundle.getBundle(SETTINGS, Locale.getDefault(), getClass().getClassLoader())
            .getString(PRODUCT_NAME_KEY);
    }

    public String getLocalizedProductName(Locale lclLocale) {
        return ResourceBundle.getBundle(SETTINGS, lclLocale, getClass().getClassLoader())
            .getString("LOCALIZED_NAME");
    }

    public LicenseStatus evaluateCompliance(LicenseRequest licReq, LicenseData licData,
                                            InstantOnStatus ioStatus) {
        if (licData == null) {
            // With InstantOn running, a missing license only warns and nags instead of disabling.
            if (ioStatus.isRunningWithInstantOn()) {
                return new LicenseStatus(LicenseStatus.WARNING, LicenseStatus.NAG,
                    "Running with InstantOn, " + ioStatus.getDaysLeft() + " days left", null);
            }
            return new LicenseStatus(LicenseStatus.NO_LICENSE, LicenseStatus.DISABLE,
                "No license for feature " + licReq.getFeatureID(), null);
        }
        // Zero days left already counts as expired.
        if (licData.getDaysLeft() <= 0) {
            return new LicenseStatus(LicenseStatus.EXPIRED, LicenseStatus.DISABLE,
                "The license expired on " + licData.getExpirationDate(), licData);
        }
        // Either count above the licensed value is enough, and equal values pass; for example, a
        // request for 12 LTUs against 10 licensed gives EXCEEDED with NAG.
        if (licReq.getNumLTUs() > licData.getNumLTUs() || licReq.getCapacity() > licData.getCapacity()) {
            return new LicenseStatus(LicenseStatus.EXCEEDED, LicenseStatus.NAG,
                "Licensed for " + licData.getNumLTUs() + " LTUs and a capacity of " + licData.getCapacity(),
                licData);
        }
        return new LicenseStatus(LicenseStatus.COMPLIANT, LicenseStatus.NO_ACTION, "Compliant", licData);
    }
}
