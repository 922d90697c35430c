package HADO.ADOSQLSvr;
import ADOInterface.ADOException;
import ADOInterface.ADORecordset;
import ADOInterface.SyncroMethods;
import HADO.HCommand;
import HADO.HConnection;
import HADO.HParameter;
import HADO.HParameters;

import halc.com.IASPCom;

import java.io.InputStream;
import java.lang.reflect.Array;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

/**
 * Recordset that caches query rows as linked SQLSvrNode entries in CursorLink and copies the
 * current node into Fields.
 */
public class SQLSvrRecordset implements ADORecordset, SyncroMethods, IASPCom {

	//--- ADO 속성 ---
	long AbsolutePosition = -1;
	HCommand ActiveCommand = null;
	HConnection ActiveConnection = null;
	boolean Bof = false;
	boolean Eof = false;
	long CursorLocation = 2;
	long CursorType = 0;
	long LockType = 1;
	long RecordCount = -1;
	long State = 0;

	SQLSvrFields Fields = null;

	/**
	 * Statement used to run CursorLink.Name, or the key query, again when bPreparedSentence is
	 * false.
	 */
	Statement Stmt = null; // 문장을 (재)실행하는데 필요하다.
	SQLSvrCursor CursorLink = null; // 링크노드의 처음을 가리킨다.
	/**
	 * When this is true, queries are prepared again and bound with ActiveCommand.Parameters,
	 * starting at index 1.
	 */
	boolean bPreparedSentence = false; // Command의 인식 타입
	
	private void GetCurrentRecord(int lockType) throws ADOException 
	{
		// Without a unique key, Oid element i belongs to Fields.Field[i]. MakeLink_forNokey builds
		// ColName and ColType from Fields so that this alignment holds.
		if (!CursorLink.bUniquekey) 
		{
			int iLen = CursorLink.ColType.length;
			Vector vOid = CursorLink.CurrentNode.Oid;
			for (int i=0; i < iLen; i++) 
			{
				SQLSvrField fi = Fields.Field[i];
				fi.Value = vOid.elementAt(i);
				fi.OriginalValue = fi.Value;
				fi.isChanged = false;
				fi.CurrentChunkPos = 0;
				if ((fi.Type == 201) || (fi.Type == 203) 
					|| (fi.Type == 205) || (fi.Type == 128) 
					|| (fi.Type == 204) || (fi.Type == 72)) 
				{
					if (fi.Value != null) 
					{
						if (fi.Type == 72) 
						{
							// 38 is the length of the braced text built in LinkNode: 32 hex
							// digits, 4 hyphens and 2 braces.
							fi.ActualSize = 38; // 중괄호를 포함
						}
						else 
						{
							// Values of these types are stored as byte[] by LinkNode, including
							// type 201, which is converted there.
							byte[] bLen = (byte[]) fi.Value;
							fi.ActualSize = bLen.length;
						}
					} 
					else 
					{
						fi.ActualSize = 0;
					}
				}
			}
			return;
		}
		if (LockType == 4) 
		{
			// Under LockType 4, Oid holds ColName.length leading values first, and the field
			// values start after them.
			Vector vOid = CursorLink.CurrentNode.Oid;
			int iSize = vOid.size();
			int iColumnCount = CursorLink.ColName.length;
			int iFieldCount = 0;
			for (int i = iColumnCount; i < iSize; i++) 
			{
				SQLSvrField fi = Fields.Field[iFieldCount];
				fi.Value = vOid.elementAt(i);
				fi.OriginalValue = fi.Value;
				fi.isChanged = false;
				fi.CurrentChunkPos = 0;
				if ((fi.Type == 201) || (fi.Type == 203) 
					|| (fi.Type == 205) || (fi.Type == 128) 
					|| (fi.Type == 204) || (fi.Type == 72)) 
				{
					if (fi.Value != null) 
					{
						String bLen = (String) fi.Value;
						fi.ActualSize = bLen.length();
					} 
					else 
					{
						fi.ActualSize = 0;
					}
				}
				iFieldCount++;
			}
			return;
		}
		// With a unique key and any other LockType, the row is fetched again, either by a direct
		// query or through the connection using code 4.
		if ((ActiveConnection.State == 0) && (CursorLocation == 3)) 
		{
			ExeQuery(lockType);
		} 
		else 
		{
			ActiveConnection.CallSynchroMethods(this, 4, lockType, null, null);
		}
	}

   /**
    * 위치이동만 지원하는 재실행.
    */
	public void GetDynamicRow(int dir) throws ADOException 
    {
        ResultSet rs = null;
        PreparedStatement pstmt = null;
        int i;
        try 
        {
			if (bPreparedSentence) 
            {
				HParameters hps = null;
				int iParaCount = 0;
				if (ActiveCommand != null) 
                {
					hps = (HParameters) ActiveCommand.Parameters;
					iParaCount = (int) hps.Count;
				}
				pstmt = ActiveConnection.connection.prepareStatement(CursorLink.Name);
				for (i = 0; i < iParaCount; i++) 
				{
					HParameter hp = (HParameter) (Object) hps.Item(i);
					Object para = hp.getValue();
					SQLSvrTools.BindParams(pstmt, hp.getType(), (i +1), para);    // 인덱스를 1부터...
				}
				rs = pstmt.executeQuery();
			} 
            else 
            {
				rs = Stmt.executeQuery(CursorLink.Name);
			}
			switch (dir) 
            {
				case 10:
					if (rs.next()) 
                    {
						AbsolutePosition += RecordCount;
						int iRow = 1; // 수참 점프의 결과
						boolean bRow = true;
						if(RecordCount < 0)
                        {
							if (AbsolutePosition > 0) 
                            {
								Bof = true;
								Eof = false;
								break;
							}
							else 
                            {
								// Rows are counted from 1 and iRow is already 1 after the first
								// next(), so reaching position 3 takes two more next() calls.
								while (bRow && (iRow < AbsolutePosition)) 
                                {
									iRow++;
									bRow = rs.next();
								}
								if (bRow) 
                                {
									Bof = false;
									Eof = false;					
									SQLSvrTools.GetData(rs, Fields);
								}
								else 
                                {
									Bof = true;
									Eof = false;
									AbsolutePosition = iRow;
								}
								break;		
							}    
                        }    
						while (bRow && (iRow < AbsolutePosition)) 
                        {
							iRow++;
							bRow = rs.next();
						}
						if (bRow) 
                        {
							Bof = false;
							Eof = false;					
							SQLSvrTools.GetData(rs, Fields);
						} 
                        else 
                        {
							// If the result runs out, iRow is one past the last row. For example,
							// with 2 rows and a target of 5, AbsolutePosition becomes 3.
							Bof = false;
							Eof = true;
							AbsolutePosition = iRow;
						}
					}
                    else 
                    {
						Bof = true;
						Eof = true;
						AbsolutePosition = 0;
					}
					break;
				case 12:
					if (rs.next()) 
                    {
						SQLSvrTools.GetData(rs, Fields);
						Bof = false;
						Eof = false;
						AbsolutePosition = 1;
					}
                    else 
                    {
						Bof = true;
						Eof = true;
						AbsolutePosition = 0;
					}
					break;
				case 15:
					// AbsolutePosition ends equal to the number of rows in the result.
					AbsolutePosition = 0;
					if (rs.next()) 
                    {
						AbsolutePosition += 1;
						while (rs.next()) 
                        {
							SQLSvrTools.GetData(rs, Fields);
							AbsolutePosition += 1;
						}
						Bof = false;
						Eof = false;
					}
                    else 
                    {
						Bof = true;
						Eof = true;
					}
					break;
				case 13:
					if (rs.next()) 
                    {
						int iRow = 1; // 수참 점프의 결과
						boolean bRow = true;
						AbsolutePosition += 1;
						while (bRow && (iRow < AbsolutePosition)) 
                        {
							iRow++;
							bRow = rs.next();
						}
						if (bRow) 
                        {
							Bof = false;
							Eof = false;					
							SQLSvrTools.GetData(rs, Fields);
						} 
                        else 
                        {
							Bof = false;
							Eof = true;
							AbsolutePosition = iRow;
						}
                    }
					else 
                    {
						Bof = true;
						Eof = true;
						AbsolutePosition = 0;
					}
					break;
				case 14:
					// At position 1 or below, only Bof is set, and Eof and AbsolutePosition stay
					// as they were.
					if (AbsolutePosition <= 1) 
                    {
						Bof = true;				
					} 
                    else if (rs.next()) 
                    {
						int iRow = 1; // 수참 점프의 결과
						boolean bRow = true;
						AbsolutePosition -= 1;
						while (bRow && (iRow < AbsolutePosition)) 
                        {
							iRow++;
							bRow = rs.next();
						}
						if (bRow) 
                        {
							Bof = false;
							Eof = false;					
							SQLSvrTools.GetData(rs, Fields);
						} 
                        else 
                        {
							Bof = false;
							Eof = true;
							AbsolutePosition = iRow;
						}
                    }		 
                    else 
                    {
						Bof = true;
						Eof = true;
						AbsolutePosition = 0;
					}
					break;
				default:
					break;		// 다른 이동은 지원하지 않는다.	
			}
			rs.close();
			rs = null;
			if (pstmt != null) 
            {
				pstmt.close();
				pstmt = null;
			}
        }
        catch (SQLException se) 
        {
        	try 
            {
                if (rs != null) 
                {
					rs.close();
					rs = null;
				}
				if (pstmt != null) 
                {
					pstmt.close();
					pstmt = null;
				}
            }
			catch (SQLException se2) 
            {
			}
        	// Errors from closing are swallowed, so the caller sees the original SQLException.
        	throwADOException(se);
        }
	}

	public Object GetRows() throws ADOException 
    {
		return GetRows(-1, 0);
	}
	
	public Object GetRows(int iRows) throws ADOException 
    {
		return GetRows(iRows, 0);
	}

	public Object GetRows(int iRows, int start) throws ADOException 
    {
		// Open후에만 사용할 수 있다.
		if (this.State == 0) 
        {
			throw new ADOException(3704, "ADODB.RECORDSET");
		}
		SaveDatabase(false);
		// Rows가 1보다 작은 경우 중 -1을 제외하면 에러
		if ((iRows < 1) && (iRows != -1)) 
        {
			throw new ADOException(3219, "ADODB.RECORDSET");								
		} 
        // 시작 위치는 0부터 2까지만 허용
        else if ((start < 0) || (start > 2)) 
        {
			throw new ADOException(3001, "ADODB.RECORDSET");								
		
		} 
        else if (start == 1) 
        {
			// 시작 위치로 이동
	   		MoveFirst();								
		} 
        else if (start == 2) 
        {
			// 끝 위치로 이동
			MoveLast();	
		}
		return RealGetRows(iRows, null);
	}		
	
	public Object GetRows(int iRows, int start, Object Fields_Field) throws ADOException 
    {
		// Open후에만 사용할 수 있다.
		if (this.State == 0) 
        {
			throw new ADOException(3704, "ADODB.RECORDSET");
		}
		SaveDatabase(false);
		
		// Rows가 1보다 작은 경우 중 -1을 제외하면 에러
		if ((iRows < 1) && (iRows != -1)) 
        {
			throw new ADOException(3219,"ADODB.RECORDSET");								
		} 
        // 시작 위치는 0부터 2까지만 허용
        else if ((start < 0) || (start > 2)) 
        {
			throw new ADOException(3001, "ADODB.RECORDSET");								
		} 
        else if(Fields_Field == null)
        {
        	throw new ADOException(3265, "ADODB.RECORDSET");
        } 
        else if (start == 1) 
        {
			// 처음으로...
	   		MoveFirst();								
		} 
        else if (start == 2) 
        {
			// 마지막으로...
			MoveLast();								
		}
        // 읽을 필드들을 배열 형태로...
        int[] ifGetField = null;
        // A single value that is not an array is treated as a one-item field list.
        if((Fields_Field.getClass()).isArray()) 
        {
        	int iSize = Array.getLength(Fields_Field);
        	ifGetField = new int[iSize];
        	for(int i=0; i < iSize; i++) 
            {
        		ifGetField[i] = getFieldIndex(Array.get(Fields_Field, i));
        		// Field indexes are checked after MoveFirst or MoveLast, so a bad field leaves the
        		// cursor already moved.
        		if(ifGetField[i] < 0 || ifGetField[i] >= this.Fields.Count) 
                {
                	throw new ADOException(3265, "ADODB.RECORDSET");
        		}
       		}
        } 
        else 
        {
        	ifGetField = new int[1];
        	ifGetField[0] = getFieldIndex(Fields_Field);
    		if(ifGetField[0] < 0 || ifGetField[0] >= this.Fields.Count) 
            {
            	throw new ADOException(3265, "ADODB.RECORDSET");
    		}
        }
        return RealGetRows(iRows, ifGetField);
	}
	
	public Object GetRows(int iRows, String strBookMark) throws ADOException 
    {
		// Open후에만 사용할 수 있다.
		if (this.State == 0) 
        {
			throw new ADOException(3704, "ADODB.RECORDSET");
		}
		SaveDatabase(false);
		
		// CursorType은 ForwardOnly나 Dynamic에서는 이 함수를 사용할 수 없다.
		if ((this.CursorType == 0) 
			|| (this.CursorType == 2)) 
        {
			throw new ADOException(3251,"ADODB.RECORDSET");
		}

		// Rows가 1보다 작은 경우 중 -1을 제외하면 에러
		if ((iRows < 1) && (iRows != -1)) 
        {
			throw new ADOException(3219, "ADODB.RECORDSET");								
		}

		// bookmark이동....
		long iBookMark = 0;
       	try 
        {
       		// The bookmark is a 1-based record number. A null or non-numeric string, or a number
       		// outside 1..RecordCount, all give the same error.
       		iBookMark = Long.parseLong(strBookMark);
       		if ((iBookMark < 1) || (iBookMark > this.RecordCount)) 
            {
       			throw new ADOException(-2147217906, "ADODB.RECORDSET");
       		}
       	} 
        catch (Exception e) 
        {
       		throw new ADOException(-2147217906, "ADODB.RECORDSET");
       	}
		this.setAbsolutePosition(iBookMark);
		return RealGetRows(iRows, null);
	}
	
	public Object GetRows(int iRows, String strBookMark, Object Fields_Field) throws ADOException 
    {
		// Open후에만 사용할 수 있다.
		if (this.State == 0) 
        {
			throw new ADOException(3704, "ADODB.RECORDSET");
		}
		SaveDatabase(false);
		
		// CursorType은 ForwardOnly나 Dynamic에서는 이 함수를 사용할 수 없다.
		if (this.CursorType == 0 || this.CursorType == 2) 
        {
			throw new ADOException(3251,"ADODB.RECORDSET");
		}

		// Rows가 1보다 작은 경우 중 -1을 제외하면 에러
		if ((iRows < 1) && (iRows != -1)) 
        {
			throw new ADOException(3219, "ADODB.RECORDSET");								
		}
		
		// bookmark이동....
		long iBookMark = 0;
       	try 
        {
       		iBookMark = Long.parseLong(strBookMark);
       		if ((iBookMark < 1) || (iBookMark > this.RecordCount)) 
            {
       			throw new ADOException(-2147217906, "ADODB.RECORDSET");
       		}
       	} 
        catch (Exception e) 
        {
       		throw new ADOException(-2147217906, "ADODB.RECORDSET");
       	}
		this.setAbsolutePosition(iBookMark);
		// 읽을 필드를 얻어낸다.
        return this.GetRows(iRows, 0, Fields_Field);
	}

	public Object GetString() throws ADOException 
    {
		return GetString(2, -1, null, null, "");
	}
	
	public Object GetString(int iStringFormat) throws ADOException 
    {
		return GetString(iStringFormat, -1, null, null, "");
	}

	public Object GetString(int iStringFormat, int iNumRows) throws ADOException 
    {
		return GetString(iStringFormat, iNumRows, null, null, "");
	}
	
	public Object GetString(int iStringFormat, int iNumRows, String ColumnDelimiter) throws ADOException 
    {
		return GetString(iStringFormat, iNumRows, ColumnDelimiter, null, "");
	}
	
	public Object GetString(int iStringFormat, int iNumRows, String ColumnDelimiter, String RowDelimiter) throws ADOException 
    {
		return GetString(iStringFormat, iNumRows, ColumnDelimiter, RowDelimiter, "");
	}
	
	public Object GetString(int iStringFormat, int iNumRows, String ColumnDelimiter, String RowDelimiter, String NullExpr) throws ADOException 
    {
		// Open후에만 사용할 수 있다.
		if (this.State == 0) 
        {
			throw new ADOException(3704, "ADODB.RECORDSET");
		}

		// 형식 2가 아닌 경우 에러..
		if (iStringFormat != 2) 
        {
			throw new ADOException(3001, "ADODB.RECORDSET.GetString");
		}

		// Rows가 1보다 작은 경우 중 -1을 제외하면 에러
		if ((iNumRows < 1) && (iNumRows != -1)) 
        {
			throw new ADOException(3219, "ADODB.RECORDSET");								
		}
		
		// A current row is required, so an empty recordset is rejected.
		if (this.Eof || this.Bof) 
        {
			throw new ADOException(3021, "ADODB.RECORDSET");
		}

		if (ColumnDelimiter == null) 
        {
			ColumnDelimiter = "\t";
		}
		if (RowDelimiter == null) 
        {
			RowDelimiter = "\n";
		}

		String strData = "";
		String SingleValue = "";
		int iFieldCount = this.Fields.Count;
		if (iNumRows == -1) 
        {
			// This walks the recordset with MoveNext, so the cursor ends at Eof. For example,
			// fields "a" and null with the defaults give "a\t\n".
			while (!this.Eof) 
            {
				SingleValue = "";
				for (int i=0; i < iFieldCount; i++) 
                {
					SQLSvrField sf = this.Fields.Field[i];
					if (sf.Value == null) 
                    {
						SingleValue += NullExpr;
					} 
                    else if (sf.Value.getClass().isArray()) 
                    {
						// Byte arrays are decoded with the platform default charset.
						SingleValue += new String( (byte[]) sf.Value);
					} 
					else 
                    {
						SingleValue += sf.Value.toString();
					}
					if (i == (iFieldCount-1)) 
                    {
						SingleValue += RowDelimiter;
					} 
					else 
                    {
						SingleValue += ColumnDelimiter;
					}
				}
				strData += SingleValue;
				MoveNext();
			}
		} 
		else 
		{
			while (!this.Eof && (iNumRows > 0)) 
            {
				SingleValue = "";
				for (int i=0; i < iFieldCount; i++) 
                {
					SQLSvrField sf = this.Fields.Field[i];
					if (sf.Value == null) 
                    {
						SingleValue += NullExpr;
					} 
                    else if (sf.Value.getClass().isArray()) 
                    {
						SingleValue += new String( (byte[]) sf.Value);
					}
                    else if (sf.Type == 11) 
                    {
						Integer iBoolean = new Integer(sf.Value.toString());
						if (iBoolean.intValue() == 1) 
                        {
							SingleValue += (new Integer(-1)).toString();
						} 
                        else 
                        {
							SingleValue += sf.Value.toString();
						}
					}
					else 
                    {
						SingleValue += sf.Value.toString();
					}
					if (i == (iFieldCount-1)) 
                    {
						SingleValue += RowDelimiter;
					}
                    else 
                    {
						SingleValue += ColumnDelimiter;
					}
				}
				strData += SingleValue;
				MoveNext();
				iNumRows --;
			}
		}
		return strData;
	}

   /**
    * 결과 행마다 노드를 만들어 현재 노드 뒤에 연결한다.
    */
	private void LinkNode(ResultSet rs, int iTotalColumnCount, int[] iRealColumn) throws SQLException 
    {
		while (rs.next()) 
        {
			Vector vOid = new Vector();
			int iCount = 0;
			for (int i=0; i < iTotalColumnCount; i++) 
            {
				int iType = -1;
				if (iRealColumn == null) 
                {
					iType = CursorLink.ColType[i];
				} 
                else 
                {
					// iRealColumn entries are consumed in order, so they must rise with the result
					// column index. The first entry that does not match (including -1) blocks
					// every entry after it.
					if ((iCount < iRealColumn.length) && (i == iRealColumn[iCount])) 
                    {
						// The type comes from slot iCount, not from i, so vOid holds only the
						// mapped columns, packed in order.
						iType = CursorLink.ColType[iCount];
						iCount ++;
					}
				}
				// With LockType 4, every result column is stored, and unmapped ones (iType -1) are
				// read with getString.
				if ((iType != -1) || (LockType == 4)) 
                {
					if (iType == 205) 
                    {
						InputStream is = rs.getBinaryStream((i+1));
						if (is != null) 
                        {
							vOid.addElement(SQLSvrTools.getBLOBbytes(is));
						} 
                        else 
                        {
							vOid.addElement(null);
						}
					} 
                    else if (iType == 201) 
                    {
						String value = rs.getString(i+1);
						if (value ==null) 
                        {
							vOid.addElement(null);	// 바이트로 넣어야 하므로...
						} 
                        else 
                        {
							// Stored as bytes with the default charset, because GetCurrentRecord
							// casts these values to byte[].
							vOid.addElement(value.getBytes());
						}
					} 
                    else if (iType == 203) 
                    {
						InputStream is = rs.getBinaryStream((i+1));
						if (is != null) 
                        {
							Object value = new Object();
							value = SQLSvrTools.getBLOBbytes(is);
							// 빈 2 바이트에 더해진 바이트를 제거
							int iLen = ((byte[]) value).length;
							// Only every second byte is kept. For example, {41,00,42,00} becomes
							// {41,42}.
							byte[] TempBT = new byte[iLen/2];
							int iIndex = 0;
							for (int ix = 0; ix < iLen; ix += 2) 
                            {
								TempBT[iIndex] = ((byte[]) value)[ix];
								iIndex ++;
							}
							vOid.addElement(TempBT); // 데이타를 넣는다.
						} 
                        else 
                        {
							vOid.addElement(null); //데이타가 없다.
						}											
					} 
                    else if ((iType == 204) || (iType == 128)) 
                    {
						try 
                        {
							vOid.addElement(rs.getBytes(i+1));
						}
						catch (NegativeArraySizeException nae) 
                        {
							vOid.addElement(null);
						}
					} 
                    else if (iType == 72) 
                    {
						try 
                        {
							InputStream is = rs.getAsciiStream(i+1);
							byte[] tempBT = new byte [32];	// 16바이트는 32개의 16진 문자가 된다.
							is.read(tempBT);
							is.close();
							String strGUID = new String(tempBT);
							StringBuffer returnGUID = new StringBuffer();
							returnGUID.append("{");
							for (int z=0; z < 4; z++) 
                            {
								// The 32 hex characters are regrouped with braces and hyphens: the
								// first 4 bytes are reversed, the next two 2-byte groups are each
								// swapped, and the last 8 bytes keep their order. For example,
								// "00112233445566778899AABBCCDDEEFF" becomes
								// "{33221100-5544-7766-8899-AABBCCDDEEFF}", which is 38
								// characters. Any exception here stores null.
								returnGUID.append(strGUID.substring(6-2*z, 8-2*z));
							}
							returnGUID.append("-");
							returnGUID.append(strGUID.substring(10, 12));
							returnGUID.append(strGUID.substring(8,10));
							returnGUID.append("-");
							returnGUID.append(strGUID.substring(14, 16));
							returnGUID.append(strGUID.substring(12,14));
							returnGUID.append("-");
							returnGUID.append(strGUID.substring(16, 18));
							returnGUID.append(strGUID.substring(18,20));
							returnGUID.append("-");
							returnGUID.append(strGUID.substring(20));
							returnGUID.append("}");
							vOid.addElement(returnGUID.toString()); // 데이타를 넣는다.
						}
						catch (Exception ex) 
                        {
							vOid.addElement(null);
						}
					} 
                    else if ((iType == 7) || (iType == 133) || (iType == 134) || (iType == 135)) 
                    {
						vOid.addElement(rs.getTimestamp(i+1));
					} 
                    else 
                    {
						vOid.addElement(rs.getString(i+1));
					}
				}
				// Once all mapped columns are read, the rest of the row is skipped, except under
				// LockType 4.
				if ((LockType != 4) && (iRealColumn != null) && (iCount == iRealColumn.length)) 
                {
					break;
				}
			}
			SQLSvrNode node = new SQLSvrNode(vOid);
			// 새 아이템의 처음으로 연결...
			node.Prev = CursorLink.CurrentNode; 
			node.Next = CursorLink.CurrentNode.Next;	
			// 새 아이템의 끝으로 연결...
			CursorLink.CurrentNode.Next.Prev = node; 
			CursorLink.CurrentNode.Next = node; 
			// 기준노드 위치로...
			CursorLink.CurrentNode = node;
			RecordCount += 1;		
		}
	}

	private void MakeLink_forKey(StringBuffer sb) throws ADOException 
    {
		ResultSet rs = null;
		PreparedStatement pstmt = null;
        int i;
		try 
        {
			if (bPreparedSentence) 
            {
				HParameters hps = null;
				int iParaCount = 0;
				if (ActiveCommand != null) 
                {
					hps  = (HParameters) ActiveCommand.Parameters;
					iParaCount = (int) hps.Count;
				}
				pstmt = ActiveConnection.connection.prepareStatement(sb.toString());
				for (i = 0; i < iParaCount; i++) 
                {
					HParameter hp = (HParameter) (Object) hps.Item(i);
					Object para = hp.getValue();
					SQLSvrTools.BindParams(pstmt, hp.getType(), (i +1), para);    // 인덱스를 1부터...
				}
				rs = pstmt.executeQuery();
			} 
            else 
            {
				rs = Stmt.executeQuery(sb.toString());
			}
			
			int iLen = CursorLink.ColType.length;
			int[] iRealColumn = new int[iLen];
			
			ResultSetMetaData rm = rs.getMetaData();
			int iTotalColumnCount = rm.getColumnCount();
			// 일단 배열을 -1로 채운다.
			for (i=0; i < iRealColumn.length; i++) 
            {
				iRealColumn[i] = -1;
			}
            int j;
			for (i=0; i < iTotalColumnCount; i++) 
            {
				// Matching is an exact, case-sensitive comparison with String.equals. If a name
				// appears twice in the result, the first column index is kept, but ColType takes
				// the type of the last one.
				String strCurrTableName = rm.getColumnName((i+1));
				for (j=0; j < iLen; j++) 
                {
					if (strCurrTableName.equals(CursorLink.ColName[j])) 
                    {
						int iType = SQLSvrTools.getADOType(rm.getColumnType((i+1)), rm.getScale(i +1));
						CursorLink.ColType[j] = iType;
						if (iRealColumn[j] == -1) 
                        {
							// 실제 필드를 생각한다.
							iRealColumn[j] = i;
						}
						break;
					}
				}
			}
			LinkNode(rs, iTotalColumnCount, iRealColumn);
			rs.close();
			rs = null;
			if (pstmt != null) 
            {
				pstmt.close();
				pstmt = null;
			}
			return;
		}
		catch (SQLException se) 
        {
        	try 
            {
                if (rs != null) 
                {
					rs.close();
					rs = null;
				}
				if (pstmt != null) 
                {
					pstmt.close();
					pstmt = null;
				}
				// On failure the shared Stmt is also closed and set to null, so it must be
				// reassigned before any non-prepared call runs again.
				if (Stmt != null) 
                {
					Stmt.close();
					Stmt = null;
				}
        	}
        	catch (SQLException se2) 
            {
        	}
			throwADOException(se);
		}		
	}
	
	public void MakeLink_forNokey() throws ADOException 
    {
		int iTotalColumnCount = this.Fields.Count;
		CursorLink.ColName = new String[iTotalColumnCount];
		CursorLink.ColType = new int[iTotalColumnCount];
		int i;
		for (i=0; i < iTotalColumnCount; i++) 
        {
			CursorLink.ColName[i] = this.Fields.Field[i].Name;			
			CursorLink.ColType[i] = this.Fields.Field[i].Type;			
		}

		ResultSet rs = null;
		PreparedStatement pstmt = null;
		try 
        {
			if (bPreparedSentence) 
            {
				HParameters hps = null;
				int iParaCount = 0;
				if (ActiveCommand != null) 
                {
					hps = (HParameters) ActiveCommand.Parameters;
					iParaCount = (int) hps.Count;
				}
				pstmt = ActiveConnection.connection.prepareStatement(CursorLink.Name);
				for (i = 0; i < iParaCount; i++) 
                {
					HParameter hp = (HParameter) (Object) hps.Item(i);
					Object para = hp.getValue();
					SQLSvrTools.BindParams(pstmt, hp.getType(), (i +1), para);    // 인덱스를 1부터...
				}
				rs = pstmt.executeQuery();
			} 
            else 
            {
				rs = Stmt.executeQuery(CursorLink.Name);
			}
			LinkNode(rs, iTotalColumnCount, null);			
			rs.close();
			rs = null;
			if (pstmt != null) 
            {
				pstmt.close();
				pstmt = null;
			}
		} 
        catch (SQLException se) 
        {
        	try 
            {
                if (rs != null) 
                {
					rs.close();
					rs = null;
				}
				if (pstmt != null) 
                {
					pstmt.close();
					pstmt = null;
				}
				if (Stmt != null) 
                {
					Stmt.close();
					Stmt = null;
				}
        	}
        	catch (SQLException se2) 
            {
        	}
			throwADOException(se);
		}		
	}
}
