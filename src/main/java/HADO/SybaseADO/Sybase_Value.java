/*
 * Moves values between Sybase field objects and JDBC statements. It reads a stream fully into a
 * field's byte array, binds one parameter value to a PreparedStatement by ADO type code, and
 * clears stored values across a field collection. bind converts the value's text form for numeric,
 * boolean and date types, while binary and long-text types expect the value to already be a byte
 * array. Driver SQLExceptions are rethrown as ADOException.
 */
package HADO.SybaseADO;

import ADOInterface.ADOException;

import HADO.ADOTools;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;

class Sybase_Value {

	/**
	 * InputStream 的值转换成Byte数组
	 * 
	 * @param field
	 *            接收数据的字段
	 * @param inputstream
	 *            数据来源，为null时字段值置为null
	 */
	static void AssignInputStream(Sybase_Field field,
			InputStream inputstream) throws ADOException {
		// A null stream sets the value to null and leaves ActualSize as it was.
		if (inputstream == null) {
			field.Value = null;
		} else {
			try {
				// The stream is read to its end, and ActualSize is set to that
				// array length.
				byte[] data = inputstream.readAllBytes();
				field.Value = data;
				field.ActualSize = data.length;
				inputstream.close();
			} catch (IOException e) {
				// Any read or close failure surfaces as ADOException 4068.
				throw new ADOException(4068,
						"Can't find specify file by the directory");
			}
		}
	}

	/**
	 * 将参数值绑定到PreparedStatement中
	 * 
	 * @param pstmt
	 *            PreparedStatement对象
	 * @param obj2
	 *            参数值
	 * @param index
	 *            参数位置（从0开始）
	 * @param type
	 *            类型
	 * @exception ADOException
	 *                sql引发的出错或类型转换出错
	 */

	static void bind(PreparedStatement pstmt, Object obj2, int index, int type)
			throws ADOException {
		try {
			Object obj = null;
			if (obj2 == null) {
				// The index is zero-based but JDBC positions start at 1, hence index + 1; the ADO
				// type is mapped to a JDBC type for setNull.
				pstmt.setNull(index + 1, Sybase_Type.convertADOTypeToJDBC(type));
				return;
			}
			String s = obj2.toString();
			// 空字符串当作null处理
			if (s.equals("")) {
				pstmt.setNull(index + 1, Sybase_Type.convertADOTypeToJDBC(type));
				return;
			}

			switch (type) {
			case 2: // adSmallInt
				// The text is parsed as a double and rounded, so "12.6" binds 13.
				pstmt.setShort(index + 1, (short) java.lang.Math
						.round(new Double(s).floatValue()));
				break;

			case 3: // adInteger
				// intValue truncates, so "7.9" binds 7.
				pstmt.setInt(index + 1, new Double(s).intValue());
				break;

			case 16: // adTinyInt
				double dValue = Double.valueOf(s).doubleValue();
				// Values above -1 up to 255.5 pass; the cast truncates toward zero, so "200.9"
				// binds 200 and "-0.5" binds 0.
				if (dValue > 255.5 || dValue < -1) {
					throw new ADOException(3421,
							"Data type conversion error.");
				} else {
					pstmt.setShort(index + 1, (short) dValue);
				}
				break;

			case 4: // adSingle
			case 5: // adDouble
			case 6: // adCurrency
				pstmt.setDouble(index + 1, new Double(ADOTools.check_data(s))
						.doubleValue());
				break;

			case 129: // adChar
				pstmt.setString(index + 1, s);
				break;

			case 200: // adVarChar
				pstmt.setString(index + 1, s);
				break;

			case 131: // adNumeric
				pstmt.setBigDecimal(index + 1, new BigDecimal(s));
				break;

			case 11: // adBoolean
				boolean b = true;
				// "0" or "false", after trimming, binds false; any other text binds true.
				if ((s.trim()).equals("0") || s.trim().equalsIgnoreCase("false"))
					b = false;
				pstmt.setBoolean(index + 1, b);
				break;

			case 20: // adBigInt
				long lv;
				try {
					// An exact parse keeps full long precision; the double fallback rounds, so
					// "12.5" binds 13.
					lv = Long.parseLong(s.trim());
				} catch (NumberFormatException ne) {
					double dl = new Double(s).doubleValue();
					lv = Math.round(dl);
				}
				pstmt.setLong(index + 1, lv);
				break;

			// 二进制数据使用二进制流来绑定
			case 128: // adBinary
			case 204: // adVarBinary
			case 205: // adLongVarBinary
				// The value must be a byte array for these types; its length is the stream length.
				byte[] longBytes = (byte[]) obj2;
				pstmt.setBinaryStream(index + 1,
						new ByteArrayInputStream(longBytes), longBytes.length);
				break;

			case 135: // adDBTimeStamp
				try {
					// Tries a full timestamp first, then a date only, then a time after
					// ConverVBTimetoJava converts the text.
					pstmt.setTimestamp(index + 1, Timestamp
							.valueOf(s));
				} catch (Exception e) {
					try {
						pstmt.setDate(index + 1, Date.valueOf(s));
					} catch (Exception e2) {
						pstmt
								.setTime(
										index + 1,
										Time
												.valueOf(Sybase_Type.getNew()
														.ConverVBTimetoJava(s)));
					}
				}
				break;

			// 字节数组以ASCII流绑定
			case 201: // adLongVarChar
				// 取得字节数组
				byte[] binaryBytes = (byte[]) obj2;
				// Same byte-array requirement, bound as an ASCII stream.
				pstmt.setAsciiStream(index + 1,
						new ByteArrayInputStream(binaryBytes),
						binaryBytes.length);
				break;

			default:
				// Other type codes pass the original object to setObject unchanged.
				pstmt.setObject(index + 1, obj2);
			}
		} catch (SQLException e01) {
			// Driver errors keep their message under one fixed code.
			throw new ADOException(-2147467260, e01.getMessage());
		}
	}

	/**
	 * Nulls the value of the first Count fields; non-searchable fields also reset isAppend and
	 * Cur_pos to 0.
	 */
	static void clearData(Sybase_Fields fields) throws ADOException {
		int count = fields.Count;
		for (int l = 0; l < count; l++) {
			Sybase_Field field = fields.vField[l];
			field.Value = null;
			if (field.isSearchable == false) {
				field.isAppend = false;
				field.Cur_pos = 0;
			}
		}
	}

}
