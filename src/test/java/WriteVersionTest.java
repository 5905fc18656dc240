/*
 * Checks what WriteVersion.main prints when run in this JVM with standard output captured. The
 * plain run must give the version line without the build details, and -v must add the build start
 * line.
 */
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.hp.cssi.Licensing.LicenseServerFixture;

import org.junit.Test;

public class WriteVersionTest {

    private static String writeVersion(String... args) {
        return LicenseServerFixture.stdoutOf(() -> WriteVersion.main(args));
    }

    @Test
    public void printsTheVersionAndWithVTheBuildDetails() {
        String plain = writeVersion();
        assertTrue(plain.contains("Version 01.01.00 - 0049"));
        // The build details must be absent here, so they are printed only on request.
        assertFalse(plain.contains("Main Build Started"));
        String verbose = writeVersion("-v");
        assertTrue(verbose.contains("Version 01.01.00 - 0049"));
        assertTrue(verbose.contains("Main Build Started: Fri July 02 13:13:30 MDT 2004"));
    }
}
