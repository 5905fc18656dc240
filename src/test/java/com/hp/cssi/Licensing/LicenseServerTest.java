/*
 * Tests the license server in two settings. Inside this JVM, event listeners are registered on the
 * shared LicenseServer instance and driven through a LicenseClient. In a child ServerFramework
 * host, the settings point to a path where the security module is not installed. That host uses
 * the next registry port, so it does not clash with the server the fixture already runs.
 */
package com.hp.cssi.Licensing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import com.hp.cssi.Licensing.v1_1.LicenseEventListener_IF;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LicenseServerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void sendsEventsToEveryListener() throws Exception {
        LicenseServerFixture.serve();
        // The blocking queue lets the test wait, with a timeout, for events delivered by the
        // server.
        final BlockingQueue events = new LinkedBlockingQueue();
        // This listener is registered first and always throws, so the checks below show that its
        // failure does not keep events from the next listener.
        LicenseServer.instance().registerEventListener(new LicenseEventListener_IF() {
            public void eventOccured(String product, int eventType) {
                throw new IllegalStateException("a failing listener");
            }
        });
        LicenseServer.instance().registerEventListener(new LicenseEventListener_IF() {
            public void eventOccured(String product, int eventType) {
                events.add(product + " " + eventType);
            }
        });
        LicenseClient client = new LicenseClient("SAMPLE");

        // Removing keys with an empty request fires LICENSE_REMOVED, and launching the
        // installation GUI fires LICENSE_INSTALLED, both for SAMPLE.
        client.removeLicenseKeys(new LicenseRequest());
        assertEquals("SAMPLE " + LicenseEventListener_IF.LICENSE_REMOVED, events.poll(10, TimeUnit.SECONDS));
        client.launchLicenseInstallationGUI();
        assertEquals("SAMPLE " + LicenseEventListener_IF.LICENSE_INSTALLED, events.poll(10, TimeUnit.SECONDS));
    }

    @Test
    public void doesNotServeWhenAutoPassIsNotInstalled() throws Exception {
        File trace = new File(tmp.getRoot(), "trace.log");
        File settings = tmp.newFile("server.properties");
        Files.write(settings.toPath(), ("JCORE.SERVICE_NAME=HP SAN Manager\n"
            + "JCORE.COMPONENTS=com.hp.cssi.Licensing.LicenseServer_Component\n"
            + "LICENSE_SERVER.LM_PATH=example/lib/lm\n"
            + "LICENSE_SERVER.AP_INSTALL_PATH=example/none\n"
            + "LICENSE_SERVER.AP_PDF_PATH=example/data/\n"
            + "LICENSE_SERVER.TRACE_LOG_FILE=" + trace.getPath() + "\n").getBytes());
        // The port is one above the fixture's, so this host creates its own registry instead of
        // colliding with the one already created in this JVM.
        int port = Integer.parseInt(LicenseServerFixture.PORT) + 1;
        Process host = LicenseServerFixture.start(new String[] {"-Dcom.hp.jcore.registryPort=" + port},
            "com.hp.jcore.framework.ServerFramework", settings.getPath());
        try {
            // The host prints one line per component, and its only component is the license
            // server, so the first line tells whether it was bound.
            String line = new BufferedReader(new InputStreamReader(host.getInputStream())).readLine();
            assertEquals("Not serving HP SAN Manager/LicenseServer: "
                + "the component did not initialize (its TRACE_LOG_FILE tells why)", line);
        } finally {
            host.destroy();
        }
        // The reason for the failure is written to the file named by TRACE_LOG_FILE, not to the
        // host's output.
        assertTrue(new String(Files.readAllBytes(trace.toPath())).contains(
            "Unable to initialize the AutoPass security module: AutoPass is not installed at example/none"));
    }
}
