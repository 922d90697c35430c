/*
 * Every value accessor first calls checkRow, which reaches the recordset through parent.parentdy.
 * A field that was never appended, or was detached by destroy, therefore fails with 3265. Values
 * are converted by type code in both directions: setValue on the way in, and getValue on the way
 * out. AppendChunk and GetChunk build or read a byte value piece by piece, using streamLength and
 * streamPosition. The catalog, schema and table getters report an empty or missing name as the
 * text "Null".
 */
package HADO.GenericADO;

import ADOInterface.ADOException;
import ADOInterface.ADOField;
import ADOInterface.ADOProperties;

import HADO.ADOTools;

import java.sql.Timestamp;

/**
 * One column of a Generic_Recordset: its description from the JDBC metadata and the value of the
 * current row as text (long and binary columns as bytes with streamLength). setValue marks it
 * modified and puts the recordset in edit mode.
 */
public class Generic_Field implements ADOField {
	public Object value = null;
	public Object originalValue = null;
	public int type;
	public int sqlType;
	public String name = "";
	public int definedSize = 0;
	public int actualSize = 0;
	public int precision = 0;
	public int numericScale = 0;
	public int attributes = 0;
	public int nullable = 1;
	public int index = 0;
	public int status = 0;
	public int streamLength = 0;
	public int streamPosition = 0;
	public boolean modified = false;
	public boolean autoIncrement = false;
	public boolean keyColumn = false;
	public String catalogName = null;
	public String schemaName = null;
	public String tableName = null;
	public Generic_Fields parent = null;

	static final String NO_ROW = "Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.";

	/** The recordset must be open and on a row. */
	void checkRow() throws ADOException {
		// parent is null after destroy, and parentdy is null after the collection itself is
		// destroyed.
		if (parent == null || parent.parentdy == null)
			throw new ADOException(3265, "ADO could not find the object in the collection corresponding to the name or ordinal refrence requested by the application");
		Generic_Recordset rs = parent.parentdy;
		if (rs.getState() == 0L)
			throw new ADOException(3704, "The operation requested by the Application is not allowed if the object is Closed.");
		// editMode 4 marks the current row as deleted, so it is refused before the EOF/BOF test.
		if (rs.editMode == 4L)
			throw new ADOException(4238, "Maybe current record has been deleted or Updated.");
		// While a row is being added (editMode 2), the fields stay usable even with EOF or BOF
		// set.
		if (rs.editMode != 2L && (rs.atEof || rs.atBof))
			throw new ADOException(3021, NO_ROW);
	}

	static boolean isStream(int type) {
		// These four codes are the long and binary types that hold byte arrays.
		return type == 128 || type == 201 || type == 204 || type == 205;
	}

	public Object getValue() throws ADOException {
		checkRow();
		if (value == null)
			return null;
		if (type == 11)
			return value.toString().trim().equals("0") || value.toString().equalsIgnoreCase("false") || value.toString().equals("f") ? "0" : "1";
		if (type == 201 && value instanceof byte[])
			return new String((byte[]) value, 0, streamLength > 0 ? Math.min(streamLength, ((byte[]) value).length) : ((byte[]) value).length);
		if (type == 7 || type == 133 || type == 134 || type == 135)
			return Timestamp.valueOf(ADOTools.vbTojava1(value.toString(), true));
		return value;
	}

	public Object Value() throws ADOException {
		return getValue();
	}

	/** Text of a date written as VBScript writes it goes in JDBC form; text for a binary column as bytes. */
	public void setValue(Object v) throws ADOException {
		checkRow();
		Generic_Recordset rs = parent.parentdy;
		// Checked after checkRow, so a missing row is reported before a read-only recordset.
		if (!rs.updatable)
			throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
		if (v != null && (type == 7 || type == 133 || type == 134 || type == 135))
			v = ADOTools.vbTojava1(v, true);
		else if (v != null && isStream(type) && !(v instanceof byte[]))
			v = v.toString().getBytes();
		value = v;
		streamLength = v instanceof byte[] ? ((byte[]) v).length : 0;
		// "abc" gives actualSize 3; a byte value gives its array length; null gives 0.
		actualSize = v == null ? 0 : v instanceof byte[] ? streamLength : v.toString().length();
		modified = true;
		// Only mode 0 moves to 1, so a row being added (2) stays in add mode.
		if (rs.editMode == 0L)
			rs.editMode = 1L;
	}

	public void AppendChunk(Object data) throws ADOException {
		checkRow();
		if (!isStream(type))
			throw new ADOException(3001, "The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
		byte[] add = data instanceof byte[] ? (byte[]) data : String.valueOf(data).getBytes();
		// The earlier bytes are kept only if already modified. The first append after a row load
		// starts fresh: a loaded 5-byte value plus 3 appended bytes gives 3 bytes, and a second
		// append of 2 gives 5.
		byte[] old = value instanceof byte[] && modified ? (byte[]) value : new byte[0];
		byte[] b = new byte[old.length + add.length];
		System.arraycopy(old, 0, b, 0, old.length);
		System.arraycopy(add, 0, b, old.length, add.length);
		// Going through setValue applies the updatable check and edit mode, and resets
		// streamLength; streamPosition is left as it was.
		setValue(b);
	}

	/** The next length bytes of a long or binary value, from where the last call stopped. */
	public Object GetChunk(int length) throws ADOException {
		checkRow();
		if (!(value instanceof byte[]))
			return null;
		byte[] v = (byte[]) value;
		// A value of 10 bytes at position 8 asked for 5 returns 2 bytes; further calls return an
		// empty chunk until streamPosition is reset.
		int n = Math.max(0, Math.min(length, v.length - streamPosition));
		byte[] b = new byte[n];
		System.arraycopy(v, streamPosition, b, 0, n);
		streamPosition += n;
		// Type 201 chunks come back as text, other stream types as bytes.
		return type == 201 ? (Object) new String(b) : b;
	}

	public void destroy() {
		// Later value calls on this field fail with 3265.
		parent = null;
	}

	public int getActualSize() {
		return actualSize;
	}

	public void setActualSize(int size) throws ADOException {
		throw new ADOException(3291, "Can't assign to read_only property.");
	}

	public int getAttributes() {
		return attributes;
	}

	public void setAttributes(int a) {
		attributes = a;
	}

	public int getDefinedSize() {
		return definedSize;
	}

	public void setDefinedSize(int size) {
		definedSize = size;
	}

	public int getNumericScale() {
		return numericScale;
	}

	public void setNumericScale(int scale) {
		numericScale = scale;
	}

	public int getPrecision() {
		return precision;
	}

	public void setPrecision(int p) {
		precision = p;
	}

	public int getType() {
		return type;
	}

	public void setType(int t) {
		type = t;
	}

	public String getName() {
		return name == null ? "" : name;
	}

	public void setName(String n) {
		name = n;
	}

	public Object getOriginalValue() throws ADOException {
		checkRow();
		return originalValue;
	}

	public void setOriginalValue(Object v) throws ADOException {
		throw new ADOException(3291, "Can't assign to read_only property.");
	}

	public Object getUnderlyingValue() throws ADOException {
		checkRow();
		// Returns the same snapshot as getOriginalValue; nothing is re-read from the database.
		return originalValue;
	}

	public void setUnderlyingValue(Object v) throws ADOException {
		throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
	}

	public String getdbName() {
		// An empty or null catalog is reported as the word "Null", not as null.
		return catalogName == null || catalogName.equals("") ? "Null" : catalogName;
	}

	public String getSchemaName() {
		return schemaName == null || schemaName.equals("") ? "Null" : schemaName;
	}

	public String getTableName() {
		return tableName == null || tableName.equals("") ? "Null" : tableName;
	}

	public boolean getAutoIncrement() {
		return autoIncrement;
	}

	public boolean getUniqueIndex() {
		return keyColumn;
	}

	public int isNullable() {
		return nullable;
	}

	/**
	 * Properties are ignored.
	 */
	public void setProperties(ADOProperties p) {
	}
}
