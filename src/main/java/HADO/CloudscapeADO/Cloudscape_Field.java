/*
 * Holds one column of the current record for a recordset and guards reads and writes of its value
 * against the owning recordset's state. Every value access goes through parentfds and its parentdy
 * recordset, whose State, EditMode, Eof, Bof, CursorType and RecordCount decide whether a call is
 * allowed; parentfds is set when the field is fetched through Cloudscape_Fields.getField. setValue
 * and AppendChunk validate and store a new value, mark the field changed and move the recordset's
 * EditMode from 0 to 1, while getValue and GetChunk convert or slice the stored value for callers.
 * Most metadata setters refuse with an ADOException.
 */
package HADO.CloudscapeADO;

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

public class Cloudscape_Field implements ADOField{
	int Attributes=0;
	int ActualSize;
	int DefinedSize=0;
	int NumericScale=0;
	int Precision=0;
	int Type;
	int ordinalposition=0;
	int SQLType;
	int refCount=0;
	int Cur_pos =0;    //for GetChunk,读时的位置

	/**
	 * Current value: a byte array for the long types after setValue or AppendChunk, a converted
	 * string for types 7 and 135, otherwise the object as given.
	 */
	Object Value = null;
	Object OriginalValue = null;
	Object UnderlyingValue=null;

	boolean isAppend=false;
	boolean isNull;
	/**
	 * Set once setValue or AppendChunk stores a value; AppendChunk appends to Value only while it
	 * is true, and Cloudscape_Fields.ClearField resets it.
	 */
	boolean isChanged=false;
	boolean iisNull=false;
	String	Name="";
	String   dbName=null;
	String  SchemaName=null;
	String   TableName=null;
	HProperties properties=null;
	public Cloudscape_Fields parentfds;
	boolean  isAutoInc=false, isUniqueIndex = false;
	FileInputStream BinaryStream = null;
	/**
	 * Appends bytes to a long field's value, so the value can be built up across several calls
	 * within one edit.
	 */
	public void AppendChunk(Object a) throws ADOException{
		byte[] buffer=null;	
		Cloudscape_Recordset dy= parentfds.parentdy;
	
		if(dy==null){
			throw new ADOException(3420,
								"The object referenced by the application no longer points to a valid object.");
		}
		if(dy.updatable==false){
			throw new ADOException(3220, "Recordset is read-only.");
		}
		if(a==null){
			throw new ADOException(3001, 
				"The Application is using arguments that are of the wrong type " +
				",are out of acceptable range,or are in conflict with one another.");
		}
	//-- 检查数据类型
		if(this.Type!=204 && this.Type!=201 &&
						this.Type != 128 && this.Type != 205){
			throw new ADOException(3259, "Invalid field data type.");
		}
		// Outside CursorType 2 a record must exist: with EditMode 0 or 1, an empty oid list after
		// the BOF node or a zero RecordCount throws 3021.
		if(dy.CursorType!=2){
			if(((dy.EditMode==1) ||
					(dy.EditMode==0)) &&
						(dy.CursorLib.BOFOidNode.Next==null ||
						 dy.RecordCount==0)) {
						throw new ADOException(3021, 
									"Either EOF or BOF is True, or the current record has " + 
									"bean deleted; the operation requested by the application " + 
									"requires a current record.");
			}
		}
		// The first chunk of a fresh edit discards the stored value, so the new data is not
		// appended to old data.
		if(dy.EditMode==0 && !this.isChanged){
			Value=null; ActualSize=0;
		}

		// Only byte arrays and strings are accepted; a string contributes its bytes in the
		// platform default charset.
		if(a.getClass().getName().equals("[B")){
			buffer=(byte[])a;
		}else if (a instanceof String){
			buffer=((String)a).getBytes();
		}else{
			throw new ADOException(3001, 
				"The Application is using arguments that are of the wrong type " +
				",are out of acceptable range,or are in conflict with one another.");
		}
		// Example: 3 stored bytes plus a 2-byte chunk give a new 5-byte array with the chunk
		// copied at offset 3, and ActualSize becomes 5. Value must already be a byte array here.
		if(isChanged && Value!=null){
			int newSize=ActualSize + buffer.length;
			byte[] combined=new byte[newSize];
			System.arraycopy((byte[])Value, 0, combined, 0, ActualSize); 
			System.arraycopy(buffer, 0, combined, ActualSize, buffer.length); 
			ActualSize=newSize; Value=combined;
		}else{
			ActualSize=buffer.length; 
			Value=buffer;				
		}
	
		// Moves the recordset from EditMode 0 to 1, as setValue does.
		if(dy.EditMode==0) dy.EditMode=1L;
		this.isChanged=true;
	}
	/**
	 * Throws when v does not fit the field's type and returns 0 otherwise; v must be non-null,
	 * which setValue ensures before calling.
	 */
	int CheckDataFormat(Object v)throws ADOException{
		//-- 检查数据类型
		if(this.Type==16 || this.Type==2 ||
						this.Type==3 || this.Type==20 ||
						this.Type==17 || this.Type==18 ||
						this.Type==19 || this.Type==21 ||
						this.Type==4 || this.Type==5 ||
						this.Type==6 || this.Type==14 ||
						this.Type==131 || this.Type==11){
			if(v.getClass().isArray()){
				throw new ADOException(-2147352571, "Type mismatch.");
			}
			// Any failure inside, including the blank-string case, is rethrown as error 13.
			// Example: "12.5" passes, "abc" fails Double.valueOf, and for type 11 "TRUE" is also
			// accepted.
			try{
				String sv=v.toString();
				if(sv.trim().equals("")) {
					throw new ADOException(13,null);
				}
				if(!(this.Type==11 && (sv.trim().equalsIgnoreCase("true") || sv.trim().equalsIgnoreCase("false"))))
					Double.valueOf(sv);
			}catch(Exception e){
				throw new ADOException(13,null);
			}
		//-- 判断数据的尺寸，如超出长度，则不允许
		
		}else if(this.Type==200){
			if(v.getClass().isArray()){
				throw new ADOException(-2147352571, "Type mismatch.");
			}
			String sv=v.toString();
			// Example: with DefinedSize 10, an 11-character string throws 3163; types not listed
			// in either branch pass unchecked.
			if(this.DefinedSize<sv.length()){
				throw new ADOException(3163,
					"Can not perform operation; data too long for field.");
			}
		}	
	
		return 0;
	
	}
			
	/**
	 * Reads the next chunk starting at Cur_pos, so repeated calls walk through the value.
	 */
	public Object GetChunk(int i) throws ADOException{
			return GetChunk(Cur_pos, i);
		}
		
	/**
	 * position is a byte offset into Value; the result is shortened when fewer than ndata bytes
	 * remain.
	 */
	Object GetChunk(int position, int ndata) throws ADOException{
			int Len = 0;
		
			// ndata < 0 时参数无效
			if(ndata < 0) 	throw new ADOException(3001, "The Application is using arguments that " +
																"are of the wrong type ,are out of acceptable range," +
																"or are in conflict with one another.");
			Cloudscape_Recordset dy= parentfds.parentdy;
			boolean isLongType = ((this.Type==128) ||(this.Type==205) ||
						(this.Type==201) || (this.Type==204));
			if(!isLongType){
				throw new ADOException(3219,
								"The operation requested by the application is not " + 
									"allowed in this context.");
			}
			// Throws 3201 when EditMode is 4, or when the recordset has no records and CursorType
			// is not 2.
			if(dy.EditMode==4	||
				(dy.CursorType	!= 2 &&
	  			 dy.RecordCount==	0))
	  				throw new ADOException (3201, "No Current Record.");
			//若实际长度为0或读取位置超出实际长度
			if(ActualSize == 0 || ActualSize < position) return null;
			
			else if(ActualSize < (position + ndata)) Len = ActualSize - position;
			else	Len = ndata;
			// A position past ActualSize, or an empty value, yields null. Example: ActualSize 10,
			// position 8 and ndata 5 give Len 2, while Cur_pos still advances by the requested 5.
			Cur_pos += ndata;
			
			// Type 201 chunks are returned as a string decoded with the platform default charset.
			if(Type == 201){
				byte[] chunk = new byte[Len];
				System.arraycopy((byte[])this.Value, position, chunk, 0, Len);
				return new String(chunk);
			}
			if(this.Value.getClass().getName().equals("[B")){
				// A chunk covering the whole value returns the stored array itself rather than a
				// copy, so a caller writing into it changes the field.
				if(Len == ActualSize) return (byte[])this.Value;
				else{
					byte[] ret = new byte[Len];
					byte[] ar = (byte[])this.Value;
					for (int i = 0; i < Len; i++){
						ret[i] = ar[position + i];
					}
					return ret;
				}
			}
			else
				return this.Value;
			
		}
	/**
	 * The property collection is created on first use and is re-bound to this field by Assgn on
	 * every call before the lookup.
	 */
	public ADOProperty Properties ( int nIndex ) throws ADOException{
		if(properties==null) properties=new HProperties();
		properties.Assgn(this);
		return properties.Item(nIndex);
	}
	public ADOProperty Properties ( String Index ) throws ADOException{
		if(properties==null) properties=new HProperties();
		properties.Assgn(this);
		return properties.Item(Index);
	}
	public Object Value() throws ADOException{
		return Value;
	}

	void dere(int mstype){
		boolean hasParent=false;

		if(this.parentfds!=null) hasParent=true;
		if(hasParent){
			if(mstype==200){
				return;
			}
		}
	}
	
	public void destroy(){
		
	}
	/**
	 * Requires an open recordset positioned on a record. Long types report the stored byte count,
	 * types 200 and 129 report the string length of Value, and other types fall back to
	 * getDefinedSize.
	 */
	public int getActualSize() throws ADOException{
		if((this.parentfds.parentdy.getState()==0) ||
			(this.parentfds.parentdy.getEof()) || (this.parentfds.parentdy.getBof())){
			throw new ADOException(3021, 
					"Either EOF or BOF is True, or the current record has " + 
						"bean deleted; the operation requested by the application " + 
						"requires a current record.");
		}
		boolean ti=(this.Type==201) ||(this.Type==205) ||
							(this.Type==204) || (this.Type==128);
		if(ti){
			return ActualSize;
		}
		ti=(Type==200)||(Type==129);
		if(ti){	
			if(Value==null) return 0;
			else			return ((String)Value).length();
		}
		return getDefinedSize();
	}
	public int getAttributes() throws ADOException{
		return Attributes;
	}
	public boolean getAutoIncrement() throws ADOException{
		return isAutoInc;
	}
	/**
	 * Types 20, 3, 2 and 16 report the fixed sizes 8, 4, 2 and 1, other types report DefinedSize,
	 * and a field with no parent reports 0.
	 */
	public int getDefinedSize() throws ADOException{
		if(this.parentfds != null){
			if(this.Type == 20)
					return 8;
			else if(this.Type == 3)
					return 4;
			else if(this.Type == 2)
					return 2;
			else if(this.Type == 16)
					return 1;
			else
					return DefinedSize;
		}
		else return 0;
	}
	public String getName() throws ADOException{
		if(Name==null) return "";
		return Name;
	}
	public int getNumericScale() throws ADOException{
		return NumericScale;
	}
	/**
	 * The checks run only when the field is linked to a recordset; an unlinked field returns
	 * OriginalValue directly.
	 */
	public Object getOriginalValue() throws ADOException{
		if(this.parentfds!=null && this.parentfds.parentdy!=null){
			if(this.parentfds.parentdy.State==0){
				throw new ADOException(3704,
						"The operation requested by the Application is not allowed if the object is Closed.");
			}
			if(this.parentfds.parentdy.EditMode==4){
				throw new ADOException(4238, "Maybe current record has been deleted or Updated.");
			}
			if(this.parentfds.parentdy.Eof || this.parentfds.parentdy.Bof){
				throw new ADOException(3021, 
						"Either EOF or BOF is True, or the current record has " + 
							"bean deleted; the operation requested by the application " + 
							"requires a current record.");
			}
		}
		return this.OriginalValue;
	}
	public int getPrecision() throws ADOException{
		return Precision;
	}
	public ADOProperties getProperties() throws ADOException{
		if(properties==null) properties=new HProperties();
		properties.Assgn(this);
		return properties;
	}
	public String getSchemaName() throws ADOException{
		// An empty or missing schema name is reported as the string "Null"; the table and database
		// name getters do the same.
		if("".equals(SchemaName) || SchemaName == null) return "Null";
		return SchemaName;
	}
	public String getTableName() throws ADOException{
		if("".equals(TableName) || TableName == null ) return "Null";
		return TableName;
	}
	public int getType() throws ADOException{
		return Type;
	}
	/**
	 * Makes the same checks as getOriginalValue except the EditMode 4 test, and it returns the
	 * same OriginalValue.
	 */
	public Object getUnderlyingValue() throws ADOException{
			
		if(this.parentfds!=null && this.parentfds.parentdy!=null){
			if(this.parentfds.parentdy.State==0){
				throw new ADOException(3704,
						"The operation requested by the Application is not allowed if the object is Closed.");
			}	
			if(this.parentfds.parentdy.Eof || this.parentfds.parentdy.Bof){
				throw new ADOException(3021, 
						"Either EOF or BOF is True, or the current record has " + 
							"bean deleted; the operation requested by the application " + 
							"requires a current record.");
			}
		}
		return this.OriginalValue;
	}
	public boolean getUniqueIndex() throws ADOException{
		return this.isUniqueIndex;
	}
	/**
	 * Unlike the other getters, this one requires a parent recordset and throws 3265 when the
	 * field is unlinked.
	 */
	public Object getValue() throws ADOException{
		if (this.parentfds==null ||this.parentfds.parentdy==null)
			throw new ADOException(3265, 
				"ADO could not find the object in the collection corresponding to the " + 
				"name or ordinal refrence requested by the application");
			
		if(this.parentfds.parentdy.State==0){
			throw new ADOException(3704,
					"The operation requested by the Application is not allowed if the object is Closed.");
		}
		if(this.parentfds.parentdy.EditMode==4){
			throw new ADOException(4238, "Maybe current record has been deleted or Updated.");
		}

		if(this.parentfds.parentdy.Eof || this.parentfds.parentdy.Bof){
			throw new ADOException(3021, 
						"Either EOF or BOF is True, or the current record has " + 
							"bean deleted; the operation requested by the application " + 
							"requires a current record.");
		}
		// Type 11 always yields the string "0" or "1": null, "0" and "false" map to "0", and
		// anything else, such as "yes", maps to "1".
		if(this.Type==11){
			if(Value==null) return "0";
			String tv=Value.toString().trim();
			if(tv.equals("0") || tv.equalsIgnoreCase("false")) return "0";
			else				return "1";
		}else{
			if(Value==null)  return null;
			// Type 201 bytes are decoded as a string, and type 135 text is parsed as a Timestamp.
			// Types 7, 134 and 133 are first converted by ADOTools.vbTojava1 and then parsed.
			// Timestamp.valueOf throws IllegalArgumentException for text not in its yyyy-mm-dd
			// hh:mm:ss form.
			if(this.Type==201){
				return new String((byte[])Value);
			}else if(this.Type==135){
				return Timestamp.valueOf(Value.toString());
			}
			else if(this.Type==7 || this.Type==134 || this.Type==133){
				return Timestamp.valueOf(ADOTools.vbTojava1(Value.toString(), true));
			}else return Value;
		}
	}
	public String getdbName() throws ADOException{
		if("".equals(dbName) || dbName == null) return "Null";
		return dbName;
	}
	public int isNullable() throws ADOException{
		return 1;	
	}
	public void setActualSize(int actualsize) throws ADOException{
		throw new ADOException(3219,
						"The operation requested by the application is not allowed in this context.");
	}
	public void setAttributes(int attributes) throws ADOException{
		throw new ADOException(3219,
						"The operation requested by the application is not allowed in this context.");
	}
	/**
	 * Allowed only for a field linked to a collection; setType follows the same rule but throws
	 * 3291.
	 */
	public void setDefinedSize(int defineSize) throws ADOException{
		if(this.parentfds!=null){
			this.DefinedSize=defineSize;
		}else{
			throw new ADOException(3219,
						"The operation requested by the application is not allowed in this context.");
		}
	}
	public void setName(String name) throws ADOException{
		throw new ADOException(3291, "Can't assign to read_only property.");
	}
	public void setNumericScale(int scale) throws ADOException{
		throw new ADOException(3219,
					"The operation requested by the application is not allowed in this context.");
	}
	public void setOriginalValue(Object originalvalue) throws ADOException{
		throw new ADOException(3218, "Invalid use of  property.");
	}
	public void setPrecision(int precision) throws ADOException{
		throw new ADOException(3219,
				"The operation requested by the application is not allowed in this context.");
	}
	public void setProperties(ADOProperties properties) throws ADOException{
		throw new ADOException(3219,
					"The operation requested by the application is not allowed in this context.");
	}
	public void setType(int Type) throws ADOException{
		if(this.parentfds!=null){
			this.Type=Type;
		}else{
			throw new ADOException(3291, "Can't assign to read_only property.");
		}
	}
	public void setUnderlyingValue(Object UnderlyingValue) throws ADOException{
		throw  new ADOException(3251, 
				"The operation requested by the application is not supported by the provider.");
	}

	/**
	 * Validates v against the field type, stores it in the form that getValue and GetChunk expect,
	 * and flags the record as edited.
	 */
	public void setValue(Object v) throws ADOException{
		if(this.parentfds==null || this.parentfds.parentdy==null){
			throw new ADOException(91, null); 
		}
		if(parentfds.parentdy.getState()==0){
			throw new ADOException(3704, 
					"The operation requested by the Application is not allowed if the object is Closed.");
		}
		if(parentfds.parentdy.getEditMode()==4){
			throw new ADOException(4238, "Maybe current record has been deleted or Updated.");
		}
		
		// With EditMode 0, an assignment needs a current record, so EOF or BOF throws 3251.
		if(parentfds.parentdy.getEditMode()==0 &&
				(parentfds.parentdy.getEof() || parentfds.parentdy.getBof())){
			throw new ADOException(3251, 
					"The operation requested by the application is not supported by the provider.");
		}
		// Assigning null onto a null value does nothing except clear isChanged.
		if(v==null && Value==null){
			isChanged=false;
			return ;
		}
			
		if(v!=null){
			// The same object, or an empty string assigned onto a null value, leaves the field
			// untouched; any other value is format-checked first.
			if(v==Value || (Value==null && v.equals(""))) return;
			CheckDataFormat(v);
		}
		// EditMode and isChanged are set before the type switch, so even when a date branch finds
		// the value unchanged, the recordset stays in EditMode 1.
		if(parentfds.parentdy.getEditMode()==0){
			parentfds.parentdy.EditMode=1L;
		}
		isChanged=true;
		byte[] buffer;
		String tv;
		switch(this.Type){
			//-- 日期：比较后赋值
			case 7:
				 // Type 7 stores the converted string, and clears isChanged when it equals the
				 // text of the current value.
				 tv=ADOTools.vbTojava1(v, false);
				if((tv!=null && tv.equals(String.valueOf(Value)))){
					this.isChanged=false;
				}else{
					Value=tv;
				}
				break;
			//-- 二进制及长数据类型，转换为字节数组
			case 128: case 201:
			case 204: case 205:
				// A null value clears a long field and resets its size to 0.
				if(v == null){
					ActualSize = 0;
					Value = null;
				}
				else{
				
					if(v.getClass().getName().equals("[B")){  // byte array, 
						buffer=(byte[])v;
						ActualSize=buffer.length;
					}else{
				
						tv = v.toString();
						//-- 以 "$file:" 标记开头时，读取其后所指文件的内容
						if(tv instanceof String && tv.length() > 7 && tv.startsWith("$file:") ){
							tv = tv.substring(6).trim();
							try{
								File f = new File(tv);
								// A missing file, a directory, or a file that fails
								// util.Misc.inDocumentRoot raises 4068; an IOException raises
								// 4069.
								if(!f.exists() || f.isDirectory() || !util.Misc.inDocumentRoot(f))
									throw new ADOException(4068, "Can't find specify file by the directory");
								else{
								
									// The file length is narrowed to int, readFully fills exactly
									// that many bytes, and the stream is closed even when reading
									// fails.
									ActualSize = (int)(f.length());	
									FileInputStream stream = new FileInputStream(f);
									buffer = new byte[ActualSize];
									try {
										new java.io.DataInputStream(stream).readFully(buffer);
									} finally {
										stream.close();
									}
									Value = buffer;
									// Returns early because Value and ActualSize are already set.
									return ;
								}
							}catch(IOException e){
								throw new ADOException(4069, "Read spacify file occur error.");
						}
					}else
						if(tv instanceof String){
							// Other values are stored as the bytes of their toString text in the
							// default charset.
							buffer=tv.getBytes();
							ActualSize=buffer.length;
						}else{
							throw new ADOException(3001, 
									"The Application is using arguments that are of the wrong type " +
									",are out of acceptable range,or are in conflict with one another.");
						}
					}
			
					Value=buffer;	
				}
				break;
			//-- 时间戳：比较后赋值
			case 135:
				 // Type 135 converts with ADOTools.vbTojava and, like type 7, treats an equal
				 // string as no change.
				 tv=ADOTools.vbTojava(v);
				if((tv!=null && tv.equals(String.valueOf(Value)))){
					this.isChanged=false;
				}else{
					Value=tv;
				}
				break;
				
			default:
				// Any other type stores v as given, including null.
				Value=v;
			}
		}
}
