/*
 * Represents one column of a recordset: it holds the column's metadata (type code, sizes,
 * precision, scale, attributes) together with its current and original values. Nearly every
 * accessor first checks the owning recordset, reached through ParentFds.ParentRs, for being absent
 * or closed, read-only (LockType 1), in Status 4, or at BOF/EOF. Writes go through setValue, which
 * validates with CheckData and stores a date, the given object or a byte array depending on the
 * type code. AppendChunk also writes, building a byte array across calls. Reads go through
 * getValue, getOriginalValue and GetChunk, which turn byte arrays of types 201 and 203 back into
 * strings. Both write paths switch the recordset's EditMode from 0 to 1.
 */
package HADO.ADOSQLSvr;

import ADOInterface.ADOException;
import ADOInterface.ADOField;
import ADOInterface.ADOProperties;
import ADOInterface.ADOProperty;

import HADO.ADOTools;
import HADO.HProperties;

import java.io.FileInputStream;

public class SQLSvrField implements ADOField {

	/**
	 * Byte or character count of the current value; AppendChunk, CheckData and setValue update it,
	 * and it bounds GetChunk.
	 */
	int ActualSize = 0;
	int Attributes = 0;
	int DefinedSize = 0;
	String Name = "";
	int NumericScale = 0;
	/**
	 * Read by getOriginalValue and getUnderlyingValue; setOriginalValue always throws, so only
	 * package code assigns it.
	 */
	Object OriginalValue = null;
	int Precision = 0;
	int Type = -1;
	Object UnderlyingValue = null;
	Object Value = null;

	/**
	 * Each of these three getters reports "Null" as text when its value is null or empty.
	 */
	String dbName = null;
	String SchemaName = null;
	String Tablename = null;

	/**
	 * Created in the constructor, but Properties(...) and getProperties both return null and never
	 * consult it.
	 */
	HProperties Properties = null;

	/**
	 * Back reference to the owning collection; its ParentRs is consulted before almost every
	 * operation, so a field must be attached before use or those calls throw NullPointerException.
	 */
	SQLSvrFields ParentFds = null;

	String TableName = "";
	/**
	 * Set by setValue and by the first AppendChunk; it decides whether AppendChunk replaces or
	 * extends Value and whether a null chunk is ignored.
	 */
	boolean isChanged = false;
	/**
	 * Offset where the next GetChunk(size) starts; each GetChunk call moves it past the bytes it
	 * returned.
	 */
	int CurrentChunkPos = 0;
	/**
	 * Only entries 4 and 5 are read here: when both are true, setValue and AppendChunk accept null
	 * as a value.
	 */
	boolean[] attribArry = new boolean[10];
	/**
	 * When true, setValue rejects every write with -2147217887.
	 */
	boolean isAutoInc = false;
	boolean isUniqueIndex = false;

	public SQLSvrField() {
		this.Properties = new HProperties();
	}

	/**
	 * Builds a byte value over several calls and accepts only types 201, 205 and 203. The first
	 * chunk while isChanged is false replaces Value and sets isChanged; each later chunk is
	 * appended after the bytes already held. Example: on an unchanged field, "ab" then "cde" leave
	 * 5 bytes and ActualSize 5.
	 */
	public void AppendChunk(Object data) throws ADOException {
		if (ParentFds.ParentRs == null) {
			throw new ADOException(3420, "ADODB.FIELD");
		}

		if ((this.Type != 201) && (this.Type != 205) && (this.Type != 203)) {
			throw new ADOException(3219, "ADODB.FIELD");
		}
		if (this.ParentFds.ParentRs.LockType == 1) {
			throw new ADOException(3251, "ADODB.FIELD");
		}
		if (this.ParentFds.ParentRs.Status == 4) {
			throw new ADOException(-2147217885, "ADODB.FIELD");
		}
		if ((this.ParentFds.ParentRs.Eof == true) || (this.ParentFds.ParentRs.Bof == true)) {
			throw new ADOException(3021, "ADODB.FIELD");
		}
		// Writing a chunk puts the recordset into edit mode, as setValue does.
		if (this.ParentFds.ParentRs.EditMode == 0) {
			this.ParentFds.ParentRs.EditMode = 1;
		}
		byte[] tdata=null;
		byte[] tValue=null;

		// Once changed, a null chunk leaves the value alone; before any change, null is stored
		// only when attribArry entries 4 and 5 are both true.
		if (this.isChanged) {
			if (data == null) {
				return;
			}
		} else {
			if (data == null) {				
				if (this.attribArry[4] && this.attribArry[5]) {
					this.Value = data;
					return;
				} else {
					throw new ADOException(-2147217887, "ADODB.FIELD");
				}				
			}
		}

		if (data instanceof String) {
			// String.getBytes uses the platform default charset, so ActualSize counts bytes, not
			// characters.
			tdata = data.toString().getBytes();
		}else {
			// Any input that is neither a String nor a byte array fails this cast with
			// ClassCastException.
			tdata = (byte[]) data;
		}

		int tdatalen = tdata.length;
		int tvallen = 0;
		if (this.Value != null) {
			// Value must already be a byte array here, as setValue stores for these types;
			// anything else fails the cast.
			tValue=(byte[]) this.Value;
			tvallen = tValue.length;
		}
		byte[] newValue =null;
		if (this.isChanged) {
			// append the new chunk to the data collected so far
			newValue = new byte[tvallen + tdatalen];
			this.ActualSize = tvallen + tdatalen;
			if (tValue != null) {
				System.arraycopy(tValue, 0, newValue, 0, tvallen);
			}
			System.arraycopy(tdata, 0, newValue, tvallen, tdatalen);
		} else {
			// The first chunk discards whatever Value held before, even when it was non-empty.
			newValue = new byte[tdatalen];
			this.ActualSize = tdatalen;
			System.arraycopy(tdata, 0, newValue, 0, tdatalen);
			this.isChanged = true;
		}
		this.Value = newValue;
	}

	/**
	 * Returns pTemp.toString() after checking it against the type code; pTemp must be non-null,
	 * which setValue ensures. For the listed numeric codes the text must be non-blank and parse as
	 * a Double: "12.5" passes, while "abc" or "  " raise -2147352571. For 129, 200, 130 and 202
	 * the string length becomes ActualSize, and a length over DefinedSize raises 3163 (e.g.
	 * "hello" with DefinedSize 4). Other types pass unchecked.
	 */
	private String CheckData(Object pTemp) throws ADOException {
		String vReturn = pTemp.toString();
		if (this.Type == 16 || this.Type == 2 || this.Type == 3 || this.Type == 20 || this.Type == 17
				|| this.Type == 18 || this.Type == 19 || this.Type == 21 || this.Type == 4 || this.Type == 5
				|| this.Type == 6 || this.Type == 14 || this.Type == 131 || this.Type == 11) {
			// numeric types must hold a parsable number
			try {
				// The blank-text exception is thrown inside the try, so the catch below rethrows
				// it with the same code.
				if (vReturn.trim().equals(""))
					throw new ADOException(-2147352571, "ADODB.FIELD");
				else {
					new Double(vReturn);
				}
			} catch (Exception e) {
				throw new ADOException(-2147352571, "ADODB.FIELD");
			}
		} else if ((this.Type == 129) || (this.Type == 200) || (this.Type == 130) || (this.Type == 202)) {
			// ActualSize is updated before the size check, so a rejected string still leaves its
			// length recorded.
			this.ActualSize = vReturn.length();
			if (this.DefinedSize < this.ActualSize) {
				throw new ADOException(3163, "ADODB.FIELD");
			}
		}

		return vReturn;
	}

	/**
	 * Continues from CurrentChunkPos, so repeated calls return consecutive slices of the value.
	 */
	public Object GetChunk(int size) throws ADOException {
		return GetChunk(this.CurrentChunkPos, size);
	}

	/**
	 * Returns up to size bytes starting at offset, as a String for 201/203 and a byte array for
	 * 205. The request is clamped to the end of the data: with ActualSize 10, offset 8 and size 5,
	 * size becomes 2, bytes 8 and 9 are returned and CurrentChunkPos becomes 10. A following call
	 * at offset 10 gets an empty result, because only an offset past ActualSize returns "" or
	 * null.
	 */
	public Object GetChunk(int offset, int size) throws ADOException {
		if (this.ParentFds.ParentRs == null) {
			throw new ADOException(3420, "ADODB.FIELD");
		}
		if ((this.Type != 201) && (this.Type != 205) && (this.Type != 203)) {
			throw new ADOException(3219, "ADODB.FIELD");
		}
		if (this.ParentFds.ParentRs.Status == 4) {
			throw new ADOException(-2147217885, "ADODB.FIELD");
		}
		if ((this.ParentFds.ParentRs.Eof == true) || (this.ParentFds.ParentRs.Bof == true)) {
			throw new ADOException(3021, "ADODB.FIELD");
		}

		// A null value yields "" for the two text types and null for 205, without touching
		// CurrentChunkPos.
		if (this.Value == null) {
			if ((this.Type == 201) || (this.Type == 203))
				return "";

			return null;
		}
		if (offset > this.ActualSize) {
			if ((this.Type == 201) || (this.Type == 203))
				return "";

			return null;
		}
		if (size > (this.ActualSize - offset)) {
			size = this.ActualSize - offset;
		}
		byte[] dd = (byte[]) this.Value;
		byte[] cc = new byte[size];
		System.arraycopy(dd, offset, cc, 0, size);
		this.CurrentChunkPos = offset + size;
		// Text types are decoded with the platform default charset.
		if ((this.Type == 201) || (this.Type == 203))
			return new String(cc);
		else
			return cc;
	}

	/**
	 * Both property lookups return null whatever index or name is passed.
	 */
	public ADOProperty Properties(int index) throws ADOException {
		return null;
	}

	public ADOProperty Properties(String name) throws ADOException {
		return null;
	}

	public Object Value() throws ADOException {
		return this.Value;
	}

	void dere(int idx) {

	}

	public void destroy() {

	}

	/**
	 * Checks run in this order: an absent or closed recordset gives 3420, then BOF/EOF gives 3021,
	 * then Status 4 returns -1, then a null value returns 0. Types 201, 205, 72, 128, 204 and 203
	 * report the stored ActualSize; 129, 200, 130 and 202 report the current string length, e.g.
	 * "abc" gives 3; every other type reports DefinedSize.
	 */
	public int getActualSize() throws ADOException {
		if ((this.ParentFds.ParentRs == null) || (this.ParentFds.ParentRs.State == 0)) {
			throw new ADOException(3420, "ADODB.FIELD");
		}
		if ((this.ParentFds.ParentRs.Eof == true) || (this.ParentFds.ParentRs.Bof == true)) {
			throw new ADOException(3021, "ADODB.FIELD");
		}
		if (this.ParentFds.ParentRs.Status == 4) {
			return -1;
		}

		if (this.Value == null) {
			return 0;
		}
		if ((this.Type == 201) || (this.Type == 205) || (this.Type == 72) || (this.Type == 128)
				|| (this.Type == 204) || (this.Type == 203)) {
			return this.ActualSize;
		} else if ((this.Type == 129) || (this.Type == 200) || (this.Type == 130) || (this.Type == 202)) {
			if (this.Value == null)
				return 0;
			return this.Value.toString().length();
		} else
			return this.DefinedSize;

	}

	public int getAttributes() throws ADOException {
		if (this.ParentFds.ParentRs == null) {
			throw new ADOException(3420, "ADODB.FIELD");
		}

		return this.Attributes;
	}

	public boolean getAutoIncrement() throws ADOException {

		return isAutoInc;
	}

	public int getDefinedSize() throws ADOException {

		if (this.ParentFds.ParentRs == null) {
			throw new ADOException(3420, "ADODB.FIELD");
		}

		return this.DefinedSize;
	}

	public String getName() throws ADOException {

		return this.Name;
	}

	public int getNumericScale() throws ADOException {
		if (this.ParentFds.ParentRs == null) {
			throw new ADOException(3420, "ADODB.FIELD");
		}
		return this.NumericScale;
	}

	/**
	 * Applies the same recordset checks as AppendChunk, then converts OriginalValue for display.
	 * Type 11 gives "0" for null or "0" and "-1" for anything else, while getValue gives null, "0"
	 * or "1". Types 201/203 are decoded from bytes; date types 7, 133, 134 and 135 are formatted
	 * by SQLSvrTools.DisplayDateTime.
	 */
	public Object getOriginalValue() throws ADOException {
		if (this.ParentFds.ParentRs == null) {
			throw new ADOException(3420, "ADODB.FIELD");
		}

		if (this.ParentFds.ParentRs.LockType == 1) {
			throw new ADOException(3251, "ADODB.FIELD");
		}
		if (this.ParentFds.ParentRs.Status == 4) {
			throw new ADOException(-2147217885, "ADODB.FIELD");
		}
		if ((this.ParentFds.ParentRs.Eof == true) || (this.ParentFds.ParentRs.Bof == true)) {
			throw new ADOException(3021, "ADODB.FIELD");
		}
		if (this.Type == 11) {
			if (this.OriginalValue == null)
				return "0";
			if (this.OriginalValue.toString().trim().equals("0"))
				return "0";
			else
				return "-1";
		} else if (this.OriginalValue == null) {
			return null;
		} else {
			if ((this.Type == 201) || (this.Type == 203)) {
				return new String((byte[]) this.OriginalValue);
			} else if ((this.Type == 7) || (this.Type == 133) || (this.Type == 134) || (this.Type == 135)) {
				return SQLSvrTools.DisplayDateTime(this.OriginalValue);
			} else
				return this.OriginalValue;
		}

	}

	public int getPrecision() throws ADOException {
		if (this.ParentFds.ParentRs == null) {
			throw new ADOException(3420, "ADODB.FIELD");
		}
		return this.Precision;
	}

	public ADOProperties getProperties() throws ADOException {
		return null;
	}

	public String getSchemaName() throws ADOException {
		// The literal "Null" is returned in place of a null or empty schema; the "".equals form
		// stays safe when the field is null.
		if ("".equals(this.SchemaName) || this.SchemaName == null) {
			return "Null";
		} else
			return this.SchemaName;
	}

	public String getTableName() throws ADOException {
		if ("".equals(this.Tablename) || this.Tablename == null)
			return "Null";
		else
			return this.Tablename;
	}

	public int getType() throws ADOException {
		if (this.ParentFds.ParentRs == null) {
			throw new ADOException(3420, "ADODB.FIELD");
		}

		return this.Type;
	}

	/**
	 * Delegates to getOriginalValue, so it applies the same checks and conversions.
	 */
	public Object getUnderlyingValue() throws ADOException {
		return getOriginalValue();
	}

	public boolean getUniqueIndex() throws ADOException {
		return isUniqueIndex;
	}

	/**
	 * An absent or closed recordset gives 3704, Status 4 gives -2147217885 and BOF/EOF gives 3021.
	 * Type 11 maps null to null, "0" to "0" and anything else to "1". Types 201/203 are decoded
	 * from bytes. Date types return a stored Timestamp as is. Otherwise type 135 parses
	 * Value.toString() directly with Timestamp.valueOf, while 7, 133 and 134 are converted by
	 * ADOTools.vbTojava1 first; text not in the form Timestamp.valueOf expects raises
	 * IllegalArgumentException. Every other type is returned as stored.
	 */
	public Object getValue() throws ADOException {
		if ((this.ParentFds.ParentRs == null) || ((this.ParentFds.ParentRs != null)
				&& (this.ParentFds.ParentRs.State == 0))) {
			throw new ADOException(3704,
					"The operation requested by the Application is not allowed if the object is Closed.");
		}

		if (this.ParentFds.ParentRs.Status == 4) {
			throw new ADOException(-2147217885, "ADODB.FIELD");
		}
		if ((this.ParentFds.ParentRs.Eof == true) || (this.ParentFds.ParentRs.Bof == true)) {
			throw new ADOException(3021, "ADODB.FIELD");
		}

		if (this.Type == 11) {
			if (this.Value == null)
				return null;
			else if (this.Value.toString().trim().equals("0"))
				return "0";
			else
				return "1";
		} else if (this.Value == null) {
			return null;
		} else {
			if ((this.Type == 201) || (this.Type == 203)) {
				return new String((byte[]) this.Value);
			} else if ((this.Type == 7) || (this.Type == 133) || (this.Type == 134) || (this.Type == 135)) {
				if (this.Value instanceof java.sql.Timestamp)
					return this.Value;
				else if (this.Type == 135)
					return java.sql.Timestamp.valueOf(Value.toString());
				else
					return java.sql.Timestamp.valueOf(ADOTools.vbTojava1(Value.toString(), true));
			} else
				return this.Value;
		}

	}

	public String getdbName() throws ADOException {
		if ("".equals(this.dbName) || this.dbName == null)
			return "Null";
		else
			return this.dbName;
	}

	/**
	 * Reports 1 for every field, regardless of attribArry.
	 */
	public int isNullable() throws ADOException {
		return 1;
	}

	/**
	 * Once the parent check passes this always throws 41001, as do setName and setOriginalValue,
	 * so these values cannot be set through the interface.
	 */
	public void setActualSize(int ActualSize) throws ADOException {
		if (this.ParentFds.ParentRs == null) {
			throw new ADOException(3420, "ADODB.FIELD");
		}

		throw new ADOException(41001, "ADODB.FIELD");
	}

	/**
	 * Metadata setters such as this one, setDefinedSize, setNumericScale, setPrecision and setType
	 * are refused with 3705 while the recordset State is 1.
	 */
	public void setAttributes(int Attributes) throws ADOException {
		if (this.ParentFds.ParentRs == null) {
			throw new ADOException(3420, "ADODB.FIELD");
		}

		if (this.ParentFds.ParentRs.State == 1)
			throw new ADOException(3705, "ADODB.FIELD");
		this.Attributes = Attributes;
	}

	public void setDefinedSize(int DefinedSize) throws ADOException {
		if (this.ParentFds.ParentRs == null) {
			throw new ADOException(3420, "ADODB.FIELD");
		}

		if (this.ParentFds.ParentRs.State == 1)
			throw new ADOException(3705, "ADODB.FIELD");
		this.DefinedSize = DefinedSize;

	}

	public void setName(String Name) throws ADOException {
		if (this.ParentFds.ParentRs == null) {
			throw new ADOException(3420, "ADODB.FIELD");
		}

		throw new ADOException(41001, "ADODB.FIELD");
	}

	public void setNumericScale(int NumericScale) throws ADOException {
		if (this.ParentFds.ParentRs == null) {
			throw new ADOException(3420, "ADODB.FIELD");
		}
		if (this.ParentFds.ParentRs.State == 1) {
			throw new ADOException(3705, "ADODB.FIELD");
		}

		this.NumericScale = NumericScale;
	}

	public void setOriginalValue(Object OriginalValue) throws ADOException {
		if (this.ParentFds.ParentRs == null) {
			throw new ADOException(3420, "ADODB.FIELD");
		}

		throw new ADOException(41001, "ADODB.FIELD");
	}

	public void setPrecision(int Precision) throws ADOException {
		if (this.ParentFds.ParentRs == null) {
			throw new ADOException(3420, "ADODB.FIELD");
		}
		if (this.ParentFds.ParentRs.State == 1) {
			throw new ADOException(3705, "ADODB.FIELD");
		}
		this.Precision = Precision;
	}

	public void setProperties(ADOProperties Properties) throws ADOException {

	}

	public void setType(int Type) throws ADOException {
		if (this.ParentFds.ParentRs == null) {
			throw new ADOException(3420, "ADODB.FIELD");
		}
		if (this.ParentFds.ParentRs.State == 1) {
			throw new ADOException(3705, "ADODB.FIELD");
		}
		this.Type = Type;
	}

	/**
	 * Always fails: 3420 without a recordset, otherwise 3251.
	 */
	public void setUnderlyingValue(Object UnderlyingValue) throws ADOException {
		if (this.ParentFds.ParentRs == null) {
			throw new ADOException(3420, "ADODB.FIELD");
		}

		throw new ADOException(3251, "ADODB.FIELD");
	}

	/**
	 * Guards run in this order: no recordset gives 3420; LockType 1 or a null vTbsNames gives
	 * 3251; Status 4 gives -2147217885; BOF/EOF gives 3021. The value is then validated and stored
	 * in a form chosen by the type code. Dates go through ADOTools.vbTojava, and other scalar
	 * values keep the caller's object rather than its string. Binary and long types hold a byte
	 * array taken from the input, from a "$file:" path, or from the string's bytes.
	 */
	public void setValue(Object Value) throws ADOException {
		if (this.ParentFds.ParentRs == null) {
			throw new ADOException(3420, "ADODB.FIELD");
		}

		if (this.ParentFds.ParentRs.LockType == 1) {
			throw new ADOException(3251, "ADODB.FIELD");
		}

		if (this.ParentFds.ParentRs.vTbsNames == null) {
			throw new ADOException(3251, "ADODB.FIELD");
		}

		if (this.ParentFds.ParentRs.Status == 4) {
			throw new ADOException(-2147217885, "ADODB.FIELD");
		}

		if ((this.ParentFds.ParentRs.Eof == true) || (this.ParentFds.ParentRs.Bof == true)) {
			throw new ADOException(3021, "ADODB.FIELD");
		} else {
			// With LockType 4 the recordset Status becomes 2, unless it is already 1.
			if ((this.ParentFds.ParentRs.LockType == 4) && (this.ParentFds.ParentRs.Status != 1)) {
				this.ParentFds.ParentRs.Status = 2;
			}

			if (this.ParentFds.ParentRs.EditMode == 0) {
				this.ParentFds.ParentRs.EditMode = 1;
			}

			if (!isAutoInc) {

				// The flag is set before the null and CheckData checks, so a rejected value still
				// leaves the field marked changed.
				this.isChanged = true;

				if (Value == null) {
					if (attribArry[4] && attribArry[5]) {
						this.Value = Value;
						this.ActualSize = 0;
						return;
					} else
						throw new ADOException(-2147217887, "ADODB.FIELD");
				}

				// May throw for non-numeric or over-long text; for the character types it also
				// records ActualSize.
				String tValueStr = this.CheckData(Value);

				// Types outside 204, 128, 203, 201, 205 and 72 keep an object value rather than
				// bytes.
				if ((this.Type != 204) && (this.Type != 128) && (this.Type != 203) && (this.Type != 201)
						&& (this.Type != 205) && (this.Type != 72))
				{
					if ((this.Type == 7) || (this.Type == 133) || (this.Type == 134) || (this.Type == 135)) {
						this.Value = ADOTools.vbTojava(Value);
					} else if (Value.getClass().isArray()) {
						// Arrays are rejected here even though CheckData already accepted their
						// toString form.
						throw new ADOException(-2147352571, "ADODB.FIELD");
					} else
						this.Value = Value;
				} else {
					byte[] tdata = null;

					// "[B" is the JVM class name of byte[], so this branch takes raw byte arrays.
					if (Value.getClass().getName().equals("[B")) {
						tdata = (byte[]) Value;
						this.ActualSize = tdata.length;
						// Only 204, 128 and 72 are bounded by DefinedSize; 201, 203 and 205 accept
						// any length.
						if (((this.Type == 204) || (this.Type == 128) || (this.Type == 72))
								&& (this.ActualSize > this.DefinedSize)) {
							throw new ADOException(3163, "ADODB.FIELD");
						}
						this.Value = tdata;
					} else if (tValueStr.length() > 7 && tValueStr.substring(0, 6).equals("$file:")) {
						// a "$file:" prefix loads the value from the named file
						String tSubStr = tValueStr.substring(6);

						FileInputStream input = null;
						try {
							// The path is everything after the six-character prefix, trimmed:
							// "$file: a.bin" reads "a.bin". The file must exist, not be a
							// directory and pass util.Misc.inDocumentRoot, otherwise 4068 is
							// thrown. The length test before this branch means at least two
							// characters follow the prefix.
							java.io.File file = new java.io.File(tSubStr.trim());

							if (!file.exists() || file.isDirectory() || !util.Misc.inDocumentRoot(file))
								throw new ADOException(4068, "ADODB.FIELD");
							// File length is cast to int, and ActualSize is set before the size
							// limit below is checked.
							int iLen = (int) file.length();
							this.ActualSize = iLen;

							input = new FileInputStream(file);

							// For file input these types are limited to a fixed 255 bytes instead
							// of DefinedSize, checked before any reading.
							if (((this.Type == 204) || (this.Type == 128) || (this.Type == 72))
									&& (this.ActualSize > 255))
								throw new ADOException(3163, "ADODB.FIELD");
							tdata = new byte[this.ActualSize];
							// readFully either fills the whole array or throws EOFException, an
							// IOException, which is reported as 4069.
							new java.io.DataInputStream(input).readFully(tdata);
							this.Value = tdata;
						} catch (java.io.IOException e) {
							throw new ADOException(4069, "ADODB.FIELD");
						} finally {
							// The stream is closed on every path once opened; a failure while
							// closing is ignored.
							if (input != null) {
								try {
									input.close();
								} catch (java.io.IOException e) {
								}
							}
						}
					} else {
						// Any other value is stored as its string's default-charset bytes, with
						// ActualSize counting those bytes.
						tdata = tValueStr.getBytes();
						this.ActualSize = tdata.length;
						this.Value = tdata;
					}
				}

				return;

			} else {
				throw new ADOException(-2147217887, "ADODB.FIELD");
			}
		}
	}

}
