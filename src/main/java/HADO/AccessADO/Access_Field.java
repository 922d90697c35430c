/*
 * Holds one column's value for the current row of an Access_Recordset, reached through
 * parentfds.parentdy, and controls reads and writes of that value. Scalar values live in Value.
 * Fields of types 205, 201, 204 and 128 keep their bytes in blob as a Vector of blob_item chunks,
 * with cbblob as the total byte count, and loadBLOB fills them from the recordset's JDBC ResultSet
 * on first read. setValue and AppendChunk check the recordset's State, EditMode, Eof/Bof and the
 * current row's delete flag, store the data, set isChanged and move EditMode from 0 to 1. getValue
 * and GetChunk load on demand and copy bytes out through BLOBtoByteArray, while most metadata
 * setters throw ADOException instead of storing.
 */
package HADO.AccessADO;

import ADOInterface.ADOException;
import ADOInterface.ADOField;
import ADOInterface.ADOProperties;

import HADO.ADOTools;
import HADO.HProperties;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Vector;

public class Access_Field implements ADOField {

	/**
	 * Owning collection; its parentdy is the recordset whose state the accessors check, and
	 * setValue throws 91 when either link is null.
	 */
	public Access_Fields parentfds; //Access Fields Instance

	/**
	 * AppendChunk sets this true after each chunk so the next call adds to cbblob instead of
	 * replacing it; setValue resets it to false.
	 */
	boolean isAppend = false; //是否是续写模式
	int SQLType;
	/**
	 * The byte lengths of the chunks here sum to cbblob; null means nothing has been loaded or
	 * set, and BLOBtoStr then returns "".
	 */
	Vector blob;        //作为字段的值得存放容器
	/**
	 * Built in edit mode 2 and then assigned to blob, so afterwards both fields refer to the same
	 * Vector.
	 */
	Vector tmpblob;	    //作为字段的临时容器
	long cbblob=0;      //字段值得大小
	boolean isNull=true;    //字段值是否为空

	boolean isChanged=false;//字段值是否已经改变
	/**
	 * Once true, loadBLOB returns at once, so data written by setValue or AppendChunk is not
	 * overwritten by a later read; loadBLOB clears it again when reading fails.
	 */
	boolean isGotval=false; //字段值是否已经载入过了

	/**
	 * Read position for GetChunk(int); loadBLOB resets it to 0 and each GetChunk that starts
	 * before the end advances it by the requested Size.
	 */
	int Cur_pos=0;

	String dbName=null;
	String SchemaName=null;
	String TableName=null;

	String Name="";
	int ActualSize=0;
	int Attributes=0;
	int DefinedSize=0;
	int NumericScale=0;
	Object OriginalValue=null;
	Object UnderlyingValue=null;
	int Precision=0;
	int Type; // field data type
	Object Value=""; //字段值



	/**
	 * Zero-based; the JDBC column index used in loadBLOB is ordinalposition + 1.
	 */
	int ordinalposition=0;
	HProperties properties=null;
		/**
		 * When true, a type 201 value is read with getString as one string rather than through an
		 * ASCII stream.
		 */
		boolean iisNull=false;
		boolean isAutoInc=false;
		/**
		 * Set when setValue receives a "$file:" path; while it is non-null, getActualSize returns
		 * the file length stored in ActualSize.
		 */
		FileInputStream BinaryStream=null;
		boolean isUniqueIndex=false;


	public void destroy(){

	}


	public void setValue(Object input) throws ADOException{
		// The checks run in this order, so a detached field reports 91 before any closed,
		// read-only or deleted-row error.
		if(parentfds==null || parentfds.parentdy==null) throw new ADOException(91, "Object variable or With block variable not set");
		if(parentfds.parentdy.State==0) throw new ADOException(3265, "ADO could not find the object in the collection corresponding to the name or ordinal refrence requested by the application");
		if(!parentfds.parentdy.updatable) throw new ADOException(3251, "The operation requested by the application is not supported by the provider.");
		if(parentfds.parentdy.EditMode==4) throw new ADOException(4238,"Maybe current record has been deleted or Updated.");
		if(parentfds.parentdy.EditMode==0 && (parentfds.parentdy.Eof || parentfds.parentdy.Bof)) throw new ADOException(3021, "Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");
		// Null clears every store and returns before CheckDataFormat, so null is accepted for any
		// type and marks the field changed.
		if(input==null){
			cbblob=0;
			Value=null;
			blob=null;
			BinaryStream=null;
			isChanged=true;
			isNull=true;
			ActualSize=0;
			if(parentfds.parentdy.EditMode==0) parentfds.parentdy.EditMode= 1;
			return;
		}
		CheckDataFormat(input);
		if(parentfds.parentdy.EditMode==0) parentfds.parentdy.EditMode= 1;
		isChanged=true;
		isAppend=false;
		isNull=false;
		if(parentfds.parentdy.EditMode==2){//add mode
			if(Type==205 || Type==201 || Type==204 || Type==128){
				String str=input.toString();
				// The prefix is the first 6 characters and more than 7 characters are required,
				// e.g. "$file: a.bin" gives the trimmed path "a.bin".
				if(str!=null && str.length()>7){

					String tp=str.substring(0,6);
					String va=str.substring(6).trim();
					if(tp.equals("$file:")){

						try {
                            File fl = new File(va);
                            boolean flag = fl.exists();
                            boolean isdir = fl.isDirectory();
                            // The file must exist, must not be a directory and must pass
                            // util.Misc.inDocumentRoot, or 4068 is thrown.
                            if (!flag || isdir || !util.Misc.inDocumentRoot(fl))
                                throw new ADOException(4068, "Can't find specify file by the directory");
                            // Only a stream is opened here; blob and cbblob stay as they were, and
                            // ActualSize takes the file length cast to int.
                            BinaryStream = new FileInputStream(fl);
                            ActualSize= (int) fl.length();
                            return;

                        } catch (IOException e) {
                            throw new ADOException(4069,"Read spacify file occur error.");
						}
					}
				}
				if (tmpblob == null) {
                    tmpblob = new Vector();
                } else {
                    tmpblob.removeAllElements();
                }
                blob_item chunk = new blob_item();
                // An empty string installs a fresh empty Vector, so the value has no chunks and
                // cbblob is 0.
                if (!(input.equals(""))) {
                    // Non-array input is stored as toString().getBytes() in the platform default
                    // charset, e.g. "abc" gives one 3-byte chunk and cbblob 3.
                    if (!(input.getClass().isArray())) {

                        String str2 = input.toString();
                        chunk.cach = str2.getBytes();
                        chunk.size = chunk.cach.length;

                        cbblob = chunk.size;
                        ActualSize = (int) cbblob;
                        tmpblob.addElement(chunk);
                        blob = tmpblob;
                        return;

                    } else {
                        // Array input must be a byte[]; the cast fails for any other array type,
                        // since CheckDataFormat does not test arrays for these types.
                        chunk.cach = (byte[]) input;
                        chunk.size = ((byte[]) input).length;
                        cbblob = chunk.size;
                        ActualSize = (int) cbblob;
                        tmpblob.addElement(chunk);
                        blob = tmpblob;
                    }
                } else {
                    chunk.cach = new byte[0];
                    chunk.size = 0;
                    cbblob = 0;
                    ActualSize = (int) cbblob;
                    tmpblob = new Vector();
                    blob = tmpblob;
                }
            } else {
                // Type 135 is converted through ADOTools.vbTojava and type 11 through
                // Tools.stad_bool; other types keep the input object as it is.
                if (Type == 135) {
                    Value = ADOTools.vbTojava(input);
                } else {
                    if (Type == 11) {
                        Value = Tools.stad_bool(input);
                    } else {
                        Value = input;
                    }
                }
            }
        }else{ //other edit modes
            // Outside add mode, a current row flagged as deleted is rejected before anything is
            // stored.
            if(parentfds.parentdy.CursorLib.CurrentOidNode.isDel) throw new ADOException(-2147217885,"A given HROW refferred to a hard- or soft-deleted row.");
            if(Type==205 || Type==201 || Type==204 || Type==128){
				String str=input.toString();
				if(str!=null && str.length()>7){
					String tp=str.substring(0,6);
					String va=str.substring(6).trim();
					if(tp.equals("$file:")){
						try{
							File fl=new File(va);
							boolean flag=fl.exists();
							boolean isdir=fl.isDirectory();
							if(!flag || isdir || !util.Misc.inDocumentRoot(fl))throw new ADOException(4068,"Can't find specify file by the directory");
							BinaryStream=new FileInputStream(fl);
							ActualSize=(int)fl.length();
							return;
						}catch(IOException e){
							throw new ADOException(4069,"Read spacify file occur error.");
						}
					}
				}
				// Reuses the existing blob Vector, clearing its chunks, so the new value replaces
				// the old one rather than extending it.
				if(blob==null){
					blob=new Vector();
				}else{
					blob.removeAllElements();
				}
				cbblob=0;
				blob_item chunk=new blob_item();
				// An empty string skips filling the chunk, but the chunk is still added and its
				// size becomes cbblob.
				if(input!=null){
					if(!input.getClass().isArray()){
						String str2=input.toString();
						if(!str2.equals("")){
							chunk.cach=str2.getBytes();
							chunk.size=chunk.cach.length;

						}
					}else{
						chunk.cach=(byte[])input;
						chunk.size=((byte[])input).length;
					}
				}
				cbblob=chunk.size;
				ActualSize=(int)cbblob;
				blob.addElement(chunk);
			}else{
				// The converted value always replaces Value, but isChanged is reset when both old
				// and new are empty or their string forms match, so assigning the same date does
				// not mark the field dirty.
				if(Type==135){
					Object OldValue=Value;
					Value=ADOTools.vbTojava(input);
					if(!( (OldValue==null && (Value==null || Value.equals("")  )) || (Value.equals(String.valueOf(OldValue)))   )){
					}else{
						isChanged=false;
					}
				}else{
					if(Type==11){
						Value=Tools.stad_bool(input);
					}else{
						// For other types an equal string form keeps the old Value and clears
						// isChanged, e.g. stored Integer 5 with input "5"; a null Value with input
						// "" also counts as unchanged.
						String str=input.toString();
						if(!(Value==null && (str==null|| str.equals(""))) ){
							if(str!=null && str.equals(String.valueOf(Value))){
								isChanged=false;
							}else{
								Value=input;
							}
						}else{
							isChanged=false;
						}
					}
				}
			}
        }
    }

	public int getActualSize() throws ADOException{
		// A closed recordset or a position at Eof or Bof throws 3021 before any size is computed.
		if(parentfds.parentdy.State==0 || parentfds.parentdy.Eof|| parentfds.parentdy.Bof) throw
			new ADOException(3021,"Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");
		if(BinaryStream!=null){
			return ActualSize;
		}
		// BLOB types load on demand; type 201 returns the character length of the decoded text,
		// which can differ from the byte count for multibyte text.
		if(Type==201 || Type==205|| Type==204 || Type==128){
			if(!isGotval)loadBLOB();
			if(Type==201){
				Value=BLOBtoStr();
				return Value.toString().length();
			}else{
				if(cbblob==0) return 0;
				return ActualSize;
			}
		}else{
			// Types 200 and 129 report the string length of Value, not the stored ActualSize.
			if(Type==200 || Type==129){
				if(Value!=null) return Value.toString().length();
				return 0;
			}else{
				if(Value==null) return 0;
				return ActualSize;
			}
		}
	}

	public int getAttributes() throws ADOException{
		return Attributes;
	}

	public boolean getAutoIncrement() throws ADOException{
		return isAutoInc;
	}

	public int getDefinedSize() throws ADOException{
		if(parentfds==null) return 0;
		// Types 3, 20, 2 and 16 report fixed sizes of 4, 8, 2 and 1, whatever DefinedSize holds.
		if(Type==3 || Type==20)	return Type==3 ? 4 : 8;
		if(Type==2||Type==16)   return Type==2 ? 2 : 1;
		return DefinedSize;
	}

	public String getName() throws ADOException{
		if(Name==null) return "";
		return Name;
	}

	public int getNumericScale() throws ADOException{
		return NumericScale;
	}

	public Object getObject(){
		return this;
	}

	public Object getOriginalValue() throws ADOException{
		// The state checks run only when a parent recordset is attached; a detached field returns
		// OriginalValue without checks.
		if(parentfds!=null && parentfds.parentdy!=null){
			if(parentfds.parentdy.State==0)
				throw new ADOException(3704);
			else if(parentfds.parentdy.Eof || parentfds.parentdy.Bof)
				throw new ADOException(3021);
			else if(parentfds.parentdy.CursorLib.CurrentOidNode.isDel)
				throw new ADOException(-2147217885,"A given HROW refferred to a hard- or soft-deleted row.");
		}
		return OriginalValue;
	}

	public int getPrecision()throws ADOException{
		// For type 200 the stored Precision is overwritten with 255 on every read.
		if(Type==200)	Precision=255;
		return Precision;
	}
	public String getSchemaName() throws ADOException{
		// An empty or null schema name is reported as the text "Null".
		if("".equals(SchemaName) ||SchemaName==null)return "Null";
		return SchemaName;
	}


	public String getTableName() throws ADOException{
		if(TableName==""|| TableName==null)return "Null";
		return TableName;
	}


	public int getType() throws ADOException{
		return Type;
	}

	public Object getUnderlyingValue() throws ADOException{
		// Returns OriginalValue as well, but unlike getOriginalValue it does not check the row's
		// delete flag.
		if(parentfds!=null && parentfds.parentdy!=null) {
			if(parentfds.parentdy.State==0)
				throw new ADOException(3704,"The operation requested by the Application is not allowed if the object is Closed.");
			else if(parentfds.parentdy.Eof || parentfds.parentdy.Bof)
				throw new ADOException(3021,"Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");
		}

		return OriginalValue;
	}

	public boolean getUniqueIndex() throws ADOException{
		return isUniqueIndex;
	}

	public Object getValue() throws ADOException{
		// Checks run in the order detached, closed, Eof/Bof, then deleted row, each with its own
		// error code.
		if(parentfds==null || parentfds.parentdy==null) throw new ADOException(3265, "ADO could not find the object in the collection corresponding to the name or ordinal refrence requested by the application");
		if(parentfds.parentdy.State==0) throw new ADOException(3704,"The operation requested by the Application is not allowed if the object is Closed.");
		if(parentfds.parentdy.Eof || parentfds.parentdy.Bof) throw new ADOException(3021,"Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");
		if(parentfds.parentdy.CursorLib.CurrentOidNode.isDel) throw new ADOException(-2147217885,"A given HROW refferred to a hard- or soft-deleted row.");
			if(Type==201|| Type==205|| Type==204|| Type==128){
				if(!isGotval) loadBLOB();
				if(Type==201){
					Value=BLOBtoStr();
					return Value.toString();
				}else{
					// Binary types are returned through GetChunk from position 0, which also
					// advances Cur_pos by cbblob.
					return GetChunk(0,(int)cbblob);
				}
			}else{
				if(Type==135){
					if(Value==null) return null;
					// Timestamp.valueOf needs the JDBC escape form yyyy-[m]m-[d]d hh:mm:ss[.f...],
					// which relies on the string stored by vbTojava.
					return (Timestamp.valueOf(Value.toString() ));
				}
				else{
					// Types 7, 134 and 133 are first reformatted through ADOTools.vbTojava1 before
					// the Timestamp is built.
					if(Type==7 || Type==134 || Type==133   ){
						if(Value==null) return null;
						return (Timestamp.valueOf(ADOTools.vbTojava1(Value.toString(),true) ));
					}else{
						if(Type==11){
							// Boolean values come back as the strings "0" or "1": null, "0" and
							// "false" in any case give "0", and anything else, e.g. "True", gives
							// "1".
							if( Value==null || Value.toString().trim().equals("0") || Value.toString().trim().equalsIgnoreCase("false")){
						 	return "0";
							}else{
								return "1";
							}
						}
						else{
							if(Value==null) return null;
							return Value.toString();
						}
					}
				}
			}
	}

	public String getdbName() throws ADOException{
		if(dbName==""|| dbName==null)return "Null";
		return dbName;
	}

	public int isNullable() throws ADOException{
		return 1;
	}

	public void AppendChunk(Object data) throws ADOException{
		Vector Cur_Chach;
		// Tools.clrchgindx(rs) is called before each error below, so a rejected append also clears
		// the recordset's change tracking.
		Access_Recordset rs=parentfds.parentdy;
		if(rs==null)
			throw new ADOException(3265,"ADO could not find the object in the collection corresponding to the name or ordinal refrence requested by the application");
		if(!rs.updatable){
			Tools.clrchgindx(rs);
			throw new ADOException(3220,"Recordset is read-only.");
		}
		// Null and the empty string are rejected, so every appended chunk adds at least one
		// character or element.
		if(data==null || data.equals("")){
			Tools.clrchgindx(rs);
			throw new ADOException(3001,"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
		}
		if(Type==205 || Type==201  || Type==128 || Type==204 ){//binary数据类型
		}else{
			Tools.clrchgindx(rs);
			throw new ADOException(3259,"Invalid field data type.");
		}
		// Except for cursor type 2, edit modes 0 and 1 need a current record: an empty row list, a
		// RecordCount of 0 or EditMode 4 throws 3021.
		if(parentfds.parentdy.CursorType!=2  && (parentfds.parentdy.EditMode== 1 || parentfds.parentdy.EditMode==0  )   &&  (rs.CursorLib.BOFOidNode.Next==null || rs.RecordCount==0 || rs.EditMode== 4)){
			Tools.clrchgindx(rs);
			throw new ADOException(3021,"Either EOF or BOF is True, or the current record has bean deleted; the operation requested by the application requires a current record.");
		}


		// Add mode accumulates chunks in tmpblob, which becomes blob below.
		if( parentfds.parentdy.EditMode== 2 )
			{
			if(tmpblob==null)tmpblob=new Vector(5);
				 Cur_Chach=tmpblob;
				 }else{
					// The first chunk in mode 1, or any chunk in mode 0, clears blob so it starts
					// a new value; mode 0 then switches to 1, so following calls append.
					if((!isAppend && parentfds.parentdy.EditMode== 1) || parentfds.parentdy.EditMode== 0){
						if(blob==null)blob=new Vector(5);
                        if (blob != null) {
                            blob.removeAllElements();
                        }
                        Cur_Chach = blob;
					}else{
					if(blob==null)blob=new Vector(5);
						Cur_Chach=blob;
					}
				 }

				blob_item chunk=new blob_item();
				if(!(data.getClass().isArray())){
					String str2=data.toString();
					chunk.cach=str2.getBytes();
					chunk.size=chunk.cach.length;

				}else{
					chunk.cach=(byte[])data;
					chunk.size=((byte[])data).length;
				}
				Cur_Chach.addElement(chunk);
				// isAppend still holds the previous call's state here, e.g. a first 100-byte chunk
				// sets cbblob to 100 and a second 50-byte chunk raises it to 150.
				if(isAppend){
					cbblob=cbblob+chunk.size;
				}else{
					cbblob=chunk.size;
				}
				ActualSize=(int)cbblob;
				blob=Cur_Chach;
				 if(parentfds.parentdy.EditMode== 0 ){
					rs.EditMode= 1;
				 }
				 isChanged=true;
				 isAppend=true;
				 isNull=false;
		}

/**
 * 作用：把 BLOB格式的数据转成Byte[]数组
 */
	static void BLOBtoByteArray(Vector Cach, byte[] Cur_Cach, int offset, int size,
						  int ofs, int cr) {
	// Copies size bytes from the byte position offset, counted from chunk cr, into Cur_Cach
	// starting at index ofs.
	blob_item Chache = null;
	int i = 0;
	int boundry=0;
	// Sums chunk sizes until the running end boundry passes offset; cr is left on that chunk for
	// the recursion below.
	for ( int cnt=Cach.size() ; cr < cnt ; cr++ )
		{
		Chache = (blob_item) Cach.elementAt( cr );
		boundry += Chache.size;
		if ( offset < boundry )
			{
			break;
			}
		}
	// An empty Vector, or cr already past the last chunk, copies nothing.
	if( Chache==null)return;
	// When the tail of this chunk covers the request, copying starts at Chache.size - i, the
	// offset inside the chunk, e.g. chunks of 4 and 6 bytes with offset 6 start at byte 2 of the
	// second chunk.
	if ((boundry - offset) >= size ){
		i = boundry - offset;
		for (int n = 0; n < size; n++) {
			Cur_Cach[n + ofs] = Chache.cach [(Chache.size - i) + n];
			}
		return;
	}
	// The expression reduces to boundry - offset; the chunk's remaining bytes are copied, then the
	// rest comes from chunk cr+1 with offset 0, e.g. chunks 4 and 6, offset 2 and size 5 copy 2
	// bytes and then 3.
	i = (boundry - offset) - (boundry - offset - (boundry - offset));
	for (int n = 0; n < (boundry - offset); n++) {
		Cur_Cach[n + ofs] = Chache.cach [(Chache.size - i) + n];
	}

		BLOBtoByteArray(Cach, Cur_Cach, 0, ( size - ( boundry - offset ) ),
					   i + ofs, cr + 1);

	}

	String BLOBtoStr(){
		// Each chunk is decoded on its own with the platform default charset, and a null blob
		// yields "".
		if(blob==null)return "";
		StringBuffer buffer=new StringBuffer();
		blob_item chache;
		int max=blob.size();
		for(int i=0;i<max;i++){
			chache=(blob_item)blob.elementAt(i);
			buffer.append(new String(chache.cach));
		}
		return (buffer.toString());
	}

	int CheckDataFormat(Object object)throws ADOException{
	// Numeric and boolean types reject arrays and blank text; the catch also wraps the inner
	// ADOException, so blank input is reported with code 13.
	if((Type==16)||(Type==2)||(Type==3)||(Type==20)||(Type==17)||(Type==18)||(Type==19)||(Type==21)
	 ||(Type==4)||(Type==5)||(Type==6)||(Type==14)||(Type==131)||(Type==11)		 ){
		if(object.getClass().isArray())throw new ADOException(-2147352571,"Type mismatch.");
			try{
			if(object.toString().trim().equals("")) throw new ADOException(13,"Type mismatch.");
			}catch(Exception e){
			throw new ADOException(13,"Type mismatch.");
		}
	} else if((Type==200)){
					// Type 200 rejects text longer than DefinedSize, e.g. DefinedSize 10 with
					// "hello world" (11 characters) throws 3163.
					if(object.getClass().isArray())throw new ADOException(-2147352571,"Type mismatch.");

					String stt=object.toString();
					if(DefinedSize<stt.length()) throw new ADOException(3163, "Can not perform operation; data too long for field.");
				}

		return 0;
	}


	public Object GetChunk(int Size)throws ADOException{
		// Continues from Cur_pos, so repeated calls read the value in consecutive slices.
		return GetChunk(Cur_pos,Size);
	}

	public Object GetChunk(int Start, int Size) throws ADOException {
		if(Size<0)throw new ADOException(3001,"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
		Access_Recordset rs = parentfds.parentdy;
		Object Return_Object_Temp_=null;
		Object Temp_Data=null;
		// Only the BLOB types can be read in chunks; any other type throws 3219.
		if(Type!=205 && Type!=201 && Type!=204 && Type!=128){
			throw new ADOException(3219,"The operation requested by the application is not allowed in this context.");
		}
		// Both cursor branches reject EditMode 4 with the same error.
		if(rs.CursorType==2 ){
			if(rs.EditMode== 4){
				throw new ADOException(3201,"No Current Record.");
			}
		}else{
			if(rs.EditMode== 4){
				throw new ADOException(3201,"No Current Record.");
			}
		}
		if(!isGotval){
			loadBLOB();
		}
		// An empty value returns null rather than an empty array or string.
		if(cbblob==0) return null;
		int Start_t=0;
		int End_t=(int)cbblob;
		// A Start at or beyond cbblob falls through to the final return null.
		if(End_t>Start){
			// Cur_pos advances by the full Size even when fewer bytes remain.
			Cur_pos=Size+Cur_pos;
			// A request running past the end is cut to cbblob - Start bytes, e.g. cbblob 100,
			// Start 90 and Size 20 return 10 bytes.
			if(End_t<Start+Size){
				Start_t=Start;
				// Only a read from position 0 strips the bitmap header; a truncated read that
				// starts later returns the raw bytes.
				if(Start==0)
				{
			Temp_Data=new byte[End_t-Start_t];
			BLOBtoByteArray(blob,(byte[])Temp_Data,Start,End_t-Start_t,0,0);
			if(Type==201){	Return_Object_Temp_=new String((byte[])Temp_Data);
						   					}else{
                                                // skip an 8-byte header in front of bitmap data ("BM")
                                                if(Type==205 && ((byte[])Temp_Data).length>10 && ((byte[])Temp_Data)[8]=='B' && ((byte[])Temp_Data)[9]=='M'){
                                                    // With 100 bytes whose bytes 8 and 9 are 'B' and
                                                    // 'M', the returned array holds the final 92 bytes.
                                                    byte[] Return_Object_Temp_2=new byte[((byte[])Temp_Data).length-8];
                                                    int outPos=0;
                                                    for(int kz=8;kz<((byte[])Temp_Data).length;kz++){
                                                        Return_Object_Temp_2[outPos]=((byte[])Temp_Data)[kz];
                                                    	outPos++;
                                                    }
                                                    Return_Object_Temp_=Return_Object_Temp_2;
                                                }else{
                                                    Return_Object_Temp_=Temp_Data;
                                                }
                                            }
                    return Return_Object_Temp_;
				}
				else
				{

			Temp_Data=new byte[End_t-Start_t];
			BLOBtoByteArray(blob,(byte[])Temp_Data,Start,End_t-Start_t,0,0);


			if(Type==201){	Return_Object_Temp_=new String((byte[])Temp_Data);

				}else
					{
					Return_Object_Temp_=Temp_Data;
					}
					return Return_Object_Temp_;


				}
			}

			else{
			// A request that fits inside the value copies exactly Size bytes; the header check
			// here needs Size above 10.
			Temp_Data=new byte[Size];
			BLOBtoByteArray(blob,(byte[])Temp_Data,Start,Size,0,0);

			if(Type==201)
							{		Return_Object_Temp_=new String((byte[])Temp_Data);
						   		}
			else{
							 if(Type==205 && (Size)>10 && ((byte[])Temp_Data)[8]=='B' && ((byte[])Temp_Data)[9]=='M'){
								byte[] Return_Object_Temp_2=new byte[((byte[])Temp_Data).length-8];
								int outPos=0;
								for(int kz=8;kz<((byte[])Temp_Data).length;kz++){
						               Return_Object_Temp_2[outPos]=((byte[])Temp_Data)[kz];
				                             outPos++;
                                                             }
                                                 Return_Object_Temp_=Return_Object_Temp_2;
							         }else{
								 Return_Object_Temp_=Temp_Data;
								 }
						        }
						return Return_Object_Temp_;


		}



		}
		return null;
	}



	void dere(int Field_Size){
		if(parentfds!=null){
			if(200==Field_Size){

				}
		}
}




	public Object Value() throws ADOException{
// Returns the stored Value directly, without state checks or loading BLOB data.
return Value;}



	public void setActualSize(int ActualSize) throws ADOException{throw new ADOException(3219,"The operation requested by the application is not allowed in this context.");}


	public void setAttributes(int Attributes) throws ADOException{throw new ADOException(3219,"The operation requested by the application is not allowed in this context.");}


	/**
	 * DefinedSize is stored only while the field belongs to a collection.
	 */
	public void setDefinedSize(int DefinedSize) throws ADOException{ if(parentfds!=null){  this.DefinedSize=DefinedSize;
	 }else{ throw new ADOException(3219,"The operation requested by the application is not allowed in this context.");}}



	public void setName(String Name) throws ADOException{
	throw new ADOException(3291,"Can't assign to read_only property.");}


	public void setNumericScale(int NumericScale) throws ADOException{ throw new ADOException(3219,"The operation requested by the application is not allowed in this context.");}


	public void setOriginalValue(Object OriginalValue) throws ADOException{ throw new ADOException(3218,"Invalid use of  property.");}


	public void setPrecision(int Precision) throws ADOException{  throw new ADOException(3219,"The operation requested by the application is not allowed in this context.");    }


	public void setProperties(ADOProperties Properties) throws ADOException{
		throw new ADOException(3219,"The operation requested by the application is not allowed in this context.");}


	public void setType(int Type) throws ADOException{
		// Changing the type of an open recordset (State 1) is refused with 3705.
		if(parentfds.parentdy.State==1)throw new ADOException(3705,"ADODB.FIELD");
		if(parentfds!=null){
			this.Type=Type;
		}else{
			throw new ADOException(3291,"Can't assign to read_only property.");}}


	public void setUnderlyingValue(Object UnderlyingValue) throws ADOException{ throw new ADOException(3251,"The operation requested by the application is not supported by the provider.");}



	// Type 201 is read as text, the other BLOB types as binary streams
	void loadBLOB() throws ADOException{
	// After a successful load this returns at once, and Cur_pos is reset even for non-BLOB types.
	if(isGotval) return;
	Cur_pos=0;
	if(Type!=204 && Type!=201 && Type!=128 && Type!=205) return;
        try {
            // isGotval is set before reading and cleared again in the catch, so a failed read is
            // retried on the next access.
            isGotval=true;
            isNull=true;
            cbblob=0;
            if(blob!=null)	blob.removeAllElements();
            blob=new Vector();
            InputStream inSt;
            // Only type 201 reaches this text path; types 128, 204 and 205 use a binary stream.
            if (Type != 128 && Type != 204 && Type != 205) {
                if (iisNull) {
                    Value = parentfds.parentdy.rs.getString(ordinalposition + 1);
                    if (Value == null) return;
                    String str = Value.toString();
                    int len = str.length();
                    ActualSize = len;
                    // An empty string leaves isNull true and blob empty, but ActualSize is 0.
                    if (len == 0) return;
                    blob_item cached = new blob_item();
                    cached.cach = str.getBytes();
                    cached.size = cached.cach.length;
                    cbblob += cached.size;
                    blob.addElement(cached);
                    isNull = false;
                    return;
                }
                inSt = parentfds.parentdy.rs.getAsciiStream(ordinalposition + 1);
            } else {
                inSt = parentfds.parentdy.rs.getBinaryStream(ordinalposition + 1);
            }
            cbblob=0;
            ActualSize=0;
            if(inSt==null){
                return;
            }
            Vector cach=new Vector();
            byte[] buff=new byte[1024];
            int len=0;

        // Reads in 1024-byte blocks, each kept as its own array, e.g. a 2500-byte value gives
        // blocks of 1024, 1024 and 452 bytes, and cbblob becomes 2500.
        while( (len=inSt.read(buff)) !=-1 ){
                cbblob+=len;
                byte[]  buf=new byte[len];
                System.arraycopy(buff,0,buf,0,len);
                cach.addElement(buf);
                buff=new byte[1024];
            }
            if(cbblob==0) return;
            ActualSize=(int)cbblob;
            // The blocks are joined into one array, so after loading, blob holds a single chunk of
            // cbblob bytes.
            byte[] rettmp=new byte[(int)cbblob];
            int cachsize=cach.size();
            int off=0;
            for(int i=0;i<cachsize;i++){
                byte[] tmp=(byte[])cach.elementAt(i);
                if(i<cachsize-1){
                    System.arraycopy(tmp,0,rettmp,off,tmp.length);
                }else{
                    System.arraycopy(tmp,0,rettmp,off,tmp.length);
                }
                off+=tmp.length;

            }
            inSt.close();
            blob_item chunk=new blob_item();
            chunk.size=(int)cbblob;
            chunk.cach=rettmp;
            blob.removeAllElements();
            blob.addElement(chunk);
            return;
             }catch(IOException | SQLException e){
                 isGotval=false;
                 throw new ADOException(-2147352571,"Type mismatch.");
			}

}

}
