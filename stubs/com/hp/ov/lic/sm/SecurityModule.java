// Stand-in for HP's AutoPass security module (com.hp.ov.lic.sm), the licence engine that checks
// and stores license keys, which cannot be had here. As a stand-in for a licence engine it always
// refuses: it accepts no key, grants no InstantOn trial and holds no license, and nothing changes that.
package com.hp.ov.lic.sm;

import java.io.File;
import java.util.ArrayList;

/**
 * The AutoPass security module.
 */
public class SecurityModule {
    /** The AutoPass error code for "no license found". */
    static final int NO_LICENSE_FOUND = 5997;
    static final String REFUSAL =
        "AutoPass stand-in: no license key is accepted and no InstantOn is granted";

    private static SecurityModule sm = null;

    private SecurityModule() {
    }

    /**
     * Initializes the security module installed at the given path.
     * @return true when the path is an existing directory, else false with the reason in err
     */
    public static boolean initialize(String installPath, Err err) {
        if (installPath != null && new File(installPath).isDirectory()) {
            sm = new SecurityModule();
            return true;
        }
        sm = null;
        err.setReason("AutoPass is not installed at " + installPath);
        return false;
    }

    public static SecurityModule getSM() {
        return sm;
    }

    private int refuse(Err err) {
        err.setReason(REFUSAL);
        return -1;
    }

    private ArrayList noLicense() throws OvLicException {
        throw new OvLicException(NO_LICENSE_FOUND, "no license found");
    }

    public int smAddPasswordsFromFile(String pdf, String passwordFile, Err err) {
        return refuse(err);
    }

    public int smFullAutoInstall(String pdf, int mode, Err err) {
        return refuse(err);
    }

    public int smGetInstantOnStatus(String pdf, IntValue isInstantOn, IntValue daysLeft,
                                    StringBuffer expirationDate, Err err) {
        return refuse(err);
    }

    public int smReportPasswords(String pdf, Err err) {
        return refuse(err);
    }

    public int smImportPasswords(String pdf, Err err) {
        return refuse(err);
    }

    public int smExportPasswords(String pdf, Err err) {
        return refuse(err);
    }

    public ArrayList ovLicReportLicenseSet(String pdf, boolean includeExpired, OvLicLock lock)
        throws OvLicException {
        return noLicense();
    }

    public ArrayList ovLicReportLicense(String pdf, int featureID, String version,
                                        boolean includeExpired, OvLicLock lock) throws OvLicException {
        return noLicense();
    }

    public OvLicLicense ovLicGetLicenseDetail(String pdf, int featureID, String version, OvLicLock lock)
        throws OvLicException {
        noLicense();
        return null;
    }

    public ArrayList ovLicGetLicensesDetailSet(String pdf, OvLicLock lock) throws OvLicException {
        return noLicense();
    }

    public ArrayList ovLicRemoveLicenseSet(String pdf, OvLicLock lock) throws OvLicException {
        return noLicense();
    }

    public ArrayList ovLicRemoveLicense(String pdf, int featureID, String version, OvLicLock lock)
        throws OvLicException {
        return noLicense();
    }
}
