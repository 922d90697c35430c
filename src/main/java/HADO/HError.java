/*
 * Holds one error a connection records. It is built either empty or from a SQLException, copying
 * the driver's error code, message and SQL state together with the source name it is given.
 */
package HADO;

import java.sql.SQLException;

/** One error a connection recorded: the ADO Error object. */
public class HError {
	long Number = 0L;
	long NativeError = 0L;
	String Description = "";
	String Source = "";
	String SQLState = "";

	public HError() {
	}

	public HError(SQLException e, String source) {
		// Number is set to -2147217900 for every SQLException, and the driver's own code goes to
		// NativeError instead.
		Number = -2147217900L;
		NativeError = e.getErrorCode();
		Description = e.getMessage();
		SQLState = e.getSQLState();
		Source = source;
	}

	public long getNumber() {
		return Number;
	}

	public void setNumber(long number) {
		Number = number;
	}

	public long getNativeError() {
		return NativeError;
	}

	public void setNativeError(long nativeError) {
		NativeError = nativeError;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public String getSource() {
		return Source;
	}

	public void setSource(String source) {
		Source = source;
	}

	public String getSQLState() {
		return SQLState;
	}
}
