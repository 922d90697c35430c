/*
 * Converts application values into JDBC parameter bindings and turns JDBC metadata into the
 * recordset's field objects. Name-or-ordinal lookups (GetFdNo, MakeFdIn) feed Add_assign, which
 * writes values into the Access_Fields array. BindParam later binds only the fields flagged
 * isChanged, and clrchgindx clears those flags again. The bind methods read each value as text and
 * parse it according to the field's numeric type code; long or binary values go through Hstream
 * streams built over Vectors of blob_item. The other helpers build SELECT and ORDER BY text, route
 * schema requests to DatabaseMetaData, check open or closed state, and record SQLExceptions on the
 * connection before rethrowing them as ADOException.
 */
package HADO.AccessADO;

import ADOInterface.ADOException;
import ADOInterface.ADOField;
import ADOInterface.ADOFields;
import ADOInterface.ADORecordset;

import HADO.ADOTools;
import HADO.HConnection;
import HADO.HError;
import HADO.HParameter;
import HADO.HParameters;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Vector;

/**
 * Only static helpers and no fields, so every piece of state a method touches arrives through its
 * arguments: a recordset, its fields, a statement or a connection.
 */
public class Tools {
	/**
	 * Names is either one name or ordinal, or a one-dimensional array of them; values must then be
	 * a single value or an array of the same length. Every name is resolved and range-checked
	 * before any setValue runs. So if the third name in an array is unknown, exception 3265 is
	 * thrown and no field is changed, including the first two.
	 */
	static void Add_assign(Access_Recordset rs,Access_Fields fields,Object Names,Object values) throws ADOException{
		Object[] vals =null ;
		int fdNo=0;
		int count=fields.Count;
		int[] indexs=null ; 
		boolean dims = false;
		boolean dims_vals = false;

		ADOTools tool = new ADOTools();
		dims=Names.getClass().isArray();
		dims_vals=values.getClass().isArray();
		if (dims){
			// A scalar value next to an array of names, or an array of two dimensions, is rejected
			// with 3001 before any lookup.
			if (dims_vals&&(tool.getArrayDims(Names)==1)&&(tool.getArrayDims(values)==1)){

				int elen=Array.getLength(Names);
				int valen=Array.getLength(values);
				if (valen!=elen){ //数组长度不同，不合法
					throw new ADOException(3001,"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
				}
				indexs=new int[elen]; 
				vals=new Object[valen];
				String t_name = Names.getClass().getName();
				for (int i = 0; i < elen; i++) {

					// In an Object[] the elements may mix kinds: strings are looked up by name,
					// integral wrappers are parsed from their text, and Float or Double values are
					// truncated, so 2.9 selects field 2. Any other element class throws 3001.
					if (t_name.equals("[Ljava.lang.Object;")){
						Object t_obj=Array.get(Names, i);
						String obj_name=t_obj.getClass().getName();

						if (obj_name.equals("java.lang.String")){
							fdNo=Tools.GetFdNo(rs,t_obj.toString());
						}else if (obj_name.equals("java.lang.Integer") || obj_name.equals("java.lang.Byte")
								|| obj_name.equals("java.lang.Long") || obj_name.equals("java.lang.Short")){
							// parseInt works on the wrapper's text, so a Long outside the int
							// range throws NumberFormatException, which this method does not
							// catch.
							fdNo = java.lang.Integer.parseInt(t_obj.toString());
						}else if (obj_name.equals("java.lang.Float") || obj_name.equals("java.lang.Double")){
							Double t_val = Double.valueOf(t_obj.toString());
							fdNo = t_val.intValue();
						}else{
							throw new ADOException(3001,"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
						}
					}else if (t_name.equals("[Ljava.lang.String;")){
						fdNo=Tools.GetFdNo(rs,Array.get(Names, i).toString());
					}else if (t_name.equals("[I") || t_name.equals("[B")
							|| t_name.equals("[J") || t_name.equals("[S")
							|| t_name.equals("[F") || t_name.equals("[D")){
						// Primitive arrays are read through getDouble and cast, so a float 3.7
						// selects field 3.
						fdNo =(int)Array.getDouble(Names, i);
					}else{
						//type err;
						throw new ADOException(3001,"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
					}
					// GetFdNo returns -1 for an unknown name. An ordinal equal to or above
					// fields.Count is refused the same way, so with 5 fields, 5 fails and 4 is
					// accepted.
					if (fdNo==-1 || fdNo>=count){
						throw new ADOException(3265,"ADO could not find the object in the collection corresponding to the name or ordinal refrence requested by the application");
					}

					indexs[i] = fdNo;
					vals[i] = Array.get(values, i);
				}
			}else{
				throw new ADOException(3001,"The Application is using arguments that are of the wrong type ,are out of acceptable range,or are in conflict with one another.");
			}
		}else{
			// fdNo starts at -1, so a scalar of any class not listed below, such as a Boolean,
			// fails the range check with 3265 instead of 3001.
			fdNo=-1;
			String t_name = Names.getClass().getName();
			if (t_name.equals("java.lang.String")){
				fdNo=Tools.GetFdNo(rs,Names.toString());
			}else if (t_name.equals("java.lang.Integer") || t_name.equals("java.lang.Byte")
					|| t_name.equals("java.lang.Long") || t_name.equals("java.lang.Short")
					|| t_name.equals("java.lang.Float") || t_name.equals("java.lang.Double")){
				// Every numeric wrapper passes through Double, so a Double 1.99 selects field 1.
				fdNo = Double.valueOf(Names.toString()).intValue();
			}
			if (fdNo==-1 || fdNo>=count){
				throw new ADOException(3265,"ADO could not find the object in the collection corresponding to the name or ordinal refrence requested by the application");
			}

			indexs = new int[1];
			indexs[0]=fdNo;
			vals=new Object[1];
			// In the scalar case the whole values object is stored as one value, even if it is
			// itself an array.
			vals[0]=values;
		}
		// Assignment happens only after all names have passed validation.
		for (int i = 0; i < indexs.length; i++) {
			fields.Field[indexs[i]].setValue(vals[i]);
		}
	}
	
	 /**
	  * Builds the field layout for a schema result set once. If rs already holds a Field array,
	  * the method returns without touching it, so a later call cannot change the first layout.
	  */
	 static void AssignForSchem(Access_Recordset rs,ResultSet adoRs) throws ADOException{
		 Access_Fields fields=rs.fields;
		 try {			
			ResultSetMetaData m_Rsm = adoRs.getMetaData();
			int count = m_Rsm.getColumnCount();
			// initFields is asked for a collection sized to the column count when the recordset
			// has none yet.
			if (fields == null){
				fields = rs.initFields(count);		
				}
			if (fields.Field==null){
				fields.Field = new Access_Field[count];
				}else{
					return;
				}
			// set only for character columns
			int numPrecision = 0;
			// Columns in JDBC metadata are 1-based while the Field array is 0-based, hence Field[i
			// - 1].
			for (int i = 1; i <= count; i++) {
				numPrecision = 0;
				String colName = m_Rsm.getColumnName(i);
				int typ = m_Rsm.getColumnType(i);
				int Size = m_Rsm.getPrecision(i);
				
				int type_ex = ADOTools.convertJDBCtoADOType(typ,0);
				// Columns mapped to type 200 get size 255. Their third argument is 30 when the
				// column name holds a marker such as _NAME or _SCHEM, so TABLE_NAME gets 30 and
				// REMARKS gets 128. All other columns keep their JDBC precision and get 0.
				if (type_ex == 200){
					Size = 255;
					if (colName.indexOf("_NAME")!=-1 || colName.indexOf("_CAT")!=-1 ||
							colName.indexOf("_QUALIFIER")!=-1 || colName.indexOf("_OWNER")!=-1 || 
							colName.indexOf("_SCHEM")!=-1){
						numPrecision = 30;
					}else {
						numPrecision = 128;
					}
				}
				fields.Field[i - 1] = rs.initField (colName,
			                                  type_ex,
			                                  numPrecision,
			                                  Size);
			}
		} catch (SQLException e) {
			// Any metadata failure, whatever its cause, becomes 3251, and the driver's message is
			// not kept.
			throw new ADOException(3251,"The operation requested by the application is not supported by the provider.");
		}
		
		
	}

	 /**
	  * Binds the changed fields of a row to ps in field order. i1 counts only the fields actually
	  * bound, so when fields A and C are changed and B is not, A goes to parameter 1 and C to
	  * parameter 2, and the SQL must list placeholders in the same way. With fileOpType 2, changed
	  * fields that are null are skipped entirely, so the statement must not have placeholders for
	  * them.
	  */
	 static void BindParam(Access_Fields fields,long fileOpType, PreparedStatement ps,HConnection conn) throws ADOException{
		 int count = fields.Count;
		  int i1 = 0,i;
		  String t_sql = null;
		  try {
		    for (i = 0; i < count; i++) {
		      Access_Field ctl = fields.Field[i];
		      if (ctl.isChanged==true && ! (ctl.isNull && fileOpType == 2) ){
		      i1 ++;
		      int t_type = ctl.Type;
		      // Stream types never read Value as text; they bind from BinaryStream or the blob
		      // buffers below instead.
		      if (t_type != 128 && t_type != 204 && t_type != 205 &&
		    		  t_type != 201){
		    	  if (ctl.Value!=null){t_sql = ctl.Value.toString();	  }else{
		    		  t_sql = null;}
		      }

		     	switch (t_type) {
		          case 2 :
		          		// Empty text binds NULL rather than failing to parse. Non-empty text
		          		// passes through ADOTools.check_data and is rounded half up through float,
		          		// so "12.5" binds 13 and "-12.5" binds -12.
		          		if (t_sql !=null && !t_sql.equals(""))
		          		{
		          			t_sql=ADOTools.check_data(t_sql);
			                ps.setShort(i1, (short)Math.round(Double.valueOf(t_sql).floatValue()));
		          		} else
		          			{ps.setNull(i1, java.sql.Types.SMALLINT);
		          			}
		            break;
		          case 3 :
		          		if (t_sql !=null  && !t_sql.equals(""))
		          		{t_sql=ADOTools.check_data(t_sql);
		                ps.setInt(i1, Math.round(Double.valueOf(t_sql).floatValue()));
		          		}else{
		          			ps.setNull(i1, java.sql.Types.INTEGER);
		          		}
		            break;
		          case 4:
		          case 5:
		          case 6:
		          		// The three codes 4, 5 and 6 all bind a double, and empty text binds a
		          		// NULL of type DOUBLE.
		          		if (t_sql!=null&& ! t_sql.equals("")){
		          		t_sql=ADOTools.check_data(t_sql);
		          		double te_double = Double.valueOf(t_sql); 
		            	ps.setDouble(i1, te_double);
		          	  }else{
		          		ps.setNull(i1, java.sql.Types.DOUBLE);
		          	  }
		          	break;
		          case 8:
		          case 129:
		          case 200:
		          	// Character values are bound as they are, so an empty string stays empty and
		          	// does not become NULL. A null binds NULL typed CHAR for code 129 and VARCHAR
		          	// otherwise.
		          	if (t_sql!=null){
		          		ps.setString(i1, t_sql);
		          	}else{
		          		if (t_type==129){
		          			ps.setNull(i1, java.sql.Types.CHAR);
		          		}else{
		          			ps.setNull(i1, java.sql.Types.VARCHAR);
		          		}
		          	}
		          break;
		          case 11 :
		          	{
		          		short st_short = 0;
		          		// A nonzero number binds -1 and zero binds 0, so "1" and "2.5" both give
		          		// -1. Text such as "true" is not parsed here and ends as conversion error
		          		// 3421.
		          		if (Double.valueOf(t_sql).doubleValue() != 0.0){
		          			st_short = -1;
		          		}
		          		ps.setShort(i1, st_short);
		          	}
		             break;
		          case 16:
		          	if (t_sql !=null && !t_sql.equals("")){
		          		t_sql=ADOTools.check_data(t_sql);
			          	double t1_short = Double.valueOf(t_sql); 
			          	// Values from -1.0 up to 255.5 are accepted and truncated toward zero, so
			          	// 255.4 binds 255 and -0.5 binds 0. A value of 256 throws 3421.
			          	if (t1_short > 255.5 || t1_short < -1.0){
			          		throw new ADOException(3421,"Data type conversion error.");
			          	}
			            ps.setShort(i1, (short)(int)t1_short);		
		          	}else{
		          		ps.setNull(i1, java.sql.Types.TINYINT);
		          	}
		          break;
		          case 20 :
		        	  if (t_sql !=null  && !t_sql.equals("")){
		          		t_sql=ADOTools.check_data(t_sql);
		            	// Rounding goes through double and Math.round, so "2.5" binds 3.
		            	ps.setLong(i1, Math.round(Double.valueOf(t_sql).doubleValue()));
		        	  }else{
		        		  ps.setNull(i1, java.sql.Types.BIGINT);
		        	  }
		              break;
		          case 128:
		          case 201:
		          case 204:
		          case 205:
		        	  // Three sources are tried in order: a ready InputStream with ActualSize,
		        	  // then tmpblob when fileOpType is 2, then blob with cbblob as its length.
		        	  // Code 201 is sent as an ASCII stream and the others as binary streams.
		        	  if (ctl.BinaryStream != null){
		        	  	if (t_type != 201){
		        	  	ps.setBinaryStream(i1,ctl.BinaryStream, ctl.ActualSize);	
		        	  	}else{
		        	  	ps.setAsciiStream(i1,ctl.BinaryStream, ctl.ActualSize);
		        	  	}
		          	}else if (fileOpType == 2){
						// The stream length is the sum of the chunk sizes, so chunks of 100 and 50
						// bytes give a 150-byte stream. An absent or empty chunk list binds NULL
						// with the column's own SQL type.
						Vector temp =ctl.tmpblob;
						if (temp == null || temp.size() == 0){
							ps.setNull(i1, ctl.SQLType);
							break;
						}
						int l_len = 0;
						for(int k=0;k<temp.size();k++){
							blob_item t_item = (blob_item)temp.elementAt(k);
							l_len=l_len + t_item.size;
						}
		          		Hstream blobStream = new Hstream(temp,l_len);
		          		if (t_type != 201){
		          			ps.setBinaryStream(i1,blobStream ,l_len);
		          		}else{
		          			ps.setAsciiStream(i1,blobStream ,l_len);
		          		}
		          	}else{
		          		// cbblob is narrowed to int, and a length of 0 binds NULL instead of an
		          		// empty stream.
		          		int l_len = (int)ctl.cbblob;
		          		if (l_len ==0 ){
		          			ps.setNull(i1, ctl.SQLType);
		          			break;
		          		}
		          		Hstream blobStream = new Hstream(ctl.blob,l_len);
		          		if (t_type != 201){
		          			ps.setBinaryStream(i1,blobStream ,l_len);
		          		}else{
		          			ps.setAsciiStream(i1,blobStream ,l_len);
		          		}
		          	}
		          	break;
		          case 131:
		            if (t_sql != null && !t_sql.equals("")){
		            	t_sql=ADOTools.check_data(t_sql);
		            	// BigDecimal parses the checked text exactly, so "1e3" is accepted as 1000
		            	// and no float rounding occurs.
		            	ps.setBigDecimal(i1, new BigDecimal(t_sql));
		            }else{
		            	ps.setNull(i1, java.sql.Types.NUMERIC);
		            }
		            break;
		          case 135:
		        	  // fall back to a date, then to a time, when the driver rejects the value
		        	  try {
		        		  // Empty or null text binds NULL typed CHAR. The date path runs only when
		        		  // the driver throws from setObject, and a value that then also fails
		        		  // Time.valueOf raises IllegalArgumentException, which is reported as
		        		  // 3421.
		        		  if (t_sql != null && !t_sql.equals("")){
		        			  ps.setObject(i1, t_sql);
		        		  }else{
		        			  ps.setNull(i1, java.sql.Types.CHAR);
		        		  }
		        	  } catch (Exception e) {
		        		  try {
		        			  if (t_sql != null && !t_sql.equals("")){
		        				  ps.setDate(i1, Date.valueOf(t_sql));
		        			  }else{
		        				  ps.setNull(i1, java.sql.Types.DATE);
		        			  }
		        		  } catch (Exception e1) {
		        			  if (t_sql != null && !t_sql.equals("")){
		        				  t_sql=ADOTools.ConverVBTimetoJava(t_sql);
		        				  ps.setTime(i1, Time.valueOf(t_sql));
		        			  }else{
		        				  ps.setNull(i1, java.sql.Types.TIME);
		        			  }
		        		  }
		        	  }
		        	  break;
		          // Unlisted codes bind nothing, yet i1 has already advanced, so that placeholder
		          // position receives no value here.
		          default:
		        	  break;
		        }
		      }
		    }
		  } catch (NumberFormatException e){
			  throw new ADOException(3421,"Data type conversion error.");
		  } catch (SQLException e) {
			  // throwADOException records the driver error on conn before it throws, so the
			  // connection's error list reflects the failure.
			  throwADOException(e,conn);
		  }catch (IllegalArgumentException e){
			  throw new ADOException(3421,"Data type conversion error.");
		  }
	 }

	 /**
	  * Binds each fdSet in vs to position i+1; unlike BindParam there is no change filter and no
	  * skipping. Val must be a String, a FileInputStream or null.
	  */
	 static void BindParam_Batch(PreparedStatement ps,Vector vs,HConnection conn) throws ADOException{
		 int type = 0;
		  int i=0;
		  String t_sql = null;
		  fdSet t_fdSet = null;
		  try {
				int count = vs.size();
				
			    for (i=0; i < count; i++) {
			      t_fdSet = (fdSet)vs.elementAt(i);
			      type = t_fdSet.Type;
			      // A file stream leaves t_sql null, which sends the value down the stream branch,
			      // where Val is read as a stream.
			      if (t_fdSet.Val instanceof java.io.FileInputStream){
			    	  t_sql = null;
			      }else{
			    	  if (t_fdSet.Val == null ){
				    	  t_sql = null;
				    	  
				      }else{t_sql = (String)t_fdSet.Val;}
			      } 

			      switch (type) {
			          case 2 :
			          		if (t_sql !=null && !t_sql.equals(""))
			          		{
			          			t_sql=ADOTools.check_data(t_sql);
				                ps.setShort(i+1, (short)Math.round(Double.valueOf(t_sql).floatValue()));
			          		} else
			          			{ps.setNull(i+1, java.sql.Types.SMALLINT);
			          			}
			            break;
			          case 3 :
			          		if (t_sql !=null  && !t_sql.equals(""))
			          		{t_sql=ADOTools.check_data(t_sql);
			                ps.setInt(i+1,Math.round(Double.valueOf(t_sql).floatValue()));
			          		}else{
			          			ps.setNull(i+1, java.sql.Types.INTEGER);
			          		}
			            break;
			          case 4:
			          case 5:
			          case 6 :
			          		if (t_sql!=null&& ! t_sql.equals("")){
			          		t_sql=ADOTools.check_data(t_sql);
			          		double te_double = Double.valueOf(t_sql); 
			            	ps.setDouble(i+1, te_double);
			          	  }else{
			          		ps.setNull(i+1, java.sql.Types.DOUBLE);
			          	  }
			          	break;
			          case 8 :
			          case 129:
			          case 200 :
			          	if (t_sql!=null){
			          		ps.setString(i+1, t_sql);
			          	}else{
			          		// In this method a null character value always binds NULL typed CHAR,
			          		// whatever its code.
			          		ps.setNull(i+1, java.sql.Types.CHAR);
			          	}
			          	
			          break;
			          case 11 :
			          		if (t_sql !=null && !t_sql.equals("")){
			          		t_sql=ADOTools.check_data(t_sql);
			          		boolean firstRow;
			          		// "0" and "false" in any case, after trimming, are the only false
			          		// values, so "False " gives false and "no" gives true. An empty or
			          		// null value throws ADOException 17887 instead of binding NULL.
			          		if (t_sql.trim().equals("0") || t_sql.trim().equalsIgnoreCase("false")){
				          		firstRow=false;
				          		}else{
				          		firstRow=true;
				          		} 
			          		ps.setBoolean(i+1, firstRow);
		          			}else{
		          			throw new ADOException(17887);
		          			}
			          break;
			          case 16:
			          	if (t_sql !=null && !t_sql.equals("")){
			          		t_sql=ADOTools.check_data(t_sql);
				          	double t1_short = Double.valueOf(t_sql); 
				          	// The same range rule as in BindParam: -1.0 to 255.5, truncated toward
				          	// zero.
				          	if (t1_short > 255.5 || t1_short < -1.0){
				          		throw new ADOException(3421,"Data type conversion error.");
				          	}
				            ps.setShort(i+1, (short)(int)t1_short);		
			          	}else{
			          		ps.setNull(i+1, java.sql.Types.TINYINT);
			          	}
			          break;
			          case 20 :
			        	  if (t_sql !=null  && !t_sql.equals("")){
			          		t_sql=ADOTools.check_data(t_sql);
			            	ps.setLong(i+1, Math.round(Double.valueOf(t_sql).doubleValue()));
			        	  }else{
			        		  ps.setNull(i+1, java.sql.Types.BIGINT);
			        	  }
			              break;
			          case 128 :
					  case 201: 
					  case 204: 
					  case 205: 
				              // Text becomes bytes one char at a time, and each cast keeps only
				              // the low 8 bits: 'A' gives 65, and a char of value 233 gives byte
				              // -23. The stream length is the char count.
				              if (t_sql!=null && !t_sql.equals("")){
				              	int length = t_sql.length();
				              	if (length == 0){
				              		ps.setNull(i+1, java.sql.Types.BINARY);
				              		break;
				              	}
				              	blob_item bi  = new blob_item();
								byte[] b ;
								b = new byte[length];
								bi.cach=b;
								bi.size = length;
								for (int k = 0; k < length; k++) {
					          		b[k] = (byte)t_sql.charAt(k);
					          	}
								Vector temp = new Vector();
								temp.addElement(bi);
								// A one-chunk Hstream with an exact length, so reads end after the
								// last byte instead of running to the default length.
								Hstream blobStream = new Hstream(temp,length);
				              	if (type == 201)
				              	{ps.setAsciiStream(i+1 , blobStream,length);}
				              	else
				              	{ps.setBinaryStream(i+1 , blobStream,length);}
			              	}else{
			              		// Without text, the stream comes from the file stream or from the
			              		// LongBlob chunks, with StreamLen as its length. When neither
			              		// exists, code 201 binds an empty string through setObject, while
			              		// the binary codes bind NULL BINARY.
			              		if (type != 128 && type != 205 &&type != 204){
				              		if (t_fdSet.Val!=null){
						          ps.setAsciiStream(i+1,(FileInputStream) t_fdSet.Val, t_fdSet.StreamLen);
				              		}else if (t_fdSet.LongBlob!=null){
						          			Hstream blobStream = new Hstream((Vector) t_fdSet.LongBlob,t_fdSet.StreamLen);
						          			ps.setAsciiStream(i+1, blobStream,t_fdSet.StreamLen);
						          		}else{
						          		ps.setObject(i+1, "");		          			
						          			}	
				              	}else{
				              		if (t_fdSet.Val!=null){
									ps.setBinaryStream(i+1,(FileInputStream) t_fdSet.Val, t_fdSet.StreamLen);
				              		}else if (t_fdSet.LongBlob!=null){
						          			Hstream blobStream = new Hstream((Vector) t_fdSet.LongBlob,t_fdSet.StreamLen);
						          			ps.setBinaryStream(i+1, blobStream,t_fdSet.StreamLen);
						          		}else{
					    		          ps.setNull(i+1, java.sql.Types.BINARY);
										}
				              		}
							}
			              	break;
			          case 131 :
			            if (t_sql != null && !t_sql.equals("")){
			            	t_sql=ADOTools.check_data(t_sql);
			            	ps.setBigDecimal(i+1, new BigDecimal(t_sql));
			            }else{
			            	ps.setNull(i+1, java.sql.Types.NUMERIC);
			            }
			            break;
			          case 135:
			        	  // fall back to a date, then to a time, when the driver rejects the value
			        	  try {
			        		  if (t_sql != null && !t_sql.equals("")){
			        			  ps.setObject(i+1, t_sql);
			        		  }else{
			        			  ps.setNull(i+1, java.sql.Types.CHAR);
			        		  }
			        	  } catch (Exception e) {
			        		  try {
			        			  if (t_sql != null && !t_sql.equals("")){
			        				  ps.setDate(i+1, Date.valueOf(t_sql));
			        			  }else{
			        				  ps.setNull(i+1, java.sql.Types.DATE);
			        			  }
			        		  } catch (Exception e1) {
			        			  if (t_sql!=null && !t_sql.equals("")){
			        				  t_sql=ADOTools.ConverVBTimetoJava(t_sql);
			        				  ps.setTime(i+1, java.sql.Time.valueOf(t_sql));
			        			  }else{
			        				  ps.setNull(i+1, java.sql.Types.TIME);
			        			  }
			        		  }
			        	  }
			        	  break;
			          default:
						break;
			       }
			    
			    }
		    
		  } catch (NumberFormatException e){
			  throw new ADOException(3421,"Data type conversion error.");
		  } catch (SQLException e) {
			  throwADOException(e,conn);
		  }catch (IllegalArgumentException e){
			  throw new ADOException(3421,"Data type conversion error.");
		  }
	 }
	 /**
	  * Binds every parameter in the collection to position i+1, reading each value through
	  * toString. Only SQLException is caught here; a NumberFormatException or
	  * IllegalArgumentException from parsing reaches the caller unchanged.
	  */
	 static void BindParams(PreparedStatement ps,HParameters hps,HConnection conn) throws ADOException{
		HParameter hp;

		int lngArgCount = (int)hps.Count;
		String t_Val = "";
		int p = 0;
		for (int i = 0; i < lngArgCount; i++) {
			p = i + 1;
			hp = (HParameter)hps.Item(i);
			t_Val = hp.getValue().toString();

			int t_PTYPE=hp.getType();
			try {
			switch (t_PTYPE) {
			case 2:
			case 3:
				if (t_Val!=null && !t_Val.equals("")){
					if (t_PTYPE == 3){
						// Code 3 rounds through double ("2.5" binds 3), and code 2 rounds through
						// float before the cast to short.
						ps.setInt(p, (int)Math.round(Double.valueOf(ADOTools.check_data(t_Val)).doubleValue()));
					}else{
					ps.setShort(p, (short)Math.round(Double.valueOf(ADOTools.check_data(t_Val)).floatValue()));
					}
	          	}else{
					// The NULL type follows the code: 3 gives INTEGER and 2 gives SMALLINT.
					ps.setNull(p, t_PTYPE == 3 ? java.sql.Types.INTEGER : java.sql.Types.SMALLINT);
	          	}
				break;
			case 4:
			case 5:
			case 6:
				if (t_Val!=null && ! t_Val.equals("")){
	          		// Here the floating value is parsed without ADOTools.check_data, unlike the
	          		// integer codes just above.
	          		double te_double = Double.valueOf(t_Val); 
	            	ps.setDouble(p, te_double);
	          	}else{
	          		ps.setNull(p, java.sql.Types.DOUBLE);
	          	}
				break;
			case 7:
				if (t_Val!=null && !t_Val.equals("")){
					// Date.valueOf accepts only the dash-separated year-month-day form; any other
					// text throws IllegalArgumentException.
					Date tt_date = Date.valueOf(t_Val);
					ps.setDate(p, tt_date);
		  		}else{
		  			ps.setNull(p, java.sql.Types.DATE);
		  		}
				break;
			case 8:
			case 129:
			case 200:
				if (t_Val!=null){
					ps.setString(p, t_Val);
		  		}else{
		  			ps.setNull(p, java.sql.Types.CHAR);
		  		}						
				break;
			case 11:
				if (t_Val!=null && !t_Val.equals("")){
					boolean firstRow;
					// Only a trimmed "0" is false here, so the text "false" binds true, unlike
					// BindParam_Batch.
					if (t_Val.trim().equals("0")){
						firstRow=false;
					}else{
						firstRow=true;
					}
					ps.setBoolean(p, firstRow);
				}else{
					ps.setNull(p, java.sql.Types.BIT);
				}
				break;
			case 16:
				if (t_Val!=null && !t_Val.equals("")){
					double t1_short = Double.valueOf(ADOTools.check_data(t_Val));
					if (t1_short > 255.5 || t1_short < -1.0){
						throw new ADOException(3421,"Data type conversion error.");
					}
					ps.setShort(p, (short)(int)t1_short);
				}else{
					ps.setNull(p, java.sql.Types.TINYINT);
				}
				break;
			case 20:
				if (t_Val!=null && !t_Val.equals("")){
					ps.setLong(p, Math.round(Double.valueOf(ADOTools.check_data(t_Val)).doubleValue()));
				}else{
					ps.setNull(p, java.sql.Types.BIGINT);
				}
				break;
			case 128:
			case 201:
			case 204:
			case 205:
				
				if (t_Val!=null && !t_Val.equals("")){
			          // a value of the form "$file:<path>" binds the contents of that file
			          if (t_Val.length()>7){
			        	  String t_str1=t_Val.substring(0,6);
			              String t_str2= t_Val.substring(6).trim();
			              if (t_str1.equals("$file:")){
			            	  try {
			            		  File f = new File(t_str2);
			            		  if (f.exists() && !f.isDirectory() && util.Misc.inDocumentRoot(f)) {
			            			  java.io.InputStream t_fis = new java.io.ByteArrayInputStream(java.nio.file.Files.readAllBytes(f.toPath()));
			            			  int tLong = (int)f.length();
			            			  if (t_PTYPE != 128 && t_PTYPE != 205 && t_PTYPE != 204){
			            				  ps.setAsciiStream(p,t_fis,tLong);
			            			  }else{
			            				  ps.setBinaryStream(p,t_fis,tLong);
			            			  }
			            			  // This break leaves the switch, so the text-to-bytes path
			            			  // below is skipped once the file has been bound.
			            			  break;
			            		  }
			            		  // A path that is missing, is a directory, or fails
			            		  // util.Misc.inDocumentRoot gives 4068. An IOException while
			            		  // reading gives 4069.
			            		  throw new ADOException(4068,"Can't find specify file by the directory") ;
			            	  } catch (IOException e) {
			            		  throw new ADOException(4069,"Read spacify file occur error.") ;
			            	  }
			              }
			          }
			          // Plain text is turned into bytes one char at a time, keeping the low 8 bits
			          // of each, as in BindParam_Batch.
			          blob_item bi  = new blob_item();
						Vector temp = new Vector();
						if (!t_Val.equals("")){
							byte[] b ;
							b = new byte[t_Val.length()];
							bi.cach=b;
							bi.size = t_Val.length();
							int l_len3=t_Val.length();
		          		for (int k = 0; k < l_len3; k++) {
		          			b[k] = (byte)t_Val.charAt(k);
		          		}
						}
						int t_len=bi.size;
						temp.addElement(bi);
						Hstream blobStream = new Hstream(temp,t_len);
					if (t_PTYPE != 128 && t_PTYPE != 205 && t_PTYPE != 204){
						ps.setAsciiStream(p, blobStream,t_len);
		          	}else{
		          		ps.setBinaryStream(p, blobStream,t_len);
		          	}
				}else{
					// Empty text binds NULL with the JDBC type that ADOTools.convertADOTypeToJDBC
					// derives from the parameter's code.
					ps.setNull(p, ADOTools.convertADOTypeToJDBC(t_PTYPE));
				}
				break;
			case 131:
				if (t_Val!=null && !t_Val.equals("")){
					// The numeric text goes through setObject as a String without check_data, so
					// the driver does the conversion.
					ps.setObject(p, t_Val);
				}else{
					ps.setNull(p, java.sql.Types.NUMERIC);
				}
				break;
			case 134:
				if (t_Val!=null && !t_Val.equals("")){
					// The text is first normalised by ADOTools.ConverVBTimetoJava, and the result
					// must fit Time.valueOf, hours:minutes:seconds.
					Time tt_time= Time.valueOf(ADOTools.ConverVBTimetoJava(t_Val));
					ps.setTime(p, tt_time);
		  		}else{
		  			ps.setNull(p, java.sql.Types.TIME);
		  		}
				break;
			case 135:
				if (t_Val!=null && !t_Val.equals("")){
					// fall back to a date, then to a time, when the value is no timestamp
					try {
						// Timestamp.valueOf needs a date and a time. A date alone fails here and
						// succeeds in Date.valueOf; a time alone reaches the Time path. If all
						// three fail, the last IllegalArgumentException escapes.
						ps.setTimestamp(p, Timestamp.valueOf(t_Val));
						break;
					} catch (Exception e) {
						try {
							ps.setDate(p, Date.valueOf(t_Val));
							break;
						} catch (Exception e1) {
							ps.setTime(p, Time.valueOf(ADOTools.ConverVBTimetoJava(t_Val)));
							break;
						}
					}
				}
				// Reached only for empty text, because every successful branch above leaves the
				// switch with break.
				ps.setNull(p, java.sql.Types.TIMESTAMP);
				break;
			default:
				// Unlisted codes are bound as their text through setObject, so the driver chooses
				// the conversion.
				ps.setObject(p, t_Val);
				break;
			}
			} catch (SQLException e) {
				// The error is added to the connection's list under the source "ADODB.COMMAND" and
				// rethrown with the driver's code and message.
				conn.GetErrors().append(new HError(e,"ADODB.COMMAND"));
				ADOException ex = new ADOException(e.getErrorCode(),e.getMessage());
				ex.setMessage(e.getMessage());
				throw ex;
			}
		}

	}
	 /**
	  * Works like BindParams on a CallableStatement, with two differences: code 202 is bound as a
	  * string, and unlisted codes bind nothing. SQLExceptions are rethrown without being recorded
	  * on a connection.
	  */
	 static void BindParamsCall(CallableStatement ps,HParameters hps) throws ADOException{
		HParameter hp;

		int lngArgCount = (int)hps.Count;
		String t_Val = "";
		int p = 0;
		for (int i = 0; i < lngArgCount; i++) {
			hp = (HParameter)hps.Item(i);
			int direction = hp.getDirection();
			// output and return value parameters are not bound
			if (direction == 2 || direction == 4){
				continue;
			}
			// p comes from the loop index, not from a count of bound parameters, so skipped
			// parameters keep their positions: for the directions input, output, input, positions
			// 1 and 3 are bound and 2 is left to the caller.
			p = i + 1;
			t_Val = hp.getValue().toString();

			int t_PTYPE=hp.getType();
			try {
			switch (t_PTYPE) {
			case 2:
			case 3:
				if (t_Val!=null && !t_Val.equals("")){
					if (t_PTYPE == 3){
						ps.setInt(p, (int)Math.round(Double.valueOf(ADOTools.check_data(t_Val)).doubleValue()));
					}else{
					ps.setShort(p, (short)Math.round(Double.valueOf(ADOTools.check_data(t_Val)).floatValue()));
					}
	          	}else{
					ps.setNull(p, t_PTYPE == 3 ? java.sql.Types.INTEGER : java.sql.Types.SMALLINT);
	          	}
				break;
			case 4:
			case 5:
			case 6:
				if (t_Val!=null && ! t_Val.equals("")){
	          		double te_double = Double.valueOf(t_Val).doubleValue(); 
	            	ps.setDouble(p, te_double);
	          	}else{
	          		ps.setNull(p, java.sql.Types.DOUBLE);
	          	}
				break;
			case 7:
				if (t_Val!=null && !t_Val.equals("")){
					Date tt_date = Date.valueOf(t_Val);
					ps.setDate(p, tt_date);
		  		}else{
		  			ps.setNull(p, java.sql.Types.DATE);
		  		}
				break;
			case 8:
			case 129:
			case 200:
			case 202:
				if (t_Val!=null){
					ps.setString(p, t_Val);
		  		}else{
		  			ps.setNull(p, java.sql.Types.CHAR);
		  		}						
				break;
			case 11:
				if (t_Val!=null && !t_Val.equals("")){
					boolean firstRow;
					if (t_Val.trim().equals("0")){
						firstRow=false;
					}else{
						firstRow=true;
					}
					ps.setBoolean(p, firstRow);
				}else{
					ps.setNull(p, java.sql.Types.BIT);
				}
				break;
			case 16:
				if (t_Val!=null && !t_Val.equals("")){
					double t1_short = Double.valueOf(ADOTools.check_data(t_Val));
					if (t1_short > 255.5 || t1_short < -1.0){
						throw new ADOException(3421,"Data type conversion error.");
					}
					ps.setShort(p, (short)(int)t1_short);
				}else{
					ps.setNull(p, java.sql.Types.TINYINT);
				}
				break;
			case 20:
				if (t_Val!=null && !t_Val.equals("")){
					ps.setLong(p, Math.round(Double.valueOf(ADOTools.check_data(t_Val)).doubleValue()));
				}else{
					ps.setNull(p, java.sql.Types.BIGINT);
				}
				break;
			case 128:
			case 201:
			case 204:
			case 205:
				
				if (t_Val!=null && !t_Val.equals("")){
			          // a value of the form "$file:<path>" binds the contents of that file
			          if (t_Val.length()>7){
			        	  String t_str1=t_Val.substring(0,6);
			              String t_str2= t_Val.substring(6).trim();
			              if (t_str1.equals("$file:")){
			            	  try {
			            		  File f = new File(t_str2);
			            		  if (f.exists() && !f.isDirectory() && util.Misc.inDocumentRoot(f)) {
			            			  java.io.InputStream t_fis = new java.io.ByteArrayInputStream(java.nio.file.Files.readAllBytes(f.toPath()));
			            			  int tLong = (int)f.length();
			            			  if (t_PTYPE != 128 && t_PTYPE != 205 && t_PTYPE != 204){
			            				  ps.setAsciiStream(p,t_fis,tLong);
			            			  }else{
			            				  ps.setBinaryStream(p,t_fis,tLong);
			            			  }
			            			  break;
			            		  }
			            		  throw new ADOException(4068,"Can't find specify file by the directory") ;
			            	  } catch (IOException e) {
			            		  throw new ADOException(4069,"Read spacify file occur error.") ;
			            	  }
			              }
			          }
			          blob_item bi  = new blob_item();
						Vector temp = new Vector();
						if (!t_Val.equals("")){
							byte[] b ;
							b = new byte[t_Val.length()];
							bi.cach=b;
							bi.size = t_Val.length();
							int l_len3=t_Val.length();
		          		for (int k = 0; k < l_len3; k++) {
		          			b[k] = (byte)t_Val.charAt(k);
		          		}
						}
						int t_len=bi.size;
						temp.addElement(bi);
						Hstream blobStream = new Hstream(temp,t_len);
					if (t_PTYPE != 128 && t_PTYPE != 205 && t_PTYPE != 204){
						ps.setAsciiStream(p, blobStream,t_len);
		          	}else{
		          		ps.setBinaryStream(p, blobStream,t_len);
		          	}
				}else{
					ps.setNull(p, ADOTools.convertADOTypeToJDBC(t_PTYPE));
				}
				break;
			case 131:
				if (t_Val!=null && !t_Val.equals("")){
					ps.setObject(p, t_Val);
				}else{
					ps.setNull(p, java.sql.Types.NUMERIC);
				}
				break;
			case 134:
				if (t_Val!=null && !t_Val.equals("")){
					Time tt_time= Time.valueOf(ADOTools.ConverVBTimetoJava(t_Val));
					ps.setTime(p, tt_time);
		  		}else{
		  			ps.setNull(p, java.sql.Types.TIME);
		  		}
				break;
			case 135:
				if (t_Val!=null && !t_Val.equals("")){
					// fall back to a date, then to a time, when the value is no timestamp
					try {
						ps.setTimestamp(p, Timestamp.valueOf(t_Val));
						break;
					} catch (Exception e) {
						try {
							ps.setDate(p, Date.valueOf(t_Val));
							break;
						} catch (Exception e1) {
							ps.setTime(p, Time.valueOf(ADOTools.ConverVBTimetoJava(t_Val)));
							break;
						}
					}
				}
				ps.setNull(p, java.sql.Types.TIMESTAMP);
				break;
			// Unlike BindParams, an unknown code binds nothing, so that position stays unset.
			default:
				break;
			}
			} catch (SQLException e) {
				// binding errors are reported to the caller
				ADOException ex = new ADOException(e.getErrorCode(),e.getMessage());
				ex.setMessage(e.getMessage());
				throw ex;
			}

		}

	}
	 
	 /**
	  * Resets isGotval on every field. A field with a non-null Value loses it, and a field of a
	  * stream type also drops blob, cbblob, tmpblob and BinaryStream. A field whose Value is
	  * already null keeps its blob state.
	  */
	 static void  ClearData(ADORecordset rs) throws ADOException{
		 int count = (int)rs.getFields().getCount();
		int i;
		for (i=0; i < count; i++){
			Access_Field temp_m =(Access_Field) rs.getFields().Item(i);
			temp_m.isGotval = false;
			if (temp_m.Value!=null){
				int t_int = temp_m.Type;
				if (t_int == 201 || t_int ==128 || t_int ==205
	             		|| t_int ==204){
					temp_m.blob=null;
					temp_m.cbblob=0;
					temp_m.tmpblob=null;
					temp_m.BinaryStream=null;
					
				}
				temp_m.Value=null;
			}
		}

	}
	 
	 /**
	  * Returns -1 when the recordset or its fields are null, or when no name matches. The first
	  * pass compares the trimmed name against each field name, ignoring case. The lowest index
	  * wins, so duplicate column names always resolve to the first.
	  */
	 static int GetFdNo(ADORecordset rs,String Name) throws ADOException{
			int toret=-1;
			if (rs ==  null || rs.getFields()==null)
			{return toret;}
		    String targetStr =  Name.trim();
		    int count = (int)rs.getFields().getCount();
		    for (int i=0; i < count; i++){
		    	Access_Field m_fd_t =(Access_Field) rs.getFields().Item(i);
		      String tmpName = m_fd_t.Name;
		      if (tmpName.equalsIgnoreCase(targetStr)){
		        return i;
		      }
		    }
		    // Second pass: everything up to the last dot is dropped, so "dbo.Orders.Id" is looked
		    // up as "Id". Field names are not stripped, so a field literally named "a.b" matches
		    // only in the first pass.
		    int ppos = targetStr.indexOf('.');
		    String tName=targetStr;
		    while (ppos != -1){
		    	tName = tName.substring(ppos+1);
		      ppos = tName.indexOf('.');
		    }

		    for (int i=0; i < count; i++){
		      Access_Field m_fd_t =(Access_Field) rs.getFields().Item(i);
		      String tmpName2 = m_fd_t.Name;
		      if (tmpName2.equalsIgnoreCase(tName)){
		        return i;
		       	 }
		    }
		    return toret;
	}

	 /**
	  * Same two-pass lookup as GetFdNo, first on the full name and then on the part after the last
	  * dot. It reads an ADOFields collection directly and does no null check on it.
	  */
	 static int MakeFdIn(ADOFields fields,String strVal) throws ADOException{
			int i;
			int toret=-1;
		    String targetStr =  strVal.trim();
		    int count=(int)fields.getCount();
		    for (i=0; i < count; i++){ //加速检测速度，先全字串检测
		    	Access_Field m_fd_t =(Access_Field) fields.Item(i);
		      String tmpName = m_fd_t.Name;
		      if (tmpName.equalsIgnoreCase(targetStr)){
		        return i;
		      }
		    }
		    int ppos = targetStr.indexOf('.');
		    String tName=targetStr;
		    while (ppos != -1){
		    	tName = tName.substring(ppos+1);
		      ppos = tName.indexOf('.');
		    }

		    for (i=0; i < count; i++){           //只需检测去前缀的部分
		    	Access_Field m_fd_t =(Access_Field) fields.Item(i);
		      String tmpName = m_fd_t.Name;
		      if (tmpName.equalsIgnoreCase(tName)){
		        return i;
		      }
		    }
		    return toret;
	}

	 /**
	  * Decides whether SQLText is a bare table name or a full statement. Text without a space
	  * stays unchanged for cursorType 1 and otherwise becomes "SELECT * FROM Orders" for "Orders".
	  * With spaces, the text is wrapped when it is fully double-quoted, or when a comma sits right
	  * before the first space ("a, b") or right after the run of spaces ("a ,b"). Text such as
	  * "select x from t" is returned unchanged.
	  */
	 static  String Verify_TbnameSQLsent(long cursorType,String SQLText) throws ADOException{
		int ppos = SQLText.indexOf(" ");
		if (ppos == -1 && cursorType == 1){return SQLText;}
		if (ppos == -1){
	    	return "SELECT * FROM "+SQLText;
		}
		else
		{
	    	if (SQLText.charAt(0) == '"' && SQLText.charAt(SQLText.length() - 1) == '"'){
	      return "SELECT * FROM "+SQLText;
	    	}
	    	if (SQLText.charAt(ppos-1) == ','){
	      return "SELECT * FROM "+SQLText;
	    	}
	    	// The run of spaces is skipped so that the test below sees the first char after it.
	    	while (SQLText.charAt(ppos) == ' '){
	      ppos++;
	    	}
	    	if (SQLText.charAt(ppos) != ','){
	      return SQLText;
	    	}
	    	else
	    	{
	      return "SELECT * FROM "+SQLText;
	    	}
		}
	}

	 /**
	  * Binds the fdSet values at position i+1+shift_size, where shift_size counts placeholders
	  * already used in front of these. A null Val binds nothing and lowers shift_size, so later
	  * values close the gap: with shift_size 2 and values x, null, y, x goes to 3 and y to 4.
	  */
	 static void bindParams_NoKey(PreparedStatement ps,Vector vs,int shift_size,HConnection conn) throws ADOException{
		 fdSet k_index=null;
			  int i=0;
			  String t_sql = null;
			  int t_type = 0;
				int count = vs.size();
				
			    for (i=0; i < count; i++) {
			      k_index=(fdSet)vs.elementAt(i);
			      t_type = k_index.Type;
			      if (k_index.Val!=null){
			      // Non-null values are bound from their toString text, so any object type is
			      // accepted here.
			      t_sql = k_index.Val.toString();
			      try {
			      switch (t_type) {
			          case 2 :
			          		if (t_sql !=null && !t_sql.equals(""))
			          		{
				                // Apart from code 16, this method parses text without
				                // ADOTools.check_data.
				                ps.setShort(i+1 +shift_size, (short)Math.round(Double.valueOf(t_sql).floatValue()));
			          		} else
			          			{ps.setNull(i+1 +shift_size, java.sql.Types.TINYINT);
			          			}
			            break;
			          case 3 :
			          		if (t_sql !=null  && !t_sql.equals(""))
			          		{
			                ps.setInt(i+1 +shift_size, Math.round(Double.valueOf(t_sql).floatValue()));
			          		}else{
			          			ps.setNull(i+1 +shift_size, java.sql.Types.SMALLINT);
			          		}
			            break;
			          case 4:
			          case 5:
			          case 6:
			          		if (t_sql!=null&& ! t_sql.equals("")){
			          		double te_double = Double.valueOf(t_sql); 
			            	ps.setDouble(i+1 +shift_size, te_double);
			          	  }else{
			          		ps.setNull(i+1 +shift_size, java.sql.Types.DOUBLE);
			          	  }
			          	break;
			          case 8 :
			          case 129:
			          case 200 :
			          	if (t_sql!=null){
			          		ps.setString(i+1 +shift_size, t_sql);
			          	}else{
			          		if (t_type == 129){
			          			ps.setNull(i+1 +shift_size, java.sql.Types.CHAR);
			          		}else{
			          			ps.setNull(i+1 +shift_size, java.sql.Types.VARCHAR);
			          		}
			          	}
			          	
			          break;
			          case 11 :
			          		if (t_sql !=null && !t_sql.equals("")){
			          		// A trimmed "0" binds 0 and any other text binds -1. An empty string
			          		// throws ADOException 17887.
			          		short st_short = -1;
			          		if (t_sql.trim().equals("0")){
				          		st_short = 0;
				          		}
			          		ps.setShort(i+1 +shift_size, st_short);
		          			}else{
		          				throw new ADOException(17887);
		          			}
			          break;
			          case 16:
			          	if (t_sql !=null && !t_sql.equals("")){
			          		double t1_short = Double.valueOf(ADOTools.check_data(t_sql));
			          		if (t1_short > 255.5 || t1_short < -1.0){
			          			throw new ADOException(3421,"Data type conversion error.");
			          		}
			          		ps.setShort(i+1 +shift_size, (short)(int)t1_short);
			          	}else{
			          		ps.setNull(i+1 +shift_size, java.sql.Types.TINYINT);
			          	}
			          break;
			          case 20 :
			        	  if (t_sql !=null  && !t_sql.equals("")){
			            	ps.setLong(i+1 +shift_size, Math.round(Double.valueOf(t_sql).doubleValue()));
			        	  }else{
			        		  ps.setNull(i+1 +shift_size, java.sql.Types.BIGINT);
			        	  }
			              break;
			          case 128:
					  case 201: 
					  case 204: 
					  case 205: 
			        	  // Stream-type values are bound here as plain strings, not as streams.
			        	  if (t_sql!=null && !t_sql.equals("")){
			          		ps.setString(i+1 +shift_size, t_sql);
			          	}else{
			          		ps.setNull(i+1 +shift_size, java.sql.Types.BINARY);
			          	}
			          	break;
			          case 131 :
			            if (t_sql != null && !t_sql.equals("")){
			            	ps.setBigDecimal(i+1 +shift_size, new BigDecimal(t_sql));
			            }else{
			            	ps.setNull(i+1 +shift_size, java.sql.Types.NUMERIC);
			            }
			            break;
			          case 135:
			        	  if (t_sql != null && !t_sql.equals("")){
			        		  // a bare time is put on the day zero of VB dates
			        		  if (t_sql.indexOf("-") == -1){
			        			  String t_time = ADOTools.ConverVBTimetoJava(t_sql);
			        			  t_sql = "1899-12-30 " + t_time;
			        		  }else{
			        			  // When the text holds a dash, everything from the first dot on
			        			  // is dropped, so a trailing ".123" fraction is removed before
			        			  // setObject.
			        			  int ppos = t_sql.indexOf('.');
			        			  if (ppos != -1){
			        				  t_sql = t_sql.substring(0, ppos);
			        			  }
			        		  }
			        		  ps.setObject(i+1 +shift_size, t_sql);
			        	  }else{
			        		  ps.setNull(i+1 +shift_size, java.sql.Types.CHAR);
			        	  }
			        	  break;
			          default:
			        	  break;
			        }
			      } catch (SQLException e) {
			    	  // The driver message is used as the error's source when it is recorded on
			    	  // the connection.
			    	  conn.GetErrors().append(new HError(e,e.getMessage()));
			    	  ADOException ex = new ADOException(e.getErrorCode(),e.getMessage());
			    	  ex.setMessage(e.getMessage());
			    	  throw ex;
			      }
			      }else{
			        	shift_size--;
			        }
			    
			    }

	}
	 
	 /**
	  * Binds key values in the same shifting scheme as bindParams_NoKey. The count comes from
	  * t_ordinal, and the values from nt_Val, which must be a Vector holding at least that many
	  * fdSet entries whose Val is a String or null. Numeric text passes through
	  * ADOTools.check_data first.
	  */
	 static void bindParams_indexCols(int[] t_ordinal,PreparedStatement ps,int shift_size,Object nt_Val,HConnection conn) throws ADOException{
		  int count = t_ordinal.length;
		  Vector param=(Vector)nt_Val;
		  fdSet k_index = new fdSet();
		  int i=0;
		  String t_sql = null;
		  int t_type = 0;
		    for (i=0; i < count; i++) {
		      k_index=(fdSet)param.elementAt(i);
		      t_sql = (String)k_index.Val;
		      // A null key value binds nothing and lowers shift_size, so the next value takes the
		      // freed position.
		      if (t_sql == null){
		    	  shift_size--; continue;}
		      t_type = k_index.Type;
		      try {
		      switch (t_type) {
		          case 2 :
		          		if (t_sql !=null && !t_sql.equals(""))
		          		{	
			                ps.setShort(i+1 +shift_size, (short)Math.round(Double.valueOf(ADOTools.check_data(t_sql)).floatValue()));
		          		} else
		          			{ps.setNull(i+1 +shift_size, java.sql.Types.TINYINT);
		          			}
		            break;
		          case 3 :
		          		if (t_sql !=null  && !t_sql.equals(""))
		          		{
		                ps.setInt(i+1 +shift_size, Math.round(Double.valueOf(ADOTools.check_data(t_sql)).floatValue()));
		          		}else{
		          			ps.setNull(i+1 +shift_size, java.sql.Types.SMALLINT);
		          		}
		            break;
		          case 4:
		          case 5:
		          case 6:
		          		if (t_sql!=null&& ! t_sql.equals("")){
		          		double te_double = Double.valueOf(ADOTools.check_data(t_sql)); 
		            	ps.setDouble(i+1 +shift_size, te_double);
		          	  }else{
		          		ps.setNull(i+1 +shift_size, java.sql.Types.DOUBLE);
		          	  }
		          	break;
		          case 8 :
		          case 129:
		          case 200 :
		          	if (t_sql!=null){
		          		ps.setString(i+1 +shift_size, t_sql);
		          	}else{
		          		if (t_ordinal[i] == 129){
		          			ps.setNull(i+1 +shift_size, java.sql.Types.CHAR);
		          		}else{
		          			ps.setNull(i+1 +shift_size, java.sql.Types.VARCHAR);
		          		}
		          	}
		          	
		          break;
		          case 11 :
		        	  {
		        	  	short st_short = 0;
		        	  	// Nonzero numbers bind -1 and zero binds 0; text that does not parse
		        	  	// throws NumberFormatException, which this method does not catch.
		        	  	if (Double.valueOf(t_sql).doubleValue() != 0.0){
		        	  	st_short = -1;
		        	  	}
		        	  	ps.setShort(i+1 +shift_size, st_short);
		        	  }
		              break;
		          case 16:
		          	if (t_sql !=null && !t_sql.equals("")){
		          		double t1_short = Double.valueOf(ADOTools.check_data(t_sql));
		          		if (t1_short > 255.5 || t1_short < -1.0){
		          			throw new ADOException(3421,"Data type conversion error.");
		          		}
		          		ps.setShort(i+1 +shift_size, (short)(int)t1_short);
		          	}else{
		          		ps.setNull(i+1 +shift_size, java.sql.Types.TINYINT);
		          	}
		          break;
		          case 20 :
		        	  if (t_sql !=null  && !t_sql.equals("")){
		            	ps.setLong(i+1 +shift_size, Math.round(Double.valueOf(ADOTools.check_data(t_sql)).doubleValue()));
		        	  }else{
		        		  ps.setNull(i+1 +shift_size, java.sql.Types.BIGINT);
		        	  }
		              break;
		          case 128:
				  case 201: 
				  case 204: 
				  case 205: 
		        	  if (t_sql!=null && !t_sql.equals("")){
		          		ps.setString(i+1 +shift_size, t_sql);
		          	}else{
		          		ps.setNull(i+1 +shift_size, java.sql.Types.BINARY);
		          	}
		          	break;
		          case 131 :
		            if (t_sql != null && !t_sql.equals("")){
		            	String t_num=ADOTools.check_data(t_sql);
		            	ps.setBigDecimal(i+1 +shift_size, new BigDecimal(t_num));
		            }else{
		            	ps.setNull(i+1 +shift_size, java.sql.Types.NUMERIC);
		            }
		            break;
		          case 135:
		        	  if (t_sql != null && !t_sql.equals("")){
		        		  // a bare time is put on the day zero of VB dates
		        		  if (t_sql.indexOf("-") == -1){
		        			  String t_time = ADOTools.ConverVBTimetoJava(t_sql);
		        			  t_sql = "1899-12-30 " + t_time;
		        		  }
		        		  ps.setObject(i+1 +shift_size, t_sql);
		        	  }else{
		        		  ps.setNull(i+1 +shift_size, java.sql.Types.CHAR);
		        	  }
		        	  break;
		          default:
		        	  break;
		        }
		      } catch (SQLException e) {
		    	  conn.GetErrors().append(new HError(e,e.getMessage()));
		    	  ADOException ex = new ADOException(e.getErrorCode(),e.getMessage());
		    	  ex.setMessage(e.getMessage());
		    	  throw ex;
		      }
		    }

}
	 
	 /**
	  * Clears isChanged on every field, so BindParam binds nothing until fields are assigned
	  * again.
	  */
	 static void clrchgindx(ADORecordset rs) throws ADOException{
			int col = (int)rs.getFields().getCount();
		    for (int i = 0; i < col ; i++) {
		    	((Access_Field)rs.getFields().Item(i)).isChanged = false;
		    }

	}
	 
	 /**
	  * Closes the result set, then the plain statement, then the prepared statement; any of them
	  * may be null. The first close that throws stops the sequence, so the later objects stay
	  * open.
	  */
	 static void freeSQL(ResultSet results,Statement statment,PreparedStatement psment) throws SQLException{
		 try{
		 if (results != null){
			 results.close(); results = null;
		 }
		 if (statment != null){
			 statment.close(); statment = null;
		 }
		 if (psment != null){
			 psment.close(); psment = null;
		 }
		 }catch(SQLException e){
			 throw e;
		 }
	}

	/**
	 * Turns a sort list such as "Name DESC,Id" into an ORDER BY clause added to the base query. It
	 * is lowercased to "name desc,id", which splits into "name" with " desc" and then "id" with
	 * "asc". The result is the lowercased base query followed by " ORDER BY  [name]  desc, [id]
	 * asc".
	 */
	static String getExecuteSQL(String strVal,long cursorType,String valid_tbname) throws ADOException{
			String temp = strVal.trim();
	    Vector nameS = new Vector();
	    Vector descS = new Vector();

	    int ppos, ppos2;
	    String tstr;
	    String nstr;

	    boolean loopflag;
	    // Lowercasing covers the column names too, so bracketed names always come out in lower
	    // case.
	    temp = temp.toLowerCase();

	    ppos = temp.indexOf(" ");
	    ppos2 = temp.indexOf(",");

	    if ((ppos != -1) || (ppos2 != -1))
	    {
	      loopflag = true;

	    	while (loopflag == true)
	    	{
	      // No space but a comma: the part before the comma is a name with "asc", so "a,b" gives a
	      // asc, then b asc.
	      if (ppos == -1)
	      {
	      	nameS.addElement(temp.substring(0,ppos2));
	      descS.addElement("asc");
	        nstr = temp.substring(ppos2 + 1);
	      }
	      else if (ppos < ppos2)
	      {
	        nameS.addElement(temp.substring(0,ppos));
	        descS.addElement(temp.substring(ppos,ppos2));
	          nstr = temp.substring(ppos2 + 1);
	      }
	      else if (ppos2 == -1)
	      {
	        // A space and no comma: "name desc" gives the name "name" with the direction "desc".
	        // The leftover "desc" is then seen as a keyword and not added as a column.
	        nameS.addElement(temp.substring(0,ppos));
	        descS.addElement(temp.substring(ppos + 1));
	          nstr = temp.substring(ppos + 1);
	      }
	      else
	      {
	      	nameS.addElement(temp.substring(0,ppos2));
	      descS.addElement("asc");
	        nstr = temp.substring(ppos2 + 1);
	      }
	      tstr = nstr.trim();
	      ppos = tstr.indexOf(" ");
	      ppos2 = tstr.indexOf(",");
	      if ((ppos == -1) && (ppos2 == -1))
	      {
	      	// A final word that is "asc" or "desc" is a direction, not a column.
	      	if ((!tstr.equals("asc")) && (!tstr.equals("desc")))
	      	{
	      		nameS.addElement(tstr);
	      			descS.addElement("asc");
	      	}
	      	loopflag = false;
	      }
	      else
	      	temp = tstr;
	    	}
	    }
	    else
	    {
	       nameS.addElement(temp);
	     	descS.addElement("asc");
	    }

	    String sentence = Verify_TbnameSQLsent(cursorType,valid_tbname);
	    sentence = sentence.toLowerCase();
	    // The whole base query is lowercased first, so an existing " order by " is found in any
	    // case, and the new keys are appended after it with " , ".
	    int ppos3 = sentence.indexOf(" order by ");
	    if (ppos3 == -1)
	      sentence = sentence + " ORDER BY ";
	    else sentence = sentence + " , ";

	    for (ppos = 0; ppos < nameS.size(); ppos++)
	    {
	      if (ppos != 0) sentence = sentence + ",";
	    	sentence = sentence +
	          " ["+(String)nameS.elementAt(ppos) +"] " +
	          descS.elementAt(ppos);
	    }
	    return sentence;
	 }

	/**
	 * Maps a schema request code to a DatabaseMetaData call, passing up to four restriction values
	 * in order. Argument counts beyond each code's limit throw 3251. When args is null, no check
	 * runs and every restriction stays null.
	 */
	static  ResultSet getTrs(DatabaseMetaData drv,int type,String[] args) throws ADOException{
		String[] eArgs = new String[4];	
		
		  for(int i=0; i<eArgs.length; i++) {
		        eArgs[i] = null;
		      }
		
		int len = 0;
			int eType = type;
			if (args != null){
				 len = args.length;
				
				switch(eType){
				case 1: // catalogs
					// Catalogs accept at most one restriction, and it must be null.
					if(len > 1) {
						throw new ADOException(3251,"The operation requested by the application is not supported by the provider.");
		        	}
		        	if(args[0] !=null){
		        		throw new ADOException(3251,"The operation requested by the application is not supported by the provider.");
		        	}
					break;
				case 4: // columns
				case 16: // procedures
				case 20: // tables
				case 29: // procedure columns
					if(len > 4) {
						throw new ADOException(3251,"The operation requested by the application is not supported by the provider.");
		        	}
					// Restrictions are copied by position, so for columns they become catalog,
					// schema pattern, table pattern and column pattern.
					for (int i = 0;i <= len-1;i++){
						eArgs[i] = args[i];	
					}
					break;
				
				case 12: // indexes
				   if(len > 5) {
						throw new ADOException(3251,"The operation requested by the application is not supported by the provider.");
		        	}
					// With fewer than four restrictions the third is cleared. With four or five,
					// the table name for getIndexInfo comes from the fifth, so {cat, sch, idx,
					// type, tbl} becomes getIndexInfo(cat, sch, tbl).
					if (len < 4){
						for (int i = 0;i <= len-1;i++){
							eArgs[i] = args[i];
						}
						if (eType == 12) eArgs[2]=null;
						break;
					}
					
					for (int i = 0;i <= 2;i++){
						eArgs[i] = args[i];
					}
					if (eType == 12) 
					{
						if (len==5){
						eArgs[2] = args[4];
						}else{
						eArgs[2] = null;
						}
					}
					break;
					
				case 22: // provider types
					if(len > 2) {
						throw new ADOException(3251,"The operation requested by the application is not supported by the provider.");
		        	}
					for (int i = 0;i <= len-1;i++){
						eArgs[i] = args[i];
					}
					// Provider types are served only when both restrictions are null; any value
					// throws 3251.
					if (eArgs[0] == null && eArgs[1] == null){
						break;
					}
					throw new ADOException(3251,"The operation requested by the application is not supported by the provider.");
				default :
					break;
				}
			}

		    ResultSet ret = null;
			Vector types_vector = new Vector();
		    try{
		    switch (eType){
				case 1 :
					ret = drv.getCatalogs();
					break;
				case 4 :
					ret = drv.getColumns(eArgs[0], eArgs[1], eArgs[2], eArgs[3]);
					break;
				case 12 :
					// An empty schema string is turned into null, so it does not filter the index
					// query.
					if (eArgs[1] != null && eArgs[1].equals("")){
						eArgs[1] = null;
					}
					// unique=false asks for all indexes, and approximate=false asks for exact
					// statistics.
					ret = drv.getIndexInfo(eArgs[0], eArgs[1], eArgs[2], false, false);
					break;
				case 16 :
					//Retrieve a table of stored procedure names
					ret = drv.getProcedures(eArgs[0], eArgs[1], eArgs[2]);
					break;
				case 20 :
		            //Retrieve the table names, optionally limited to a comma separated list of table types
					if (eArgs[3] == null){
						ret = drv.getTables(eArgs[0], eArgs[1], eArgs[2], null);
						break;
					}
					String t_types = eArgs[3];
					// The type list is split on commas without trimming, so "TABLE,VIEW" gives two
					// types and "TABLE, VIEW" gives "TABLE" and " VIEW".
					int pos = t_types.indexOf(",");
					if (pos != -1){
						types_vector.addElement(t_types.substring(0, pos));
						t_types = t_types.substring(pos + 1);
						for (int pos2 = t_types.indexOf(","); pos2 != -1; pos2 = t_types.indexOf(",")){
							types_vector.addElement(t_types.substring(0, pos2));
							t_types = t_types.substring(pos2 + 1);
						}
					}
					types_vector.addElement(t_types);
					String[] t_typeArr = new String[types_vector.size()];
					types_vector.copyInto(t_typeArr);
					ret = drv.getTables(eArgs[0], eArgs[1], eArgs[2], t_typeArr);
					break;
				case 22 :
					ret = drv.getTypeInfo();
					break;
				case 26 :
					// Code 26 ignores any restrictions and lists every procedure.
					ret = drv.getProcedures(null, null, null);
					break;
				case 29 :
					ret = drv.getProcedureColumns(eArgs[0], eArgs[1], eArgs[2], eArgs[3]);
					break;
				default :
					throw new ADOException(3251,"The operation requested by the application is not supported by the provider.");
		    	}
		    }
		    catch(SQLException ex)
			{
				// Any driver failure is reported as 3251, and the driver message is lost.
				throw new ADOException(3251,"The operation requested by the application is not supported by the provider.");
			}
		return ret;
	}
	
	/**
	 * Sets ActualSize from the type code: 2 for codes 2 and 16, 4 for 3 and 4, 8 for 5, 6, 20 and
	 * 131, 16 for the date and time codes, 1 for 11, and -1 for stream types. Other codes keep
	 * their size. The return value is always 0.
	 */
	static int makedatatype(ADOField field)
	{
		int result = 0;
		Access_Field t_field = (Access_Field)field;
	    switch(t_field.Type){
	      case 2 : 
	      case 16 : t_field.ActualSize = 2; break;
	      case 3 : 
	      case 4 : t_field.ActualSize = 4; break;
	      case 5 : 
	      case 6 : 
	      case 20 : 
	      case 131 : t_field.ActualSize = 8; break;
	      case 7 : 
	      case 134 : 
	      case 135 : t_field.ActualSize = 16; break;
	      case 11 : t_field.ActualSize = 1; break;
	      case 128 : 
	      case 201 : 
	      case 204 : 
	      case 205 : t_field.ActualSize = -1; break;
	      default : break;
	    }
	    
		
		return result;
	}
	
	/**
	 * Builds a new field collection with one Access_Field per result column, filled from the
	 * metadata and from the recordset's connection and table name. Attributes are summed from
	 * fixed parts: a nullable, writable integer column gets 32+64+4+16 = 116, and a non-null,
	 * read-only long binary column gets 8+128 = 136.
	 */
	static Access_Fields newField(Access_Recordset rs,ResultSetMetaData rsmd,HConnection conn) throws ADOException{
		Access_Fields fields = rs.fields;
		Connection conn1  = rs.ActiveConnection.connection;
		try {
			int count = rsmd.getColumnCount();
			fields=rs.initFields(count);
			fields.Field	= new Access_Field[count];
			
			for (int i=0; i < count;i++){
				fields.Field[i] = new Access_Field();
				fields.Field[i].Name=rsmd.getColumnName(i+1);
				
				int SQL_x =rsmd.getColumnType(i+1);
				fields.Field[i].SQLType = SQL_x;
				fields.Field[i].dbName = conn1.getCatalog();		
				fields.Field[i].SchemaName = rsmd.getSchemaName(i+1);
				fields.Field[i].TableName = rs.valid_tbname;
				int Scal = rsmd.getScale(i+1);
				
				int x=ADOTools.convertJDBCtoADOType(SQL_x,Scal);
				// Only codes 131 and 14 keep the JDBC scale; all others are given 255.
				if (x == 131 || x ==14){
					fields.Field[i].NumericScale=Scal;
				}else{
					fields.Field[i].NumericScale=255;
				}
				fields.Field[i].Type= x;
				fields.Field[i].DefinedSize=rsmd.getColumnDisplaySize(i+1);
				if (x == 201){
					fields.Field[i].DefinedSize = Integer.MAX_VALUE;
				}
				fields.Field[i].Precision=rsmd.getPrecision(i+1);
				fields.Field[i].isAutoInc = rsmd.isAutoIncrement(i+1);
				// 1 is ResultSetMetaData.columnNullable, so columns of unknown nullability are not
				// marked as nullable.
				if (rsmd.isNullable(i+1)== 1){
					fields.Field[i].Attributes += 32;
					fields.Field[i].Attributes += 64;
					fields.Field[i].iisNull = true;
				}
				
				if (rsmd.isWritable(i+1)){
					fields.Field[i].Attributes += 4;
				}else
				{
					fields.Field[i].Attributes += 8;
				}
				// Character columns take their display size as ActualSize; all others get the
				// fixed sizes from makedatatype.
				if (x == 129 || x == 200 || x ==8){
					fields.Field[i].ActualSize=rsmd.getColumnDisplaySize(i+1);
					
				}else{
					makedatatype(fields.Field[i]);
				}
					
				if (x != 205 && x != 128 && x !=204){					
					fields.Field[i].Attributes += 16;
				}else{
					fields.Field[i].Attributes += 128;
				}
				fields.Field[i].parentfds =fields;
				fields.Field[i].ordinalposition =i;
			}
			return fields;
		} catch (SQLException e) {
			
			throwADOException(e,conn);
		}
		return fields;
	}
	
	/**
	 * Normalises a value to the text "0" or "-1". "true" and "false", in any case, map directly.
	 * Numeric text maps by zero test, so "2.5" gives "-1" and "0.0" gives "0". Null or blank input
	 * throws ADOException 13.
	 */
	static  Object stad_bool(Object strVal) throws ADOException{
		 if (strVal == null || strVal.toString().trim().equals(""))
			 {
        	throw new ADOException(13);
      	}
        else
		{
				String strval;
				strval = strVal.toString().trim();
				if (strval.equalsIgnoreCase("false")){
					return new String("0");}
				if (strval.equalsIgnoreCase("true")){
					return new String("-1");}
				
				
		        double retval = 0.0;
		        try{ 
		        	retval = Double.valueOf(strval );
		        }catch (Exception e1){
		        	// keep only the digits, blanks are skipped
		        	StringBuffer dstr = new StringBuffer();
		        	// Fallback parse: digits are kept and spaces skipped, so "1 000" reads as 1000
		        	// and gives "-1". Any other char, such as the comma in "1,0", throws 13.
		        	int ck = -1;
		        	char ch = 0;
		        	while (true){
			        	ck++;
			        	if (ck == strval.length()) {
			        		try{
			        		retval=Double.valueOf(dstr.toString() );
			        		break;
				        }catch(Exception edd){throw new ADOException(13);}
			        	}
			        	ch = strval.charAt(ck);
			        	if ((ch >= 48) && (ch <= 57)){
			        		dstr.append(ch);
			        	}else{
			        		if (ch != 32){
				        		throw new ADOException(13);
				        	}
			        	}
		        	}
		        	
		        	
		        }
		        if (retval == 0.0) return new String("0");
		        return new String("-1");
		}
			
	}
	
	/**
	 * Always throws. The error is appended to the connection's list first, with the driver message
	 * as source, so it stays recorded even when the caller catches the exception.
	 */
	static void throwADOException(SQLException e,HConnection conn) throws ADOException{
		conn.GetErrors().append(new HError(e,e.getMessage()));
		ADOException ex = new  ADOException(e.getErrorCode(),e.getMessage());
		ex.setMessage(e.getMessage());
		throw (ex);
	}
	
	/**
	 * Only the value 0 counts as closed; any other value passes.
	 */
	static void valid_state_close(long isopen) throws ADOException{

		if (isopen == 0){       
			throw new ADOException(3704,"The operation requested by the Application is not allowed if the object is Closed.") ;
		}
	}
	/**
	 * A closed state is refused only when foroinsert is -1; any other foroinsert lets a closed
	 * object pass.
	 */
	static void valid_state_close_2(long isopen,int foroinsert) throws ADOException{
		if (isopen == 0){ 
			if (foroinsert == -1){       
				throw new ADOException(3704,"The operation requested by the Application is not allowed if the object is Closed.") ;
			}
		}
	}
	/**
	 * Only the value 1 counts as open; 0 and any other value pass.
	 */
	static void valid_state_open(long isopen) throws ADOException{

		if (isopen == 1){       
			throw new ADOException(3705,"The operation requested by the application is not allowed if the object is open.") ;
		}
	}

	

	
}
