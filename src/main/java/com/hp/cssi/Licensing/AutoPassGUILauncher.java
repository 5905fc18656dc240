/*
 * Command-line launcher that runs one security-module operation per invocation and reports the
 * outcome through the process exit status. The constructor must run first: it reads three required
 * system properties and initializes the security module, exiting if either step fails.
 * executeCommand picks an operation from the first argument. For a product operation it resolves
 * the product name to a file path through getPdf and calls the matching SecurityModule method, and
 * handleAPError turns a -1 result into an exit. Exit status is 0 for success or help, 1 for a
 * missing property, 3 for bad usage or an unknown product, and 4 for a security-module failure.
 */
package com.hp.cssi.Licensing;

import com.hp.ov.lic.sm.Err;
import com.hp.ov.lic.sm.SecurityModule;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.ResourceBundle;

/**
 * This class is a simple main class to launch the AutoPass GUI for installing
 * all keys, or for setting system passwords
 */
class AutoPassGUILauncher {

  String[] args  = null;  
  int numArgs;
  SecurityModule secMod = null;
  String apInstallPath = null;
  String pdfPath = null;
  String licDataDir = null;
  private ResourceBundle rb;     

  // Constructor
  public AutoPassGUILauncher(String[] args) {
    rb = ResourceBundle.getBundle("com.hp.cssi.Licensing.apGuiLauncher");    
    this.args = args;
    numArgs = args.length;
    // Do we have the correct system properties?    
    try {
       // getProperty can throw a SecurityException; that case and an absent property both end with
       // exit status 1.
       apInstallPath = System.getProperty("AP_BASE_PATH");
       pdfPath = System.getProperty("AP_PDF_PATH");
       licDataDir = System.getProperty("LIC_DATA_DIR");
    } catch (Exception e) {
      System.out.println(rb.getString("sysPropError"));      
      System.exit(1);              
    } // end catch
    if( (apInstallPath == null) ||
        (licDataDir == null) ||
        (pdfPath == null) ) {
      System.out.println(rb.getString("sysPropError"));            
      System.exit(1);            
    }

    // The security module writes failure details into this Err, and they are printed after the
    // apError message.
    Err apErr = new Err();
    // Initialize the AP Security Module  
    if (! SecurityModule.initialize(apInstallPath, apErr)) {
      System.out.println(rb.getString("apError") + apErr.toString());
      System.exit(4);
    }    
    // secMod is set only after initialize succeeds; executeCommand relies on it for the -a, -d, -i
    // and -e operations.
    secMod = SecurityModule.getSM();
  }

  public void executeCommand() {
   int retVal = -1;   
   String cmd = "error";
   String productName;
   String pdf;
   Hashtable licProps = null;    
   Err apErr = new Err();   
        
   // With no arguments cmd stays "error", matches no branch, and leads to the usage message and
   // exit 3.
   if(numArgs >= 1) cmd = args[0];        

   if (cmd.equals("-?")) { 
      System.out.println(rb.getString("usage"));      
      System.exit(0);
   } else if (cmd.equals("-l") && numArgs == 1) {
       System.out.println(rb.getString("listHeader"));      
       LicenseModuleLoader lmLoader = new LicenseModuleLoader();
       licProps = lmLoader.loadProperties(licDataDir);
       // Keys of the loaded table are product names; Hashtable enumeration order is unspecified,
       // so the listing order can vary.
       Enumeration licPropsKeys = licProps.keys();
       while(licPropsKeys.hasMoreElements()) {
         String name = (String) licPropsKeys.nextElement();          
         System.out.println(" " + name);
       }  // end while
   } else if (cmd.equals("-a") && numArgs == 2) {
       productName = args[1];                   
       pdf = getPdf(productName);		
       // -a, -d, -i and -e each take exactly one product name; any other argument count falls
       // through to usage and exit 3.
       retVal = secMod.smFullAutoInstall(pdf, 0, apErr);
       handleAPError(retVal, apErr);       
   } else if (cmd.equals("-d") && numArgs == 2) {
       productName = args[1];                   
       pdf = getPdf(productName);		
       retVal = secMod.smReportPasswords(pdf, apErr);
       handleAPError(retVal, apErr);       
   } else if (cmd.equals("-i") && numArgs == 2) {
       productName = args[1];                   
       pdf = getPdf(productName);		       
       retVal = secMod.smImportPasswords(pdf, apErr);
       handleAPError(retVal, apErr);
   } else if (cmd.equals("-e") && numArgs == 2) {
       productName = args[1];                   
       pdf = getPdf(productName);		       
       retVal = secMod.smExportPasswords(pdf, apErr);
       handleAPError(retVal, apErr);
   } else {   
       System.out.println(rb.getString("usage"));   
       System.exit(3);
   } // end else
   System.exit(0);
  } // end executeCommand

  /**
   * Only -1 counts as failure; any other return value lets executeCommand go on to its final exit
   * 0.
   */
  private void handleAPError(int retVal, Err apErr) {
    if (retVal == -1) {
       System.out.println(rb.getString("apError") + apErr.toString());      
       System.exit(4);
     }
  } // end handleAPError
  
  private String getPdf(String productName) {
     String pdf;     
     String altPdfPath;
     LicenseModuleLoader lmLoader = new LicenseModuleLoader();
     // The product properties are reloaded from LIC_DATA_DIR on each call rather than cached.
     Hashtable propsHash = lmLoader.loadProperties(licDataDir);               
     Properties licProps = (Properties) propsHash.get(productName);     
     if (licProps == null) {
       System.out.println(rb.getString("invalidProductName"));       
       System.out.println(rb.getString("usage"));                  
       System.exit(3);
     } // end if
     pdf = licProps.getProperty("PDF_NAME");     
     altPdfPath = licProps.getProperty("PDF_PATH");          
     // PDF_PATH from the product's properties overrides the AP_PDF_PATH default, and the two
     // strings are joined as they are: "/opt/ap/" plus "prod.pdf" gives "/opt/ap/prod.pdf".
     if (altPdfPath != null) {
       return altPdfPath + pdf;
     } else {
       return pdfPath + pdf;
     }     
  } // end getPdf
  
  /**
   * The main that gets called from the command line
   */
  public static void main(String[] args) {    
    AutoPassGUILauncher apgl = new AutoPassGUILauncher(args);
    apgl.executeCommand();
  } // end main

} // end class
