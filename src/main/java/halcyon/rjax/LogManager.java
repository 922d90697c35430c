/*
 * Appends lines stamped with date and level to one of two files in a logs folder under the home
 * path; both public methods share one writer synchronized on the class, so concurrent lines never
 * interleave.
 */
package halcyon.rjax;

import hc.util.SysInfo;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

/**
 * Appends RJAX messages to logs/rjax.log and errors to logs/rjax_error.log in the home folder.
 */
public class LogManager {

	public static void rjax_log(String msg, int level) {
		write("rjax.log", msg, level);
	}

	public static void rjax_error_log(String msg, int level) {
		write("rjax_error.log", msg, level);
	}

	private static synchronized void write(String file, String msg, int level) {
		File dir = new File(SysInfo.getHomePath(), "logs");
		dir.mkdirs();
		try {
			// The true flag makes FileWriter append instead of truncating.
			PrintWriter pw = new PrintWriter(new FileWriter(new File(dir, file), true));
			pw.println(new Date() + " [" + level + "] " + msg);
			pw.close();
		} catch (IOException e) {
			// If the file cannot be opened, only the bare message goes to standard output, without
			// date or level.
			System.out.println(msg);
		}
	}
}
