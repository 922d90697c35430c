/*
 * Declares an ADO Command's members as Java calls on an IDispatch type. Optional trailing COM
 * arguments are modelled as overloads with longer parameter lists, and COM properties appear as
 * get/set pairs. Every getter, CreateParameter and Execute declare TypeMismatchException as well
 * as ActiveXException, while the setters and ActiveConnection declare only ActiveXException.
 */
package velnoFen;

import halcyon.rjax.ActiveXException;

import hs.types.IDispatch;
import hs.types.TypeMismatchException;
import hs.types.Variant;

public interface Command15 extends IDispatch{
	/**
	 * Takes a typed connection, whereas `setActiveConnection` below takes any Object.
	 */
	public void ActiveConnection(_Connection Connection) throws ActiveXException;
	/**
	 * The six overloads add Name, Type, Direction, Size and Value in that order.
	 */
	public _Parameter CreateParameter() throws ActiveXException,TypeMismatchException;
	public _Parameter CreateParameter(String Name) throws ActiveXException,TypeMismatchException;
	public _Parameter CreateParameter(String Name, Object Type) throws ActiveXException,TypeMismatchException;
	public _Parameter CreateParameter(String Name, Object Type, Object Direction) throws ActiveXException,TypeMismatchException;
	public _Parameter CreateParameter(String Name, Object Type, Object Direction, int Size) throws ActiveXException,TypeMismatchException;
	public _Parameter CreateParameter(String Name, Object Type, Object Direction, int Size, Object Value) throws ActiveXException,TypeMismatchException;
	/**
	 * Follows the same left-to-right pattern for RecordsAffected, Parameters and Options. The
	 * first two are raw Variants and Options is an int.
	 */
	public _Recordset Execute() throws ActiveXException,TypeMismatchException;
	public _Recordset Execute(Variant RecordsAffected) throws ActiveXException,TypeMismatchException;
	public _Recordset Execute(Variant RecordsAffected, Variant Parameters) throws ActiveXException,TypeMismatchException;
	public _Recordset Execute(Variant RecordsAffected, Variant Parameters, int Options) throws ActiveXException,TypeMismatchException;
	/**
	 * Returns a typed `_Connection`, while the matching setter takes an Object.
	 */
	public _Connection getActiveConnection() throws ActiveXException,TypeMismatchException;
	public String getCommandText() throws ActiveXException,TypeMismatchException;
	public int getCommandTimeout() throws ActiveXException,TypeMismatchException;
	public Object getCommandType() throws ActiveXException,TypeMismatchException;
	public String getName() throws ActiveXException,TypeMismatchException;
	/**
	 * Parameters and Properties are read-only here, since neither has a setter declared.
	 */
	public Parameters getParameters() throws ActiveXException,TypeMismatchException;
	public boolean getPrepared() throws ActiveXException,TypeMismatchException;
	public Properties getProperties() throws ActiveXException,TypeMismatchException;
	public void setActiveConnection(Object pvoActiveConnection) throws ActiveXException;
	public void setCommandText(String pbstrCommandText) throws ActiveXException;
	public void setCommandTimeout(int plTimeout) throws ActiveXException;
	public void setCommandType(Object plCmdType) throws ActiveXException;
	public void setName(String pbstrName) throws ActiveXException;
	public void setPrepared(boolean pfPrepared) throws ActiveXException;
}
