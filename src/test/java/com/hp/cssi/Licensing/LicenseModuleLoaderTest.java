/*
 * Checks LicenseModuleLoader's two folder scans on files made in a temporary folder.
 * loadProperties keeps only files named *_lm.prp and keys each by its PRODUCT_NAME.
 * loadLicenseModules keeps only real license modules from the folder's jars, and main prints the
 * name of each module it loads.
 */
package com.hp.cssi.Licensing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LicenseModuleLoaderTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private void write(File file, String text) throws Exception {
        Files.write(file.toPath(), text.getBytes());
    }

    @Test
    public void loadPropertiesReadsOnlyLmPrpFilesByProductName() throws Exception {
        File dir = tmp.getRoot();
        write(new File(dir, "alpha_lm.prp"), "PRODUCT_NAME=ALPHA\nPDF_NAME=alpha.pdf\n");
        // beta.prp lacks the _lm suffix and notes.txt the .prp extension, so only alpha's settings
        // end up in the table.
        write(new File(dir, "beta.prp"), "PRODUCT_NAME=BETA\n");
        write(new File(dir, "notes.txt"), "PRODUCT_NAME=GAMMA\n");

        Hashtable props = new LicenseModuleLoader().loadProperties(dir.getPath());

        assertEquals(1, props.size());
        assertEquals("alpha.pdf", ((Properties) props.get("ALPHA")).getProperty("PDF_NAME"));
        // A folder that does not exist gives an empty table rather than an exception.
        assertTrue(new LicenseModuleLoader().loadProperties(new File(dir, "none").getPath()).isEmpty());
    }

    @Test
    public void loadsOnlyLicenseModulesFromTheJarsOfAFolder() throws Exception {
        File dir = tmp.getRoot();
        // The folder gets three jars: the example's sample module, a jar whose only class has a
        // module-like name but is no LicenseModule_IF, and a file that is not a jar. Only the
        // first may count, and the broken file must not stop the scan.
        Files.copy(Paths.get("example/lib/lm/sample_lm.jar"), new File(dir, "sample_lm.jar").toPath());
        JarOutputStream jar = new JarOutputStream(new FileOutputStream(new File(dir, "stray.jar")));
        String stray = "com/hp/cssi/Licensing/StrayLicenseModule.class";
        jar.putNextEntry(new JarEntry(stray));
        // The stray class is read from target/test-classes, so the test classes must already be
        // compiled there.
        jar.write(Files.readAllBytes(Paths.get("target/test-classes", stray)));
        jar.close();
        write(new File(dir, "broken.jar"), "not a jar");

        Vector modules = new LicenseModuleLoader().loadLicenseModules(dir.getPath());

        assertEquals(1, modules.size());
        assertEquals("SAMPLE", ((LicenseModule_IF) modules.get(0)).getName());

        String out = LicenseServerFixture.stdoutOf(() -> LicenseModuleLoader.main(new String[] {dir.getPath()}));
        assertEquals("License Module Name: SAMPLE", out.trim());
    }
}
