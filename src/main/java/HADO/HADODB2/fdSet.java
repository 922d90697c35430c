/*
 * Holds one queried field: its index, value, type codes, name and size.
 */
package HADO.HADODB2;

import java.io.Serializable;

//由HADO使用，查询获得的字段的存储结构
public class fdSet implements Serializable {
	 public int index = -1;
	 public Object Val = null;			//来自数据库的域的值
	 public int Type = 0;				//VB中的类型
	 public String Name = null;			//域名
	 public int SQLType = 0;			//SQL类型
	 public int Size = 0;
}
