// Stand-in for the host side of the JCore framework (com.hp.jcore), which cannot be had here.
// It reads one settings file (java.util.Properties): JCORE.SERVICE_NAME, JCORE.COMPONENTS (server
// component classes, separated by commas) and each component's settings as SECTION.NAME=value;
// it creates the RMI registry on the port of the system property com.hp.jcore.registryPort
// (1099 when unset), initializes each component and binds its server interface under
// "<SERVICE_NAME>/<name>", and serves until it is stopped.
package com.hp.jcore.framework;

import java.io.FileInputStream;
import java.rmi.Remote;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.Iterator;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The JCore host.
 */
public class ServerFramework {
    private final Properties settings = new Properties();
    private final Vector components = new Vector();
    private Registry registry;
    private String service;

    /**
     * Starts a host with the given settings file, and prints a line for each component it serves
     * or cannot serve.
     */
    public static ServerFramework start(String settingsFile) throws Exception {
        if (System.getProperty("java.rmi.server.hostname") == null) {
            System.setProperty("java.rmi.server.hostname", "localhost");
        }
        ServerFramework host = new ServerFramework();
        FileInputStream in = new FileInputStream(settingsFile);
        host.settings.load(in);
        in.close();
        host.service = host.settings.getProperty("JCORE.SERVICE_NAME");
        int port = ClientFramework.registryPort();
        host.registry = LocateRegistry.createRegistry(port);

        StringTokenizer classes = new StringTokenizer(host.settings.getProperty("JCORE.COMPONENTS"), ", ");
        while (classes.hasMoreTokens()) {
            ServerComponent comp = (ServerComponent)
                Class.forName(classes.nextToken()).getDeclaredConstructor().newInstance();
            comp.initialize(new ComponentInfo(host.settings), new ComponentMgr());
            host.components.add(comp);
            String name = host.service + "/" + comp.getName();
            Remote serverInterface = comp.getServerInterface();
            if (serverInterface == null) {
                System.out.println("Not serving " + name
                    + ": the component did not initialize (its TRACE_LOG_FILE tells why)");
            } else {
                host.registry.rebind(name, serverInterface);
                System.out.println("Serving " + name + " on port " + port);
            }
        }
        return host;
    }

    /** Unbinds and shuts down every component, and closes the registry. */
    public synchronized void shutdown() {
        Iterator it = components.iterator();
        while (it.hasNext()) {
            ServerComponent comp = (ServerComponent) it.next();
            try {
                registry.unbind(service + "/" + comp.getName());
            } catch (Exception e) {
                // the component was not served
            }
            comp.shutdown();
        }
        components.clear();
        try {
            UnicastRemoteObject.unexportObject(registry, true);
        } catch (Exception e) {
            // already closed
        }
    }

    /**
     * Runs the host until it is stopped.
     * @param args the settings file
     */
    public static void main(String[] args) throws Exception {
        if (args.length != 1) {
            System.out.println("Usage: ServerFramework <settings file>");
            System.exit(1);
        }
        final ServerFramework host = start(args[0]);
        Runtime.getRuntime().addShutdownHook(new Thread() {
            public void run() {
                host.shutdown();
            }
        });
        synchronized (host) {
            host.wait();
        }
    }
}
