import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class WriteVersionTest {

    private static String writeVersion(String... args) {
        PrintStream stdout = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out));
        try {
            WriteVersion.main(args);
        } finally {
            System.setOut(stdout);
        }
        return out.toString();
    }

    @Test
    public void printsTheVersionAndWithVTheBuildDetails() {
        String plain = writeVersion();
        assertTrue(plain.contains("Version 01.01.00 - 0049"));
        assertFalse(plain.contains("Main Build Started"));
        String verbose = writeVersion("-v");
        assertTrue(verbose.contains("Version 01.01.00 - 0049"));
        assertTrue(verbose.contains("Main Build Started: Fri July 02 13:13:30 MDT 2004"));
    }
}
