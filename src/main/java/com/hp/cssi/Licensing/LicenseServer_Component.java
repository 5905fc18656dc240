package com.hp.cssi.Licensing;

import com.hp.jcore.framework.ComponentInfo;
import com.hp.jcore.framework.ComponentMgr;
import com.hp.jcore.framework.ServerComponent;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

/**
* LicenseServer_Component extends ServerComponent and adds all initialization
* of the LicenseServer class. In short, it makes sure the LicenseServer class
* runs with the JCORE rumtime. The framework will call the getName method to get the name
* of the component and the getServerInterface to get the remote interface class. Component
* needs to have a remotely accessable interface to communicate with remote clients. When
* the framework goes down, it will call the shutdown method of all components for clean
* shutdown.
* 
 *
 */
public class LicenseServer_Component extends ServerComponent {

	private LicenseServer m_licServer = null;
 
	public LicenseServer_Component() {
		super();
	}
 
	/* Returns the component name. */
	public String getName() {
		// Must equal the literal "LicenseServer" that LicenseClient.getJCoreComponent asks for, or
		// clients cannot find this component.
		return LicenseServer_IF.NAME;
	}
 
	/* Returns the remote interface of the LicenseServer. */
	public Remote getServerInterface() {
		// Null if initialize failed or after shutdown.
		return m_licServer;
	}
 
	/* This where the initializing occurs. */
	public void initialize(ComponentInfo compinfo, ComponentMgr mgr) 	{
		super.initialize(compinfo, mgr);
		try {
			//grab properties out of components
			Vector names = compinfo.getNames("LICENSE_SERVER");
			Iterator namesIt = names.iterator();
			Properties lsProps = new Properties();
			while (namesIt.hasNext()) {
				String name = (String)namesIt.next();
				String value = compinfo.getString("LICENSE_SERVER", name);
				lsProps.setProperty(name, value);
			}
			//instantiate the license server with the properties
			m_licServer = LicenseServer.instance();
			m_licServer.initialize(lsProps);
		} catch (LicenseServerException lse1) {
			// On failure the reference is cleared, so getServerInterface returns null.
			m_licServer = null;		
		} catch (RemoteException re) {
			m_licServer = null;
		}
	}
 	
	/* Needed for clean shutdown when closing framework. */
	public void shutdown() {
		// Only the reference is dropped here; after this, getServerInterface returns null.
		m_licServer = null;    	
	}
}
