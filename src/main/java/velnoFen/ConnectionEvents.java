/*
 * Declares nine callbacks for connection notifications. Each returns Object, may throw
 * ActiveXException or TypeMismatchException, and takes an adStatus Variant. The originating
 * _Connection is always the last parameter. Disconnect, WillConnect and WillExecute take no Error,
 * while the six others do.
 */
package velnoFen;

import halcyon.rjax.ActiveXException;

import hs.types.TypeMismatchException;
import hs.types.Variant;

/**
 * Connection events interface.
 */
public interface ConnectionEvents {
  
  /**
   * Here Error resolves to velnoFen.Error, because a type in the same package shadows
   * java.lang.Error. Importing java.lang.Error would change every signature below.
   */
  Object BeginTransComplete(int transactionLevel, Error pError, Variant adStatus, velnoFen._Connection pConnection
      ) throws ActiveXException, TypeMismatchException;
  
  Object CommitTransComplete(Error pError, Variant adStatus, velnoFen._Connection pConnection
      ) throws ActiveXException, TypeMismatchException;
  
  Object ConnectComplete(Error pError, Variant adStatus, velnoFen._Connection pConnection) throws ActiveXException,
      TypeMismatchException;
  
  /**
   * One of three callbacks without an Error parameter; it receives only the status and the
   * connection.
   */
  Object Disconnect(Variant adStatus, velnoFen._Connection pConnection) throws ActiveXException, TypeMismatchException;
  
  /**
   * recordsAffected arrives as a plain int, whereas the Will callbacks get their inputs as
   * Variants.
   */
  Object ExecuteComplete(int recordsAffected,
                         Error pError,
                         Variant adStatus,
                         velnoFen._Command pCommand,
                         velnoFen._Recordset pRecordset,
                         velnoFen._Connection pConnection
      ) throws ActiveXException, TypeMismatchException;
  
  Object InfoMessage(Error pError, Variant adStatus, velnoFen._Connection pConnection) throws ActiveXException,
      TypeMismatchException;
  
  Object RollbackTransComplete(Error pError, Variant adStatus, velnoFen._Connection pConnection
      ) throws ActiveXException, TypeMismatchException;
  
  /**
   * The four connection inputs come in the same order that Open sends them: connection string,
   * user ID, password, options.
   */
  Object WillConnect(Variant connectionString, Variant userID, Variant password, Variant options, Variant adStatus,
                     velnoFen._Connection pConnection
      ) throws ActiveXException, TypeMismatchException;
  
  /**
   * pCommand and pRecordset sit before pConnection in the same order as in ExecuteComplete.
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
