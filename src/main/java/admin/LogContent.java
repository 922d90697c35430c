package admin;

/**
 * Settings of the page log that Response.WriteLog writes: LogTo 1 is one file restarted when it
 * reaches FileSize bytes, any other value numbered files name.0, name.1 ...
 */
public class LogContent {
	public boolean EnableLog;
	public String LogFileName;
	public long LogTo;
	public long FileSize;
}
