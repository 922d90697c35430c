/*
 * Holds one column of the current row of a Sybase_Recordset, reached through parentfds.parentdy,
 * together with its metadata and its current Value. Reads and writes first check the owning
 * recordset's state, edit mode and Eof/Bof flags. setValue then validates input with
 * CheckDataFormat, stores it in the form the column type needs, and writes changed values to the
 * recordset buffer. Non-searchable fields keep their value as a byte array, which AppendChunk
 * grows and GetChunk reads in pieces, sharing ActualSize and Cur_pos as size and cursor. Most
 * metadata setters refuse changes.
 */
package HADO.SybaseADO;

import ADOInterface.ADOException;
import ADOInterface.ADOField;
import ADOInterface.ADOProperties;
import ADOInterface.ADOProperty;

import HADO.ADOTools;

import java.io.FileInputStream;
import java.io.IOException;
import java.sql.Timestamp;

public class Sybase_Field implements ADOField, Cloneable {
	/**
	 * Must be set before any value access. Sybase_Fields.getField sets it on every lookup.
	 */
	public Sybase_Fields parentfds;

	/**
	 * False until the first chunk is written. While true, the next AppendChunk concatenates
	 * instead of replacing. setValue resets it for byte types, and so does
	 * Sybase_Fields.clrchgMark.
	 */
	boolean isAppend = false;
	/**
	 * When false, getValue treats Value as raw bytes. Both chunk methods reject fields where this
	 * is true.
	 */
	boolean isSearchable = false;

	String Label = "";
	String Name = "";
	String dbName = null;
	String SchemaName = null;
	String TableName = null;

	/**
	 * Byte length of Value for byte-held fields. AppendChunk copies its old array up to this size
	 * and GetChunk clamps reads to it, so it has to match the array length.
	 */
	int ActualSize;
	int Attributes = 0;
	int DefinedSize = 0;
	int NumericScale = 0;
	Object OriginalValue = null;
	Object UnderlyingValue = null;
	int Precision = 0;
	int Type;
	Object Value = null;

	int ordinalposition = 0;
	boolean iisNull = false;

	boolean isAutoInc = false;
	boolean isUniqueIndex = false;

	/**
	 * Index of the next byte GetChunk returns. AppendChunk and setValue reset it to 0.
	 */
	int Cur_pos = 0;

	/**
	 * Checks run in this order: detached field, read-only recordset, null or empty-string data,
	 * searchable field, edit mode 4 (reported as a deleted row), and finally no current record
	 * while edit mode is 0.
	 */
	public void AppendChunk(Object data) throws ADOException {
		if (parentfds == null)
			throw new ADOException(3420,
					"The object referenced by the application no longer points to a valid object.");

		Sybase_Recordset ds = parentfds.parentdy;
		if (ds == null)
			throw new ADOException(3420,
					"The object referenced by the application no longer points to a valid object.");

		if (!ds.updatable)
			throw new ADOException(3220, "Recordset is read-only.");

		if (data == null || data.equals(""))
			throw new ADOException(3001,
					"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");

		if (isSearchable)
			throw new ADOException(3259, "Invalid field data type.");
		if (parentfds.parentdy.getEditMode() == 4)
			throw new ADOException(-2147217885,
					"A given HROW refferred to a hard- or soft-deleted row.");
		if (parentfds.parentdy.getEditMode() == 0
				&& (parentfds.parentdy.Eof || parentfds.parentdy.Bof)) {
			throw new ADOException(3251,
					"The operation requested by the application is not supported by the provider.");
		}

		// The first chunk replaces the value, later chunks are appended to it
		if (isAppend) {
			byte[] oldb = (byte[]) Value;

			byte[] dd;
			// Arrays are cast straight to byte[]. Any other object contributes the bytes of its
			// toString text.
			if (data.getClass().isArray())
				dd = (byte[]) data;
			else
				dd = data.toString().getBytes();

			// Worked example: Value holds 3 bytes and ActualSize is 3. Appending "ab" makes
			// ActualSize 5, so newb receives the old 3 bytes followed by the 2 new ones.
			ActualSize = ActualSize + dd.length;

			byte[] newb = new byte[ActualSize];
			int j = 0;

			int sr = oldb.length;
			int i;
			for (i = 0; i < sr; i++) {
				newb[i] = oldb[i];
			}

			for (; i < ActualSize; i++) {
				newb[i] = dd[j++];
			}

			Value = newb;
			// The grown array is written to the recordset buffer under this field's ordinal, so
			// the next save sees the whole value.
			parentfds.parentdy.buffer.save(2, (int) ordinalposition, Value);
		} else {
			// The first chunk goes through setValue and gets all of its checks. For byte types,
			// setValue clears isAppend before the line below sets it to true.
			setValue(data);
		}
		isAppend = true;
		// Rewinds the read cursor, so a GetChunk after an append starts again at the first byte.
		Cur_pos = 0;
	}

	/**
	 * Reports a bad value only by throwing. The return is always 0, and types not listed here pass
	 * unchecked.
	 */
	int CheckDataFormat(Object value) throws ADOException {
		switch (Type) {
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 14:
		case 16:
		case 17:
		case 18:
		case 19:
		case 20:
		case 21:
		case 131:
			// Numeric types reject arrays and blank text, and accept only text that new Double
			// parses. For example, "12.5" and "1e3" pass, while "abc" fails.
			if (value.getClass().isArray())
				throw new ADOException(-2147352571, "Type mismatch.");

			String sv = value.toString();
			if (sv.trim().equals(""))
				throw new ADOException(-2147352571, "Type mismatch.");
			try {
				new Double(sv);
			} catch (java.lang.Exception e) {
				throw new ADOException(-2147352571, "Type mismatch.");
			}
			break;
		case 11:
			if (value.getClass().isArray())
				throw new ADOException(-2147352571, "Type mismatch.");

			// Boolean type 11 accepts only 0, 1, true or false after trimming, in any case. For
			// example, " TRUE " passes and "yes" fails.
			String sb = value.toString().trim().toLowerCase();
			if (!sb.equals("0") && !sb.equals("1") && !sb.equals("true")
					&& !sb.equals("false"))
				throw new ADOException(-2147352571, "Type mismatch.");
			break;

		case 200:
			if (value.getClass().isArray())
				throw new ADOException(-2147352571, "Type mismatch.");
			String s = value.toString();
			// The check is on character count. With DefinedSize 10, "hello world" (11 characters)
			// is rejected.
			if (DefinedSize < s.length())
				throw new ADOException(3163,
						"Can not perform operation; data too long for field.");
			break;
		}
		return 0;
	}

	/**
	 * super.clone copies every field, so the copy shares Value and OriginalValue references with
	 * this one. It is then attached to the collection f.
	 */
	public Object Clone(Sybase_Fields f) throws CloneNotSupportedException {
		Sybase_Field ds = (Sybase_Field) super.clone();

		ds.Type = Type;
		ds.DefinedSize = DefinedSize;
		ds.Name = Name;
		ds.Attributes = Attributes;
		ds.isSearchable = isSearchable;
		ds.Precision = Precision;
		ds.parentfds = f;
		ds.NumericScale = NumericScale;

		return ds;
	}

	/**
	 * Returns up to Length bytes starting at Cur_pos and advances Cur_pos past them. Each call
	 * therefore continues where the previous one stopped.
	 */
	public Object GetChunk(int Length) throws ADOException {
		if (parentfds == null)
			throw new ADOException(3420,
					"The object referenced by the application no longer points to a valid object.");

		if (parentfds.parentdy == null)
			throw new ADOException(3420,
					"The object referenced by the application no longer points to a valid object.");

		if (isSearchable)
			throw new ADOException(3259, "Invalid field data type.");

		if (parentfds.parentdy.getEditMode() == 4)
			throw new ADOException(4238,
					"Maybe current record has been deleted or Updated.");

		if (parentfds.parentdy.getEditMode() == 0
				&& (parentfds.parentdy.Eof || parentfds.parentdy.Bof)) {
			throw new ADOException(3251,
					"The operation requested by the application is not supported by the provider.");
		}

		if (Length < 0)
			throw new ADOException(3001,
					"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");

		// A length of 0 returns null and leaves the cursor where it is.
		if (Length == 0)
			return null;

		// Read at most up to the end of the value, starting at the current position
		int tl = Length;
		// Worked example: ActualSize 10, Cur_pos 8, Length 5 gives tl = 2. The call returns 2
		// bytes and sets Cur_pos to 10, and a further call yields an empty result.
		if (Cur_pos + Length >= ActualSize)
			tl = ActualSize - Cur_pos;

		String tmps;
		// Type 201 decodes the same slice to a String using the platform charset, instead of
		// copying the bytes.
		if (Type == 201) {
			tmps = new String((byte[]) Value, this.Cur_pos, tl);
			Cur_pos = Cur_pos + tl;
			return tmps;
		}
		byte[] btmp = (byte[]) Value;
		byte[] bs = new byte[tl];
		int i = 0;
		while (i < tl) {
			bs[i] = btmp[Cur_pos];
			i++;
			Cur_pos++;
		}
		return bs;


	}

	public ADOProperty Properties(int index) throws ADOException {
		return null;
	}

	public ADOProperty Properties(String index) throws ADOException {
		return null;
	}

	public Object Value() throws ADOException {
		return Value;
	}


	public void destroy() {
	}

	/**
	 * An open recordset with a current record is required; a closed one is also reported as 3021.
	 * Types 200 and 129 count the characters of the value's text, while other types return the
	 * stored ActualSize.
	 */
	public int getActualSize() throws ADOException {
		if (parentfds.parentdy.getState() == 0
				|| parentfds.parentdy.getEof() || parentfds.parentdy.getBof())
			throw new ADOException(3021,
					"Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");

		if (Type == 200 || Type == 129) {
			if (Value != null)
				return Value.toString().length();
			else
				return 0;
		} else {
			return ActualSize;
		}
	}

	public int getAttributes() throws ADOException {
		return Attributes;
	}

	public boolean getAutoIncrement() throws ADOException {
		return isAutoInc;

	}

	/**
	 * Fixed sizes apply only to attached fields. For example, type 3 gives 4, type 20 gives 8, and
	 * type 204 with DefinedSize 100 gives 50. A detached field always reports 0.
	 */
	public int getDefinedSize() throws ADOException {
		if (parentfds != null) {
			if (Type == 3 || Type == 20)
				return Type == 3 ? 4 : 8;
			if (Type == 2)
				return 2;
			if (Type == 4)
				return 4;
			if (Type == 16)
				return 1;
			if (Type == 5)
				return 8;
			if (Type == 204 || Type == 128)
				return DefinedSize / 2;

			return DefinedSize;
		} else
			return 0;
	}

	/**
	 * Returns Label. The Sybase_Fields lookups match on Name instead.
	 */
	public String getName() throws ADOException {
		return Label;
	}

	public int getNumericScale() throws ADOException {
		return NumericScale;
	}

	public Object getOriginalValue() throws ADOException {
		return (String) OriginalValue;
	}

	public int getPrecision() throws ADOException {
		return Precision;
	}

	public ADOProperties getProperties() throws ADOException {
		return null;
	}

	public String getSchemaName() throws ADOException {
		// An unset schema is reported as the text "Null", not as a null reference.
		return (SchemaName != "" && SchemaName != null) ? SchemaName : "Null";
	}

	public String getTableName() throws ADOException {
		return (TableName != "" && TableName != null) ? TableName : "Null";
	}

	/**
	 * Type 16 is reported as 17, while getDefinedSize still works from the stored 16 and returns
	 * 1.
	 */
	public int getType() throws ADOException {
		if (Type == 16)
			return 17;
		else
			return Type;
	}

	/**
	 * A detached field skips the state checks and still returns OriginalValue.
	 */
	public Object getUnderlyingValue() throws ADOException {
		if (parentfds != null && parentfds.parentdy != null) {
			if (parentfds.parentdy.State == 0)
				throw new ADOException(3704,
						"The operation requested by the Application is not allowed if the object is Closed.");
			if (parentfds.parentdy.getEof() || parentfds.parentdy.getBof())
				throw new ADOException(3021,
						"Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");
		}
		return (String) OriginalValue;
	}

	public boolean getUniqueIndex() throws ADOException {
		return isUniqueIndex;
	}

	/**
	 * Unlike getUnderlyingValue, this throws 3420 when the field is detached.
	 */
	public Object getValue() throws ADOException {

		if (parentfds != null && parentfds.parentdy != null) {
			if (parentfds.parentdy.getState() == 0)
				throw new ADOException(3704,
						"The operation requested by the Application is not allowed if the object is Closed.");
			if (parentfds.parentdy.getEditMode() == 4)
				throw new ADOException(-2147217885,
						"A given HROW refferred to a hard- or soft-deleted row.");
			if (parentfds.parentdy.getEof() || parentfds.parentdy.getBof())
				throw new ADOException(3021,
						"Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");
		} else
			throw new ADOException(3420,
					"The object referenced by the application no longer points to a valid object.");

		// Non-searchable fields hold their value as raw bytes
		if (!isSearchable) {
			if (Type == 201) {
				if (Value != null)
					return new String((byte[]) Value);
				else
					return "";

			} else
				return (byte[]) Value;
		}

		// Normalizes Value in place without saving to the buffer. Null becomes "0", " False "
		// becomes "0", and any other text, such as "yes", becomes "1".
		if (Type == 11) {
			if (Value == null)
				Value = "0";
			else if (Value.toString().trim().equals("0")
					|| Value.toString().trim().equalsIgnoreCase("false"))
				Value = "0";
			else
				Value = "1";

			return Value.toString();
		}

		// Type 135 text must be in the form Timestamp.valueOf parses. setValue stores this text
		// form after conversion.
		if (Type == 135) {
			if (Value != null)
				return Timestamp.valueOf(Value.toString());
			else
				return null;
		} else {
			// These date types pass through ADOTools.vbTojava1 before being parsed as a Timestamp.
			if (Type == 7 || Type == 133 || Type == 134) {
				if (Value != null)
					return Timestamp
							.valueOf(ADOTools.vbTojava1(Value.toString(), true));
				else
					return null;
			} else {
				if (Value == null) {
					return "";
				} else {
					return Value.toString();
				}
			}
		}

	}

	public String getdbName() throws ADOException {
		return (dbName != "" && dbName != null) ? dbName : "Null";
	}

	public int isNullable() throws ADOException {
		return 1;


	}

	public void setActualSize(int i) throws ADOException {
		throw new ADOException(3219,
				"The operation requested by the application is not allowed in this context.");
	}

	public void setAttributes(int i) throws ADOException {
		throw new ADOException(3219,
				"The operation requested by the application is not allowed in this context.");
	}

	/**
	 * Like setType, this is allowed only while the field is attached to a collection.
	 */
	public void setDefinedSize(int d) throws ADOException {
		if (parentfds != null)
			DefinedSize = d;
		else
			throw new ADOException(3219,
					"The operation requested by the application is not allowed in this context.");
	}

	public void setName(String s) throws ADOException {
		throw new ADOException(3219,
				"The operation requested by the application is not allowed in this context.");
	}

	public void setNumericScale(int s) throws ADOException {
		throw new ADOException(3219,
				"The operation requested by the application is not allowed in this context.");
	}

	public void setOriginalValue(Object v) throws ADOException {
		throw new ADOException(3219,
				"The operation requested by the application is not allowed in this context.");
	}

	public void setPrecision(int p) throws ADOException {
		throw new ADOException(3219,
				"The operation requested by the application is not allowed in this context.");
	}

	public void setProperties(ADOProperties p) throws ADOException {
		throw new ADOException(3219,
				"The operation requested by the application is not allowed in this context.");
	}

	public void setType(int type) throws ADOException {
		if (parentfds != null)
			Type = type;
		else
			throw new ADOException(3219,
					"The operation requested by the application is not allowed in this context.");
	}

	public void setUnderlyingValue(Object value) throws ADOException {
		throw new ADOException(3251,
				"The operation requested by the application is not supported by the provider.");
	}

	/**
	 * Guards run in order: detached, closed, edit mode 4, no current record outside an edit, then
	 * a read-only recordset. Only after these is the value validated and stored.
	 */
	public void setValue(Object value) throws ADOException {

		if (parentfds == null || parentfds.parentdy == null)
			throw new ADOException(3420,
					"The object referenced by the application no longer points to a valid object.");

		if (parentfds.parentdy.getState() == 0)
			throw new ADOException(3704,
					"The operation requested by the Application is not allowed if the object is Closed.");
		if (parentfds.parentdy.getEditMode() == 4)
			throw new ADOException(-2147217885,
					"A given HROW refferred to a hard- or soft-deleted row.");

		if (parentfds.parentdy.getEditMode() == 0
				&& (parentfds.parentdy.Eof || parentfds.parentdy.Bof)) {
			throw new ADOException(3251,
					"The operation requested by the application is not supported by the provider.");
		}
		if (!parentfds.parentdy.updatable)
			throw new ADOException(3251,
					"The operation requested by the application is not supported by the provider.");

		// A null value skips format checking and is stored as null.
		if (value != null)
			CheckDataFormat(value);

		// Validation happens before this step, so a rejected value leaves the edit mode at 0.
		if (parentfds.parentdy.getEditMode() == 0)
			parentfds.parentdy.EditMode = 1L;

		boolean changed = true;

		switch (Type) {
		case 128:
		case 201:
		case 203:
		case 204:
		case 205:

			// Byte-held types restart the chunk cursor on every assignment, so the next
			// AppendChunk replaces the value again.
			isAppend = false;
			Cur_pos = 0;
			if (value == null) {
				Value = null;
				break;
			}
			if (value.getClass().isArray()) {
				Value = (byte[]) value;
				ActualSize = ((byte[]) value).length;
				break;
			}
			boolean isFile = false;
			String sb = value.toString();
			// A "$file:" prefix means the value is loaded from the named file
			if (sb.length() > 7) {
				// The text must be longer than 7 characters. For example, "$file:a" has 7
				// characters and is stored as literal text.
				if (sb.substring(0, 6).equals("$file:")) {

					isFile = true;

					sb = sb.substring(6).trim();

					try {
						// A path that util.Misc.inDocumentRoot rejects is reported the same way as
						// a missing file, with 4068.
						if (!util.Misc.inDocumentRoot(new java.io.File(sb)))
							throw new java.io.FileNotFoundException(sb);
						FileInputStream is = new FileInputStream(sb);
						try {
							// The stream is closed in finally even if
							// Sybase_Value.AssignInputStream throws.
							Sybase_Value.AssignInputStream(this, is);
						} finally {
							is.close();
						}
					} catch (IOException e2) {
						throw new ADOException(4068,
								"Can't find specify file by the directory");
					}
				}
			}

			if (isFile == false) {
				String s = value.toString();
				ActualSize = s.getBytes().length;
				Value = s.getBytes();
			}
			break;

		case 135:

			String xx;
			if (value == null)
				xx = null;
			else if (value instanceof Timestamp)
				xx = value.toString();
			else
				xx = Sybase_Type.getNew().vbTojava(value.toString());
			// An unchanged date, compared as text, skips the buffer save below.
			if (xx == null ? Value == null : xx.equals(String.valueOf(Value))) {
				changed = false;
			} else {
				Value = xx;
			}
			break;

		default:
			if (value == null) {
				if (Value != null)
					Value = value;
				else
					changed = false;
			} else {
				if (Value == null)
					Value = value;
				else {
					// Values are compared as text. For example, Integer 5 against a stored "5"
					// counts as unchanged, and the old object is kept.
					if (value.toString().equals(Value.toString()))
						changed = false;
					else
						Value = value;
				}
			}

			break;
		}

		// Byte-held types always count as changed. Other types reach the buffer only when the code
		// above saw a difference.
		if (changed)
			parentfds.parentdy.buffer.save(2, (int) ordinalposition, Value);

	}

}
