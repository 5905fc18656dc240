// Stand-in for the JCore framework (com.hp.jcore), which cannot be had here.
package com.hp.jcore.framework;

import java.rmi.Remote;

/**
 * A component that the JCore host loads, initializes and serves to remote clients
 * through its server interface.
 */
public abstract class ServerComponent {

    /** Called by the host with the component's settings before it serves the component. */
    public void initialize(ComponentInfo compInfo, ComponentMgr mgr) {
    }

    public abstract String getName();

    /** @return the remote object to serve, or null when there is none */
    public abstract Remote getServerInterface();

    /** Called by the host when it stops. */
    public void shutdown() {
    }
}
