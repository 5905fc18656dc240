/*
 * Runs AutoPassGUILauncher in a child JVM through LicenseServerFixture.run and checks its exit
 * code and output for each outcome. A product listing exits 0, missing system properties exit 1,
 * and an unknown product or command exits 3. A refusal from the security module, or a base path
 * with no installation, exits 4. Each run gets the example installation's three -D settings unless
 * a test passes its own.
 */
package com.hp.cssi.Licensing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hp.cssi.Licensing.LicenseServerFixture.Result;

import org.junit.Test;

/**
 * AutoPassGUILauncher's commands, each run in a child JVM on the example installation.
 */
public class AutoPassGUILauncherTest {
    /**
     * These are the three system properties the launcher requires. The paths are relative, so they
     * resolve against the child JVM's working directory, which ProcessBuilder inherits from this
     * JVM.
     */
    private static final String[] INSTALLATION = {
        "-DAP_BASE_PATH=example", "-DAP_PDF_PATH=example/data/", "-DLIC_DATA_DIR=example/data"};

    private static Result launcher(String... args) throws Exception {
        return LicenseServerFixture.run(INSTALLATION, "com.hp.cssi.Licensing.AutoPassGUILauncher", args);
    }

    @Test
    public void listsTheProductsOfTheDataFolder() throws Exception {
        Result r = launcher("-l");
        assertEquals(0, r.exitCode);
        assertEquals("Products:\n SAMPLE", r.out.trim());
    }

    @Test
    public void exitsOneWithoutItsSystemProperties() throws Exception {
        // Only one of the three properties is set, which alone makes the launcher exit 1 with the
        // message naming all three.
        Result r = LicenseServerFixture.run(new String[] {"-DAP_BASE_PATH=example"},
            "com.hp.cssi.Licensing.AutoPassGUILauncher", "-l");
        assertEquals(1, r.exitCode);
        assertTrue(r.out.startsWith("The system properties AP_BASE_PATH, AP_PDF_PATH and LIC_DATA_DIR must be set"));
    }

    @Test
    public void exitsThreeForAnUnknownProductOrCommand() throws Exception {
        Result r = launcher("-a", "NOPE");
        assertEquals(3, r.exitCode);
        assertTrue(r.out.startsWith("The product is not known.\nUsage: AutoPassGUILauncher"));
        assertEquals(3, launcher("-x").exitCode);
    }

    @Test
    public void exitsFourWithTheAutoPassRefusal() throws Exception {
        // Each of the four product commands reaches the security module, which refuses every key,
        // so all of them exit 4 with the same message. Passing the command as the assertion
        // message makes a failure name it.
        String[] commands = {"-a", "-d", "-i", "-e"};
        for (int i = 0; i < commands.length; i++) {
            Result r = launcher(commands[i], "SAMPLE");
            assertEquals(commands[i], 4, r.exitCode);
            assertTrue(r.out.startsWith("AutoPass error: AutoPass stand-in: no license key is accepted"));
        }
        // AP_BASE_PATH names a path with no installation, so even -l, which succeeds above, exits
        // 4. The message names that path.
        Result noAutoPass = LicenseServerFixture.run(new String[] {
            "-DAP_BASE_PATH=none", "-DAP_PDF_PATH=example/data/", "-DLIC_DATA_DIR=example/data"},
            "com.hp.cssi.Licensing.AutoPassGUILauncher", "-l");
        assertEquals(4, noAutoPass.exitCode);
        assertEquals("AutoPass error: AutoPass is not installed at none", noAutoPass.out.trim());
    }
}
