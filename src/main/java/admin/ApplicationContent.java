package admin;

/**
 * Settings of one ASP application: its name and the time, in milliseconds, a session of it lives
 * unused.
 */
public class ApplicationContent {
	public String ApplicationName;
	public long SessionTimeOut;
}
