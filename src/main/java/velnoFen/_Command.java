/*
 * Declares the command contract that _CommandImpl fulfils: command settings as getter/setter
 * pairs, Execute yielding a _Recordset, CreateParameter yielding a _Parameter, and access to the
 * Parameters and Properties collections. Shorter overloads let callers leave off trailing optional
 * arguments.
 */
package velnoFen;

import halcyon.rjax.ActiveX;
import halcyon.rjax.ActiveXException;

import hs.types.IDispatch;
import hs.types.TypeMismatchException;
import hs.types.Variant;

public interface _Command extends IDispatch {

    public void setActiveConnection(java.lang.Object ppcon)
      throws ActiveXException;

    public _Connection getActiveConnection()
      throws ActiveXException, TypeMismatchException;

    public void setCommandText(String pbstr)
      throws ActiveXException;

    public String getCommandText()
      throws ActiveXException, TypeMismatchException;

    public void setCommandTimeout(int pl)
      throws ActiveXException;

    public int getCommandTimeout()
      throws ActiveXException, TypeMismatchException;

    public void setPrepared(boolean pfPrepared)
      throws ActiveXException;

    public boolean getPrepared()
      throws ActiveXException, TypeMismatchException;

    /**
     * Execute overloads drop arguments from the right, but _CommandImpl still sends three
     * arguments and marks each omitted one as VT_ERROR.
     */
    public _Recordset Execute(Variant RecordsAffected,Variant Parameters,int Options)
      throws ActiveXException, TypeMismatchException;

    public _Recordset Execute(Variant RecordsAffected,Variant Parameters)
      throws ActiveXException, TypeMismatchException;

    public _Recordset Execute(Variant RecordsAffected)
      throws ActiveXException, TypeMismatchException;

    public _Recordset Execute()
      throws ActiveXException, TypeMismatchException;

    /**
     * CreateParameter forms shrink from five arguments to none, yet _CommandImpl always sends
     * five, with the omitted trailing ones marked as VT_ERROR.
     */
    public _Parameter CreateParameter(String Name,Object Type,Object Direction,int Size,Object Value)
      throws ActiveXException, TypeMismatchException;

    public _Parameter CreateParameter(String Name,Object Type,Object Direction,int Size)
      throws ActiveXException, TypeMismatchException;

    public _Parameter CreateParameter(String Name,Object Type,Object Direction)
      throws ActiveXException, TypeMismatchException;

    public _Parameter CreateParameter(String Name,Object Type)
      throws ActiveXException, TypeMismatchException;

    public _Parameter CreateParameter(String Name)
      throws ActiveXException, TypeMismatchException;

    public _Parameter CreateParameter()
      throws ActiveXException, TypeMismatchException;

    public Parameters getParameters()
      throws ActiveXException, TypeMismatchException;

    public void setCommandType(Object plCmdType)
      throws ActiveXException;

    public Object getCommandType()
      throws ActiveXException, TypeMismatchException;

    public void setName(String pbstrName)
      throws ActiveXException;

    public String getName()
      throws ActiveXException, TypeMismatchException;

    /**
     * State has a getter only; no setter is declared.
     */
    public int getState()
      throws ActiveXException, TypeMismatchException;

    public Properties getProperties()
      throws ActiveXException, TypeMismatchException;
    /**
     * Takes a typed connection instead of an arbitrary Object, and _CommandImpl sends that
     * connection's getActiveX object by reference.
     */
    public void ActiveConnection(_Connection prop)
      throws ActiveXException;
    public void Cancel()
      throws ActiveXException;
    /**
     * Indexed form that reads the Properties collection and returns the one Property chosen by
     * Index.
     */
    public Property getProperties(java.lang.Object Index)
      throws ActiveXException, TypeMismatchException;
    /**
     * Follows the same pattern for Parameters, returning one _Parameter by Index.
     */
    public _Parameter getParameters(java.lang.Object Index)
      throws ActiveXException, TypeMismatchException;
    /**
     * Exposes the wrapped ActiveX object so that another wrapper can be passed into calls by
     * reference.
     */
    public ActiveX getActiveX();
}
