/*
 * Represents one column of a recordset and holds its current value in Value, with the loaded value
 * kept in OriginalValue. Every read and write goes through the owning recordset, reached as
 * parentfds.parentdy, whose State, EditMode, Eof/Bof, LockType and result set decide what is
 * allowed. Long and binary types are not loaded up front: getValue, getActualSize and GetChunk
 * call GetfdValue on first use, and isGotval records that the load finished. setValue and
 * AppendChunk move the recordset from EditMode 0 to 1 and set isChanged. GetChunk(int) reads in
 * order, using Cur_pos as its cursor.
 */
package HADO.HADOOracle;

import ADOInterface.ADOException;
import ADOInterface.ADOField;
import ADOInterface.ADOProperties;
import ADOInterface.ADOProperty;

import HADO.ADOTools;
import HADO.HProperties;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Vector;

public class OraField implements ADOField {
	public OraField() {
	}

	/**
	 * Appends a chunk of text or binary data to a long field (types 201 and 205).
	 */
	@Override
	public void AppendChunk(Object Data) throws ADOException {
		OraRecordSet ors;
		ors = parentfds.parentdy;
		if (ors == null) {
			throw new ADOException(3420,
					"The object referenced by the application no longer points to a valid object.");
		}
		if (parentfds.parentdy.LockType == 1) {
			throw new ADOException(3251,
					"The operation requested by the application is not supported by the provider.");
		}
		// Writes are allowed only when the recordset has no system function and numtbsid is -10;
		// any other state is rejected with 3251 in the final else.
		if (!parentfds.parentdy.Containsysfunc && parentfds.parentdy.numtbsid == -10) {
			if (Data == null || Data.toString().equals("")) {
				throw new ADOException(3001,
						"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
			}
			// In EditMode 0 or 1 a current record is required, and the recordset is then put into
			// EditMode 1; in any other edit mode, types 201 and 205 may append without that check.
			if ((Type == 201 || Type == 205)
					&& (parentfds.parentdy.EditMode == 1 || parentfds.parentdy.EditMode == 0)) {
				if (ors.CursorLib.BOFOidNode.Next == null || ors.EditMode == 4) {
					throw new ADOException(3021,
							"Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");
				}
				parentfds.parentdy.EditMode = 1;
			} else if (Type == 201 || Type == 205) {
			} else {
				throw new ADOException(3219,
						"The operation requested by the application is not allowed in this context.");
			}
			// The first append after a load discards the loaded content, so a sequence of chunks
			// replaces the value instead of adding to it; isChanged then keeps later chunks
			// accumulating.
			if (!isChanged) {
				Value = null;
				ActualSize = 0;
			}
			isChanged = true;
			// A String is converted with the platform default charset; any other object is cast to
			// a byte array.
			byte[] s = null;
			if (Data instanceof String) {
				s = Data.toString().getBytes();
			} else {
				s = (byte[]) Data;
			}
			// Grows the buffer by concatenation: with 3 stored bytes and a 2-byte chunk,
			// ActualSize becomes 5 and the new bytes are copied to offsets 3 and 4.
			int addLen = s.length;
			int oldLen = Value == null ? 0 : ((byte[]) Value).length;
			ActualSize += addLen;
			byte[] bs = new byte[ActualSize];
			if (Value != null) {
				System.arraycopy((byte[]) Value, 0, bs, 0, oldLen);
			}
			System.arraycopy(s, 0, bs, oldLen, addLen);
			Value = bs;
		} else {
			throw new ADOException(3251,
					"The operation requested by the application is not supported by the provider.");
		}
	}

	/**
	 * Validates a value before setValue stores it. It always returns 0, so a rejected value shows
	 * up only as an exception.
	 */
	private int CheckDataFormat(Object Data) throws ADOException {
		String temp;
		if (Type == 16 || Type == 2 || Type == 3 || Type == 20
				|| Type == 17 || Type == 18 || Type == 19
				|| Type == 21 || Type == 4 || Type == 5
				|| Type == 6 || Type == 14 || Type == 131
				|| Type == 11) {
			// Data is dereferenced before the null checks below; setValue only calls this method
			// with a non-null value.
			if (Data.getClass().isArray()) {
				throw new ADOException(-2147352571, "Type mismatch.");
			}
			// The value must parse as a Double. A blank string also fails, and the ADOException it
			// raises is caught here and rethrown as code 13, just like a parse failure.
			try {
				temp = "";
				if (Data != null) {
					temp = Data.toString();
				}
				if (temp.trim().equals("")) {
					throw new ADOException(-2147352571, "Type mismatch.");
				}
				new Double(temp);
			} catch (Exception e) {
				throw new ADOException(13, null);
			}
		} else if (Type == 200) {
			if (Data.getClass().isArray()) {
				throw new ADOException(-2147352571, "Type mismatch.");
			}
			temp = "";
			if (Data != null) {
				temp = Data.toString();
			}
			// Checks length in characters against DefinedSize: with DefinedSize 10, "hello world"
			// (11 characters) is rejected with 3163.
			if (temp != null && DefinedSize < temp.length()) {
				throw new ADOException(3163, "Can not perform operation; data too long for field.");
			}
			return 0;
		}
		return 0;
	}

	/**
	 * Continues from Cur_pos, so repeated calls walk through the value: with 10 bytes and a length
	 * of 4, calls return bytes 0–3, then 4–7, then 8–9, then an empty chunk.
	 */
	public Object GetChunk(int Pos) throws ADOException {
		return GetChunk(Cur_pos, Pos);
	}

	/**
	 * Size acts as the start offset and Pos as the number of bytes to copy. Only type 201
	 * (returned as a String) and type 205 (returned as bytes) are accepted, and only while the
	 * recordset is in EditMode 0.
	 */
	public Object GetChunk(int Size, int Pos) throws ADOException {
		OraRecordSet ors;
		if (Pos < 0) {
			throw new ADOException(3001,
					"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
		}
		ors = parentfds.parentdy;
		if (ors == null) {
			throw new ADOException(3420,
					"The object referenced by the application no longer points to a valid object.");
		}
		if (parentfds.parentdy.EditMode != 0) {
			throw new ADOException(-2147352571, "Type mismatch.");
		}
		if (Type != 205 && Type != 201) {
			throw new ADOException(3219,
					"The operation requested by the application is not allowed in this context.");
		}
		if (ors.EditMode == 4 || ors.RecordCount == 0) {
			throw new ADOException(3201, "No Current Record.");
		}
		// Loads the value through getValue if it is not loaded yet, so the state checks in
		// getValue apply here as well.
		if (!isGotval) {
			getValue();
		}
		if (Value == null) {
			if (Type == 201) {
				return "";
			} else {
				return null;
			}
		} else if (Size > ActualSize) {
			if (Type == 201) {
				return "";
			} else {
				return null;
			}
		}
		// Clamps the length so the copy stays inside the array: with ActualSize 10 and offset 8, a
		// request for 4 bytes becomes 2.
		if (Pos > ActualSize - Size) {
			Pos = ActualSize - Size;
		}
		byte[] s = (byte[]) Value;
		byte[] fs = new byte[Pos];
		System.arraycopy(s, Size, fs, 0, Pos);
		// Remembers where this chunk ended, so the next GetChunk(int) continues from there.
		Cur_pos = Size + Pos;
		if (Type == 201) {
			return new String(fs);
		} else {
			return fs;
		}
	}

	// Loads the value of a long or binary column from the current row of the result set
	void GetfdValue() throws ADOException
	{
		try {
			if (parentfds.parentdy.rs != null) {
				if (Type == 205)
				{
					InputStream input = parentfds.parentdy.rs
							.getBinaryStream(this.ordinalposition + 1);
					// For a SQL NULL, the method returns before isGotval is set, so each later
					// access queries the result set again.
					if (input == null) {
						return;
					}
					StreamToArray(input);
				} else if (Type == 128 || Type == 204) {
					try {
						this.Value = parentfds.parentdy.rs
								.getBytes(this.ordinalposition + 1);
						this.OriginalValue = this.Value;
						if (this.Value == null) {
							ActualSize = 0;
						} else {
							ActualSize = ((byte[]) (this.Value)).length;
						}
					} catch (NegativeArraySizeException err) {
						ActualSize = 0;
					}
				} else if (Type == 201) {
					InputStream input = parentfds.parentdy.rs
							.getAsciiStream(this.ordinalposition + 1);
					if (input == null) {
						return;
					}
					StreamToArray(input);
				}
			}
		} catch (SQLException err) {
			err.printStackTrace();
			throw new ADOException(-2147352571, "Type mismatch.");
		}
		// This is also reached when the recordset has no result set, in which case the field
		// counts as loaded and no value is read.
		isGotval = true;
	}

	/**
	 * The shared HProperties object is bound to this field again on every call, before the lookup.
	 */
	public ADOProperty Properties(int index) throws ADOException {
		if (properties == null) {
			properties = new HProperties();
		}
		properties.Assgn(this);
		return properties.Item(index);
	}

	public ADOProperty Properties(String Name) throws ADOException {
		if (properties == null) {
			properties = new HProperties();
		}
		properties.Assgn(this);
		return properties.Item(Name);
	}

	// Reads the whole stream into Value in 1024-byte chunks
	private void StreamToArray(InputStream Input) throws ADOException {
		blob_item bitem;
		// Reads in two passes: it collects 1024-byte pieces until end of stream, then allocates
		// one array of the exact total and copies the pieces into it.
		Vector blobj = new Vector();
		byte[] Buf = new byte[1024];
		int readcount = 0;
		// A size of -1 is reset to 0. Any other current ActualSize is the base that the read
		// counts are added to.
		if (ActualSize == -1) {
			ActualSize = 0;
		}
		try {
			while ((readcount = Input.read(Buf)) != -1) {
				bitem = new blob_item();
				bitem.cach = new byte[readcount];
				System.arraycopy(Buf, 0, bitem.cach, 0, readcount);
				bitem.size = readcount;
				blobj.addElement(bitem);
				ActualSize = ActualSize + readcount;
			}
			Input.close();
			Value = new byte[ActualSize];
			// OriginalValue and Value refer to the same array after a load.
			OriginalValue = Value;
			int Cur_Size = 0;
			for (int i = 0; i < blobj.size(); i++)
			{
				bitem = (blob_item) blobj.elementAt(i);
				System.arraycopy(bitem.cach, 0, (byte[]) Value, Cur_Size,
						bitem.size);
				Cur_Size = Cur_Size + bitem.size;
			}
		} catch (IOException e) {
			try {
				Input.close();
			} catch (IOException e2) {
			}
			// On a read failure the field is left empty, and the I/O message is passed on under
			// code -2147467259.
			Value = null;
			OriginalValue = null;
			ActualSize = 0;
			throw new ADOException(-2147467259, e.getMessage());
		}
	}

	/**
	 * Returns the raw cached value, with no state checks, no lazy load and no conversion, unlike
	 * getValue.
	 */
	public Object Value() throws ADOException {
		return Value;
	}

	public void destroy() {
	}

	/**
	 * Offset of the next byte for GetChunk(int). It is advanced only by GetChunk.
	 */
	int Cur_pos = 0;
	String Name = "";
	String dbName = null;
	String SchemaName = null;
	String TableName = null;
	int ActualSize;
	int Attributes = 0;
	int DefinedSize = 0;
	int NumericScale = 0;
	/**
	 * The value as loaded. setValue compares against it to decide isChanged; getUnderlyingValue
	 * returns it.
	 */
	Object OriginalValue = null;
	Object UnderlyingValue = null;
	int Precision = 0;
	int Type;
	Object Value = null;
	int ordinalposition = 0;
	HProperties properties = null;
	boolean isAutoInc = false;
	boolean isUniqueIndex = false;
	int isNullable = 1;
	public OraFields parentfds;
	int SQLType;
	/**
	 * Set by setValue and AppendChunk when the value differs from the loaded one; nothing in this
	 * class sets it back to false.
	 */
	boolean isChanged = false;
	/**
	 * True once GetfdValue has finished. It guards the lazy load of long and binary types.
	 */
	boolean isGotval = false;

	/**
	 * Requires an open recordset positioned on a record. Long and binary types report their byte
	 * count after any needed load; types 200 and 129 report the string length; types 131 and 14
	 * always report 19.
	 */
	public int getActualSize() throws ADOException {
		if (this.parentfds.parentdy.State == 0
				|| this.parentfds.parentdy.Eof
				|| this.parentfds.parentdy.Bof) {
			throw new ADOException(3021,
					"Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");
		}
		if (!this.isGotval && (Type == 201 || Type == 205
				|| Type == 204 || Type == 128)) {
			GetfdValue();
		}
		if (Value == null) {
			return 0;
		} else if (Type == 201 || Type == 205
				|| Type == 204 || Type == 128) {
			return ActualSize;
		} else if (Type == 200 || Type == 129) {
			if (Value != null) {
				return Value.toString().length();
			} else {
				return 0;
			}
		} else if (Type == 131 || Type == 14) {
			return 19;
		}
		return ActualSize;
	}

	public int getAttributes() throws ADOException {
		return Attributes;
	}

	public boolean getAutoIncrement() throws ADOException {
		return isAutoInc;
	}

	/**
	 * Some types report a fixed size regardless of DefinedSize, for example type 3 reports 4 and
	 * type 20 reports 8. A field that belongs to no collection reports 0.
	 */
	public int getDefinedSize() throws ADOException {
		if (parentfds != null) {
			if (Type == 3 || Type == 20) {
				return Type == 3 ? 4 : 8;
			} else if (Type == 2
					|| Type == 16) {
				return Type == 2 ? 2 : 1;
			} else if (Type == 131 || Type == 14) {
				return 19;
			} else if (Type == 135) { // DateTime
				return 16;
			} else {
				return DefinedSize;
			}
		} else {
			return 0;
		}
	}

	public String getName() throws ADOException
	{
		if (Name == null) {
			return "";
		}
		return Name;
	}

	public int getNumericScale() throws ADOException {
		return NumericScale;
	}

	/**
	 * Calls getValue first, so a long or binary value gets loaded, and the recordset state gets
	 * checked, before OriginalValue is read.
	 */
	public Object getOriginalValue() throws ADOException {
		getValue();
		return OriginalValue;
	}

	public int getPrecision() throws ADOException {
		return Precision;
	}

	public ADOProperties getProperties() throws ADOException {
		if (properties == null) {
			properties = new HProperties();
		}
		properties.Assgn(this);
		return properties;
	}

	public String getSchemaName() throws ADOException {
		// A null or empty schema name is reported as the literal string "Null".
		if ("".equals(SchemaName) || SchemaName == null) {
			return "Null";
		} else {
			return SchemaName;
		}
	}

	public String getTableName() throws ADOException {
		if (TableName == "" || TableName == null) {
			return "Null";
		} else {
			return TableName;
		}
	}

	public int getType() throws ADOException {
		return Type;
	}

	/**
	 * Returns OriginalValue directly; it does not load long values, so before the first getValue
	 * such a field may still report null.
	 */
	public Object getUnderlyingValue() throws ADOException {
		if (parentfds != null && parentfds.parentdy != null) {
			if (parentfds.parentdy.State == 0) {
				throw new ADOException(3704,
						"The operation requested by the Application is not allowed if the object is Closed.");
			}
			if (parentfds.parentdy.Eof || parentfds.parentdy.Bof) {
				throw new ADOException(3021,
						"Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");
			}
		}
		return OriginalValue;
	}

	public boolean getUniqueIndex() throws ADOException {
		return isUniqueIndex;
	}

	/**
	 * Checks run in order: recordset closed (3704), then edit mode 4 (4238), then Eof/Bof (3021).
	 * A field without a recordset fails with 3265.
	 */
	public Object getValue() throws ADOException {
		if (parentfds != null && parentfds.parentdy != null) {
			if (parentfds.parentdy.State == 0) {
				throw new ADOException(3704,
						"The operation requested by the Application is not allowed if the object is Closed.");
			}
			if (parentfds.parentdy.EditMode == 4) {
				throw new ADOException(4238,
						"Maybe current record has been deleted or Updated.");
			}
			if (parentfds.parentdy.Eof || parentfds.parentdy.Bof) {
				throw new ADOException(3021,
						"Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");
			}
		} else {
			throw new ADOException(3265,
					"ADO could not find the object in the collection corresponding to the name or ordinal refrence requested by the application");
		}
		if (Type == 201 || Type == 204
				|| Type == 128
				|| Type == 205) {
			// Long and binary values are read lazily from the result set
			if (!isGotval) {
				GetfdValue();
			}
			// Type 201 is stored as bytes and converted back to a String with the platform default
			// charset.
			if (Type == 201) {
				if (Value != null) {
					return new String((byte[]) Value);
				} else {
					return null;
				}
			} else {
				return Value;
			}
		} else if (Type == 135) { // DateTime
			if (Value != null) {
				// The stored text must follow the Timestamp.valueOf format, yyyy-mm-dd
				// hh:mm:ss[.f…]; any other text raises IllegalArgumentException.
				return Timestamp.valueOf(Value.toString());
			} else {
				return null;
			}
		} else if (Type == 7 || Type == 134 || Type == 133) { // date
			if (Value != null) {
				return Timestamp.valueOf(ADOTools.vbTojava1(Value.toString(),
						true));
			} else {
				return null;
			}
		} else if (Type == 11) {
			// Normalises to "0" or "1". Null, "0" and "FALSE" (in any case) become "0"; anything
			// else, such as "yes", becomes "1".
			if (Value == null) {
				return "0";
			} else {
				if (Value.toString().trim().equals("0") || Value.toString().trim().equalsIgnoreCase("false")) {
					return "0";
				} else {
					return "1";
				}
			}
		} else {
			return Value;
		}
	}

	public String getdbName() throws ADOException {
		if ("".equals(dbName) || dbName == null) {
			return "Null";
		} else {
			return dbName;
		}
	}

	public int isNullable() throws ADOException {
		return isNullable;
	}

	public void setActualSize(int ActualSize) throws ADOException {
		throw new ADOException(3219,
				"The operation requested by the application is not allowed in this context.");
	}

	public void setAttributes(int Attributes) throws ADOException {
		throw new ADOException(3219,
				"The operation requested by the application is not allowed in this context.");
	}

	/**
	 * Only a field that belongs to a collection may be resized.
	 */
	public void setDefinedSize(int DefinedSize) throws ADOException {
		if (parentfds != null) {
			this.DefinedSize = DefinedSize;
		} else {
			throw new ADOException(3219,
					"The operation requested by the application is not allowed in this context.");
		}
	}

	public void setName(String Name) throws ADOException {
		throw new ADOException(3291, "Can't assign to read_only property.");
	}

	public void setNumericScale(int NumericScale) throws ADOException {
		throw new ADOException(3219,
				"The operation requested by the application is not allowed in this context.");
	}

	public void setOriginalValue(Object VBOriginalValue) throws ADOException {
		throw new ADOException(3218, "Invalid use of  property.");
	}

	public void setPrecision(int Precision) throws ADOException {
		throw new ADOException(3219,
				"The operation requested by the application is not allowed in this context.");
	}

	public void setProperties(ADOProperties arg0) throws ADOException {
		throw new ADOException(3219,
				"The operation requested by the application is not allowed in this context.");
	}

	/**
	 * The type can be changed only on a field without a collection, or while the recordset is
	 * closed.
	 */
	public void setType(int Type) throws ADOException {
		if (parentfds != null
				&& parentfds.parentdy.State != 0) {
			throw new ADOException(3291, "Can't assign to read_only property.");
		} else {
			this.Type = Type;
		}
	}

	public void setUnderlyingValue(Object arg0) throws ADOException {
		throw new ADOException(3251,
				"The operation requested by the application is not supported by the provider.");
	}

	/**
	 * Applies these checks in order: recordset open, LockType not 1, writes allowed (the same rule
	 * as AppendChunk), and a current record when not editing. It then validates the value, stores
	 * it by type and updates isChanged.
	 */
	public void setValue(Object VBValue) throws ADOException {
		String Data, Absofilename = "";
		File file;
		FileInputStream filestream;
		if (parentfds != null && parentfds.parentdy != null) {
			if (parentfds.parentdy.State == 0) {
				throw new ADOException(3265,
						"ADO could not find the object in the collection corresponding to the name or ordinal refrence requested by the application");
			}
			if (parentfds.parentdy.LockType == 1) {
				throw new ADOException(3251,
						"The operation requested by the application is not supported by the provider.");
			}
			if (parentfds.parentdy.Containsysfunc
					|| parentfds.parentdy.numtbsid != -10) {
				throw new ADOException(3251,
						"The operation requested by the application is not supported by the provider.");
			}
			if (parentfds.parentdy.EditMode == 0
					&& (parentfds.parentdy.Eof || parentfds.parentdy.Bof)) {
				throw new ADOException(3021,
						"Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");
			}
		} else {
			throw new ADOException(91, null);
		}
		if (VBValue != null) {
			this.CheckDataFormat(VBValue);
		}
		// Both branches do the same thing: any assignment moves the recordset from EditMode 0 to
		// 1.
		if (VBValue == null || VBValue.getClass().isArray()) {
			if (parentfds.parentdy.EditMode == 0) {
				parentfds.parentdy.EditMode = 1;
			}
		} else
		{
			if (parentfds.parentdy.EditMode == 0) {
				parentfds.parentdy.EditMode = 1;
			}
		}
		if (Type == 201 || Type == 205
				|| Type == 128 || Type == 204) {
			if (VBValue != null) {
				Data = VBValue.toString().trim();
			} else {
				Data = "";
			}
			if (VBValue == null)
			{
				this.ActualSize = 0;
				this.Value = null;
			} else if (VBValue.getClass().isArray()) {
				this.ActualSize = ((byte[]) VBValue).length;
				Value = VBValue;
			} else
			// A value of the form "$file:<path>" loads the field contents from that file
			{
				// Text whose trimmed length is 7 or less cannot carry a file path, so type 201
				// stores the untrimmed text as bytes, and other long types reject it.
				if (Data.length() <= 7) {
					if (Type == 201) {
						byte[] bs = VBValue.toString().getBytes();
						ActualSize = bs.length;
						Value = bs;
					} else {
						throw new ADOException(-2147352571, "Type mismatch.");
					}
				} else {
					// Splits off the six-character prefix, so "$file:a.bin" yields the prefix
					// "$file:" and the path "a.bin".
					String Sub = Data.substring(0, 6);
					Absofilename = Data.substring(6).trim();
					if (!Sub.equals("$file:")) {
						if (Type == 201) {
							byte[] bs = VBValue.toString().getBytes();
							ActualSize = bs.length;
							Value = bs;
						} else {
							throw new ADOException(-2147352571, "Type mismatch.");
						}
					} else {
						try {
							file = new File(Absofilename);
							// The file must exist, must not be a directory, and must pass
							// util.Misc.inDocumentRoot; otherwise the error is 4068.
							if (!file.exists() || file.isDirectory() || !util.Misc.inDocumentRoot(file)) {
								throw new ADOException(4068,
										"Can't find specify file by the directory");
							}
							filestream = new FileInputStream(file);
							// The file length is cast to int and sizes the buffer, and readNBytes
							// fills it; the stream is closed even if the read fails.
							ActualSize = (int) (file.length());
							byte[] bs = new byte[ActualSize];
							try {
								filestream.readNBytes(bs, 0, ActualSize);
							} finally {
								filestream.close();
							}
							Value = bs;
						} catch (IOException eo) {
							throw new ADOException(4069,
									"Read spacify file occur error.");
						}
					}
				}
			}
		} else {
			// Non-date types are stored unchanged, but arrays are rejected; the date types are
			// converted through ADOTools.vbTojava.
			if (Type != 7 && Type != 133
					&& Type != 134 && Type != 135) {
				if (VBValue != null && VBValue.getClass().isArray()) {
					throw new ADOException(-2147352571, "Type mismatch.");
				}
				this.Value = VBValue;
			} else if (VBValue != null) {
				Value = ADOTools.vbTojava(VBValue);
			} else {
				Value = null;
			}
		}
		// EditMode 2 always counts as changed. Otherwise the value counts as changed when its text
		// differs from the original, or when exactly one of the two is null.
		if (parentfds.parentdy.EditMode == 2) {
			isChanged = true;
		} else {
			if (OriginalValue != null && Value != null) {
				if (!OriginalValue.toString().equals(Value.toString())) {
					isChanged = true;
				}
			} else if (OriginalValue == null && Value != null) {
				isChanged = true;
			} else if (OriginalValue != null && Value == null) {
				isChanged = true;
			}
		}
	}
}
