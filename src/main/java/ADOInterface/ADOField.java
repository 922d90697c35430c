/*
 * Declares one column of a recordset's current row as FIELD uses it: its current, original and
 * underlying values, its metadata, and chunk reads and writes. Every member but destroy may raise
 * ADOException, which FIELD turns into a script error.
 */
package ADOInterface;

/** One column of the current row. */
public interface ADOField {
	/**
	 * FIELD passes the java() form of the script's first argument.
	 */
	public void AppendChunk(Object Data) throws ADOException;

	/**
	 * FIELD passes the script's length, 0 when omitted, and hands the result to value().
	 */
	public Object GetChunk(int Length) throws ADOException;

	public Object Value() throws ADOException;

	public void destroy();

	public int getActualSize() throws ADOException;

	public void setActualSize(int ActualSize) throws ADOException;

	public int getAttributes() throws ADOException;

	public void setAttributes(int Attributes) throws ADOException;

	public int getDefinedSize() throws ADOException;

	public void setDefinedSize(int DefinedSize) throws ADOException;

	public int getNumericScale() throws ADOException;

	public void setNumericScale(int NumericScale) throws ADOException;

	public int getPrecision() throws ADOException;

	public void setPrecision(int Precision) throws ADOException;

	public int getType() throws ADOException;

	public void setType(int Type) throws ADOException;

	public String getName() throws ADOException;

	public void setName(String Name) throws ADOException;

	/**
	 * FIELD reads this for Value and runs it through typed(); setValue receives what java() gives.
	 */
	public Object getValue() throws ADOException;

	public void setValue(Object Value) throws ADOException;

	public Object getOriginalValue() throws ADOException;

	public void setOriginalValue(Object OriginalValue) throws ADOException;

	public Object getUnderlyingValue() throws ADOException;

	public void setUnderlyingValue(Object UnderlyingValue) throws ADOException;

	public String getdbName() throws ADOException;

	public String getSchemaName() throws ADOException;

	public String getTableName() throws ADOException;

	public boolean getAutoIncrement() throws ADOException;

	public boolean getUniqueIndex() throws ADOException;

	public int isNullable() throws ADOException;

	public void setProperties(ADOProperties Properties) throws ADOException;
}
