package com.hp.cssi.Licensing;

import com.hp.cssi.Licensing.v1_1.LicenseEventListener_IF;
import com.hp.ov.lic.sm.Err;
import com.hp.ov.lic.sm.IntValue;
import com.hp.ov.lic.sm.OvLicException;
import com.hp.ov.lic.sm.OvLicLicense;
import com.hp.ov.lic.sm.OvLicLock;
import com.hp.ov.lic.sm.SecurityModule;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Vector;

/**
The LicenseServer class is an implementation of 
{@link com.hp.cssi.Licensing.v1_1.LicenseServer_IF LicenseServer_IF}. It provides one remotely 
accessible instance of the application license server to registered license modules. 
License modules register with the LicenseServer either by placing properties files in 
the configured properties file directory, or by being loaded from the license module 
directory and placed in the list of registered license modules by the LicenseServer.

@see com.hp.cssi.Licensing.v1_1.LicenseServer_IF LicenseServer_IF

*/
public class LicenseServer extends UnicastRemoteObject implements com.hp.cssi.Licensing.v1_1.LicenseServer_IF
{
    /* Properties values */
    public static final String AP_INSTALL_PATH =    "AP_INSTALL_PATH";
    public static final String AP_PDF_PATH =        "AP_PDF_PATH";
    public static final String AP_GUI_LAUNCHER =    "AP_GUI_LAUNCHER";
    public static final String LM_PATH =            "LM_PATH";
    public static final String PRP_PATH =           "PRP_PATH";

    /* ALM Defaults */
    private static final String AP_IMPLICIT_VER =     "X.0";

    /* AutoPass Allocation, Time, and Lock Constants */
    private static final String AP_PERM_STR =         "Forever";
    /**
     * Replaces the request lock wildcard "*" in createAPLock.
     */
    private static final String AP_LOCK_WILDCARD =    "ANY";
    /**
     * Replaces the request version wildcard "*".
     */
    private static final String AP_VERSION_WILDCARD = "X";
    /**
     * Matched against getExtExpiryDate() * 1000. A raw expiry of 900703 seconds gives 900703000
     * ms, which is reported as "Never" with Long.MAX_VALUE and Integer.MAX_VALUE days left.
     */
    private static final long AP_NO_EXPIRATION_MS = 900703000L;
    /**
     * A raw expiry of -1 second scales to -1000 ms and is reported as "Unavailable".
     */
    private static final long AP_EXPIRATION_UNAVAILABLE_MS = -1000L;

    private static LicenseServer licServer = null;
    private boolean initialized = false;
    private SecurityModule secMod = null;
    private LicenseModuleLoader lmLoader = new LicenseModuleLoader();
    /** 
    String -- product name
    Object -- LicenseModule_IF
    */
    private Hashtable licenseModules = new Hashtable();

    /**
     * Package-visible so EventThread can reach it. Access is guarded by the vector's own monitor.
     */
    Vector eventListeners = new Vector();

    private Hashtable lmProperties = new Hashtable();
    private Properties lsProps = null;
    /**
     * Keys from this bundle supply the messages of thrown LicenseServerExceptions.
     */
    private ResourceBundle rb = ResourceBundle.getBundle("com.hp.cssi.Licensing.licensing");

    // ensures that only one refresh occurs at a time.
    private Object refreshSemephore = new Object();
    private boolean refreshInProgress = false;

/**
@return The LicenseServer instance. Upon first call, the instance will be created.
@exception LicenseServerException Thrown if LicenseServer instance creation fails due to 
    underlying license implementation error.
@exception RemoteException Thrown in the event of a network problem.
*/
    public static LicenseServer instance() throws LicenseServerException, RemoteException 
    {
        // Created on first call only. initialize() must still run before other calls, since
        // lsProps and secMod are set there.
        if(licServer == null) {
            licServer = new LicenseServer();
        }
        return licServer;
    }

/**
Initializes the LicenseServer.
@param lsProps The <code>Properties</code> object containing license server properties values
@exception LicenseServerException Thrown if the LicenseServer fails to initialize due to 
    underlying license implementation error.
*/
    public void initialize(Properties lsProps) throws LicenseServerException
    {
        if(!initialized) {
            // Set before anything can fail, so later calls do nothing even if this initialization
            // throws.
            initialized = true;
            // The license data directory is two levels above LM_PATH plus "data". Example: LM_PATH
            // "/opt/app/lib/lm" gives "/opt/app/data/". This overwrites any PRP_PATH the caller
            // supplied.
            String licDataDir = 
                new StringBuffer().append(
                    new File(lsProps.getProperty(LicenseServer.LM_PATH)).getParentFile().getParent())
                    .append(File.separator).append("data").append(File.separator).toString();
            lsProps.setProperty(PRP_PATH, licDataDir);

            this.lsProps = lsProps;

            // The trace file is chosen before the first trace write, so all initialization output
            // goes to it.
            String traceLogFile = lsProps.getProperty("TRACE_LOG_FILE");
            if(traceLogFile != null) {
                TraceLog.setTraceLogFile(traceLogFile);
            }

            TraceLog.write("LicenseServer.initialize()");
            TraceLog.write(lsProps.toString());

            String apInstallPath = lsProps.getProperty(LicenseServer.AP_INSTALL_PATH);
            Err apErr = new Err();
            // Initialization failure shows up as getSM() returning null. The detail is in apErr.
            SecurityModule.initialize(apInstallPath, apErr);
            secMod = SecurityModule.getSM();
            if(secMod == null) {
                int errorCode = LicenseServerException.AUTOPASS_ERROR;
                String message = rb.getString("AP_SM_INIT_ERROR");
                TraceLog.write(message + apErr.toString());
                throw new LicenseServerException(errorCode, message + apErr.toString());
            }

            // Must come last. Registration and PDF lookup need lsProps and secMod already set.
            refresh();
        }
    }

/**
Reloads all license module classes and properties files. Any license module properties files
placed in the configured properties file directory or license module classes installed in the 
license module class directory will be available after a refresh.
*/
    public void refresh()
    {
        // Reentrancy guard. This lock is reentrant, and registration can call back into refresh()
        // through getLmProperties. That nested call sees the flag and returns at once instead of
        // recursing. A refresh on another thread blocks here until the current one finishes, then
        // runs its own full refresh.
        synchronized(refreshSemephore) {
            if(refreshInProgress) {
                return;
            }
            refreshInProgress = true;

            TraceLog.write("LicenseServer.refresh()");
            String prpPath = lsProps.getProperty(LicenseServer.PRP_PATH);
            synchronized(lmProperties) {
                // Replaces the whole map, so properties files removed since the last refresh are
                // no longer found.
                lmProperties = lmLoader.loadProperties(prpPath);
            }

            TraceLog.write("attempting to load and register license modules...");
            String lmPath = lsProps.getProperty(LicenseServer.LM_PATH);
            Vector licMods = lmLoader.loadLicenseModules(lmPath);
            // Modules already registered are rejected with MODULE_ALREADY_REGISTERED and only
            // logged. The first registered instance stays.
            registerLicenseModules(licMods);
            refreshInProgress = false;
        }
    }

/**
Registers the all of the specified license modules with the LicenseServer. Registration errors
are logged and do not stop the registration of the remaining modules.
@param licMods The list of license modules to be registered with the LicenseServer
*/
    public void registerLicenseModules(Vector licMods)
    {
        TraceLog.write("LicenseServer.registerLicenseModules()..." + licMods.toString());
        Iterator licModIt = licMods.iterator();
        while(licModIt.hasNext()) {
            LicenseModule_IF licMod = (LicenseModule_IF) licModIt.next();
            try {
                registerLicenseModule(licMod);
            }
            catch(LicenseServerException e) {
                TraceLog.write("Registration error " + e.toString());
            }
        }
    }

/**
Registers a license module with the LicenseServer.
@param licMod The license module being registered
@exception LicenseServerException Thrown if the LicenseModule implementation fails to register.
*/
    public void registerLicenseModule(LicenseModule_IF licMod) throws LicenseServerException
    {
        TraceLog.write("LicenseServer.registerLicenseModule");
        String productName = licMod.getName();
        Properties lmProps = getLmProperties(productName);
        if(lmProps == null) {
            int errorCode = LicenseServerException.PROPERTIES_FILE_NOT_FOUND;
            String message = rb.getString("PROPERTIES_FILE_NOT_FOUND");
            TraceLog.write(message + productName);
            throw new LicenseServerException(errorCode, message + productName);
        }

        TraceLog.write("Activating instantOn");
        Err apErr = new Err();
        String pdf = getPDFile(productName);
        // Every security module call in this class is serialized on secMod.
        synchronized(secMod) {
            secMod.smFullAutoInstall(pdf, 1, apErr);
        }
        TraceLog.write("initializing license module: " + lmProps.toString());
        // The module is initialized, and the auto-install has run, before the duplicate check
        // below. A module rejected as a duplicate has still gone through both.
        licMod.initialize(this, lmProps);

        synchronized(licenseModules) {
            if(licenseModules.containsKey(productName)) {
                int errorCode = LicenseServerException.MODULE_ALREADY_REGISTERED;
                String message = rb.getString("LM_ALREADY_REGISTERED");
                TraceLog.write(message + productName);
                throw new LicenseServerException(errorCode, message + productName);
            } else {
                TraceLog.write("Name: " + productName + " Props: " + lmProps.toString());
                licenseModules.put(productName, licMod);
            }
        }
    }

/**
Returns a vector containing the names of all registered products.
@return The names of all registered products.
*/
    public Vector getRegisteredProducts()
    {
        Vector nameVector = new Vector();
        synchronized(licenseModules) {
            Enumeration licModKeys = licenseModules.keys();
            while(licModKeys.hasMoreElements()) {
                String name = (String) licModKeys.nextElement();
                nameVector.addElement(name);
            }
        }
        return nameVector;
    }

/**
Registers the specified listener object with the LicenseServer.
@param listener The listener object which receives LicenseEvent objects
*/
    public void registerEventListener(LicenseEventListener_IF listener)
    {
        // Any non-null argument passes this test. A null listener fails it and is only logged.
        if(listener instanceof LicenseEventListener_IF) {
            synchronized(eventListeners) {
                eventListeners.add(listener);
            }
        } else {
            TraceLog.write("Object doesn't implement LicenseEventListener_IF");
        }

    }

/**
Sends a license event to all registered listeners.
This method is not yet implemented.
@param productName The product being acquired or released
@param eventCode ACQUIRE or RELEASE
*/
    private void sendEvent(String productName, int eventCode)
    {
        // Each event is dispatched on its own thread, so install and remove calls return without
        // waiting for listeners.
        new EventThread(this, productName, eventCode).start();
    }

    /**
     * A thread that dispatches events to all listeners.
     *
     */
    private static class EventThread extends Thread {
        private final String productName;
        private final int eventCode;
        private final LicenseServer server;

        /**
        * Constructor.
        * @param server the license server owning the listeners
        * @param productName the product generating the event
        * @param eventCode the code for this type of event
        */
        EventThread(LicenseServer server, String productName, int eventCode) {
            this.server = server;
            this.productName = productName;
            this.eventCode = eventCode;
        }
        public void run() {
            // The listener list stays locked for the whole dispatch, so registerEventListener
            // blocks until every listener has been called. A listener that throws is logged and
            // the rest are still called.
            synchronized (server.eventListeners) {
                Iterator listenerIt = server.eventListeners.iterator();

                while (listenerIt.hasNext()) {
                    LicenseEventListener_IF listener = (LicenseEventListener_IF) listenerIt.next();

                    try {
                        listener.eventOccured(productName, eventCode);
                    }
                    catch (Exception e) {
                        TraceLog.write("Unable to dispatch event: " + productName + ", " + eventCode
                                                 + ", " + listener);
                    }
                }
            }
        }
    }

/**
Returns the application LicenseServer properties to a remote caller object. This method
is necessary so that within a remote licensing implementation these values may be 
retrieved by a remote license module on the client.
@return The <code>Properties</code> object containing the values originally passed to
    this LicenseServer upon initialization
*/
    public Properties getProperties() { return lsProps; }

/**
Returns an array of all registered licenses.
A LicenseRequest object is created and this method calls 
{@link com.hp.cssi.Licensing.v1_1.LicenseServer_IF#getLicenses getLicenses}.
@param productName The product name for which licenses are requested
@return An array of all registered licenses
@exception LicenseServerException Thrown if getting the licenses fails due to 
    underlying license implementation error.
*/
    public Vector getAllLicenses(String productName) throws LicenseServerException
    {
        TraceLog.write("LicenseServer.getAllLicenses");
        LicenseRequest licReq = new LicenseRequest();
        // Expired licenses are included. The rest of the request keeps its defaults.
        licReq.setIncludeExpired(true);
        return getLicenses(productName, licReq);
    }

/**
Returns an array of <code>LicenseData</code> objects
@param productName Returns licenses for the product specified by this product name
@param licReq Returns all licenses specified in this LicenseRequest
@return An array of licenses 
@exception LicenseServerException Thrown if getting the licenses fails due to 
    underlying license implementation error.
*/
    public Vector getLicenses(String productName, LicenseRequest licReq)
        throws LicenseServerException
    {
        TraceLog.write("LicenseServer.getLicenses()...");
        Vector licenseDataVector = new Vector();
        ArrayList apLicArray = new ArrayList();

        String pdf = getPDFile(productName);
        int featureID = licReq.getFeatureID();
        String version = licReq.getVersion();
        boolean incExpired = licReq.getIncludeExpired();
        OvLicLock licLock = createAPLock(licReq);

        // The request wildcard "*" is translated to the security module's version wildcard.
        if(version.equals("*")) {
            version = AP_VERSION_WILDCARD;
        }

        try {
            synchronized(secMod) {
                // Feature ID 0 asks for the whole license set of the product file. Version and
                // feature ID are not passed in that case.
                if(licReq.getFeatureID()==0) {
                    TraceLog.write("ovLicReportLicenseSet " + pdf + licLock.toString());
                    apLicArray = secMod.ovLicReportLicenseSet(pdf, incExpired, licLock);
                } else {
                    TraceLog.write("ovLicReportLicense " + pdf + featureID + version + 
                        incExpired + licLock.toString());
                    apLicArray = secMod.ovLicReportLicense(
                        pdf, featureID, version, incExpired, licLock);
                }
            }
        } catch(OvLicException e) {
            // keep going unless it is a fatal error
            TraceLog.write("AutoPass exception: " + e.toString());
            int errCode = e.getCode();
            // Code 5998 becomes INVALID_LICENSE_REQUEST with the LOCK_NOT_SET message. Codes 5997,
            // 0x33d, 0x33e and 0x33f are swallowed, and the method returns an empty vector because
            // apLicArray keeps its initial empty list. Every other code becomes AUTOPASS_ERROR
            // with the code prefixed to the message.
            if(errCode == 5998) {
                int errorCode = LicenseServerException.INVALID_LICENSE_REQUEST;
                String message = rb.getString("LOCK_NOT_SET");
                throw new LicenseServerException(errorCode, message);
            } else if((errCode != 5997) && (errCode != 0x33d) && (errCode != 0x33e) &&
                      (errCode != 0x33f)) { // these are not error conditions
                int errorCode = LicenseServerException.AUTOPASS_ERROR;
                throw new LicenseServerException(errorCode, errCode + " " + e.toString());
            }
        }

        // return if any license objects are returned
        Iterator apLicIt = apLicArray.iterator();
        while(apLicIt.hasNext()) {
            OvLicLicense apLicLicense = (OvLicLicense) apLicIt.next();
            try {
                LicenseData licData = createLicenseData(productName, apLicLicense);
                licenseDataVector.addElement(licData);
            } catch(LicenseServerException e) {
                TraceLog.write("LicenseServerException: " + e.toString());
            }
        }

        return licenseDataVector;
    }

/**
Returns the aggregate license information for the requested FID. 
@param productName Returns the request for the product specified by this String.
@param licReq Returns licenses based on this LicenseRequest.
@return The <code>LicenseData</code> object containing aggregate license information for the
    requested FID
@exception LicenseServerException Thrown if getting the aggregate license data fails due to 
    underlying license implementation error.
*/
    public LicenseData getAggregateLicenseData(String productName, LicenseRequest licReq)
        throws LicenseServerException
    {
        TraceLog.write("LicenseServer.getAggregateLicenseData()...");
        // Aggregation needs a specific feature. A feature ID of 0 is rejected before the security
        // module is called.
        if(licReq.getFeatureID() == 0) {
            int errorCode = LicenseServerException.INVALID_LICENSE_REQUEST;
            String message = rb.getString("FID_NOT_SET");
            TraceLog.write(message);
            throw new LicenseServerException(errorCode, message);
        }

        OvLicLicense apLicLicense = null;

        String pdf = getPDFile(productName);
        int featureID = licReq.getFeatureID();
        // The detail lookup always uses the implicit version, whatever version the request
        // carries.
        String version = AP_IMPLICIT_VER;
        OvLicLock licLock = createAPLock(licReq);

        try {
            synchronized(secMod) {
                TraceLog.write("ovLicGetLicenseDetail " + pdf + featureID + 
                    version + licLock.toString());
                apLicLicense = secMod.ovLicGetLicenseDetail(pdf, featureID, version, licLock);
            }
        } catch(OvLicException e) {
            // keep going unless it is a fatal error
            TraceLog.write("AutoPass exception " + e.toString());
            int errCode = e.getCode();
            // Same code handling as getLicenses. Here a swallowed code leaves apLicLicense null,
            // so the method returns null.
            if(errCode == 5998) {
                int errorCode = LicenseServerException.INVALID_LICENSE_REQUEST;
                String message = rb.getString("LOCK_NOT_SET");
                throw new LicenseServerException(errorCode, message);
            } else if((errCode != 5997) && (errCode != 0x33d) && (errCode != 0x33e) &&
                      (errCode != 0x33f)) {
                int errorCode = LicenseServerException.AUTOPASS_ERROR;
                throw new LicenseServerException(errorCode, errCode + " " + e.toString());
            }
        }

        if(apLicLicense != null) {
            return createAggLicenseData(productName, apLicLicense);
        } else {
            return null;
        }
    }

/**
Returns the aggregate license information for one or more nodelocked and floating
FIDs. 
@param productName Returns the request for the product specified by this String.
@param licReq Returns product aggregate licenses based on this LicenseRequest.
@return A vector containing one or more <code>LicenseData</code> objects. 
@exception LicenseServerException Thrown if getting the aggregate license data vector fails
    due to underlying license implementation error.
*/
    public Vector getAggregateLicenseDataVector(String productName, LicenseRequest licReq)
        throws LicenseServerException
    {
        TraceLog.write("LicenseServer.getAggregateLicenseDataVector()...");
        Vector licenseDataVector = new Vector();
        ArrayList apLicArray = new ArrayList();

        String pdf = getPDFile(productName);
        int featureID = licReq.getFeatureID();
        OvLicLock licLock = createAPLock(licReq);

        try {
            synchronized(secMod) {
                TraceLog.write("ovLicGetLicenseDetailSet " + pdf + licLock.toString());
                apLicArray = secMod.ovLicGetLicensesDetailSet(pdf, licLock);
            }
        } catch(OvLicException e) {
            // keep going unless it is a fatal error
            TraceLog.write("AutoPass exception: " + e.toString());
            int errCode = e.getCode();
            // Same code handling as getLicenses. A swallowed code yields an empty vector.
            if(errCode == 5998) {
                int errorCode = LicenseServerException.INVALID_LICENSE_REQUEST;
                String message = rb.getString("LOCK_NOT_SET");
                throw new LicenseServerException(errorCode, message);
            } else if((errCode != 5997) && (errCode != 0x33d) && (errCode != 0x33e) &&
                      (errCode != 0x33f)) {
                    int errorCode = LicenseServerException.AUTOPASS_ERROR;
                    throw new LicenseServerException(errorCode, errCode + " " + e.toString());
            }
        }

        // return if any license objects are returned
        Iterator licIt = apLicArray.iterator();
        while(licIt.hasNext()) {
            OvLicLicense apLicLicense = (OvLicLicense) licIt.next();
            // The set call takes no feature ID, so filtering happens here. Feature ID 0 keeps
            // every returned license.
            if((featureID == 0) || (apLicLicense.getFeatureID() == featureID)) {
                licenseDataVector.addElement(createAggLicenseData(productName, apLicLicense));
            }
        }

        return(licenseDataVector);
    }

/**
Returns the LicenseStatus object for the requested product and licensing information.  
@param productName Returns the LicenseStatus for the product specified by this String.
@param licReq Returns the LicenseStatus for products based on the values in this LicenseRequest.
@return A LicenseStatus object for the specified license request
@exception LicenseServerException Thrown if getting the license status fails 
    due to underlying license implementation error.
*/
    public LicenseStatus getLicenseStatus(String productName, LicenseRequest licReq)
        throws LicenseServerException
    {
        TraceLog.write("LicenseServer.getLicenseStatus()...");

        LicenseModule_IF licMod = getLicenseModule(productName);
        // May be null when no license matches. The module's compliance evaluation receives it as
        // is.
        LicenseData licData = getAggregateLicenseData(productName, licReq);
        InstantOnStatus ioStatus = getInstantOnStatus(productName);
        LicenseStatus licStatus = licMod.evaluateCompliance(licReq, licData, ioStatus);

        TraceLog.write(licStatus.getState()+licStatus.getEnforcementAction() + 
            licStatus.getMessage());

        return licStatus;
    }

/**
Disassociates all nodelocked and floating AutoPass keys that match the 
request. This method returns the license data for all removed AutoPass keys.
@param productName Removes licenses for the product specified by this product name
@param licReq Removes licenses based on the criteria in this LicenseRequest object
@return A vector containing one <code>LicenseData</code> object per removed license.
@exception LicenseServerException Thrown if removing license keys fails 
    due to underlying license implementation error.
*/
    public Vector removeLicenseKeys(String productName, LicenseRequest licReq)
        throws LicenseServerException
    {
        TraceLog.write("LicenseServer.removeLicenseKeys()...");
        Vector licenseDataVector = new Vector();
        ArrayList apLicArray = new ArrayList();

        String pdf = getPDFile(productName);
        int featureID = licReq.getFeatureID();
        String version = licReq.getVersion();
        OvLicLock licLock = createAPLock(licReq);

        if(version.equals("*")) {
            version = AP_VERSION_WILDCARD;
        }

        try {
            synchronized(secMod) {
                if(featureID == 0) {
                    TraceLog.write("ovLicRemoveLicenseSet " + pdf + licLock.toString());
                    apLicArray = secMod.ovLicRemoveLicenseSet(pdf, licLock);
                } else {
                    TraceLog.write("ovLicRemoveLicense " + pdf + featureID + version + 
                        licLock.toString());
                    apLicArray = secMod.ovLicRemoveLicense(
                        pdf, featureID, version, licLock);
                }
            }
        } catch(OvLicException e) {
            // keep going unless it is a fatal error
            TraceLog.write("AutoPass exception " + e.toString());
            int errCode = e.getCode();
            // Same code handling as getLicenses. A swallowed code yields an empty vector, but the
            // removal event is still sent.
            if(errCode==5998) {
                int errorCode = LicenseServerException.INVALID_LICENSE_REQUEST;
                String message = rb.getString("LOCK_NOT_SET");
                throw new LicenseServerException(errorCode, message);
            } else if((errCode != 5997) && (errCode != 0x33d) && (errCode != 0x33e) &&
                      (errCode != 0x33f)) {
                int errorCode = LicenseServerException.AUTOPASS_ERROR;
                throw new LicenseServerException(errorCode, errCode + " " + e.toString());
            }
        }

        // return if any license objects are returned
        Iterator licIt = apLicArray.iterator();
        while(licIt.hasNext()) {
            OvLicLicense apLicLicense = (OvLicLicense) licIt.next();
            // Removed keys are reported in aggregate form, fidType 10.
            licenseDataVector.addElement(createAggLicenseData(productName, apLicLicense));
        }

        // Sent whenever no exception was thrown, even when nothing was removed.
        sendEvent(productName, LicenseEventListener_IF.LICENSE_REMOVED);

        return licenseDataVector;
    }

/**
Installs the specified nodelocked and floating AutoPass key(s).
@param productName Installs this key for the product specified in this product name
@param keys The license key(s) to be installed to the application license server 
@exception LicenseServerException Thrown if installing the license key(s) fails due to 
    underlying license implementation error.
*/
    public void installLicenseKeys(String productName, Vector keys)
        throws LicenseServerException
    {
        TraceLog.write("LicenseServer.installLicenseKeys()...");
        try {
            // The install call reads keys from a file path, so the keys are written one per line
            // to a temporary file first.
            File tmpFile = File.createTempFile("tmp",".txt");
            PrintWriter out = new PrintWriter(new FileWriter(tmpFile));
            int i;
            for(i = 0; i < keys.size(); i++) {
                TraceLog.write("key: #" + i);
                out.println((String)keys.elementAt(i));
            }
            out.close();
            installLicenseKeyFromServer(productName, tmpFile.getAbsolutePath());
            tmpFile.delete();
        } catch(IOException ioe) {
            TraceLog.write("IOException " + ioe.toString());
            throw new LicenseServerException(LicenseServerException.IO_ERROR, 
                ioe.getMessage());
        }
    }

/**
Installs product licenses from the license file located at the specified path (valid from
the perspective of the server).
@param productName Installs this the product specified in this product name
@param	licenseKeyPath The complete pathname of the file containing the license
key(s). The application LicenseServer must have access to this path since it is attempting to
open the file to install the keys contained within. Additionally, pathname must be valid from
the perspective of the server, not the client. This method should not be used in instances
of license key installation via a GUI. In that case, use the 
{@link com.hp.cssi.Licensing.v1_1.LicenseServer_IF#installLicenseKeys(java.lang.String, java.util.Vector) installLicenseKeys} method.
@exception LicenseServerException Thrown if installing the license key(s) fails due to 
    underlying license implementation error.
*/
    public void installLicenseKeyFromServer(String productName, String licenseKeyPath)
        throws LicenseServerException
    {
        TraceLog.write("LicenseServer.installLicenseKeyFromServer()...");
        int retVal;
        String pdf = getPDFile(productName);
        Err apErr = new Err();

        synchronized(secMod) {
            TraceLog.write("smAddPasswordsFromFile " + pdf + licenseKeyPath);
            retVal = secMod.smAddPasswordsFromFile(pdf, licenseKeyPath, apErr);
        }
        // A return of -1 signals failure, with the detail in apErr.
        if(retVal == -1) {
            TraceLog.write("AutoPass Error " + apErr.toString());
            throw new LicenseServerException(
                LicenseServerException.AUTOPASS_ERROR, apErr.toString());
        }
        sendEvent(productName, LicenseEventListener_IF.LICENSE_INSTALLED);
    }

/**
Launches the AutoPass license installation GUI.
This method provides access to the ALM's GUI. Using this method will allow the option of
manually entering licenses. This method is useful for those wishing a more robust
license management application than is provided by 
{@link com.hp.cssi.Licensing.v1_1.LicenseServer_IF#installLicenseKeys(java.lang.String, java.util.Vector) installLicenseKeys}.
@param productName Installs this the product specified in this product name
@exception LicenseServerException Thrown if the GUI call fails verification.
*/
    public void launchLicenseInstallationGUI(String productName)
        throws LicenseServerException
    {
        TraceLog.write("LicenseServer.launchLicenseInstallationGUI...");
        // Runtime.exec(String) splits the command on whitespace, so a product name containing
        // spaces becomes several arguments.
        String cmd = new StringBuffer().append(lsProps.getProperty(AP_GUI_LAUNCHER))
            .append(" -a ").append(productName).toString();
        Runtime rt = Runtime.getRuntime();
        try {
            TraceLog.write("rt.exec " + cmd);
            rt.exec(cmd);
        } catch(IOException e) {
            TraceLog.write("ioexception " + e.toString());
            String message = rb.getString("LAUNCH_GUI_ERROR");
            throw new LicenseServerException(LicenseServerException.IO_ERROR, 
                message + e.toString());
        }
        // Sent once the launcher process has started, without waiting for it to finish or for any
        // key to be installed.
        sendEvent(productName, LicenseEventListener_IF.LICENSE_INSTALLED);
    }

/**
Returns a string representation of the registered product's name in the default locale.
@param productName The name of the managed product
@return The localized Product Name
@exception LicenseServerException Thrown if getting the localized product name fails
    underlying license implementation error.
*/
    public String getLocalizedProductName(String productName)
        throws LicenseServerException
    {
        return(getLocalizedProductName(productName, Locale.getDefault()));
    }

/**
Returns a string representation of the registered product's name in the specified locale.
@param productName The name of the managed product
@param locale The locale
@return The requested localized Product Name
@exception LicenseServerException Thrown if getting the localized product name fails due to
    underlying license implementation error.
*/
    public String getLocalizedProductName(String productName, Locale locale)
        throws LicenseServerException
    {
        String localizedProductName = null;
        TraceLog.write("LicenseServer.getLocalizedProductName()...");
        LicenseModule_IF licMod = getLicenseModule(productName);
        // Only modules implementing the v1_1 interface supply a localized name. For others the
        // result is null.
        if(licMod instanceof com.hp.cssi.Licensing.v1_1.LicenseModule_IF) {
            com.hp.cssi.Licensing.v1_1.LicenseModule_IF lm11 = (com.hp.cssi.Licensing.v1_1.LicenseModule_IF) licMod;
            localizedProductName = lm11.getLocalizedProductName(locale);
        }
        return(localizedProductName);
    }

    /**
     * Private: the single instance is obtained through instance().
     */
    private LicenseServer() throws RemoteException
    {
        super();
    }

    private LicenseModule_IF getLicenseModule(String productName) throws LicenseServerException
    {
        TraceLog.write("LicenseServer.getLicenseModule: " + productName);
        LicenseModule_IF licMod;
        synchronized(licenseModules) {
            licMod = (LicenseModule_IF) licenseModules.get(productName);
        }
        // An unknown product triggers one refresh and a second lookup before INVALID_PRODUCT_NAME
        // is thrown.
        if(licMod == null) {
            refresh();
            synchronized(licenseModules) {
                licMod = (LicenseModule_IF) licenseModules.get(productName);
            }
        }

        if(licMod == null) {
            TraceLog.write("licenseModule not found");
            int errorCode = LicenseServerException.INVALID_PRODUCT_NAME;
            String message = rb.getString("INVALID_PRODUCT_NAME");
            throw new LicenseServerException(errorCode, message + productName);
        }
        return licMod;
    }

    private Properties getLmProperties(String productName) throws LicenseServerException
    {
        Properties lmProps;
        synchronized(lmProperties) {
            lmProps = (Properties) lmProperties.get(productName);
        }
        // A missing properties entry triggers one refresh and a retry. This method never returns
        // null; it throws INVALID_PRODUCT_NAME instead.
        if(lmProps == null) {
            refresh();
            synchronized(lmProperties) {
                lmProps = (Properties) lmProperties.get(productName);
            }
        }

        if(lmProps == null) {
            TraceLog.write("licenseModule properties not found");
            int errorCode = LicenseServerException.INVALID_PRODUCT_NAME;
            String message = rb.getString("INVALID_PRODUCT_NAME");
            throw new LicenseServerException(errorCode, message + productName);
        }
        return lmProps;
    }

    private String getPDFile(String productName) throws LicenseServerException
    {
        Properties lmProps = getLmProperties(productName);
        String path = lmProps.getProperty("PDF_PATH");
        String name = lmProps.getProperty("PDF_NAME");
        // The module's PDF_PATH takes precedence over the server-wide AP_PDF_PATH. Path and name
        // are joined without a separator, so the path must end with one. Example: "/opt/pdf/" +
        // "prod.pdf".
        if(path == null) {
            path = lsProps.getProperty(AP_PDF_PATH);
        }
        TraceLog.write("getPDFile: " + path + name);
        return(path+name);
    }

    private OvLicLock createAPLock(LicenseRequest licReq)
    {
        TraceLog.write("LicenseServer.createAPLock()...");
        OvLicLock licLock = new OvLicLock();
        int lockType = licReq.getLockType();
        String lockValue = licReq.getLockValue();

        // if lock value not set, return empty lock key
        if(lockValue.equals("")) {
            TraceLog.write(licLock.toString());
            return(licLock);
        }

        // translate lock value wildcard 
        if(lockValue.equals("*")) {
            lockValue = AP_LOCK_WILDCARD;
        }

        // no lock type given: set the lock value only
        if(lockType == 0) {
            licLock.setLockValue(lockValue);
            TraceLog.write(licLock.toString());
            return(licLock);
        }

        // translate lock type to the AutoPass lock type
        if(lockType == 10) {
            lockType = 1;
        } else if(lockType == 20) {
            lockType = 2;
        } else if(lockType == 30) {
            lockType = 4;
        } else if(lockType == 40) {
            lockType = 8;
        }

        licLock.putValue(lockType, lockValue);
        TraceLog.write(licLock.toString());
        return(licLock);
    }

    private InstantOnStatus getInstantOnStatus(String productName) throws LicenseServerException 
    {
        TraceLog.write("LicenseServer.getInstantOnStatus()...");
        Err apErr = new Err();
        boolean isIO;
        String expDate;
        int daysLeft;
        int retval;
        String pdf = getPDFile(productName);
        IntValue ioInt = new IntValue();
        IntValue daysLeftInt = new IntValue();
        StringBuffer expDateBuff = new StringBuffer();

        synchronized(secMod) {
            TraceLog.write("smGetInstantOnStatus " + pdf);
            retval = secMod.smGetInstantOnStatus(pdf, ioInt, daysLeftInt, expDateBuff, apErr);
        }
        // On failure this reports "not instant-on", with "?" as the date and 0 days, instead of
        // throwing.
        if(retval == -1) {
            TraceLog.write("AutoPass Error: " + apErr.toString());
            return new InstantOnStatus(false, "?", 0);
        }
    
        // Only the exact value 1 counts as instant-on.
        isIO = (ioInt.getIntValue() == 1 ? true : false);
        expDate = expDateBuff.toString();
        daysLeft = daysLeftInt.getIntValue();
        TraceLog.write("ioStatus: " + isIO + expDate + daysLeft);

        return new InstantOnStatus(isIO, expDate, daysLeft);
    }

    private LicenseData createLicenseData(String productName, OvLicLicense apLicLicense)
        throws LicenseServerException
    {
        // Individual licenses are tagged with fidType 20. Aggregate data uses 10.
        return createLicenseData(productName, apLicLicense, 20);
    }

    private LicenseData createAggLicenseData(String productName, OvLicLicense apLicLicense)
        throws LicenseServerException
    {
        return createLicenseData(productName, apLicLicense, 10);
    }

    private LicenseData createLicenseData(
        String productName, OvLicLicense apLicLicense, int fidType)
        throws LicenseServerException
    {
        TraceLog.write("LicenseServer.createLicenseData()...");
        // translate the AutoPass lock type and pick the matching lock value
        int lockType = apLicLicense.getLockedType();
        String lockValue = "";
        // Maps the security module's lock types to the values used in LicenseData: 4 to 30 (device
        // ID), 2 to 20 (host ID), 1 to 10 (IP address), 8 to 40 (MAC address). This is the reverse
        // of createAPLock. Any other type passes through unchanged with an empty lock value.
        if(lockType == 4) {
            lockType = 30;
            lockValue = apLicLicense.getDeviceID();
        } else if(lockType == 2) {
            lockType = 20;
            lockValue = apLicLicense.getHostID();
        } else if(lockType == 1) {
            lockType = 10;
            lockValue = apLicLicense.getIPAddress();
        } else if(lockType == 8) {
            lockType = 40;
            lockValue = apLicLicense.getMACAdd();
        }

        // translate the AutoPass password type
        int licenseType = apLicLicense.getPasswordType();
        // Maps password types: 1 to 20, 0 to 30, 2 to 40, 3 to 50. Every other value becomes 10.
        if(licenseType == 1) {
            licenseType = 20;
        } else if(licenseType == 0) {
            licenseType = 30;
        } else if(licenseType == 2) {
            licenseType = 40;
        } else if(licenseType == 3) {
            licenseType = 50;
        } else {
            licenseType = 10;
        }

        // The security module reports expiry in seconds. The 1000L literal keeps the product in
        // long arithmetic. The result is compared against the millisecond constants below.
        long expirationDate_ms = apLicLicense.getExtExpiryDate() * 1000L;

        String expirationDateString;
        int daysLeft;
        if(expirationDate_ms == AP_EXPIRATION_UNAVAILABLE_MS) {
            expirationDate_ms = Long.MIN_VALUE;
            expirationDateString = "Unavailable";
            // An unavailable expiry reports Long.MIN_VALUE as the date and one day left, not zero.
            daysLeft = 1;
        } else if(expirationDate_ms == AP_NO_EXPIRATION_MS) {
            expirationDate_ms = Long.MAX_VALUE;
            expirationDateString = "Never";
            daysLeft = Integer.MAX_VALUE;
        } else {
            Date currentDate = new Date();
            Date expDate = new Date(expirationDate_ms);
            SimpleDateFormat sdf = new SimpleDateFormat();
            expirationDateString = sdf.format(expDate);
            // Fractional days round up, so any part of a day counts as a whole day. Example: 36
            // hours left is 1.5, which gives 2. Just past expiry gives -0.0, which casts to 0. 1.5
            // days past gives -1.
            float days = (expDate.getTime() - currentDate.getTime()) / (24f*60f*60f*1000f);
            daysLeft = (int) Math.ceil(days);
        }

        TraceLog.write(productName + 
            apLicLicense.getProductNumber() + 
            apLicLicense.getFeatureID() + 
            fidType + 
            apLicLicense.getFeatureVersion() + 
            apLicLicense.getFeatureDescription() + 
            apLicLicense.getLTU() + 
            apLicLicense.getCapacity() + 
            lockType + 
            lockValue + 
            expirationDate_ms + 
            expirationDateString + 
            daysLeft + 
            licenseType + 
            apLicLicense.getAnnotation());
        return new LicenseData(
            productName, 
            apLicLicense.getProductNumber(), 
            apLicLicense.getFeatureID(), 
            fidType, 
            apLicLicense.getFeatureVersion(), 
            apLicLicense.getFeatureDescription(), 
            apLicLicense.getLTU(), 
            apLicLicense.getCapacity(), 
            lockType, 
            lockValue, 
            expirationDate_ms, 
            expirationDateString, 
            daysLeft, 
            licenseType, 
            apLicLicense.getRawLicense(), 
            apLicLicense.getAnnotation());
    }
}
