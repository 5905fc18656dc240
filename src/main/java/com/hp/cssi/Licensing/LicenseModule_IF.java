package com.hp.cssi.Licensing;

import java.util.Properties;

/**
 * LicenseModule_IF is the interface for the modules that do all operations
 * that are specific to a given product: autodiscovery, determining usage
 * levels, reading/writing AutoPass licenses, etc...
 * 
 *
 */
public interface LicenseModule_IF {

	//Keys for Licensing Module properties
	public static final String PRODUCT_NAME_KEY =  "PRODUCT_NAME";
	/**
	 * These keys are read from a module's _lm.prp file. PRODUCT_NAME_KEY is the key under which
	 * LicenseModuleLoader.loadProperties stores each file, so every file must set it.
	 */
	public static final String PDF_NAME_KEY =    "PDF_NAME";        
	public static final String PDF_PATH_KEY =    "PDF_PATH";

	/**
	 * Initializes the License Module
	 * @param server a pointer to the calling LicenseServer object
	 * @param prp a pointer to the set of license module properties
	 */
	public abstract void initialize(LicenseServer server, Properties prp);

	/**
	 * Returns the name of the Product associated with the License Module
	 * @return a String representing the name of the product associated 
	 * with this License Module
	 */
	public abstract String getName();

	/**
	 * Evaluates license compliance for the requested feature(s) by
	 * collating usage and capacity of installed products with the
	 * relevant license data.
	 * @param licReq a pointer to the LicenseRequest object indicating
	 * the feature(s) of interest (note that this may request a suite of
	 * features with a field wildcard)  
	 * @param licData a pointer to a LicenseData object describing the
	 * licenses for the requested feature(s)
	 * @param ioStatus a pointer to an InstantOnStatus object
	 * @return a LicenseStatus object describing the compliance status
	 * @see LicenseStatus
	 */
	public abstract LicenseStatus evaluateCompliance(
		LicenseRequest licReq,
		LicenseData licData, 
		InstantOnStatus ioStatus); 

}
