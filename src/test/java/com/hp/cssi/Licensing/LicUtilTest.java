/*
 * Runs LicUtil commands, each in its own child JVM, against the license server that
 * LicenseServerFixture.serve starts once in this JVM. Both sides share the same RMI registry port.
 * The ok helper demands exit 0 and no "error" in the output; the other checks read the printed
 * text. Some checks also read the server's trace log to see which call, PDF file, version and lock
 * the server passed to the security module. The example data registers one product, SAMPLE, with
 * no licenses, so listings come back empty and key installs are refused.
 */
package com.hp.cssi.Licensing;

import static com.hp.cssi.Licensing.LicenseServerFixture.licUtil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.hp.cssi.Licensing.LicenseServerFixture.Result;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * LicUtil's commands, each run in a child JVM against the example license server.
 */
public class LicUtilTest {
    /**
     * The refusal that the server forwards for any key install; tests compare it as a prefix of
     * the output.
     */
    private static final String REFUSAL = "License server error: AutoPass stand-in: no license key is accepted";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * This must run before any test, because the child JVMs only connect to a server and never
     * start one.
     */
    @BeforeClass
    public static void serve() throws Exception {
        LicenseServerFixture.serve();
    }

    /**
     * Both checks pass the output as the assertion message, so a failure shows what LicUtil
     * printed.
     */
    private static String ok(String... args) throws Exception {
        Result r = licUtil(args);
        assertEquals(r.out, 0, r.exitCode);
        assertFalse(r.out, r.out.contains("error"));
        return r.out;
    }

    @Test
    public void listsTheRegisteredProductsWithTheirLocalizedNames() throws Exception {
        String line = "  SAMPLE                   (Sample Storage Product)";
        assertTrue(ok("-l").contains("Registered products:\n" + line));
        // With a host argument, here localhost, the listing still holds the same product line.
        assertTrue(ok("-l", "localhost").contains(line));
    }

    @Test
    public void displaysLicenses() throws Exception {
        assertEquals("Licenses:", ok("-d", "SAMPLE").trim());
        // A product may be written host:product; with localhost it reaches the same server as the
        // bare name.
        assertEquals("Licenses:", ok("-d", "localhost:SAMPLE").trim());
        assertEquals("", ok("-xgetAllLicenses", "SAMPLE").trim());
        // The arguments are product, feature ID, version, lock type name, lock value and a final
        // flag. In the trace below they appear as feature 5, version X for the *, false for n, and
        // the MAC value stored under lock type 8.
        assertEquals("", ok("-xgetLicenses", "SAMPLE", "5", "*", "mac", "00:11:22", "n").trim());
        // the server asks AutoPass for the version wildcard X, with a MAC address lock, in the product's PDF
        assertTrue(LicenseServerFixture.traceLog().contains(
            "ovLicReportLicense example/data/sample.pdf5XfalseOvLicLock[value=null, typed={8=00:11:22}]"));

        // This run is not checked with ok, since its output reports an error for the unregistered
        // product.
        assertTrue(licUtil("-d", "NOPE").out.contains(
            "License server error: No product is registered under the name: NOPE"));
    }

    @Test
    public void installsKeysAndGetsTheAutoPassRefusal() throws Exception {
        // The key file holds one line of five key groups followed by a quoted annotation.
        File keys = tmp.newFile("keys.txt");
        Files.write(keys.toPath(), "ABCDE FGHIJ KLMNO PQRST UVWXY \"sample key\"\n".getBytes());
        assertTrue(licUtil("-i", keys.getPath(), "SAMPLE").out.startsWith(REFUSAL));
        assertTrue(licUtil("-xinstallKeyFromServer", "SAMPLE", keys.getPath()).out.startsWith(REFUSAL));

        // A key file that was never created gives an I/O error instead of the server's refusal.
        assertTrue(licUtil("-i", new File(tmp.getRoot(), "none.txt").getPath(), "SAMPLE").out
            .startsWith("I/O error: "));
        // installKeyFromServer with a host prefix is rejected even for localhost, with a message
        // limiting it to the server's own host.
        assertEquals("License server error: This operation is only allowed on the license server's own host.",
            licUtil("-xinstallKeyFromServer", "localhost:SAMPLE", keys.getPath()).out.trim());
    }

    @Test
    public void removesKeys() throws Exception {
        assertEquals("Removed licenses:", ok("-r", "SAMPLE").trim());
        // The arguments are product, feature ID, version, lock type and lock value. The trace
        // shows version 2.0 passed as given and the host value stored under lock type 2.
        assertEquals("", ok("-xremoveKeys", "SAMPLE", "5", "2.0", "host", "myhost").trim());
        assertTrue(LicenseServerFixture.traceLog().contains(
            "ovLicRemoveLicense example/data/sample.pdf52.0OvLicLock[value=null, typed={2=myhost}]"));
    }

    @Test
    public void getsAggregateLicenseData() throws Exception {
        assertEquals("", ok("-xgetAggLicense", "SAMPLE", "5").trim());
        assertEquals("", ok("-xgetAggLicenses", "SAMPLE").trim());
        // A single aggregate license needs a concrete feature ID, so the * wildcard is refused.
        assertEquals("License server error: The license request needs a feature ID.",
            licUtil("-xgetAggLicense", "SAMPLE", "*").out.trim());
    }

    @Test
    public void getsTheLicenseModulesVerdict() throws Exception {
        // Feature 7 has no license, so the verdict reports the No License state with the Disable
        // action.
        assertEquals("State: No License\nAction: Disable\nMessage: No license for feature 7",
            ok("-xgetLicStatus", "SAMPLE", "7", "1.0", "*", "2", "100").trim());
    }

    @Test
    public void refreshesLaunchesTheInstallationGuiAndShowsUsage() throws Exception {
        assertEquals("", ok("-xrefresh", "localhost").trim());
        assertEquals("", ok("-xgetKey", "SAMPLE").trim());
        // getKey makes the server run the example installation's GUI launcher with -a and the
        // product; only the trace log shows this.
        assertTrue(LicenseServerFixture.traceLog().contains("rt.exec example/bin/apGuiLauncher -a SAMPLE"));

        assertTrue(ok("-?").startsWith("Usage: LicUtil"));
        assertTrue(ok("-xusage").startsWith("Developer commands of LicUtil:"));
        // -d without a product is incomplete, so LicUtil prints its usage and exits 1.
        Result unknown = licUtil("-d");
        assertEquals(1, unknown.exitCode);
        assertTrue(unknown.out.startsWith("Usage: LicUtil"));
    }

    @Test
    public void saysWhenNoServerRuns() throws Exception {
        // The registry port 1 is passed after the fixture's own port setting, so it takes effect.
        // No registry serves there, and LicUtil reports the server unavailable.
        Result r = LicenseServerFixture.run(new String[] {"-Dcom.hp.jcore.registryPort=1"},
            "com.hp.cssi.Licensing.LicUtil", "-l");
        assertEquals("License server error: The license server is not available.", r.out.trim());
    }
}
