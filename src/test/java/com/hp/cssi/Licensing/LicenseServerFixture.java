package com.hp.cssi.Licensing;

import com.hp.jcore.framework.ServerFramework;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Serves the example installation's license server in the test JVM (once: LicenseServer is a
 * singleton), and runs the command line programs in child JVMs, as a user runs them, or in this
 * JVM to read what they print.
 */
public class LicenseServerFixture {
    /**
     * Set for the test JVM by the build and passed on to every child JVM so that they reach the
     * registry serve() creates. When it is unset, this is null and LicenseServerTest's parseInt
     * fails.
     */
    static final String PORT = System.getProperty("com.hp.jcore.registryPort");
    static final String TRACE_LOG = "target/licserver-trace.log";

    /**
     * Guarded by the class lock in serve(). The host is never shut down, so its registry lives
     * until the JVM ends.
     */
    private static ServerFramework host = null;

    public static synchronized void serve() throws Exception {
        if (host == null) {
            // The trace log is deleted only before the first start; after that it gathers the
            // calls of every test in this JVM.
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

    /** Starts a main class in a child JVM with the given -D settings (null for none) and arguments. */
    public static Process start(String[] settings, String mainClass, String... args) throws Exception {
        List cmd = new ArrayList();
        // Uses the java of the running JVM, so the children run the same Java.
        cmd.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
        cmd.add("-cp");
        // A relative path: the children see only the main classes, and they must start in the
        // project directory.
        cmd.add("target/classes");
        // These settings come before the caller's settings, so a caller's -D for the same property
        // overrides them.
        cmd.add("-Djava.rmi.server.hostname=localhost");
        cmd.add("-Dcom.hp.jcore.registryPort=" + PORT);
        if (settings != null) {
            cmd.addAll(Arrays.asList(settings));
        }
        cmd.add(mainClass);
        cmd.addAll(Arrays.asList(args));
        // stderr is merged into stdout, so Result.out holds the error messages as well.
        return new ProcessBuilder(cmd).redirectErrorStream(true).start();
    }

    /** Runs a main class in a child JVM to its end. */
    static Result run(String[] settings, String mainClass, String... args) throws Exception {
        Process p = start(settings, mainClass, args);
        Result result = new Result();
        // Reads to the end of the output before waiting, so a child that fills the pipe cannot
        // block. The read ends only when the child closes its output.
        result.out = new String(p.getInputStream().readAllBytes());
        // The 60 second limit starts only after the output has ended.
        if (!p.waitFor(60, TimeUnit.SECONDS)) {
            p.destroyForcibly();
            throw new AssertionError("did not end: " + mainClass);
        }
        result.exitCode = p.exitValue();
        return result;
    }

    static Result licUtil(String... args) throws Exception {
        return run(null, "com.hp.cssi.Licensing.LicUtil", args);
    }

    /** Runs a program in this JVM and returns what it printed. */
    public static String stdoutOf(Runnable program) {
        PrintStream stdout = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Replaces System.out for the whole JVM, so anything another thread prints meanwhile is
        // captured too.
        System.setOut(new PrintStream(out));
        try {
            program.run();
        } finally {
            // Restored even when the program throws, so later tests print normally.
            System.setOut(stdout);
        }
        return out.toString();
    }
}
