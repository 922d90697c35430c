/*
 * Models one field of the row that the parent recordset (ParentFds.ParentRs) is on. Almost every
 * accessor first checks that recordset's LockType, Status, State and Eof/Bof flags and throws an
 * ADOException with a numeric code when the row can't be read or written. Writes go through
 * setValue or AppendChunk, which check the input against the numeric Type code, store the result
 * in Value, keep ActualSize in step for byte-backed types, and set isChanged and the recordset's
 * EditMode. Reads through getValue and getOriginalValue reshape Value by Type, for example boolean
 * codes to "0"/"1" and date codes to Timestamp or display text.
 */
package HADO.ADOMysql;

import ADOInterface.ADOException;
import ADOInterface.ADOField;
import ADOInterface.ADOProperties;
import ADOInterface.ADOProperty;

import HADO.ADOTools;
import HADO.HProperties;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.sql.Timestamp;

public class MysqlField implements ADOField
{
	/**
	 * Byte length of Value for byte-backed types. setValue and AppendChunk keep it current, and
	 * GetChunk and getActualSize rely on it.
	 */
	int ActualSize =0;
	int Attributes =0;
	int DefinedSize =0;

	String Name ="";
	String dbName =null;
	String SchemaName =null;
	String TableName =null;

	int NumericScale=0;
	Object OriginalValue=null;
	int Precision =0;
	/**
	 * Numeric type code that picks every check and conversion below. It stays -1 until Append or
	 * setType assigns it.
	 */
	int Type =-1;
	Object UnderlyingValue =null;
	/**
	 * When setValue is given a byte array or text for types 201, 205, 204 or 128, this holds a
	 * byte array.
	 */
	Object Value =null;
	HProperties Properties =null;
	MysqlFields ParentFds =null;

	boolean isChanged =false;//if user have changed the fields's value,you must set it and it's type;

	/**
	 * Offset where GetChunk(int) resumes. Every GetChunk call moves it to the end of the bytes it
	 * returned.
	 */
	int CurrentChunkPos=0;

	// Field attributes
	boolean[] attribArry = new boolean[10];

	/**
	 * When true, setValue rejects every write, null included.
	 */
	boolean isAutoInc =false;
	boolean isUniqueIndex =false;

	public MysqlField()
	{
		Properties = new HProperties();
	}
	/**
	 * Builds a long value piece by piece and accepts only types 201 and 205. The first call on an
	 * unchanged field replaces Value with a copy of the chunk and sets isChanged. Later calls
	 * append to it, and so do calls made after a setValue.
	 */
	public void AppendChunk(Object data) throws ADOException
	{
		if( ParentFds.ParentRs == null )
			throw new ADOException(3420,"ADODB.FIELD");
		if( (Type != 201) && (Type != 205) )
			throw new ADOException(3219,"ADODB.FIELD");
		if( ParentFds.ParentRs.LockType == 1 )
			throw new ADOException(3251,"ADODB.FIELD");
		if( ParentFds.ParentRs.Status == 4 )
			throw new ADOException(-2147217885,"ADODB.FIELD");
		if(ParentFds.ParentRs.Eof == true || ParentFds.ParentRs.Bof == true )
			throw new ADOException(3021,"ADODB.FIELD");

		// Once the value has been changed, a null chunk is ignored and Value stays as it is.
		if( isChanged == true )
		{
			if (data == null)
				return;
		}
		else
		{
			if (data == null)
			{
				// Null is accepted only when attribArry slots 4 and 5 are both set. In that case
				// the field is cleared to null.
				if(attribArry[4] == true && attribArry[5] == true)
				{
					//reset the field to null.
					Value = null;
					return;
				}
				else
					throw new ADOException(-2147217887,"ADODB.FIELD");
			}
		}

		Object t = null;
		byte[]by = null;
		// Strings become bytes in the platform default charset. Any object that is neither a
		// String nor a byte[] fails the cast.
		if(data instanceof String)
			by = (data.toString()).getBytes();
		else
			by = (byte[]) data;
		int bysize =by.length;
		byte[] temp = null;
		// Appending grows the array. For example, a 3-byte Value plus a 2-byte chunk gives a new
		// 5-byte array with the old bytes first, and ActualSize becomes 5.
		if( isChanged == true )
		{
			int v = (Value == null) ? 0 : ((byte[])Value).length;
			if(data == null)
				return;
			temp = new byte[v + bysize];
			if( v > 0 )
				System.arraycopy((byte[])Value,0,temp,0,v);
			System.arraycopy(by,0,temp,v,bysize);
		}
		else
		{
			if(data == null)
			{
				if(attribArry[4] != true || attribArry[5] != true)
					throw new ADOException(-2147217887,"ADODB.FIELD");
			}
			else
			{
				temp = new byte[bysize];
				System.arraycopy(by,0,temp,0,bysize);
			}
			// From now on, further chunks append instead of replacing.
			isChanged = true;
		}

		Value = temp;
		ActualSize = temp.length;
		// Puts the recordset row into edit mode.
		ParentFds.ParentRs.EditMode = 1;
	}

	/**
	 * Checks input text for the numeric type codes and returns the text itself, never a converted
	 * number. For text types 129, 200, 130 and 202 it also sets ActualSize to the character count.
	 */
	private String CheckData(Object data) throws ADOException
	{
			String temp = data.toString();

			if( (Type == 16) || (Type ==2) || (Type == 3) || (Type ==20) || (Type ==17) || (Type ==18) || (Type ==19) || (Type ==21)
			|| (Type ==4) || (Type ==5) || (Type ==6) || (Type == 14) || (Type == 131) || (Type == 11) )
			{
					try
					{
						// Blank or whitespace-only input is rejected for these types.
						if(temp.trim().equals(""))
							throw new ADOException(-2147352571,"ADODB.FIELD");
						// For type 11, "true" or "false" in any case passes without being parsed
						// as a number.
						if( (Type == 11) && (temp.trim().equalsIgnoreCase("true") || temp.trim().equalsIgnoreCase("false")) )
							return temp;
						// The parse only validates. For example, "12.5" passes, while "abc" throws
						// and is rethrown as error -2147352571.
						new Double(temp);
					}
					catch( Exception e)
					{
						throw new ADOException(-2147352571,"ADODB.FIELD");
					}
			}

			else if(Type == 129 || Type == 200 || Type == 130 || Type == 202)
				ActualSize =temp.length();

		return temp;
	}


	public Object GetChunk(int set) throws ADOException
	{
		return GetChunk(CurrentChunkPos,set);
	}

	/**
	 * Copies up to numBytes from offset and clamps the count to what remains. For example, with
	 * ActualSize 10, GetChunk(0,4) returns bytes 0-3 and sets CurrentChunkPos to 4. A following
	 * GetChunk(8) returns the 6 bytes 4-9. Type 201 gives the bytes as a String, and other types
	 * give a byte array.
	 */
	public Object GetChunk(int offset,int numBytes) throws ADOException
	{
		if( ParentFds.ParentRs == null )
			throw new ADOException(3420,"ADODB.FIELD");

		if( ((Type != 201) & (Type != 205)) )
			throw new ADOException(3219,"ADODB.FIELD");

		if( ParentFds.ParentRs.Status == 4 )
			throw new ADOException(-2147217885,"ADODB.FIELD");

		if(ParentFds.ParentRs.Eof == true || ParentFds.ParentRs.Bof == true )
			throw new ADOException(3021,"ADODB.FIELD");

		if( Value == null)
		{
				if( Type == 201)
					return "";
				else
					return null;
		}
		// An offset equal to ActualSize is not caught here. It falls through and yields an empty
		// result.
		if( offset > ActualSize )
		{
			if( Type == 201)
					return "";
				else
				return null;
		}

		if(numBytes > (ActualSize-offset))
			numBytes = (ActualSize-offset);

		byte[] destarry = (byte[]) Value;
		byte[] temparry = new byte[numBytes];
		System.arraycopy(destarry,offset,temparry,0,numBytes);

		// Recorded so that GetChunk(int) continues from here on the next call.
		CurrentChunkPos = offset +numBytes;
		if( Type == 201  )
			return new String(temparry);
		else
			return temparry;
	}

	public ADOProperty Properties(int index) throws ADOException
	{
		return null;
	}

	public ADOProperty Properties(String name) throws ADOException
	{
		return null;
	}

	public Object Value() throws ADOException
	{
		return Value;
	}

	void dere(int i)
	{

	}

	public void destroy()
	{

	}

	//-----------------------------------------------------------
	public int getActualSize()throws ADOException
	{
		// Unlike the other getters, this one also throws while the recordset's State is 0.
		if( (ParentFds.ParentRs == null) || ( ParentFds.ParentRs.State == 0L) )
			throw new ADOException(3420,"ADODB.FIELD");

		if( ParentFds.ParentRs.Eof == true || ParentFds.ParentRs.Bof == true )
			throw new ADOException(3021,"ADODB.FIELD");

		if( ParentFds.ParentRs.Status == 4 )
			return -1;
		// Byte-backed types report the tracked ActualSize, and text types report the length of
		// Value's text, 0 for null. Every other type reports DefinedSize.
		if( (Type == 201) || (Type == 205) || (Type == 128) || (Type == 204) )
			return ActualSize;
		else if(Type == 129 || Type == 200 || Type == 130 || Type == 202)
		{
			if(Value==null)
				return 0;
			return ( Value.toString()).length();
		}
		return this.DefinedSize;
	}

	public int getAttributes()throws ADOException
	{
		if( ParentFds.ParentRs == null )
			throw new ADOException(3420,"ADODB.FIELD");
		return Attributes;
	}

	public boolean getAutoIncrement()throws ADOException
	{
		return isAutoInc;
	}

	public int getDefinedSize()throws ADOException
	{
		if( ParentFds.ParentRs == null )
			throw new ADOException(3420,"ADODB.FIELD");
		return DefinedSize;
	}

	public String getName()throws ADOException
	{
		if( ParentFds.ParentRs == null )
			throw new ADOException(3420,"ADODB.FIELD");
		return Name;
	}

	public int getNumericScale()throws ADOException
	{
		if( ParentFds.ParentRs == null )
			throw new ADOException(3420,"ADODB.FIELD");
		return NumericScale;
	}

	/**
	 * Returns a display form of Value. Type 11 becomes "0" or "1", null becomes "", type 201 bytes
	 * are decoded to a String, and types 133, 134 and 135 go through MysqlTools.DisplayDateTime.
	 */
	public Object getOriginalValue()throws ADOException
	{
		if( ParentFds.ParentRs == null )
			throw new ADOException(3420,"ADODB.FIELD");
		if( ParentFds.ParentRs.LockType ==1 )
			throw new ADOException(3251,"ADODB.FIELD");
		if( ParentFds.ParentRs.Status == 4 )
			throw new ADOException(-2147217885,"ADODB.FIELD");
		if(ParentFds.ParentRs.Eof == true || ParentFds.ParentRs.Bof == true )
			throw new ADOException(3021,"ADODB.FIELD");

		// Only null, "0" or "false" (case-insensitive, trimmed) map to "0". Any other text, such
		// as "TRUE" or "5", maps to "1".
		if(Type == 11)
		{
			if(Value==null)
				return "0";
			if(Value.toString().trim().equals("0") || Value.toString().trim().equalsIgnoreCase("false"))
				return "0";
			else
				return "1";
		}
		if(Value==null)
			return ("");

		if( Type == 201 )
			return new String((byte[])Value);

		else if(Type == 135 || Type == 133 || Type == 134)
			return MysqlTools.DisplayDateTime(Value);

		return Value;
	}

	public int getPrecision()throws ADOException
	{
		if( ParentFds.ParentRs == null )
			throw new ADOException(3420,"ADODB.FIELD");

		return Precision;
	}

	public ADOProperties getProperties()throws ADOException
	{
		return null;
	}

	public String getSchemaName()  throws ADOException
	{
		if(SchemaName==null || SchemaName.equals(""))
			return "Null";
		return SchemaName;
	}

	public String getTableName()  throws ADOException
	{
		if(TableName==null || TableName.equals(""))
			return "Null";
		return TableName;
	}

	public int getType()throws ADOException
	{
		if( ParentFds.ParentRs == null )
			throw new ADOException(3420,"ADODB.FIELD");
		return Type;
	}

	public Object getUnderlyingValue()throws ADOException
	{
		if( ParentFds.ParentRs == null )
			throw new ADOException(3420,"ADODB.FIELD");

		if( ParentFds.ParentRs.Status == 4 )
			throw new ADOException(-2147217885,"ADODB.FIELD");

		if(ParentFds.ParentRs.Eof == true || ParentFds.ParentRs.Bof == true )
			throw new ADOException(3021,"ADODB.FIELD");

		throw new ADOException(3251,"ADODB.FIELD");
	}

	public boolean getUniqueIndex() throws ADOException
	{
		return isUniqueIndex;
	}

	/**
	 * Returns Value converted by Type. Type 11 is normalized as in getOriginalValue, type 201
	 * bytes become a String, and types 133, 134 and 135 become java.sql.Timestamp. Every other
	 * type returns Value unchanged.
	 */
	public Object getValue()
                   throws  ADOException
	{

		if( ParentFds.ParentRs == null )
			throw new ADOException(3420,"ADODB.FIELD");

		if( ParentFds.ParentRs.Status == 4 )
			throw new ADOException(-2147217885,"ADODB.FIELD");

		if(ParentFds.ParentRs.Eof == true || ParentFds.ParentRs.Bof == true )
			throw new ADOException(3021,"ADODB.FIELD");

		if(Type == 11)
		{
			if(Value==null)
				return "0";
			if(Value.toString().trim().equals("0") || Value.toString().trim().equalsIgnoreCase("false"))
				return "0";
			else
				return "1";
		}
		if( Type == 201 )
		{
			// An empty text value reads as null, even when Value holds a zero-length array.
			if (ActualSize == 0)
				return null;
			return new String((byte[])Value);
		}
		else if(Type == 135 || Type == 133 || Type == 134)
		{
			if(Value==null)
				return null;
			if(Type == 135)
				return java.sql.Timestamp.valueOf((Value.toString()) );
			// A TIME column gives the time alone ("17:08:59"): a Date on day 0, 1899-12-30.
			else if(Type == 134 && Value.toString().indexOf('-') == -1)
				return java.sql.Timestamp.valueOf("1899-12-30 " + Value);
			else
				return java.sql.Timestamp.valueOf((ADOTools.vbTojava1(Value.toString(),true)) );
		}
		return Value;
	}

	public String getdbName()  throws ADOException
	{
		if( dbName ==null || dbName.equals("") )
			return "Null";
		return dbName;

	}

	/**
	 * Reports 1 regardless of attribArry, even though setValue and AppendChunk use attribArry
	 * slots 4 and 5 to decide whether null is accepted.
	 */
	public int isNullable()
		throws ADOException
	{
		return 1;
	}


	/**
	 * Always throws: 3420 when the field has no recordset, otherwise 41001. setName and
	 * setOriginalValue follow the same pattern.
	 */
	public void setActualSize(int value)
                   throws ADOException
	{
		if( ParentFds.ParentRs == null )
			throw new ADOException(3420,"ADODB.FIELD");
		else
			throw new ADOException(41001,"ADODB.FIELD");
	}

	public void setAttributes(int value)
		throws ADOException
	{
		if( ParentFds.ParentRs == null )
			throw new ADOException(3420,"ADODB.FIELD");

		// Attributes, DefinedSize, NumericScale, Precision and Type can only be changed while the
		// recordset's State is not 1.
		if( ParentFds.ParentRs.State == 1 )
			throw new ADOException(3705,"ADODB.FIELD");
		this.Attributes =value;
	}

	public void setDefinedSize(int value)
		throws ADOException
	{
		if( ParentFds.ParentRs == null )
			throw new ADOException(3420,"ADODB.FIELD");

		if( ParentFds.ParentRs.State == 1 )
			throw new ADOException(3705,"ADODB.FIELD");

		DefinedSize =value;
	}

	public void setName(String value)
		throws ADOException
	{
		if( ParentFds.ParentRs == null )
			throw new ADOException(3420,"ADODB.FIELD");
		else
			throw new ADOException(41001,"ADODB.FIELD");
	}

	public void setNumericScale(int value)
		throws ADOException
	{
		if( ParentFds.ParentRs == null )
			throw new ADOException(3420,"ADODB.FIELD");

		if( ParentFds.ParentRs.State == 1 )
			throw new ADOException(3705,"ADODB.FIELD");

		NumericScale =value;
	}

	public void setOriginalValue(Object value)
		throws ADOException
	{
		if( ParentFds.ParentRs == null )
			throw new ADOException(3420,"ADODB.FIELD");
		else
			throw new ADOException(41001,"ADODB.FIELD");
	}

	public void setPrecision(int value)
		throws ADOException
	{
		if( ParentFds.ParentRs == null )
			throw new ADOException(3420,"ADODB.FIELD");

		if( ParentFds.ParentRs.State == 1 )
			throw new ADOException(3705,"ADODB.FIELD");

		Precision =value;
	}

	public void setProperties(ADOProperties prop)
		throws ADOException
	{

	}

	public void setType(int value)
		throws ADOException
	{
		if( ParentFds.ParentRs == null )
			throw new ADOException(3420,"ADODB.FIELD");

		if( ParentFds.ParentRs.State == 1 )
			throw new ADOException(3705,"ADODB.FIELD");

		Type =value;
	}

	public void setUnderlyingValue(Object value)
		throws ADOException
	{
		if( ParentFds.ParentRs == null )
			throw new ADOException(3420,"ADODB.FIELD");
		// Reached whenever a recordset exists, so this setter never stores anything.
		throw new ADOException(3251,"ADODB.FIELD");
	}

	/**
	 * Checks the row, updates the recordset's Status and EditMode, validates the input with
	 * CheckData, then stores it in the form its Type needs.
	 */
	public void setValue(Object input)
		throws ADOException
	{
		if( ParentFds.ParentRs == null )
			throw new ADOException(3420,"ADODB.FIELD");

		if( ParentFds.ParentRs.LockType == 1 )
			throw new ADOException(3251,"ADODB.FIELD");

		if( ParentFds.ParentRs.Status == 4 )
			throw new ADOException(-2147217885,"ADODB.FIELD");

		if(ParentFds.ParentRs.Eof == true || ParentFds.ParentRs.Bof == true )
			throw new ADOException(3021,"ADODB.FIELD");

		// Under LockType 4, a row whose Status is not already 1 is marked with Status 2.
		if( (ParentFds.ParentRs.LockType == 4) && (ParentFds.ParentRs.Status !=1) )
			ParentFds.ParentRs.Status = 2;

		if( ParentFds.ParentRs.EditMode ==0 )
			ParentFds.ParentRs.EditMode =1;

		if( isAutoInc == true )
			throw new ADOException(-2147217887,"ADODB.FIELD");
		isChanged = true;


		// Null follows the same attribArry slot 4 and 5 rule as AppendChunk. Accepted nulls also
		// reset ActualSize to 0.
		if( input ==null )
		{
			if(attribArry[4] == true && attribArry[5] == true)
			{
				Value = input;
				ActualSize = 0;
				return;
			}
			else
				throw new ADOException(-2147217887,"ADODB.FIELD");
		}

		// Runs before the type branches, so numeric types reject bad text even though the original
		// input object is what gets stored.
		String temp = CheckData(input);
		Object t = null;

		if( (Type == 204) || (Type == 128) || (Type == 201) || (Type == 205) )
		{
					byte[] by = null;

					// "[B" is the runtime class name of byte[]. The array itself is stored, not a
					// copy.
					if( (input.getClass().getName()).equals("[B") )
					{
							by = (byte[]) input;
							ActualSize = by.length;
							// Types 204 and 128 may not exceed DefinedSize. Types 201 and 205 have
							// no limit here.
							if( ((Type == 204)||(Type == 128)) && (ActualSize > DefinedSize) )
								throw new ADOException(3163,"ADODB.FIELD");
							Value = by;
					}
					else
					{
						// Text of the form "$file:<path>" loads that file's bytes instead. For
						// example, "$file: /tmp/a.bin" reads /tmp/a.bin, because the path is
						// trimmed.
						if( (temp.length() > 7 ) && (temp.substring(0,6).equals("$file:")) )
						{
							String strPath = temp.substring(6).trim();
							File input_file =null;
							FileInputStream input_stream =null;

							try
							{
								input_file = new File(strPath);
								// The file must exist, must not be a directory, and must pass
								// util.Misc.inDocumentRoot. Otherwise error 4068 is thrown before
								// anything is read.
								if (!input_file.exists() || input_file.isDirectory() || !util.Misc.inDocumentRoot(input_file) )
									throw new ADOException(4068,"ADODB.FIELD");

								ActualSize = (int) input_file.length();
								input_stream = new FileInputStream(input_file);
								if( (Type == 204) || (Type == 128) )
								{
		   		    		// For file input, types 204 and 128 are capped at 255 bytes rather
		   		    		// than at DefinedSize.
		   		    		if(ActualSize>255)
					  	    		throw new ADOException(3163,"ADODB.FIELD");
								}
								by = new byte[ActualSize];
								// readFully either fills all ActualSize bytes or throws. An
								// IOException becomes error 4069, and the stream is closed in the
								// finally block either way.
								new java.io.DataInputStream(input_stream).readFully(by);
								Value = by;
							}
							catch(IOException e)
							{
								throw new ADOException(4069,"ADODB.FIELD");
							}
							finally
							{
								if( input_stream != null )
								{
									try { input_stream.close(); } catch(IOException e) {}
								}
							}
						}
						else
						{
							by = temp.getBytes();
							// Plain text is stored as its platform-default-charset bytes, so
							// ActualSize counts bytes, not characters.
							ActualSize = by.length;
							Value = by;
							return;
						}
					}
		}
		else if( ((Type == 7)|| (Type == 133) || (Type == 134) || (Type == 135)) )
		{
			// Date and time input is stored as the text that MysqlTools.TimeStampFormat produces
			// from input.toString().
			Value = MysqlTools.TimeStampFormat(input.toString());
		}
		else
		{
			// Other types reject any array and keep the input object as it was passed.
			if( input.getClass().isArray() )
			{
					throw new ADOException(-2147352571,"ADODB.FIELD");
			}
			else
			{
				Value =input;
			}
		}
	}
}
