package com.hp.cssi.Licensing;

import com.hp.jcore.framework.ServerFramework;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Serves the example installation's license server in the test JVM (once: LicenseServer is a
 * singleton), and runs the command line programs in child JVMs, as a user runs them.
 */
public class LicenseServerFixture {
    static final String PORT = System.getProperty("com.hp.jcore.registryPort");
    static final String TRACE_LOG = "target/licserver-trace.log";

    private static ServerFramework host = null;

    public static synchronized void serve() throws Exception {
        if (host == null) {
            new File(TRACE_LOG).delete();
            host = ServerFramework.start("example/server.properties");
        }
    }

    static String traceLog() throws Exception {
        return new String(Files.readAllBytes(Paths.get(TRACE_LOG)));
    }

    /** The exit code and the output of a child JVM. */
    static class Result {
        int exitCode;
        String out;
    }

    /** Runs a main class in a child JVM with the given -D settings (null for none) and arguments. */
    static Result run(String[] settings, String mainClass, String... args) throws Exception {
        List cmd = new ArrayList();
        cmd.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
        cmd.add("-cp");
        cmd.add("target/classes");
        cmd.add("-Djava.rmi.server.hostname=localhost");
        cmd.add("-Dcom.hp.jcore.registryPort=" + PORT);
        if (settings != null) {
            cmd.addAll(Arrays.asList(settings));
        }
        cmd.add(mainClass);
        cmd.addAll(Arrays.asList(args));
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        Result result = new Result();
        result.out = readAll(p.getInputStream());
        if (!p.waitFor(60, TimeUnit.SECONDS)) {
            p.destroyForcibly();
            throw new AssertionError("did not end: " + cmd);
        }
        result.exitCode = p.exitValue();
        return result;
    }

    static Result licUtil(String... args) throws Exception {
        return run(null, "com.hp.cssi.Licensing.LicUtil", args);
    }

    static String readAll(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toString();
    }
}
