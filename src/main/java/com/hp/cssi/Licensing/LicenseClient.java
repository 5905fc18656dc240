package com.hp.cssi.Licensing;

import com.hp.jcore.framework.ClientComponentMgr;
import com.hp.jcore.framework.ClientFramework;
import com.hp.jcore.framework.ServiceDescriptor;
import com.hp.jcore.util.ProfileDictionary;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * The LicenseClient class allows an application to use the license server to
 * perform all licensing operations. LicenseClient hides the details of license
 * management from the client application. See the documentation for
 * individual methods for details of the operations they perform and their
 * message signatures.
 *
 * A LicenseClient is constructed with a string giving the product name
 * for which this application will perform license management and, optionally,
 * the host on which the license server runs. The constructor of a LicenseClient
 * object will communicate with the license server to access the required
 * remote interface. Creation of a LicenseClient will fail if the license server
 * cannot be reached, for example if the computer is not running the JCore
 * framework or has no connection to a computer that does run the JCore
 * framework.
 *
 */
public class LicenseClient {

	/**
	 * System property naming the preferred JCore service
	 */
	private static final String LIC_JCORE_SERVICE =
	 	"com.hp.cssi.Licensing.jcoreService";	

	/**
     * Default JCORE service names
     */
	private static final String JCORE_HOST_AGENT_SERVICE = "HP SAN Manager HostAgent";
	private static final String JCORE_MANAGER_SERVICE = "HP SAN Manager";		
		
	    
	/**
	 * reference to product name
	 */
	private final String productName;

	/**
	 * reference to the license server that implements the java interface used
	 */
	private LicenseServer_IF licServer;

	/**
	 * indicates that the client was created for the local license server
	 */
	private boolean isLocalServer = false;
	
	/*
	 * The resource bundle.
	 */
	private ResourceBundle rb = ResourceBundle.getBundle("com.hp.cssi.Licensing.licensing");
	
	/**
	 * Creates a LicenseClient for a particular product that uses the
	 * license server on the local computer.
	 * @param productName name of the product using the license client
	 * @throws LicenseServerException 
	 * 	... if the license server cannot be reached
	 */
	public LicenseClient(String productName) throws LicenseServerException {
		// The product name is stored before connecting, but if the connection fails the
		// constructor throws and no client is returned.
		super();
		this.productName = productName;
		// Only this constructor sets the flag to true, and nothing changes it later, so
		// checkIsLocalServer decides by which constructor built the client.
		isLocalServer = true;
		// Connects through the "localhost" lookup. Throws LicenseServerException if no server
		// reference is obtained, so a constructed client always holds a non-null server.
		licServer = getLicenseServer(); //a local connection to the server
	}

	/**
	 * Creates a LicenseClient for a particular product that uses the
	 * license server on the specified host.
	 * @param productName name of the product using the license client
	 * @param host ip address of the host that LicenseServer is running on
	 * @throws LicenseServerException 
	 * 	... if the license server cannot be reached on the specified host
	 */	
	public LicenseClient(String productName, String host)
		throws LicenseServerException {
		super();
		this.productName = productName;
		// The flag stays false even if host names this same machine, so the local-only operations
		// are refused on a client built this way.
		isLocalServer = false;
		licServer = getLicenseServer(host);
	}

	/**
	 * Returns all the licenses for this product in the
	 * license sever as LicenseData objects.
	 * @return a Vector of License Data objects containing all of the product's 
	 * licenses provided the product is registered and the license server is in a state
	 * to accept requests.
	 * @throws LicenseServerException if incorrectly registered or 
	 * server is unable to accept requests
	 * @throws RemoteException if an RMI error occurs
	 */
	public Vector getAllLicenses()
		throws LicenseServerException, RemoteException {
		// Every operation passes the product name given at construction, so one client serves
		// exactly one product.
		return licServer.getAllLicenses(productName);
	}

	/**
	 * Returns the set of licenses that correspond to the features that are
	 * specified in the input. Returns a Vector of LicenseData objects.
	 * @param licReq the license request that describes the feature for
	 * which policy compliance is requested.
	 * @return  a Vector of all the LicenseData objects for a particular product
	 * given a LicenseRequest.
	 * @throws LicenseServerException if incorrectly registered or 
	 * server is unable to accept requests
	 * @throws RemoteException if an RMI error occurs
	 */
	public Vector getLicenses(LicenseRequest licReq)
		throws LicenseServerException, RemoteException {
		return licServer.getLicenses(productName, licReq);
	}

	/**
	 * Returns an aggregate set of license data for the features that
	 * are specified in the input. Returns a LicenseData object which
	 * is formed from this aggregation.
	 * @param licReq the license request that describes the feature for
	 * which policy compliance is requested.
	 * @return the Aggregate LicensData object
	 * @throws LicenseServerException if incorrectly registered or 
	 * server is unable to accept requests
	 * @throws RemoteException if an RMI error occurs
	 */
	public LicenseData getAggregateLicenseData(LicenseRequest licReq)
		throws LicenseServerException, RemoteException {
		return licServer.getAggregateLicenseData(productName, licReq);
	}

	/**
	 * Returns a Vector of Aggregate LicenseData objects corresponding to
	 * the LicenseRequest. 
	 * @param licReq the LicenseRequest that specifies the Aggregate LicenseData
	 * objects to include in the return Vector.
	 * @return a Vector containing Aggregate LicenseData objects
	 * @throws LicenseServerException if incorrectly registered or 
	 * server is unable to accept requests
	 * @throws RemoteException if an RMI error occurs
	 */
	public Vector getAggregateLicenseDataVector(LicenseRequest licReq)
		throws LicenseServerException, RemoteException {
		return licServer.getAggregateLicenseDataVector(productName, licReq);
	}

	/**
	 * Returns the compliance status for the features that are specified
	 * in the input.
	 * @param licReq the license request that describes the feature for
	 * which policy compliance is requested.
	 * @return a LicenseStatus object representing the license status
	 * @throws LicenseServerException if incorrectly registered or 
	 * server is unable to accept requests
	 * @throws RemoteException if an RMI error occurs
	 */
	public LicenseStatus getLicenseStatus(LicenseRequest licReq)
		throws LicenseServerException, RemoteException {
		return licServer.getLicenseStatus(productName, licReq);
	}

	/**
	 * Attempts to install a group of license keys into the
	 * license directory.
	 * @param keys a pointer to the Vector of AutoPass keys
	 * that are to be installed.
	 * @throws LicenseServerException 
	 * 	... if something goes wrong while installing the AutoPass 
	 * licenses
	 * @throws RemoteException if an RMI error occurs
	 */
	public void installLicenseKeys(Vector keys)
		throws LicenseServerException, RemoteException {
		licServer.installLicenseKeys(productName, keys);
	}

	/**
	 * Reads a local file which contains a group of AutoPass keys
	 * (one per line) and installs them. Only lines longer than
	 * 20 characters are taken as keys.
	 * @param licensePath the path to the file which contains the AutoPass
	 * licenses that are to be installed.	 
	 * @return a pointer to the Vector of strings representing
	 * the keys read from the file, if needed.
	 * @throws LicenseServerException if the keys could not be installed or 
	 * the product is not registered.
	 * @throws RemoteException if an RMI error occurs
	 * @throws IOException if file could not be opened or read
	 */
	public Vector installLicenseKeys(String licensePath)
		throws LicenseServerException, RemoteException, IOException {

		Vector keys = new Vector();

		// FileReader uses the platform default charset. A missing or unreadable file throws
		// IOException before anything is sent to the server.
		BufferedReader in = new BufferedReader(new FileReader(licensePath));
		String line;

		// Only lines longer than 20 characters are kept; blank and shorter lines are skipped.
		// Lines are not trimmed, so a 20-character key with one trailing space (21 characters) is
		// kept, while a bare 20-character line is dropped.
		while ((line = in.readLine()) != null)
			if (line.length() > 20)
				keys.addElement(line);

		// The reader is closed before the remote call, so the file is not held open while waiting
		// on the server.
		in.close();

		// The Vector is sent even when no line qualified and it is empty.
		licServer.installLicenseKeys(productName, keys);

		// The same Vector that was sent is returned, so the caller sees exactly the lines
		// submitted.
		return keys;
	}

	/**
	 * Installs a file which contains AutoPass keys and is located on
	 * the license server's computer. It may only be used by a client
	 * created for the local license server.
	 * @param licensePath the path to the file which contains the AutoPass
	 * licenses that are to be installed.
	 * @throws LicenseServerException if the client is not local, the file
	 * could not be read or the product is not registered.
	 * @throws RemoteException if an RMI error occurs
	 */
	public void installLicenseKeyFromServer(String licensePath)
		throws LicenseServerException, RemoteException {
		// Checked before any remote call, so a non-local client fails with SERVER_NOT_LOCAL. The
		// path is resolved on the server's machine, not the caller's.
		checkIsLocalServer();
		licServer.installLicenseKeyFromServer(productName, licensePath);
	}

	/**
	 * Removes a set of AutoPass licenses pertaining to a request in the
	 * License directory.
	 * @param licReq the license request that specifies the set of licenses
	 * to remove.
	 * @return a Vector of removed licenses
	 * @throws LicenseServerException if the file could not be removed or 
	 * the product is not registered.
	 * @throws RemoteException if an RMI error occurs
	 */
	public Vector removeLicenseKeys(LicenseRequest licReq)
		throws LicenseServerException, RemoteException {
		return licServer.removeLicenseKeys(productName, licReq);
	}

	/**
	 * Launches a GUI for install AutoPass keys, local to the license server.
	 * @throws LicenseServerException if the client is not local or the
	 * product is not registered.
	 * @throws RemoteException if an RMI error occurs
	 */
	public void launchLicenseInstallationGUI()
		throws LicenseServerException, RemoteException {
		// Same local-only rule as installLicenseKeyFromServer: the GUI opens on the server's
		// machine.
		checkIsLocalServer();
		licServer.launchLicenseInstallationGUI(productName);
	}

	/**
	 * Throws if this client was not created for the local license server,
	 * since some operations are only allowed locally.
	 */
	private void checkIsLocalServer() throws LicenseServerException {
		// Message text comes from the licensing bundle key NOT_LOCAL; if that key is absent,
		// getString throws MissingResourceException instead.
		if (!isLocalServer) {
			final int errorCode = LicenseServerException.SERVER_NOT_LOCAL;
			final String message = rb.getString("NOT_LOCAL");
			throw new LicenseServerException(errorCode, message);
		}
	}

	/**
	 * Gets the LicenseServer on the user's computer.
	 * @return the license server 
	 * @throws LicenseServerException if there are errors with the connection
	 */
	public static LicenseServer_IF getLicenseServer() 
		throws LicenseServerException {
		// Static and not bound to a product, so it can be used without a LicenseClient.
		return getLicenseServer("localhost");
	}
	
	/**
	 * Gets the LicenseServer on the specified computer.
	 * @param host the IP name of the host that the license server is 
	 * running on
	 * @return the license server 
	 * @throws LicenseServerException if there are errors with the connection
	 */
	public static LicenseServer_IF getLicenseServer(String host)
		throws LicenseServerException {

		LicenseServer_IF licServer = null;
		String jcoreSetting = null;

		// check to see if the LICENSESERVER system property is set
		jcoreSetting = System.getProperty("LICENSESERVER", "default");

		//if LICENSESERVER is set to NOJCORE, get local licserver instance
		if (jcoreSetting.equals("NOJCORE")) {
			try {
				// Any exception here is swallowed and leaves licServer null, which the check below
				// turns into LICENSE_SERVER_UNAVAILABLE.
				licServer = LicenseServer.instance();
			} catch (Exception e) {
			} // failure is reported below as an unavailable server
		} else {
			// Otherwise, get the component via JCore.
			licServer = getJCoreComponent(host, "LicenseServer");
		}

		// Both lookup paths signal failure only by null, so callers get either a usable reference
		// or this exception, never null.
		if (licServer == null) {
			final int errorCode = LicenseServerException.LICENSE_SERVER_UNAVAILABLE;
			// Static context cannot use the instance field rb, so the bundle is loaded here.
			final ResourceBundle rb =
				ResourceBundle.getBundle("com.hp.cssi.Licensing.licensing");
			final String message = rb.getString("SERVER_UNAVAILABLE");
			throw new LicenseServerException(errorCode, message);
		}
		return licServer;
	}


	/*
	 * Gets the JCore component.
     * If the LIC_JCORE_SERVICE system property has a value, we will use it first.
     * If not, then we will try the default JCore service names.
	 */
	private static LicenseServer_IF getJCoreComponent(String host, String name) {
		// Host and name are concatenated with no separator in this trace line.
		TraceLog.write("LicenseClient.getJCoreComponent: " + host + name);

		// The timeout is given in waitForLogon's units and grows by 13500 after each full pass:
		// 3000, then 16500, then 30000 over the three passes. One service can therefore wait up to
		// 49500 in total.
		int timeout = 3000;
		int retries = 3;
		LicenseServer_IF serverIF = null;

		// Order sets priority: the service named by the system property, then the host agent, then
		// the manager. An unset property yields null, and that slot is skipped.
		String[] services = {
				System.getProperty(LIC_JCORE_SERVICE),
				JCORE_HOST_AGENT_SERVICE,
				JCORE_MANAGER_SERVICE
				};

		// Each pass tries every service in order. Both loops stop as soon as one service returns
		// an interface.
		for (int j = 0; (j < retries) && (serverIF == null); j++) {
			for (int i = 0; (i < services.length) && (serverIF == null); i++) {
				if (services[i] != null) {
					ServiceDescriptor target = new ServiceDescriptor();
					ClientFramework cf = null;

					try {
						TraceLog.write("creating target: " + host + ", " + services[i]);
						// If building the descriptor or framework throws, the exception is logged
						// and cf stays null, so this service is skipped for this pass only.
						target.setStringValue("SERVICE_NAME", services[i]);
						target.setStringValue("SERVER_HOST", host);
						ProfileDictionary profile = new ProfileDictionary();
						profile.setBooleanValue("NO_UPDATE", true);
						profile.setBooleanValue("VERBOSE", false);
						cf = new ClientFramework(profile, target);
					} catch (Exception e) {
						TraceLog.write("Exception: " + e.toString());
					}

					if (cf != null) {
						try {
							TraceLog.write("waitForLogon: " + j + " timeout: "
									+ timeout);
							int rc = cf.waitForLogon(timeout);
							TraceLog.write("jcore cf return code: " + rc);

							// A return code of 0 is treated as a logged-on framework; any other
							// code moves on to the next service.
							if (rc == 0) {
								TraceLog.write("Login Success");
								ClientComponentMgr cmgr = cf.getComponentMgr();
								// A ClassCastException from this cast is caught below and treated
								// like any other failed attempt.
								serverIF = (LicenseServer_IF) cmgr
										.getServerInterface(name);
							}
						} catch (Exception e) {
							TraceLog.write("Exception: " + e.toString());
						}
						// Each ClientFramework is shut down after its attempt, whether or not an
						// interface was obtained.
						cf.shutdown();
					}
				}
			}
			// readjust the timeout as more attempts are made
			timeout += 13500;
		}
		// Null when every service failed on every pass; getLicenseServer reports that as
		// LICENSE_SERVER_UNAVAILABLE.
		return serverIF;
	}

}
