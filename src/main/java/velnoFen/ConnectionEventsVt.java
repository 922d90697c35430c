/*
 * Declares the same nine connection callbacks on a type that is also an IDispatch. It does not
 * extend ConnectionEvents. Because each signature matches its counterpart there, with the same
 * Error type and return type, one class can implement both interfaces with a single method per
 * callback.
 */
package velnoFen;

import halcyon.rjax.ActiveXException;

import hs.types.IDispatch;
import hs.types.TypeMismatchException;
import hs.types.Variant;

/**
 * This declares the same callbacks as ConnectionEvents with identical parameter order, but it
 * extends IDispatch and names velnoFen.Error in full. Change both interfaces together.
 */
public interface ConnectionEventsVt extends IDispatch {
  
  /**
   * This matches BeginTransComplete in ConnectionEvents, so one implementation satisfies both
   * interfaces.
   */
  Object BeginTransComplete(int transactionLevel, velnoFen.Error pError, Variant adStatus,
                            velnoFen._Connection pConnection) throws ActiveXException, TypeMismatchException;
  
  Object CommitTransComplete(velnoFen.Error pError, Variant adStatus, velnoFen._Connection pConnection
      ) throws ActiveXException, TypeMismatchException;
  
  Object ConnectComplete(velnoFen.Error pError, Variant adStatus, velnoFen._Connection pConnection
      ) throws ActiveXException, TypeMismatchException;
  
  /**
   * Like its counterpart, this is one of three callbacks here with no Error parameter.
   */
  Object Disconnect(Variant adStatus, velnoFen._Connection pConnection) throws ActiveXException,
      TypeMismatchException;
  
  /**
   * Command and recordset precede the connection, matching ExecuteComplete in ConnectionEvents and
   * WillExecute below.
   */
  Object ExecuteComplete(int recordsAffected,
                         velnoFen.Error pError,
                         Variant adStatus,
                         velnoFen._Command pCommand,
                         velnoFen._Recordset pRecordset,
                         velnoFen._Connection pConnection
      ) throws ActiveXException, TypeMismatchException;
  
  Object InfoMessage(velnoFen.Error pError, Variant adStatus, velnoFen._Connection pConnection
      ) throws ActiveXException, TypeMismatchException;
  
  Object RollbackTransComplete(velnoFen.Error pError, Variant adStatus, velnoFen._Connection pConnection
      ) throws ActiveXException, TypeMismatchException;
  
  /**
   * The inputs follow Open's slot order: connection string, user ID, password, options.
   */
  Object WillConnect(Variant connectionString, Variant userID, Variant password, Variant options, Variant adStatus,
                     velnoFen._Connection pConnection) throws ActiveXException, TypeMismatchException;
  
  /**
   * The final three parameters use the same order as ExecuteComplete, so the two callbacks keep
   * their trailing types aligned.
   */
  Object WillExecute(Variant source,
                     Variant cursorType,
                     Variant lockType,
                     Variant options,
                     Variant adStatus,
                     velnoFen._Command pCommand,
                     velnoFen._Recordset pRecordset,
                     velnoFen._Connection pConnection
      ) throws ActiveXException, TypeMismatchException;
}
