// Stand-in for the JCore framework (com.hp.jcore), which cannot be had here. It logs on to a
// JCore service over plain Java RMI: the host binds each component under "<SERVICE_NAME>/<name>"
// in the RMI registry of SERVER_HOST, on the port of the system property com.hp.jcore.registryPort.
package com.hp.jcore.framework;

import com.hp.jcore.util.ProfileDictionary;

import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;

/**
 * The client side of JCore.
 */
public class ClientFramework {
    public static final String REGISTRY_PORT_KEY = "com.hp.jcore.registryPort";

    private final ServiceDescriptor target;
    private ClientComponentMgr componentMgr = null;

    public ClientFramework(ProfileDictionary profile, ServiceDescriptor target) {
        this.target = target;
    }

    static int registryPort() {
        return Integer.getInteger(REGISTRY_PORT_KEY, Registry.REGISTRY_PORT).intValue();
    }

    /**
     * Logs on to the target service.
     * @return 0 when the registry of the target host serves the target service, else non-zero
     */
    public int waitForLogon(int timeout) {
        String service = target.getStringValue("SERVICE_NAME");
        try {
            Registry registry = LocateRegistry.getRegistry(target.getStringValue("SERVER_HOST"), registryPort());
            String[] names = registry.list();
            for (int i = 0; i < names.length; i++) {
                if (names[i].startsWith(service + "/")) {
                    componentMgr = new ClientComponentMgr(registry, service);
                    return 0;
                }
            }
            return 1;
        } catch (RemoteException e) {
            return 2;
        }
    }

    public ClientComponentMgr getComponentMgr() {
        return componentMgr;
    }

    public void shutdown() {
        componentMgr = null;
    }
}
