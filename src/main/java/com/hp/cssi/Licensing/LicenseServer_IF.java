package com.hp.cssi.Licensing;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Vector;

/**
 * LicenseServer_IF is the interface for the LicenseServer.
 *
 */
public interface LicenseServer_IF extends Remote {

	/**
	 * Must equal the literal "LicenseServer" that LicenseClient.getJCoreComponent passes to
	 * getServerInterface, and LicenseServer_Component.getName returns this constant. Because the
	 * interface extends Remote, every method declares RemoteException, and LicenseData and
	 * LicenseRequest cross it as Serializable values.
	 */
	public static final String NAME = "LicenseServer"; //jcore component name

	/**
	 * Attempts to force a rescan of license keys in the license key 
	 * directory, plus refresh the feature database.
	 * @throws RemoteException if an RMI error occurs
	 */
	public void refresh() throws RemoteException;
	
	/**
	 * Returns the set of currently registered products.
	 * @return a Vector of registered product names
	 * @throws RemoteException if an RMI error occurs
	 */
	public Vector getRegisteredProducts() throws RemoteException;

	/**
	 * Returns all the licenses (LicenseData objects) for this product in the
	 * license sever.
	 * @param productName the name of the product whose licenses are of interest
	 * @return a Vector of License Data objects containing all of the product's 
	 * licenses provided the product is registered and the license server is in a state
	 * to accept requests.
	 * @throws LicenseServerException if incorrectly registered or 
	 * server is unable to accept requests
	 * @throws RemoteException if an RMI error occurs
	 */
	public Vector getAllLicenses(String productName)
		throws LicenseServerException, RemoteException;

	/**
	 * Returns the set of licenses that correspond to the features that are
	 * specified in the input. Returns a Vector of LicenseData objects.
	 * @param productName the name of the product whose licenses are of interest
	 * @param licReq a LicenseRequest object specifying the features to be used
	 * lookup the possible licenses
	 * @return  a Vector of all the LicenseData objects for a particular product
	 * given a LicenseRequest.
	 * @throws LicenseServerException if incorrectly registered or 
	 * server is unable to accept requests
	 * @throws RemoteException if an RMI error occurs
	 */
	public Vector getLicenses(String productName, LicenseRequest licReq)
		throws LicenseServerException, RemoteException;

	/**
	 * Returns an aggregate set of license data for the features that
	 * are specified in the input. Returns a LicenseData object which
	 * is formed from this aggregation.
	 * @param productName the name of the product to lookup an aggregate 
	 * LicenseData for
	 * @param licReq the license request that describes the feature for
	 * which policy compliance is requested.
	 * @return the Aggregate LicenseData object
	 * @throws LicenseServerException if incorrectly registered or 
	 * server is unable to accept requests
	 * @throws RemoteException if an RMI error occurs
	 */
	public LicenseData getAggregateLicenseData(
		String productName, 
		LicenseRequest licReq)
		throws LicenseServerException, RemoteException;
		
	/**
	 * Returns a Vector of Aggregate LicenseData objects corresponding to
	 * the LicenseRequest. 
	 * @param productName the name of the product to lookup a Vector of 
	 * Aggregate LicenseData
	 * @param licReq the LicenseRequest that specifies the Aggregated LicenseData
	 * objects to include in the return Vector.
	 * @return a Vector containing Aggregate LicenseData objects
	 * @throws LicenseServerException if incorrectly registered or 
	 * server is unable to accept requests
	 * @throws RemoteException if an RMI error occurs
	 */		
	public Vector getAggregateLicenseDataVector(
		String productName, 
		LicenseRequest licReq)
		throws LicenseServerException, RemoteException;	
	
	/**
	 * Returns the compliance status for the features that are specified
	 * in the input.
	 * @param productName the name of the product to get license status 
	 * information for
	 * @param licReq the license request that describes the feature for
	 * which policy compliance is requested.
	 * @return a LicenseStatus object representing the license status
	 * @throws LicenseServerException if incorrectly registered or 
	 * server is unable to accept requests
	 * @throws RemoteException if an RMI error occurs
	 */		
	public LicenseStatus getLicenseStatus(
		String productName, 
		LicenseRequest licReq)
		throws LicenseServerException, RemoteException;				

	/**
	 * Attempts to install a group of license keys into the
	 * license directory.
	 * @param productName the name of the product to register the 
	 * licenses with
	 * @param keys the Vector of AutoPass keys that are to be installed.
	 * @throws LicenseServerException 
	 * 	... if something goes wrong while installing the AutoPass 
	 * licenses
	 * @throws RemoteException if an RMI error occurs
	 */
	public void installLicenseKeys(String productName, Vector keys)
		throws LicenseServerException, RemoteException;

	/**
	 * Installs a file which contains AutoPass keys and is located on
	 * the license server's computer.
	 * @param productName the name of the product to register the 
	 * licenses with
	 * @param licensePath the path to the file which contains the AutoPass
	 * licenses that are to be installed.
	 * @throws LicenseServerException if the file could not read or 
	 * the product is not registered.
	 * @throws RemoteException if an RMI error occurs
	 */
	public void installLicenseKeyFromServer(String productName, String licensePath)
		throws LicenseServerException, RemoteException;		

	/**
	 * Removes a set of AutoPass licenses pertaining to a request in the
	 * License directory.
	 * @param productName the product name to remove the licenses from
	 * @param licReq the license request that specifies the set of licenses
	 * to remove.
	 * @return a Vector of removed licenses
	 * @throws LicenseServerException if the file could not removed or 
	 * the product is not registered.
	 * @throws RemoteException if an RMI error occurs
	 */
	public Vector removeLicenseKeys(String productName, LicenseRequest licReq)
		throws LicenseServerException, RemoteException;				

	/**
	 * Launches a GUI for install AutoPass keys, local to the license server.
	 * @param productName the name of the product supply the gui for 
	 * @throws LicenseServerException if the product is not registered.
	 * @throws RemoteException if an RMI error occurs
	 */
	public void launchLicenseInstallationGUI(String productName)
		throws LicenseServerException, RemoteException;					
		
}
