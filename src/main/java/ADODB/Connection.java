/*
 * Wraps one HConnection for scripts: Open builds the final connection string, Execute and
 * OpenSchema return their results as Recordset objects, and the transaction calls pass straight
 * through. Database errors from any method reach the page with the database's code and message.
 */
package ADODB;

import ADOInterface.ADOException;

import HADO.HConnection;

import halc.datatype.halcarr;
import halc.datatype.halctype;
import halc.datatype.pubopt;
import halc.exception.halcexcep;

/**
 * Server.CreateObject("ADODB.Connection"): a connection over HConnection, opened from a
 * connection string "driver=...;url=...;uid=...;pwd=...". Execute hands back a Recordset of the
 * driver the database calls for.
 */
public class Connection extends ADOObject {
	HConnection conn = new HConnection();
	/**
	 * What the page set or last passed to Open; a user or password given to Open is not stored
	 * here.
	 */
	String ConnectionString = "";

	public String getTypeName() {
		return "Connection";
	}

	public String[] getPropNames() {
		return new String[] { "ConnectionString", "State", "CursorLocation" };
	}

	public String[] getMethodNames() {
		return new String[] { "Open", "Close", "Execute", "BeginTrans", "CommitTrans",
				"RollbackTrans", "OpenSchema" };
	}

	public halctype getProp(String name) throws halcexcep {
		String n = name.toLowerCase();
		if (n.equals("connectionstring"))
			return value(ConnectionString);
		if (n.equals("state"))
			return value(Integer.valueOf((int) conn.getState()));
		if (n.equals("cursorlocation"))
			return value(Integer.valueOf((int) conn.getCursorLocation()));
		throw unknown(name);
	}

	public void setProp(String name, halctype value) throws halcexcep {
		String n = name.toLowerCase();
		if (n.equals("connectionstring"))
			ConnectionString = pubopt.toString(value);
		else if (n.equals("cursorlocation"))
			conn.setCursorLocation(pubopt.toLong(value));
		else
			throw unknown(name);
	}

	/**
	 * Execute uses only the command text and Options (argument 2, -1 when omitted); the
	 * records-affected argument is ignored.
	 */
	public halctype invokeM(String name, halctype[] args) throws halcexcep {
		String n = name.toLowerCase();
		try {
			if (n.equals("open")) {
				if (arg(args, 0) != null)
					ConnectionString = pubopt.toString(args[0]);
				// Example: with ConnectionString "driver=d;url=u", Open(, "sa", "pw") opens
				// "driver=d;url=u;uid=sa;pwd=pw".
				String s = ConnectionString;
				if (arg(args, 1) != null)
					s += ";uid=" + str(args, 1, "");
				if (arg(args, 2) != null)
					s += ";pwd=" + str(args, 2, "");
				conn.Open(s);
			} else if (n.equals("close"))
				conn.Close();
			else if (n.equals("execute"))
				return object(new Recordset(conn.Execute(str(args, 0, ""), (int) num(args, 2, -1))));
			else if (n.equals("begintrans"))
				conn.BeginTrans();
			else if (n.equals("committrans"))
				conn.CommitTrans();
			else if (n.equals("rollbacktrans"))
				conn.RollbackTrans();
			else if (n.equals("openschema")) {
				// Restrictions stay null unless the second argument is an array, whose missing or
				// empty elements become null; the schema number defaults to 0.
				String[] r = null;
				if (arg(args, 1) != null && args[1].obj instanceof halcarr) {
					halctype[] a = ((halcarr) args[1].obj).array;
					r = new String[a.length];
					for (int i = 0; i < a.length; i++)
						r[i] = arg(a, i) == null ? null : pubopt.toString(a[i]);
				}
				return object(new Recordset(conn.OpenSchema((int) num(args, 0, 0), r)));
			} else
				throw unknown(name);
		} catch (ADOException e) {
			throw error(e);
		}
		// Open, Close and the transaction methods return Empty.
		return empty();
	}

	/**
	 * Closes only an open connection and discards any error, since destroy declares none.
	 */
	public void destroy() {
		try {
			if (conn.getState() != 0L)
				conn.Close();
		} catch (ADOException e) {
		}
	}
}
