/*
 * Exposes a connection object behind an ActiveX handle as typed Java calls. Each method takes the
 * handle from IDispatchImpl and forwards by name to invokeMethod, getProperty or setProperty. The
 * returned Variant is then read with lVal, strVal or getData, or its activeX() handle is wrapped
 * in _RecordsetImpl, ErrorsImpl or PropertiesImpl. Each overload of Execute, Open and OpenSchema
 * sends the full argument count for its call and fills any trailing slot the caller did not supply
 * with a VT_ERROR placeholder. The shorter forms therefore differ only in how many leading slots
 * carry real values.
 */
package velnoFen;

import halcyon.rjax.ActiveX;
import halcyon.rjax.ActiveXException;

import hs.types.IDispatchImpl;
import hs.types.TypeMismatchException;
import hs.types.Variant;
import hs.types.VariantHelper;

/**
 * Impl of Connection15
 */
public class Connection15Impl extends IDispatchImpl implements Connection15 {
  
  /**
   * Create a new implementation instance for the specified ActiveX.
   */
  public Connection15Impl(ActiveX activeX) throws ActiveXException {
    // The handle is kept by IDispatchImpl, and this class declares no fields, so every method
    // below reads it back through getActiveX.
    super(activeX);
  }
  
  public int BeginTrans() throws ActiveXException, TypeMismatchException {
    // Passes null because BeginTrans takes no arguments, then reads the result as an int with
    // lVal; this is why the method declares TypeMismatchException while Close and CommitTrans,
    // which return nothing, do not.
    return super.getActiveX().invokeMethod("BeginTrans", null).lVal();
  }
  
  public void Close() throws ActiveXException {
    // Like CommitTrans and RollbackTrans, this sends no arguments and discards the returned
    // Variant.
    super.getActiveX().invokeMethod("Close", null);
  }
  
  public void CommitTrans() throws ActiveXException {
    super.getActiveX().invokeMethod("CommitTrans", null);
  }
  
  public velnoFen._Recordset Execute(String commandText) throws ActiveXException, TypeMismatchException {
    // Execute always receives three slots in the order command text, records affected, options;
    // this overload supplies only slot 0.
    Variant[] args = new Variant[3];
    args[0] = new Variant(commandText, false);
    
    // type 10 (VT_ERROR) stands for an omitted optional argument
    args[1] = new Variant();
    args[1].setType(Variant.VT_ERROR);
    
    args[2] = new Variant();
    args[2].setType(Variant.VT_ERROR);
    
    // The Variant returned by Execute is read as an object handle, and that handle backs a new
    // _RecordsetImpl, so every call yields a fresh wrapper.
    return new _RecordsetImpl(super.getActiveX().invokeMethod("Execute", args).activeX());
  }
  
  public velnoFen._Recordset Execute(
      String commandText,
      hs.types.Variant recordsAffected
      ) throws ActiveXException, TypeMismatchException {
    Variant[] args = new Variant[3];
    args[0] = new Variant(commandText, false);
    
    // The caller's own Variant instance goes into the array, not a copy, so whatever invokeMethod
    // does with slot 1 acts on the object the caller still holds.
    args[1] = recordsAffected;
    
    args[2] = new Variant();
    args[2].setType(Variant.VT_ERROR);
    
    return new _RecordsetImpl(super.getActiveX().invokeMethod("Execute", args).activeX());
  }
  
  public velnoFen._Recordset Execute(
      String commandText,
      hs.types.Variant recordsAffected,
      int options
      ) throws ActiveXException, TypeMismatchException {
    Variant[] args = new Variant[3];
    args[0] = new Variant(commandText, false);
    
    args[1] = recordsAffected;
    
    // With options boxed as an int Variant, all three slots hold caller values and no placeholder
    // is sent.
    args[2] = new Variant(options, false);
    
    return new _RecordsetImpl(super.getActiveX().invokeMethod("Execute", args).activeX());
  }
  
  public void Open() throws ActiveXException {
    // Open always sends four slots in the order connection string, user ID, password, options; in
    // this overload every slot is a placeholder.
    Variant[] args = new Variant[4];
    args[0] = new Variant();
    args[0].setType(Variant.VT_ERROR);
    
    args[1] = new Variant();
    args[1].setType(Variant.VT_ERROR);
    
    args[2] = new Variant();
    args[2].setType(Variant.VT_ERROR);
    
    args[3] = new Variant();
    args[3].setType(Variant.VT_ERROR);
    
    super.getActiveX().invokeMethod("Open", args);
  }
  
  public void Open(String connectionString) throws ActiveXException {
    Variant[] args = new Variant[4];
    // Only slot 0 carries a value; slots 1 to 3 are omitted, as in Execute's shortest form.
    args[0] = new Variant(connectionString, false);
    
    args[1] = new Variant();
    args[1].setType(Variant.VT_ERROR);
    
    args[2] = new Variant();
    args[2].setType(Variant.VT_ERROR);
    
    args[3] = new Variant();
    args[3].setType(Variant.VT_ERROR);
    
    super.getActiveX().invokeMethod("Open", args);
  }
  
  public void Open(String connectionString, String userID) throws ActiveXException {
    Variant[] args = new Variant[4];
    args[0] = new Variant(connectionString, false);
    
    // Unlike the three-argument form, the password slot stays a placeholder here.
    args[1] = new Variant(userID, false);
    
    args[2] = new Variant();
    args[2].setType(Variant.VT_ERROR);
    
    args[3] = new Variant();
    args[3].setType(Variant.VT_ERROR);
    
    super.getActiveX().invokeMethod("Open", args);
  }
  
  public void Open(
      String connectionString,
      String userID,
      String password
      ) throws ActiveXException {
    Variant[] args = new Variant[4];
    args[0] = new Variant(connectionString, false);
    
    args[1] = new Variant(userID, false);
    
    args[2] = new Variant(password, false);
    
    args[3] = new Variant();
    args[3].setType(Variant.VT_ERROR);
    
    super.getActiveX().invokeMethod("Open", args);
  }
  
  public void Open(
      String connectionString,
      String userID,
      String password,
      int options
      ) throws ActiveXException {
    Variant[] args = new Variant[4];
    args[0] = new Variant(connectionString, false);
    
    args[1] = new Variant(userID, false);
    
    args[2] = new Variant(password, false);
    
    // All four slots are filled, so this is the only Open overload that sends no placeholder.
    args[3] = new Variant(options, false);
    
    super.getActiveX().invokeMethod("Open", args);
  }
  
  public velnoFen._Recordset OpenSchema(Object Schema) throws ActiveXException, TypeMismatchException {
    Variant[] args = new Variant[3];
    // Schema is typed as Object, so wrapInVariant chooses the Variant form instead of a typed
    // constructor; Criteria and SchemaID in the longer overloads are wrapped the same way.
    args[0] = VariantHelper.wrapInVariant(Schema, false);
    
    args[1] = new Variant();
    args[1].setType(Variant.VT_ERROR);
    
    args[2] = new Variant();
    args[2].setType(Variant.VT_ERROR);
    
    // As with Execute, the result's handle becomes a new _RecordsetImpl.
    return new _RecordsetImpl(super.getActiveX().invokeMethod("OpenSchema", args).activeX());
  }
  
  public velnoFen._Recordset OpenSchema(
      Object Schema,
      Object Criteria
      ) throws ActiveXException, TypeMismatchException {
    Variant[] args = new Variant[3];
    args[0] = VariantHelper.wrapInVariant(Schema, false);
    
    args[1] = VariantHelper.wrapInVariant(Criteria, false);
    
    args[2] = new Variant();
    args[2].setType(Variant.VT_ERROR);
    
    return new _RecordsetImpl(super.getActiveX().invokeMethod("OpenSchema", args).activeX());
  }
  
  public velnoFen._Recordset OpenSchema(
      Object Schema,
      Object Criteria,
      Object SchemaID
      ) throws ActiveXException, TypeMismatchException {
    Variant[] args = new Variant[3];
    args[0] = VariantHelper.wrapInVariant(Schema, false);
    
    args[1] = VariantHelper.wrapInVariant(Criteria, false);
    
    args[2] = VariantHelper.wrapInVariant(SchemaID, false);
    
    return new _RecordsetImpl(super.getActiveX().invokeMethod("OpenSchema", args).activeX());
  }
  
  public void RollbackTrans() throws ActiveXException {
    super.getActiveX().invokeMethod("RollbackTrans", null);
  }
  
  public void destroy() throws ActiveXException {
    // Calls destroyObject on the handle; this method does not clear or replace the handle held by
    // IDispatchImpl.
    super.getActiveX().destroyObject();
  }
  
  public int getAttributes() throws ActiveXException, TypeMismatchException {
    // Property reads pass null for the index arguments and convert the result by declared type:
    // lVal for int, strVal for String, getData for Object.
    return super.getActiveX().getProperty("Attributes", null).lVal();
  }
  
  public int getCommandTimeout() throws ActiveXException, TypeMismatchException {
    return super.getActiveX().getProperty("CommandTimeout", null).lVal();
  }
  
  public String getConnectionString() throws ActiveXException, TypeMismatchException {
    return super.getActiveX().getProperty("ConnectionString", null).strVal();
  }
  
  public int getConnectionTimeout() throws ActiveXException, TypeMismatchException {
    return super.getActiveX().getProperty("ConnectionTimeout", null).lVal();
  }
  
  public Object getCursorLocation() throws ActiveXException, TypeMismatchException {
    // CursorLocation, IsolationLevel and Mode return whatever Java object getData yields, so
    // callers must cast it themselves.
    return super.getActiveX().getProperty("CursorLocation", null).getData();
  }
  
  public String getDefaultDatabase() throws ActiveXException, TypeMismatchException {
    return super.getActiveX().getProperty("DefaultDatabase", null).strVal();
  }
  
  public velnoFen.Errors getErrors() throws ActiveXException, TypeMismatchException {
    // Errors and Properties are object-valued, so the Variant's handle is wrapped, and each call
    // creates a new ErrorsImpl or PropertiesImpl.
    return new ErrorsImpl(super.getActiveX().getProperty("Errors", null).activeX());
  }
  
  public Object getIsolationLevel() throws ActiveXException, TypeMismatchException {
    return super.getActiveX().getProperty("IsolationLevel", null).getData();
  }
  
  public Object getMode() throws ActiveXException, TypeMismatchException {
    return super.getActiveX().getProperty("Mode", null).getData();
  }
  
  public velnoFen.Properties getProperties() throws ActiveXException, TypeMismatchException {
    return new PropertiesImpl(super.getActiveX().getProperty("Properties", null).activeX());
  }
  
  public String getProvider() throws ActiveXException, TypeMismatchException {
    return super.getActiveX().getProperty("Provider", null).strVal();
  }
  
  public int getState() throws ActiveXException, TypeMismatchException {
    return super.getActiveX().getProperty("State", null).lVal();
  }
  
  public String getVersion() throws ActiveXException, TypeMismatchException {
    return super.getActiveX().getProperty("Version", null).strVal();
  }
  
  public void setAttributes(int attributes) throws ActiveXException {
    // setProperty takes the new value as a one-element array; every setter below follows this
    // pattern.
    Variant[] args = new Variant[1];
    args[0] = new Variant(attributes, false);
    
    super.getActiveX().setProperty("Attributes", args);
  }
  
  public void setCommandTimeout(int commandTimeout) throws ActiveXException {
    Variant[] args = new Variant[1];
    args[0] = new Variant(commandTimeout, false);
    
    super.getActiveX().setProperty("CommandTimeout", args);
  }
  
  public void setConnectionString(String connectionString) throws ActiveXException {
    Variant[] args = new Variant[1];
    args[0] = new Variant(connectionString, false);
    
    super.getActiveX().setProperty("ConnectionString", args);
  }
  
  public void setConnectionTimeout(int connectionTimeout) throws ActiveXException {
    Variant[] args = new Variant[1];
    args[0] = new Variant(connectionTimeout, false);
    
    super.getActiveX().setProperty("ConnectionTimeout", args);
  }
  
  public void setCursorLocation(Object cursorLocation) throws ActiveXException {
    Variant[] args = new Variant[1];
    // The Object-typed setters use wrapInVariant, matching the Object-typed getters that use
    // getData.
    args[0] = VariantHelper.wrapInVariant(cursorLocation, false);
    
    super.getActiveX().setProperty("CursorLocation", args);
  }
  
  public void setDefaultDatabase(String defaultDatabase) throws ActiveXException {
    Variant[] args = new Variant[1];
    args[0] = new Variant(defaultDatabase, false);
    
    super.getActiveX().setProperty("DefaultDatabase", args);
  }
  
  public void setIsolationLevel(Object isolationLevel) throws ActiveXException {
    Variant[] args = new Variant[1];
    args[0] = VariantHelper.wrapInVariant(isolationLevel, false);
    
    super.getActiveX().setProperty("IsolationLevel", args);
  }
  
  public void setMode(Object mode) throws ActiveXException {
    Variant[] args = new Variant[1];
    args[0] = VariantHelper.wrapInVariant(mode, false);
    
    super.getActiveX().setProperty("Mode", args);
  }
  
  public void setProvider(String provider) throws ActiveXException {
    Variant[] args = new Variant[1];
    args[0] = new Variant(provider, false);
    
    super.getActiveX().setProperty("Provider", args);
  }
  
}
