package ADOInterface;

import java.sql.SQLException;

/**
 * An error of the ADO layer: an ADO error number and the object that raised it, with the
 * database's own message when one is set.
 */
public class ADOException extends Exception {
	int ErrorCode = 0;
	String Source = null;
	String Message = null;

	public ADOException(int code, String source) {
		super(source);
		ErrorCode = code;
		Source = source;
	}

	public ADOException(int code) {
		this(code, null);
	}

	/** A database that gives no error code of its own gets ADO's unspecified error (0x80004005). */
	public ADOException(SQLException e) {
		this(e.getErrorCode() != 0 ? e.getErrorCode() : 0x80004005, e.getSQLState());
		Message = e.getMessage();
	}

	public int getErrorCode() {
		return ErrorCode;
	}

	public String getSource() {
		return Source;
	}

	public void setMessage(String message) {
		Message = message;
	}

	public String getMessage() {
		if (Message != null)
			return Message;
		return Source;
	}
}
