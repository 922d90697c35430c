/*
 * Implements the command contract by turning each Java call into a named property get, property
 * set or method invocation on the ActiveX object held by IDispatchImpl. Arguments are packed into
 * Variant arrays. Each result comes back as a Variant that is either converted to a Java value
 * (strVal, lVal, bool, getData) or wrapped around its activeX() object in a new _ConnectionImpl,
 * _RecordsetImpl, _ParameterImpl, ParametersImpl or PropertiesImpl. Every method that returns such
 * a wrapper builds a fresh one on each call. Shorter overloads of Execute and CreateParameter send
 * the same argument count as the full form, with placeholders in the omitted positions.
 */
package velnoFen;

import halcyon.rjax.ActiveX;
import halcyon.rjax.ActiveXException;

import hs.types.IDispatchImpl;
import hs.types.TypeMismatchException;
import hs.types.Variant;
import hs.types.VariantHelper;

public class _CommandImpl extends IDispatchImpl implements _Command {

    /**
     * Passes the ActiveX object to IDispatchImpl, and every method below reaches it through
     * super.getActiveX().
     */
    public _CommandImpl(ActiveX _x)
        throws ActiveXException
    {
        super(_x);
    }

    public void setActiveConnection(java.lang.Object ppcon) throws ActiveXException {
         // Property sets take a one-element argument array that holds the new value.
         Variant[] _args = new Variant[1];
         // The value is untyped, so VariantHelper picks its Variant form;
         // ActiveConnection(_Connection) is the typed alternative.
         _args[0] = VariantHelper.wrapInVariant(ppcon, false);

         super.getActiveX().setProperty("ActiveConnection", _args);
    }

    public _Connection getActiveConnection() throws ActiveXException, TypeMismatchException {
         // Property gets pass null instead of an argument array.
         Variant _result = super.getActiveX().getProperty("ActiveConnection", null);
        // A new _ConnectionImpl is built around the result's activeX() object on every call, so
        // two reads give two distinct wrappers.
        return (_Connection) new _ConnectionImpl(_result.activeX());
    }

    public void setCommandText(String pbstr) throws ActiveXException {
         Variant[] _args = new Variant[1];
         _args[0] = new Variant(pbstr, false);

         super.getActiveX().setProperty("CommandText", _args);
    }

    public String getCommandText() throws ActiveXException, TypeMismatchException {
         Variant _result = super.getActiveX().getProperty("CommandText", null);
        return _result.strVal();
    }

    public void setCommandTimeout(int pl) throws ActiveXException {
         Variant[] _args = new Variant[1];
         // The int is sent as given, with no range check here, so zero or negative values reach
         // the object unchanged.
         _args[0] = new Variant(pl, false);

         super.getActiveX().setProperty("CommandTimeout", _args);
    }

    public int getCommandTimeout() throws ActiveXException, TypeMismatchException {
         Variant _result = super.getActiveX().getProperty("CommandTimeout", null);
        return _result.lVal();
    }

    public void setPrepared(boolean pfPrepared) throws ActiveXException {
         Variant[] _args = new Variant[1];
         _args[0] = new Variant(pfPrepared, false);

         super.getActiveX().setProperty("Prepared", _args);
    }

    public boolean getPrepared() throws ActiveXException, TypeMismatchException {
         Variant _result = super.getActiveX().getProperty("Prepared", null);
        return _result.bool();
    }

    /**
     * RecordsAffected and Parameters go into the array as the caller's own Variant objects, and
     * only Options is boxed here.
     */
    public _Recordset Execute(Variant RecordsAffected, Variant Parameters, int Options) throws ActiveXException, TypeMismatchException {
         Variant[] _args = new Variant[3];
         _args[0] = RecordsAffected;
         _args[1] = Parameters;
         _args[2] = new Variant(Options, false);

         Variant _result = super.getActiveX().invokeMethod("Execute", _args);
        // Each Execute form wraps the result's activeX() object in a new _RecordsetImpl.
        return (_Recordset) new _RecordsetImpl(_result.activeX());
    }

    // Variant type 10 (VT_ERROR) marks an omitted optional argument.
    public _Recordset Execute(Variant RecordsAffected, Variant Parameters) throws ActiveXException, TypeMismatchException {
         // The array keeps three slots so that the Options position is still filled.
         Variant[] _args = new Variant[3];
         _args[0] = RecordsAffected;
         _args[1] = Parameters;
         _args[2] = new Variant();
         _args[2].setType(Variant.VT_ERROR);

         Variant _result = super.getActiveX().invokeMethod("Execute", _args);
        return (_Recordset) new _RecordsetImpl(_result.activeX());
    }

    /**
     * For example, Execute(ra) sends [ra, VT_ERROR, VT_ERROR].
     */
    public _Recordset Execute(Variant RecordsAffected) throws ActiveXException, TypeMismatchException {
         Variant[] _args = new Variant[3];
         _args[0] = RecordsAffected;
         _args[1] = new Variant();
         _args[1].setType(Variant.VT_ERROR);
         _args[2] = new Variant();
         _args[2].setType(Variant.VT_ERROR);

         Variant _result = super.getActiveX().invokeMethod("Execute", _args);
        return (_Recordset) new _RecordsetImpl(_result.activeX());
    }

    /**
     * All three slots are placeholders here, whereas a null passed to a longer form goes into its
     * slot as null and is not turned into a placeholder.
     */
    public _Recordset Execute() throws ActiveXException, TypeMismatchException {
         Variant[] _args = new Variant[3];
         _args[0] = new Variant();
         _args[0].setType(Variant.VT_ERROR);
         _args[1] = new Variant();
         _args[1].setType(Variant.VT_ERROR);
         _args[2] = new Variant();
         _args[2].setType(Variant.VT_ERROR);

         Variant _result = super.getActiveX().invokeMethod("Execute", _args);
        return (_Recordset) new _RecordsetImpl(_result.activeX());
    }

    /**
     * Name and Size are boxed directly, while the untyped Type, Direction and Value go through
     * VariantHelper.
     */
    public _Parameter CreateParameter(String Name, Object Type, Object Direction, int Size, Object Value) throws ActiveXException, TypeMismatchException {
         Variant[] _args = new Variant[5];
         _args[0] = new Variant(Name, false);
         _args[1] = VariantHelper.wrapInVariant(Type, false);
         _args[2] = VariantHelper.wrapInVariant(Direction, false);
         _args[3] = new Variant(Size, false);
         _args[4] = VariantHelper.wrapInVariant(Value, false);

         Variant _result = super.getActiveX().invokeMethod("CreateParameter", _args);
        return (_Parameter) new _ParameterImpl(_result.activeX());
    }

    /**
     * Every shorter form keeps five slots, so CreateParameter(n, t, d, 10) sends [n, t, d, 10,
     * VT_ERROR].
     */
    public _Parameter CreateParameter(String Name, Object Type, Object Direction, int Size) throws ActiveXException, TypeMismatchException {
         Variant[] _args = new Variant[5];
         _args[0] = new Variant(Name, false);
         _args[1] = VariantHelper.wrapInVariant(Type, false);
         _args[2] = VariantHelper.wrapInVariant(Direction, false);
         _args[3] = new Variant(Size, false);
         _args[4] = new Variant();
         _args[4].setType(Variant.VT_ERROR);

         Variant _result = super.getActiveX().invokeMethod("CreateParameter", _args);
        return (_Parameter) new _ParameterImpl(_result.activeX());
    }

    /**
     * Size is omitted, so slot 3 is a placeholder; passing a Size of 0 to the four-argument form
     * would instead send a real zero.
     */
    public _Parameter CreateParameter(String Name, Object Type, Object Direction) throws ActiveXException, TypeMismatchException {
         Variant[] _args = new Variant[5];
         _args[0] = new Variant(Name, false);
         _args[1] = VariantHelper.wrapInVariant(Type, false);
         _args[2] = VariantHelper.wrapInVariant(Direction, false);
         _args[3] = new Variant();
         _args[3].setType(Variant.VT_ERROR);
         _args[4] = new Variant();
         _args[4].setType(Variant.VT_ERROR);

         Variant _result = super.getActiveX().invokeMethod("CreateParameter", _args);
        return (_Parameter) new _ParameterImpl(_result.activeX());
    }

    /**
     * Direction, Size and Value are all sent as placeholders.
     */
    public _Parameter CreateParameter(String Name, Object Type) throws ActiveXException, TypeMismatchException {
         Variant[] _args = new Variant[5];
         _args[0] = new Variant(Name, false);
         _args[1] = VariantHelper.wrapInVariant(Type, false);
         _args[2] = new Variant();
         _args[2].setType(Variant.VT_ERROR);
         _args[3] = new Variant();
         _args[3].setType(Variant.VT_ERROR);
         _args[4] = new Variant();
         _args[4].setType(Variant.VT_ERROR);

         Variant _result = super.getActiveX().invokeMethod("CreateParameter", _args);
        return (_Parameter) new _ParameterImpl(_result.activeX());
    }

    /**
     * Only Name is sent as a value, and a null Name still goes through new Variant rather than
     * becoming a placeholder.
     */
    public _Parameter CreateParameter(String Name) throws ActiveXException, TypeMismatchException {
         Variant[] _args = new Variant[5];
         _args[0] = new Variant(Name, false);
         _args[1] = new Variant();
         _args[1].setType(Variant.VT_ERROR);
         _args[2] = new Variant();
         _args[2].setType(Variant.VT_ERROR);
         _args[3] = new Variant();
         _args[3].setType(Variant.VT_ERROR);
         _args[4] = new Variant();
         _args[4].setType(Variant.VT_ERROR);

         Variant _result = super.getActiveX().invokeMethod("CreateParameter", _args);
        return (_Parameter) new _ParameterImpl(_result.activeX());
    }

    /**
     * All five slots are placeholders, so the call carries no caller-supplied values.
     */
    public _Parameter CreateParameter() throws ActiveXException, TypeMismatchException {
         Variant[] _args = new Variant[5];
         _args[0] = new Variant();
         _args[0].setType(Variant.VT_ERROR);
         _args[1] = new Variant();
         _args[1].setType(Variant.VT_ERROR);
         _args[2] = new Variant();
         _args[2].setType(Variant.VT_ERROR);
         _args[3] = new Variant();
         _args[3].setType(Variant.VT_ERROR);
         _args[4] = new Variant();
         _args[4].setType(Variant.VT_ERROR);

         Variant _result = super.getActiveX().invokeMethod("CreateParameter", _args);
        return (_Parameter) new _ParameterImpl(_result.activeX());
    }

    /**
     * Returns a new ParametersImpl over the collection object that is read from the Parameters
     * property on each call.
     */
    public Parameters getParameters() throws ActiveXException, TypeMismatchException {
         Variant _result = super.getActiveX().getProperty("Parameters", null);
        return (Parameters) new ParametersImpl(_result.activeX());
    }

    /**
     * CommandType is untyped in both directions: the setter wraps any Object through
     * VariantHelper, and getCommandType returns the raw payload from getData.
     */
    public void setCommandType(Object plCmdType) throws ActiveXException {
         Variant[] _args = new Variant[1];
         _args[0] = VariantHelper.wrapInVariant(plCmdType, false);

         super.getActiveX().setProperty("CommandType", _args);
    }

    public Object getCommandType() throws ActiveXException, TypeMismatchException {
         Variant _result = super.getActiveX().getProperty("CommandType", null);
        return _result.getData();
    }

    public void setName(String pbstrName) throws ActiveXException {
         Variant[] _args = new Variant[1];
         _args[0] = new Variant(pbstrName, false);

         super.getActiveX().setProperty("Name", _args);
    }

    public String getName() throws ActiveXException, TypeMismatchException {
         Variant _result = super.getActiveX().getProperty("Name", null);
        return _result.strVal();
    }

    /**
     * State is only read here and is converted with lVal; there is no setter.
     */
    public int getState() throws ActiveXException, TypeMismatchException {
         Variant _result = super.getActiveX().getProperty("State", null);
        return _result.lVal();
    }

    /**
     * As with Parameters, each call reads the property again and wraps it in a new PropertiesImpl.
     */
    public Properties getProperties() throws ActiveXException, TypeMismatchException {
         Variant _result = super.getActiveX().getProperty("Properties", null);
        return (Properties) new PropertiesImpl(_result.activeX());
    }

    /**
     * prop must be non-null, because its getActiveX is called. Its underlying object is sent
     * by reference through a property set named ActiveConnection.
     */
    public void ActiveConnection(_Connection prop) throws ActiveXException {
         Variant[] _args = new Variant[1];
         _args[0] = VariantHelper.wrapInVariant(prop.getActiveX(), true);

         super.getActiveX().setProperty("ActiveConnection", _args);
    }

    /**
     * Cancel takes no arguments, so null is passed as the argument array.
     */
    public void Cancel() throws ActiveXException {
         super.getActiveX().invokeMethod("Cancel", null);
    }

    /**
     * Reads Properties afresh and hands the lookup by Index to PropertiesImpl.getItem; the
     * collection wrapper is not kept.
     */
    public Property getProperties(java.lang.Object Index) throws ActiveXException, TypeMismatchException {
         Variant _result = super.getActiveX().getProperty("Properties", null);
        return ((Properties) new PropertiesImpl(_result.activeX())).getItem(Index);
    }

    /**
     * Uses the same two-step lookup for parameters: a fresh ParametersImpl, then getItem with
     * Index.
     */
    public _Parameter getParameters(java.lang.Object Index) throws ActiveXException, TypeMismatchException {
         Variant _result = super.getActiveX().getProperty("Parameters", null);
        return ((Parameters) new ParametersImpl(_result.activeX())).getItem(Index);
    }

    /**
     * Calls destroyObject on the wrapped object and, unlike the other methods, sends no property
     * or method name.
     */
    public void destroy() throws ActiveXException {
        super.getActiveX().destroyObject();
    }
}
