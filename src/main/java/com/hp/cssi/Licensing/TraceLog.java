package com.hp.cssi.Licensing;

import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Writes time-stamped trace messages to an optional log file.
 * <p>
 * The TraceLog is enabled by calling the static setTraceLogFile() method or
 * by defining the file name in the TRACE_LOG_FILE system property.
 * <p><pre>
 *		TraceLog.setTraceLogFile("logFileName.log");
 *	or
 *		java ... -DTRACE_LOG_FILE=logFileName.log ...
 * </pre>
 * Once set, the logfile remains open until the application ends.  If other logFile names are passed in
 * later calls, they are ignored.
 */
public class TraceLog {
	/**
	 * Stays null unless a file was opened. While it is null, write does nothing.
	 */
	private static FileOutputStream fout;
	public static final String TRACE_LOG_FILE_KEY = "TRACE_LOG_FILE";

	static {
		fout = null;
		try {
			// The system property is read once, when the class loads. If it names a file, that
			// file takes priority over any later call to setTraceLogFile.
			String logFileName = System.getProperty(TRACE_LOG_FILE_KEY);
			// The file is opened in append mode, so earlier trace lines are kept. If it cannot be
			// opened, fout stays null and tracing stays off.
			if (logFileName != null)
				fout = new FileOutputStream(logFileName, true);
		} catch (Exception ex) {
		}
	}

	//=============================================================================
	// Public static methods.
	//=============================================================================

	public static void  setTraceLogFile(String logFileName) {
		try {
			// Only the first file that opens successfully is used. Later names are ignored, and a
			// failed open leaves tracing off.
			if (fout == null && logFileName != null)
				fout = new FileOutputStream(logFileName, true);
		} catch (Exception ex) {
			// Errors are silently ignored.
		}
	}

	public static void  write(String msg)
	{
		if(fout == null)
			return;
		// Locking on the shared stream keeps lines from different threads from interleaving.
		synchronized(fout) {
			// A new formatter on each call uses the default pattern and locale.
			SimpleDateFormat sdf = new SimpleDateFormat();
			Date d = new Date();
			// Each line ends with "\n" whatever the platform line separator is.
			String line = sdf.format(d) + ": " + msg + "\n";
			try {
				// Bytes are encoded with the platform default charset. No explicit flush is done.
				fout.write(line.getBytes());
			} catch (Exception ex) {
				// Errors are silently ignored.
			}
		}
	}

}
