/*
 * Gives scripts a recordset whose ADORecordset either comes from the HConnection that Open
 * resolves or is handed in by Execute. While rs is null the object is closed: cursor and paging
 * settings live in its own fields, and Open passes them to the new recordset, some before rs.Open
 * and some after. Once open, reads and calls go to rs; calls that need it raise error 3704 while
 * closed. Close clears rs, so the same object can be opened again.
 */
package ADODB;

import ADOInterface.ADOException;
import ADOInterface.ADORecordset;

import HADO.HConnection;

import halc.datatype.halctype;
import halc.datatype.pubopt;
import halc.exception.halcexcep;

/**
 * Server.CreateObject("ADODB.Recordset"), or what Connection.Execute and Command.Execute hand
 * back: the recordset of package HADO that the connection's database calls for. What a page sets
 * before Open is kept and handed on when Open picks the driver. rs("name") and rs.Fields("name")
 * give the field; Fields is the default property.
 */
public class Recordset extends ADOObject {
	/**
	 * Null until Open or the constructor supplies one; open() and getProp treat null as closed.
	 */
	ADORecordset rs;
	/** A connection this object opened from a connection string, closed with it. */
	HConnection own;
	/**
	 * The script value the page set or passed to Open, returned as is; connection() resolves it.
	 */
	halctype activeConnection;
	String Source = "", Filter = "", Sort = "";
	/**
	 * Defaults Open uses when the page sets none; Open's own cursor and lock arguments override
	 * CursorType and LockType.
	 */
	long CursorType = 0L, LockType = 1L, CursorLocation = 2L, PageSize = 10L, CacheSize = 1L;
	int MaxRecords = 0;

	public Recordset() {
	}

	Recordset(ADORecordset rs) {
		this.rs = rs;
	}

	public String getTypeName() {
		return "Recordset";
	}

	/**
	 * Methods that need a recordset call this first, so a closed object raises error 3704.
	 */
	ADORecordset open() throws halcexcep {
		if (rs == null)
			throw new halcexcep(3704, "Operation is not allowed when the object is closed.");
		return rs;
	}

	public boolean hasDefProp() {
		return true;
	}

	public halctype getDeftProp() throws halcexcep {
		return getProp("fields");
	}

	public String[] getPropNames() {
		return new String[] { "EOF", "BOF", "RecordCount", "Fields", "Filter", "Sort", "PageSize",
				"PageCount", "AbsolutePage", "AbsolutePosition", "CursorType", "LockType",
				"CursorLocation", "Source", "ActiveConnection", "State", "EditMode", "Bookmark",
				"MaxRecords", "CacheSize", "Status" };
	}

	public String[] getMethodNames() {
		return new String[] { "Open", "Close", "MoveNext", "MovePrevious", "MoveFirst",
				"MoveLast", "Move", "AddNew", "Update", "Delete", "UpdateBatch", "CancelUpdate",
				"CancelBatch", "Find", "GetRows", "GetString", "Requery", "Supports", "Save",
				"Fields", "Collect" };
	}

	public halctype getProp(String name) throws halcexcep {
		String n = name.toLowerCase();
		try {
			if (n.equals("state"))
				return value(Integer.valueOf(rs == null ? 0 : (int) rs.getState()));
			// While closed, only the stored settings and ActiveConnection can be read, and State
			// reads 0; open() raises 3704 for the rest.
			if (rs == null) {
				if (n.equals("source"))
					return value(Source);
				if (n.equals("cursortype"))
					return value(Integer.valueOf((int) CursorType));
				if (n.equals("locktype"))
					return value(Integer.valueOf((int) LockType));
				if (n.equals("cursorlocation"))
					return value(Integer.valueOf((int) CursorLocation));
				if (n.equals("pagesize"))
					return value(Integer.valueOf((int) PageSize));
				if (n.equals("filter"))
					return value(Filter);
				if (n.equals("sort"))
					return value(Sort);
				if (n.equals("activeconnection"))
					return activeConnection == null ? value(null) : activeConnection;
				open();
			}
			if (n.equals("eof"))
				return value(Boolean.valueOf(rs.getEof()));
			if (n.equals("bof"))
				return value(Boolean.valueOf(rs.getBof()));
			if (n.equals("recordcount"))
				return value(Integer.valueOf((int) rs.getRecordCount()));
			if (n.equals("fields"))
				return object(new Fields(rs.getFields()));
			if (n.equals("filter"))
				return value(rs.getFilter());
			if (n.equals("sort"))
				return value(rs.getSort());
			if (n.equals("pagesize"))
				return value(Integer.valueOf((int) rs.getPageSize()));
			if (n.equals("pagecount"))
				return value(Integer.valueOf((int) rs.getPageCount()));
			if (n.equals("absolutepage"))
				return value(Integer.valueOf((int) rs.getAbsolutePage()));
			if (n.equals("absoluteposition"))
				return value(Integer.valueOf((int) rs.getAbsolutePosition()));
			if (n.equals("cursortype"))
				return value(Integer.valueOf((int) rs.getCursorType()));
			if (n.equals("locktype"))
				return value(Integer.valueOf((int) rs.getLockType()));
			if (n.equals("cursorlocation"))
				return value(Integer.valueOf((int) rs.getCursorLocation()));
			if (n.equals("source"))
				return value(rs.getSource());
			if (n.equals("editmode"))
				return value(Integer.valueOf((int) rs.getEditMode()));
			// A long passed to value() becomes a Double script value.
			if (n.equals("bookmark"))
				return value(Long.valueOf(rs.getBookmark()));
			if (n.equals("maxrecords"))
				return value(Integer.valueOf(rs.getMaxRecords()));
			if (n.equals("cachesize"))
				return value(Integer.valueOf((int) rs.getCacheSize()));
			if (n.equals("status"))
				return value(Integer.valueOf((int) rs.getStatus()));
			if (n.equals("activeconnection"))
				return activeConnection == null ? value(null) : activeConnection;
		} catch (ADOException e) {
			throw error(e);
		}
		throw unknown(name);
	}

	public void setProp(String name, halctype value) throws halcexcep {
		String n = name.toLowerCase();
		// Filter, Sort and PageSize go to the stored fields while closed and to rs once open;
		// CursorType, LockType, CursorLocation, MaxRecords and CacheSize are accepted only while
		// closed, and fall through to error 438 when open. Source is always stored and is read by
		// the next Open.
		try {
			if (n.equals("activeconnection"))
				activeConnection = value;
			else if (n.equals("source"))
				Source = pubopt.toString(value);
			else if (n.equals("filter") && rs == null)
				Filter = pubopt.toString(value);
			else if (n.equals("filter"))
				open().setFilter(pubopt.toString(value));
			else if (n.equals("sort") && rs == null)
				Sort = pubopt.toString(value);
			else if (n.equals("sort"))
				open().setSort(pubopt.toString(value));
			else if (n.equals("pagesize") && rs == null)
				PageSize = pubopt.toLong(value);
			else if (n.equals("pagesize"))
				rs.setPageSize(pubopt.toLong(value));
			else if (n.equals("cursortype") && rs == null)
				CursorType = pubopt.toLong(value);
			else if (n.equals("locktype") && rs == null)
				LockType = pubopt.toLong(value);
			else if (n.equals("cursorlocation") && rs == null)
				CursorLocation = pubopt.toLong(value);
			else if (n.equals("maxrecords") && rs == null)
				MaxRecords = pubopt.toInt(value);
			else if (n.equals("cachesize") && rs == null)
				CacheSize = pubopt.toLong(value);
			else if (n.equals("absolutepage"))
				open().setAbsolutePage(pubopt.toLong(value));
			else if (n.equals("absoluteposition"))
				open().setAbsolutePosition(pubopt.toLong(value));
			else if (n.equals("bookmark"))
				open().setBookmark(pubopt.toLong(value));
			else
				throw unknown(name);
		} catch (ADOException e) {
			throw error(e);
		}
	}

	/** rs("name") = value (Item) and rs.Fields("name") = value. */
	public void setProp(String name, halctype[] values) throws halcexcep {
		// Example: rs("price") = 5 arrives with values {"price", 5}; the field is looked up fresh
		// and written through FIELD, so its conversion applies.
		if (values.length == 2 && (name.equals("") || name.equalsIgnoreCase("item") || name.equalsIgnoreCase("fields") || name.equalsIgnoreCase("collect")))
			new Fields(rsFields()).item(values[0]).setProp("value", values[1]);
		else
			super.setProp(name, values);
	}

	ADOInterface.ADOFields rsFields() throws halcexcep {
		try {
			return open().getFields();
		} catch (ADOException e) {
			throw error(e);
		}
	}

	/** The connection Open works on: a Connection object, or one opened from a string. */
	HConnection connection(halctype c) throws halcexcep, ADOException {
		if (c != null && pubopt.getTrueType(c.type) == 32 && c.obj instanceof Connection)
			return ((Connection) c.obj).conn;
		// A missing or Empty value raises 3709; anything else is opened as a connection string.
		if (c == null || arg(new halctype[] { c }, 0) == null)
			throw new halcexcep(3709, "The connection cannot be used to perform this operation.");
		// Only one owned connection is kept: an earlier one still open is closed before the new
		// one replaces it.
		if (own != null && own.getState() != 0L)
			own.Close();
		own = new HConnection();
		own.Open(pubopt.toString(c));
		return own;
	}

	public halctype invokeM(String name, halctype[] args) throws halcexcep {
		String n = name.toLowerCase();
		try {
			if (n.equals("open")) {
				// Reopening needs a Close first; a recordset handed in by Execute counts as open
				// while its state is non-zero.
				if (rs != null && rs.getState() != 0L)
					throw new halcexcep(3705, "Operation is not allowed when the object is open.");
				// A connection passed to Open replaces ActiveConnection for later reads and
				// reopens.
				if (arg(args, 1) != null)
					activeConnection = args[1];
				HConnection c = connection(activeConnection);
				rs = c.newRecordset();
				// CursorLocation, MaxRecords and CacheSize are set before rs.Open; PageSize,
				// Filter and Sort are applied after it.
				rs.setCursorLocation(CursorLocation);
				rs.setMaxRecords(MaxRecords);
				rs.setCacheSize(CacheSize);
				// Omitted arguments fall back to the stored Source, CursorType and LockType;
				// Options defaults to -1.
				rs.Open(str(args, 0, Source), c, num(args, 2, CursorType), num(args, 3, LockType), num(args, 4, -1));
				// A PageSize of 10, the default, is not pushed.
				if (PageSize != 10L)
					rs.setPageSize(PageSize);
				if (!Filter.equals(""))
					rs.setFilter(Filter);
				if (!Sort.equals(""))
					rs.setSort(Sort);
				return empty();
			}
			// With no argument these give the Fields collection; with one, the FIELD for that name
			// or position. Collect below gives the field's value itself.
			if (n.equals("") || n.equals("fields") || n.equals("item"))
				return args.length == 0 ? getProp("fields") : object(new Fields(rsFields()).item(args[0]));
			if (n.equals("collect"))
				return new Fields(rsFields()).item(args[0]).getProp("value");
			// Every remaining method needs an open recordset. GetRows asks for all rows (-1) when
			// the count is omitted; when it returns an Object array of column arrays, value()
			// makes a two-dimensional script array indexed (column, row), so three columns of five
			// rows give bounds 2 and 4.
			ADORecordset r = open();
			// Move, AddNew and Update take their two-argument form only when the second argument
			// is present; AddNew and Update pass both through java(), so arrays of names and
			// values arrive as Object arrays.
			if (n.equals("close")) {
				// rs is closed before the owned connection, and both are cleared so Open can run
				// again and resolve ActiveConnection anew.
				r.Close();
				if (own != null)
					own.Close();
				own = null;
				rs = null;
			} else if (n.equals("movenext"))
				r.MoveNext();
			else if (n.equals("moveprevious"))
				r.MovePrevious();
			else if (n.equals("movefirst"))
				r.MoveFirst();
			else if (n.equals("movelast"))
				r.MoveLast();
			else if (n.equals("move") && arg(args, 1) != null)
				r.Move((int) num(args, 0, 0), (int) num(args, 1, 0));
			else if (n.equals("move"))
				r.Move((int) num(args, 0, 0));
			else if (n.equals("addnew") && arg(args, 1) != null)
				r.AddNew(java(args[0]), java(args[1]));
			else if (n.equals("addnew"))
				r.AddNew();
			else if (n.equals("update") && arg(args, 1) != null)
				r.Update(java(args[0]), java(args[1]));
			else if (n.equals("update"))
				r.Update();
			else if (n.equals("delete"))
				r.Delete();
			else if (n.equals("updatebatch"))
				r.UpdateBatch();
			else if (n.equals("cancelupdate"))
				r.CancelUpdate();
			else if (n.equals("cancelbatch"))
				r.CancelBatch();
			else if (n.equals("find"))
				r.Find(str(args, 0, ""), num(args, 1, 0), (int) num(args, 2, 1), (int) num(args, 3, 0));
			else if (n.equals("getrows"))
				return value(r.GetRows((int) num(args, 0, -1)));
			else if (n.equals("getstring"))
				return value(r.GetString((int) num(args, 0, 2), (int) num(args, 1, -1), str(args, 2, null), str(args, 3, null), str(args, 4, "")));
			else if (n.equals("requery"))
				r.Requery();
			else if (n.equals("supports"))
				return value(Boolean.valueOf(r.Supports(num(args, 0, 0))));
			else if (n.equals("save"))
				r.Save(str(args, 0, ""), (int) num(args, 1, 0));
			else
				throw unknown(name);
		} catch (ADOException e) {
			throw error(e);
		}
		// Methods without a result, Close included, return Empty.
		return empty();
	}

	/**
	 * Closes an open recordset, then any connection it owns, discarding errors since destroy
	 * declares none; a lent Connection stays open.
	 */
	public void destroy() {
		try {
			if (rs != null && rs.getState() != 0L)
				rs.Close();
			if (own != null)
				own.Close();
		} catch (ADOException e) {
		}
	}
}
