/*
 * Declares the connection operations as a Java interface over IDispatch: transaction control,
 * Execute and Open in overloads of increasing arity, OpenSchema, and getters and setters for the
 * connection properties. Every method declares ActiveXException, and every method that returns a
 * value also declares TypeMismatchException for converting the returned Variant. Connection in
 * this package defines a method with the same signature for each of these.
 */
package velnoFen;

import halcyon.rjax.ActiveXException;

import hs.types.IDispatch;
import hs.types.Variant;


/**
 * Has no Cancel method; Connection adds one, along with its own lifecycle and connect methods.
 */
public interface Connection15 extends IDispatch {

  public int BeginTrans() throws ActiveXException, hs.types.TypeMismatchException;
  public void Close() throws ActiveXException;
  public void CommitTrans() throws ActiveXException;
  /**
   * The three Execute overloads differ only in how many trailing arguments are given;
   * recordsAffected is passed as a Variant rather than an int.
   */
  public _Recordset Execute( String cmdCmdText ) throws ActiveXException, hs.types.TypeMismatchException;
  public _Recordset Execute( String cmdCmdText, Variant recordsAffected ) throws ActiveXException, hs.types.TypeMismatchException;
  public _Recordset Execute( String cmdCmdText, Variant recordsAffected,  int cmdOptions ) throws ActiveXException, hs.types.TypeMismatchException;
  /**
   * Open takes up to three strings and an int, in the order user ID, connection string, password,
   * options.
   */
  public void Open() throws ActiveXException;
  public void Open( String cmdConnectionString ) throws ActiveXException;
  public void Open( String UserID, String cmdConnectionString ) throws ActiveXException;
  public void Open( String UserID, String cmdConnectionString, String password ) throws ActiveXException;
  public void Open( String UserID, String cmdConnectionString, String password,  int options) throws ActiveXException;
  public _Recordset OpenSchema( Object memObjIn ) throws ActiveXException, hs.types.TypeMismatchException;
  public _Recordset OpenSchema( Object memObjIn, Object Restrictions ) throws ActiveXException, hs.types.TypeMismatchException;
  public _Recordset OpenSchema( Object memObjIn,  Object Restrictions, Object SchemaID ) throws ActiveXException, hs.types.TypeMismatchException;
  public void RollbackTrans() throws ActiveXException;
  public int getAttributes() throws ActiveXException, hs.types.TypeMismatchException;
  public int getCommandTimeout() throws ActiveXException, hs.types.TypeMismatchException;
  public String getConnectionString() throws ActiveXException, hs.types.TypeMismatchException;
  public int getConnectionTimeout() throws ActiveXException, hs.types.TypeMismatchException;
  /**
   * Cursor location, isolation level and mode are typed as Object on both the getter and setter
   * side, while the other properties use int or String.
   */
  public Object getCursorLocation() throws ActiveXException, hs.types.TypeMismatchException;
  public String getDefaultDatabase() throws ActiveXException, hs.types.TypeMismatchException;
  public Errors getErrors() throws ActiveXException, hs.types.TypeMismatchException;
  public Object getIsolationLevel() throws ActiveXException, hs.types.TypeMismatchException;
  public Object getMode() throws ActiveXException, hs.types.TypeMismatchException;
  public Properties getProperties() throws ActiveXException, hs.types.TypeMismatchException;
  public String getProvider() throws ActiveXException, hs.types.TypeMismatchException;
  public int getState() throws ActiveXException, hs.types.TypeMismatchException;
  public String getVersion() throws ActiveXException, hs.types.TypeMismatchException;
  /**
   * The parameter name here differs from Connection's setAttributes, which calls it param; only
   * the type matters when implementing it.
   */
  public void setAttributes( int AdoLongVal ) throws ActiveXException;
  public void setCommandTimeout( int param ) throws ActiveXException;
  public void setConnectionString( String param ) throws ActiveXException;
  public void setConnectionTimeout( int param ) throws ActiveXException;
  public void setCursorLocation( Object memObjIn ) throws ActiveXException;
  public void setDefaultDatabase( String param ) throws ActiveXException;
  public void setIsolationLevel( Object memObjIn ) throws ActiveXException;
  public void setMode( Object memObjIn ) throws ActiveXException;
  public void setProvider( String param ) throws ActiveXException;

}
