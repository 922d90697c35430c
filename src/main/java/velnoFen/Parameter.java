/*
 * Wraps an ADODB.Parameter object reached through the RJAX bridge and exposes its properties as
 * typed Java getters and setters. The wrapped object lives in activeX, which can be set by a
 * constructor, one of the connect overloads, setActiveX or setBuiltInObj. Every other method
 * dereferences activeX, so one of those must run first. Getters read a named property as a Variant
 * and convert it with lVal, bVal, strVal or getData. Setters pass the value as a one-element
 * Variant array to setProperty.
 */
package velnoFen;

import halc.com.IASPContext;
import halc.com.RequestInterface;
import halc.com.ResponseInterface;

import halcyon.rjax.ActiveX;
import halcyon.rjax.ActiveXException;
import halcyon.rjax.RJAX;
import halcyon.rjax.RJAXConnection;

import hs.types.TypeMismatchException;
import hs.types.Variant;
import hs.types.VariantHelper;

import javax.servlet.http.HttpSession;



public class Parameter extends IASPContext implements _Parameter {
	
	
	
	
	
	
	




	
	


	
	









	/**
	 * Bridge that created the wrapped object; it stays null when the object comes from the
	 * no-argument or ActiveX constructor, or from setActiveX.
	 */
	RJAX rjax = null;
	/**
	 * Target of every property and method call; null until one of the binding paths assigns it.
	 */
	ActiveX activeX = null;
    
    public Parameter()
    {
    }

	
	public Parameter(ActiveX activeX) 
	{
		this.activeX = activeX;
	}
	
	
	/**
	 * The class name is passed straight to getObject, so a caller can bind another class name with
	 * the same property set.
	 */
	public Parameter(RJAX rjax, String cls, boolean applyAliases) throws ActiveXException
	{
		this.rjax = rjax;
		activeX = rjax.getObject(cls, applyAliases);
	}
	
	
	public Parameter(RJAX rjax, boolean applyAliases) throws ActiveXException
	{
		this.rjax = rjax;
		activeX = rjax.getObject("ADODB.Parameter", applyAliases);
	}
	
	
	
	
	
	/**
	 * Val is wrapped as the single argument of the object's AppendChunk method, which is invoked
	 * with no result read.
	 */
	public void AppendChunk (Object Val) throws ActiveXException{
		
		
  	  Variant[] args = new Variant[1];
		args[0] = VariantHelper.wrapInVariant(Val, false);
		activeX.invokeMethod("AppendChunk", args);
		
	}
	
	public void Invoke(String cls, short value, Variant[] variant, Variant variant2){
	
	}
	
	public void Release(){
		activeX.destroyObject();
	}
	
	
	/**
	 * An ActiveXException is swallowed and reported only as false. rjax is assigned before the
	 * attempt, so it keeps the new bridge even when activeX is not replaced.
	 */
	public boolean connect(RJAX rjax)
	{
		this.rjax = rjax;
		try {
			activeX = rjax.getObject("ADODB.Parameter", false);
			return true;
		} catch (ActiveXException e) {
		}
		return false;
	}
	
	
	
	public boolean connect(RJAX rjax, String cls)
	{
		this.rjax = rjax;
		try {
			this.activeX = rjax.getObject(cls, false);
			return true;
		} catch (ActiveXException e) {
		}
		return false;
	}
	 
	 
	/**
	 * Takes the bridge from the connection and otherwise behaves like connect(RJAX).
	 */
	public boolean connect(RJAXConnection rjaxConnection)
	{
		rjax = rjaxConnection.getRJAX();
		try {
			activeX = rjax.getObject("ADODB.Parameter", false);
			return true;
		} catch (ActiveXException e) {
		}
		return false;
	}
	 
	 
	public boolean connect(RJAXConnection rjaxConnection, String cls)
	{
		rjax = rjaxConnection.getRJAX();
		try {
			activeX = rjax.getObject(cls, false);
			return true;
		} catch (ActiveXException e) {
		}
		return false;
	}
	
	
	
	public void destroy()
	  throws ActiveXException
	{
		activeX.destroyObject();
	}
	 
    
	public ActiveX getActiveX() {

		return activeX;
	}
    
    
	/**
	 * Attributes is read as a 32-bit value (lVal); the Variant helpers may raise
	 * TypeMismatchException.
	 */
	public int getAttributes() throws ActiveXException, TypeMismatchException 
	{
	
		Variant variant = activeX.getProperty("Attributes", null);
		return variant.lVal();
	}
	
	
	/**
	 * Direction is returned as the raw Variant data, so the caller receives whatever Java type the
	 * bridge maps it to.
	 */
	public java.lang.Object getDirection() throws ActiveXException, TypeMismatchException 
	{
	
		Variant variant = activeX.getProperty("Direction", null);
		return variant.getData();
	}
	 
	 
	public java.lang.String getName() throws ActiveXException, TypeMismatchException 
	{
		Variant variant = activeX.getProperty("Name", null);
		return variant.strVal();
	}
	 
	 
	/**
	 * NumericScale and Precision are narrowed to byte through bVal.
	 */
	public byte getNumericScale() throws ActiveXException, TypeMismatchException 
	{
		
		Variant variant = activeX.getProperty("NumericScale", null);
		return variant.bVal();
	}
	 
	 
	public byte getPrecision() throws ActiveXException, TypeMismatchException 
	{
		
		Variant variant = activeX.getProperty("Precision", null);
		return variant.bVal();
	}
	 
	 
	/**
	 * Each call fetches the Properties property again and builds a new PropertiesImpl around the
	 * returned object.
	 */
	public Properties getProperties() throws ActiveXException, TypeMismatchException 
	{
		
		Variant variant = activeX.getProperty("Properties", null);
		return new PropertiesImpl(variant.activeX());
	}
	 
	 
	/**
	 * Shortcut for getProperties().getItem(index), using a fresh collection wrapper on each call.
	 */
	public Property getProperties(java.lang.Object index) throws ActiveXException, TypeMismatchException 
	{
		
		Variant variant = activeX.getProperty("Properties", null);
		Properties properties = new PropertiesImpl(variant.activeX());
		return properties.getItem(index);
	}
	 
	 
	public int getSize() throws ActiveXException, TypeMismatchException 
	{
	
		Variant variant = activeX.getProperty("Size", null);
		return variant.lVal();
	}
	 
	 
	public java.lang.Object getType() throws ActiveXException, TypeMismatchException 
	{
		
		Variant variant = activeX.getProperty("Type", null);
		return variant.getData();
	}
	 
	 
	public java.lang.Object getValue() throws ActiveXException, TypeMismatchException 
	{
	
		// A null property value is turned into an empty string, so callers get "" where the
		// property holds no data.
		Variant variant = activeX.getProperty("Value", null);
		java.lang.Object obj = variant.getData();
		if (obj == null) obj = "";
		return obj;
	}

	public void setActiveX(ActiveX activeX) 
	{
		this.activeX = activeX;
	}
	 
	 
	/**
	 * Int, String and byte setters build the Variant directly, while the Object setters go through
	 * VariantHelper.wrapInVariant to choose the type.
	 */
	public void setAttributes(int val) throws ActiveXException 
	{
		Variant[] args = new Variant[1];
		args[0] = new Variant(val, false);
		activeX.setProperty("Attributes", args);
	}
	 
	 
	/**
	 * Keeps one RJAX per HTTP session under "_halc_rjax": it is created on the first call and
	 * reused after. A session is created if none exists. Any exception is passed on to the caller
	 * as an unchecked exception.
	 */
	public void setBuiltInObj(RequestInterface request, ResponseInterface response, java.lang.Object obj)
	{
		try {
			// The parent context is set up before the session is touched, so that setup happens
			// even if a later step throws.
			super.setBuiltInObj(request, response, obj);
			HttpSession session = request.getRequest().getSession(true);
			java.lang.Object sessionRjax = session.getValue("_halc_rjax");
			if (sessionRjax == null)
			{
				rjax = new RJAXConnection().getRJAX();
				session.putValue("_halc_rjax", rjax);
			}
			else
			{
				rjax = (RJAX)sessionRjax;
			}
			// A new Parameter object is requested on every call, even when the session's bridge is
			// reused.
			activeX = rjax.getObject("ADODB.Parameter", false);
		}
		catch (Exception e) {
			throw new RuntimeException(e);
		}
		
	}
	 
	
	/**
	 * Direction and Type take Object, so the caller's value type decides the Variant type.
	 */
	public void setDirection(java.lang.Object val) throws ActiveXException 
	{
		Variant[] args = new Variant[1];
		args[0] = VariantHelper.wrapInVariant(val, false);
		activeX.setProperty("Direction", args);
	}
	 
	
	public void setName(java.lang.String val) throws ActiveXException 
	{
		Variant[] args = new Variant[1];
		args[0] = new Variant(val, false);
		activeX.setProperty("Name", args);
	}
	 
	
	public void setNumericScale(byte val) throws ActiveXException 
	{
		Variant[] args = new Variant[1];
		args[0] = new Variant(val, false);
		activeX.setProperty("NumericScale", args);
	}
	 
	 
	public void setPrecision(byte val) throws ActiveXException 
	{
		Variant[] args = new Variant[1];
		args[0] = new Variant(val, false);
		activeX.setProperty("Precision", args);
	}
	 
	 
	public void setSize(int val) throws ActiveXException 
	{
		Variant[] args = new Variant[1];
		args[0] = new Variant(val, false);
		activeX.setProperty("Size", args);
	}
	 
	 
	public void setType(java.lang.Object val) throws ActiveXException 
	{
		Variant[] args = new Variant[1];
		args[0] = VariantHelper.wrapInVariant(val, false);
		activeX.setProperty("Type", args);
	}
	 
	 
	public void setValue(java.lang.Object val) throws ActiveXException 
	{
		Variant[] args = new Variant[1];
		args[0] = VariantHelper.wrapInVariant(val, false);
		activeX.setProperty("Value", args);
	}
	 
	 
}
