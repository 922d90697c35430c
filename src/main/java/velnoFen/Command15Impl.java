/*
 * Drives a remote command object through the ActiveX reference held by the superclass, turning
 * each Java call into a property read, a property write or a named method call. Setters put one
 * Variant into a one-element array and call setProperty. Getters read a property with no arguments
 * and either convert the returned Variant to a Java value or wrap its ActiveX reference in a new
 * typed Impl. The CreateParameter and Execute overloads always send a fixed-length argument array,
 * filling trailing slots with VT_ERROR placeholders. The class declares no fields of its own.
 */
package velnoFen;

import halcyon.rjax.ActiveX;
import halcyon.rjax.ActiveXException;

import hs.types.IDispatchImpl;
import hs.types.TypeMismatchException;
import hs.types.Variant;
import hs.types.VariantHelper;

/**
 * Forwards calls the same way Command does. Here the ActiveX object comes only from the
 * constructor and is reached through super.getActiveX(), so this class has no connect or session
 * setup.
 */
public class Command15Impl extends IDispatchImpl	implements Command15 {
	/**
	 * Stores the reference through the superclass, and every other method reaches the remote
	 * object only through super.getActiveX().
	 */
	public Command15Impl(ActiveX activeX) throws ActiveXException
	{
		super(activeX);
	}
	/**
	 * Connection must be non-null, because its getActiveX() is called before anything is sent to
	 * the remote object.
	 */
	public void ActiveConnection(_Connection Connection)
		throws ActiveXException
	{
		Variant[] in = new Variant[1];
		// Passes the connection's underlying ActiveX with the flag true. setActiveConnection
		// instead wraps any object with the flag false.
		in[0] = VariantHelper.wrapInVariant(Connection.getActiveX(),true);
		super.getActiveX().setProperty("ActiveConnection", in );
	}
	public _Parameter CreateParameter()
		throws ActiveXException, TypeMismatchException
	{
		// Always sends five slots in the order Name, Type, Direction, Size, Value. Each slot not
		// supplied gets a fresh type 10 Variant, so CreateParameter("id") sends one real value and
		// four placeholders.
		Variant[] in = new Variant[5];
		in[0]= new Variant(); in[0].setType(Variant.VT_ERROR);
		in[1]= new Variant(); in[1].setType(Variant.VT_ERROR);
		in[2]= new Variant(); in[2].setType(Variant.VT_ERROR);
		in[3]= new Variant(); in[3].setType(Variant.VT_ERROR);
		in[4]= new Variant(); in[4].setType(Variant.VT_ERROR);
		// Each call wraps the returned reference in a new _ParameterImpl, so two calls never
		// return the same Java wrapper.
		Variant out = super.getActiveX().invokeMethod("CreateParameter", in );
		return new _ParameterImpl(out.activeX());
	}
	public _Parameter CreateParameter(String Name)
		throws ActiveXException, TypeMismatchException
	{
		Variant[] in = new Variant[5];
		// Name is always sent as a string Variant with the flag false, like every other by-value
		// argument in this class.
		in[0]= new Variant(Name, false);
		in[1]= new Variant(); in[1].setType(Variant.VT_ERROR);
		in[2]= new Variant(); in[2].setType(Variant.VT_ERROR);
		in[3]= new Variant(); in[3].setType(Variant.VT_ERROR);
		in[4]= new Variant(); in[4].setType(Variant.VT_ERROR);
		Variant out = super.getActiveX().invokeMethod("CreateParameter", in );
		return new _ParameterImpl(out.activeX());
	}
	public _Parameter CreateParameter(String Name, Object Type)
		throws ActiveXException, TypeMismatchException
	{
		Variant[] in = new Variant[5];
		in[0]= new Variant(Name, false);
		// Type goes through wrapInVariant, so any Object is accepted here, and its Variant type
		// depends on how VariantHelper maps that Java class.
		in[1]= VariantHelper.wrapInVariant(Type,false);
		in[2]= new Variant(); in[2].setType(Variant.VT_ERROR);
		in[3]= new Variant(); in[3].setType(Variant.VT_ERROR);
		in[4]= new Variant(); in[4].setType(Variant.VT_ERROR);
		Variant out = super.getActiveX().invokeMethod("CreateParameter", in );
		return new _ParameterImpl(out.activeX());
	}
	public _Parameter CreateParameter(String Name, Object Type, Object Direction)
		throws ActiveXException, TypeMismatchException
	{
		Variant[] in = new Variant[5];
		in[0]= new Variant(Name, false);
		in[1]= VariantHelper.wrapInVariant(Type,false);
		// Direction is wrapped the same way as Type, so the two may be passed as different Java
		// types.
		in[2]= VariantHelper.wrapInVariant(Direction,false);
		in[3]= new Variant(); in[3].setType(Variant.VT_ERROR);
		in[4]= new Variant(); in[4].setType(Variant.VT_ERROR);
		Variant out = super.getActiveX().invokeMethod("CreateParameter", in );
		return new _ParameterImpl(out.activeX());
	}
	public _Parameter CreateParameter(String Name, Object Type, Object Direction, int Size)
		throws ActiveXException, TypeMismatchException
	{
		Variant[] in = new Variant[5];
		in[0]= new Variant(Name, false);
		in[1]= VariantHelper.wrapInVariant(Type,false);
		in[2]= VariantHelper.wrapInVariant(Direction,false);
		// Size is a plain int, so leaving Size out while giving Value is not possible.
		in[3]= new Variant(Size, false);
		in[4]= new Variant(); in[4].setType(Variant.VT_ERROR);
		Variant out = super.getActiveX().invokeMethod("CreateParameter", in );
		return new _ParameterImpl(out.activeX());
	}
	public _Parameter CreateParameter(String Name, Object Type, Object Direction, int Size, Object Value)
		throws ActiveXException, TypeMismatchException
	{
		Variant[] in = new Variant[5];
		in[0]= new Variant(Name, false);
		in[1]= VariantHelper.wrapInVariant(Type,false);
		in[2]= VariantHelper.wrapInVariant(Direction,false);
		in[3]= new Variant(Size, false);
		// Value is the only slot whose Variant type is not fixed by this method, because it
		// follows whatever Java object the caller passes.
		in[4]= VariantHelper.wrapInVariant(Value,false);
		Variant out = super.getActiveX().invokeMethod("CreateParameter", in );
		return new _ParameterImpl(out.activeX());
	}
	public _Recordset Execute(
		)
		throws ActiveXException, TypeMismatchException
	{
		// Always sends three slots in the order RecordsAffected, Parameters, Options. Omitted
		// slots use the same type 10 placeholder as CreateParameter.
		Variant[] in = new Variant[3];
		in[0]= new Variant(); in[0].setType(Variant.VT_ERROR);
		in[1]= new Variant(); in[1].setType(Variant.VT_ERROR);
		in[2]= new Variant(); in[2].setType(Variant.VT_ERROR);
		// The result is wrapped as a recordset whatever the command does, so out.activeX() must
		// yield a usable reference even when nothing is returned.
		Variant out = super.getActiveX().invokeMethod("Execute", in );
		return new _RecordsetImpl(out.activeX());
	}
	public _Recordset Execute(
		Variant RecordsAffected/*optional*/
		)
		throws ActiveXException, TypeMismatchException
	{
		Variant[] in = new Variant[3];
		// The caller's Variant object is placed in the array directly, not copied.
		in[0]= RecordsAffected;
		in[1]= new Variant(); in[1].setType(Variant.VT_ERROR);
		in[2]= new Variant(); in[2].setType(Variant.VT_ERROR);
		Variant out = super.getActiveX().invokeMethod("Execute", in );
		return new _RecordsetImpl(out.activeX());
	}
	public _Recordset Execute(
		Variant RecordsAffected/*optional*/,
		Variant Parameters/*optional*/
		)
		throws ActiveXException, TypeMismatchException
	{
		Variant[] in = new Variant[3];
		// A null RecordsAffected or Parameters goes into the array as null, not as a VT_ERROR
		// placeholder.
		in[0]= RecordsAffected;
		in[1]= Parameters;
		in[2]= new Variant(); in[2].setType(Variant.VT_ERROR);
		Variant out = super.getActiveX().invokeMethod("Execute", in );
		return new _RecordsetImpl(out.activeX());
	}
	public _Recordset Execute(
		Variant RecordsAffected/*optional*/,
		Variant Parameters/*optional*/,
		int Options/*optional*/
		)
		throws ActiveXException, TypeMismatchException
	{
		Variant[] in = new Variant[3];
		in[0]= RecordsAffected;
		in[1]= Parameters;
		// Options can only be given together with the first two arguments.
		in[2]= new Variant(Options, false);
		Variant out = super.getActiveX().invokeMethod("Execute", in );
		return new _RecordsetImpl(out.activeX());
	}
	/**
	 * Declared public so the bean info lists it among the method descriptors.
	 */
	public  void destroy() throws ActiveXException {
		// Ends the remote object; later calls still go to the same reference.
		super.getActiveX().destroyObject();
	}
	public _Connection getActiveConnection()
		throws ActiveXException, TypeMismatchException
	{
		// Property reads pass null as the argument array, while property writes always pass a
		// one-element array.
		Variant out = super.getActiveX().getProperty("ActiveConnection", null );
		// A new _ConnectionImpl is built on every read, so callers should not compare results by
		// identity.
		return new _ConnectionImpl(out.activeX());
	}
	public String getCommandText()
		throws ActiveXException, TypeMismatchException
	{
		Variant out = super.getActiveX().getProperty("CommandText", null );
		// The Variant is converted with strVal, and a non-string value fails as a
		// TypeMismatchException.
		return out.strVal();
	}
	public int getCommandTimeout()
		throws ActiveXException, TypeMismatchException
	{
		Variant out = super.getActiveX().getProperty("CommandTimeout", null );
		// Read as a 32-bit value with lVal, matching the int passed by setCommandTimeout.
		return out.lVal();
	}
	public Object getCommandType()
		throws ActiveXException, TypeMismatchException
	{
		Variant out = super.getActiveX().getProperty("CommandType", null );
		// Returned as raw data without conversion, since setCommandType accepts any Object.
		return out.getData();
	}
	public String getName()
		throws ActiveXException, TypeMismatchException
	{
		Variant out = super.getActiveX().getProperty("Name", null );
		return out.strVal();
	}
	public Parameters getParameters()
		throws ActiveXException, TypeMismatchException
	{
		Variant out = super.getActiveX().getProperty("Parameters", null );
		// Each read wraps the collection anew, and changes go through the returned ParametersImpl,
		// since there is no setter.
		return new ParametersImpl(out.activeX());
	}
	public boolean getPrepared()
		throws ActiveXException, TypeMismatchException
	{
		Variant out = super.getActiveX().getProperty("Prepared", null );
		// Converted with bool, so a value of another Variant type fails as a
		// TypeMismatchException.
		return out.bool();
	}
	public Properties getProperties()
		throws ActiveXException, TypeMismatchException
	{
		Variant out = super.getActiveX().getProperty("Properties", null );
		// Like Parameters, this is read-only here and returns a new PropertiesImpl on every call.
		return new PropertiesImpl(out.activeX());
	}
	public void setActiveConnection(Object pvoActiveConnection)
		throws ActiveXException
	{
		Variant[] in = new Variant[1];
		// Unlike ActiveConnection(_Connection), any Object is accepted here, so callers can pass
		// an already built Variant source.
		in[0] = VariantHelper.wrapInVariant(pvoActiveConnection,false);
		super.getActiveX().setProperty("ActiveConnection", in );
	}
	public void setCommandText(String pbstrCommandText)
		throws ActiveXException
	{
		Variant[] in = new Variant[1];
		// A string Variant with the flag false, the same form CreateParameter uses for Name.
		in[0] = new Variant(pbstrCommandText, false);
		super.getActiveX().setProperty("CommandText", in );
	}
	public void setCommandTimeout(int plTimeout)
		throws ActiveXException
	{
		Variant[] in = new Variant[1];
		// Sent as an int Variant, so values outside the int range cannot be expressed through this
		// method.
		in[0] = new Variant(plTimeout, false);
		super.getActiveX().setProperty("CommandTimeout", in );
	}
	public void setCommandType(Object plCmdType)
		throws ActiveXException
	{
		Variant[] in = new Variant[1];
		// Mirrors getCommandType, which returns the raw data, so a value read back can be passed
		// straight in again.
		in[0] = VariantHelper.wrapInVariant(plCmdType,false);
		super.getActiveX().setProperty("CommandType", in );
	}
	public void setName(String pbstrName)
		throws ActiveXException
	{
		Variant[] in = new Variant[1];
		in[0] = new Variant(pbstrName, false);
		super.getActiveX().setProperty("Name", in );
	}
	public void setPrepared(boolean pfPrepared)
		throws ActiveXException
	{
		Variant[] in = new Variant[1];
		// The boolean is sent directly as a Variant, and getPrepared reads it back through bool().
		in[0] = new Variant(pfPrepared, false);
		super.getActiveX().setProperty("Prepared", in );
	}
}
