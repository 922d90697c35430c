/*
 * Declares the connection contract: connection settings as getter/setter pairs, Open and Close,
 * Execute yielding a _Recordset, transaction calls, schema queries, and access to Errors and
 * Properties. _CommandImpl returns a _Connection from getActiveConnection. In ActiveConnection it
 * sends a _Connection's getActiveX object to a command by reference. Isolation level, cursor
 * location and mode are typed as Object, so callers pass and receive whatever value the underlying
 * object uses.
 */
package velnoFen;

import halcyon.rjax.ActiveX;
import halcyon.rjax.ActiveXException;

import hs.types.IDispatch;
import hs.types.TypeMismatchException;
import hs.types.Variant;

public interface _Connection extends IDispatch {

    public void setConnectionString(String pbstr)
      throws ActiveXException;

    public String getConnectionString()
      throws ActiveXException, TypeMismatchException;

    /**
     * CommandTimeout and ConnectionTimeout are separate int settings, each with its own getter and
     * setter.
     */
    public void setCommandTimeout(int pl)
      throws ActiveXException;

    public int getCommandTimeout()
      throws ActiveXException, TypeMismatchException;

    public void setConnectionTimeout(int pl)
      throws ActiveXException;

    public int getConnectionTimeout()
      throws ActiveXException, TypeMismatchException;

    /**
     * Version has only a getter.
     */
    public String getVersion()
      throws ActiveXException, TypeMismatchException;

    public void Close()
      throws ActiveXException;

    /**
     * Execute overloads drop Options and then RecordsAffected from the right, and every form
     * requires CommandText.
     */
    public _Recordset Execute(String CommandText,Variant RecordsAffected,int Options)
      throws ActiveXException, TypeMismatchException;

    public _Recordset Execute(String CommandText,Variant RecordsAffected)
      throws ActiveXException, TypeMismatchException;

    public _Recordset Execute(String CommandText)
      throws ActiveXException, TypeMismatchException;

    /**
     * BeginTrans returns an int, while CommitTrans and RollbackTrans return nothing.
     */
    public int BeginTrans()
      throws ActiveXException, TypeMismatchException;

    public void CommitTrans()
      throws ActiveXException;

    public void RollbackTrans()
      throws ActiveXException;

    /**
     * Open overloads drop Options, Password, UserID and ConnectionString in that order, down to a
     * form with no arguments.
     */
    public void Open(String ConnectionString,String UserID,String Password,int Options)
      throws ActiveXException;

    public void Open(String ConnectionString,String UserID,String Password)
      throws ActiveXException;

    public void Open(String ConnectionString,String UserID)
      throws ActiveXException;

    public void Open(String ConnectionString)
      throws ActiveXException;

    public void Open()
      throws ActiveXException;

    public Errors getErrors()
      throws ActiveXException, TypeMismatchException;

    public void setDefaultDatabase(String pbstr)
      throws ActiveXException;

    public String getDefaultDatabase()
      throws ActiveXException, TypeMismatchException;

    public void setIsolationLevel(Object Level)
      throws ActiveXException;

    public Object getIsolationLevel()
      throws ActiveXException, TypeMismatchException;

    public void setAttributes(int pl)
      throws ActiveXException;

    public int getAttributes()
      throws ActiveXException, TypeMismatchException;

    public void setCursorLocation(Object plCursorLoc)
      throws ActiveXException;

    public Object getCursorLocation()
      throws ActiveXException, TypeMismatchException;

    public void setMode(Object plMode)
      throws ActiveXException;

    public Object getMode()
      throws ActiveXException, TypeMismatchException;

    public String getProvider()
      throws ActiveXException, TypeMismatchException;

    public void setProvider(String pbstr)
      throws ActiveXException;

    public int getState()
      throws ActiveXException, TypeMismatchException;

    /**
     * Indexed forms return one element chosen by Index, which is untyped so that callers can pass
     * whatever key the collection accepts.
     */
    public Error getErrors(java.lang.Object Index)
      throws ActiveXException, TypeMismatchException;

    public Property getProperties(java.lang.Object Index)
      throws ActiveXException, TypeMismatchException;

    public Properties getProperties()
      throws ActiveXException, TypeMismatchException;

    public void Cancel()
      throws ActiveXException;

    /**
     * OpenSchema overloads drop SchemaID and then Restrictions, and all three arguments are
     * untyped.
     */
    public _Recordset OpenSchema(Object Schema,Object Restrictions,Object SchemaID)
      throws ActiveXException, TypeMismatchException;

    public _Recordset OpenSchema(Object Schema,Object Restrictions)
      throws ActiveXException, TypeMismatchException;

    public _Recordset OpenSchema(Object Schema)
      throws ActiveXException, TypeMismatchException;
    /**
     * _CommandImpl.ActiveConnection calls this and sends the returned object by reference.
     */
    public ActiveX getActiveX();
}
