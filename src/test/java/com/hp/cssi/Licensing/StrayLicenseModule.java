package com.hp.cssi.Licensing;

/**
 * Test data: a class whose name ends in LicenseModule but that is no license module.
 */
public class StrayLicenseModule {
}
