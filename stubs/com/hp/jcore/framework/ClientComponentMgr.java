// Stand-in for the JCore framework (com.hp.jcore), which cannot be had here.
package com.hp.jcore.framework;

import java.rmi.NotBoundException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.registry.Registry;

/**
 * Hands a logged-on client the server interfaces of the service's components.
 */
public class ClientComponentMgr {
    private final Registry registry;
    private final String service;

    ClientComponentMgr(Registry registry, String service) {
        this.registry = registry;
        this.service = service;
    }

    /** @return the remote object bound under "<SERVICE_NAME>/<name>" */
    public Remote getServerInterface(String name) throws RemoteException, NotBoundException {
        return registry.lookup(service + "/" + name);
    }
}
