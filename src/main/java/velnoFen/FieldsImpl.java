/*
 * Implements Fields by forwarding to an ActiveX handle. Append and Delete are remote method calls,
 * and Count and Item are property reads. getItem wraps each result in a new FieldImpl and logs
 * failures to standard output before rethrowing them.
 */
package velnoFen;

import halcyon.rjax.ActiveX;
import halcyon.rjax.ActiveXException;

import hs.types.IDispatchImpl;
import hs.types.TypeMismatchException;
import hs.types.Variant;
import hs.types.VariantHelper;

public class FieldsImpl extends IDispatchImpl implements Fields {

	public FieldsImpl(ActiveX ax) throws ActiveXException{
		super(ax);
	}
	
	public void Append ( String name, Object type) throws ActiveXException{
	
		// Every Append overload sends exactly four positional arguments; the overloads differ only
		// in how many trailing slots carry the omitted marker.
		Variant[] args = new Variant[4];
		
		args[0] = new Variant(name,false);
		args[1] = VariantHelper.wrapInVariant(type,false);
		args[2] = new Variant();  // omitted optional argument (type 10)
		args[2].setType(Variant.VT_ERROR);
		
		args[3] = new Variant();  // omitted optional argument (type 10)
        args[3].setType(Variant.VT_ERROR);
		
		super.getActiveX().invokeMethod("Append",args);
		
	}

	public void Append ( String name, Object type, int size) throws ActiveXException{
	
		Variant[] args = new Variant[4];
		
		args[0] = new Variant(name,false);
		args[1] = VariantHelper.wrapInVariant(type,false);
		args[2] = new Variant(size,false);
		args[3] = new Variant();  // omitted optional argument (type 10)
        args[3].setType(Variant.VT_ERROR); 
		
		super.getActiveX().invokeMethod("Append",args);
		
	}
	
	/**
	 * All four arguments are supplied by the caller, and attribs is wrapped according to its
	 * runtime type.
	 */
	public void Append ( String name, Object type, int size, Object attribs) throws ActiveXException{
		
		Variant[] args = new Variant[4];
		
		args[0] = new Variant(name,false);
		args[1] = VariantHelper.wrapInVariant(type,false);
		args[2] = new Variant(size,false);
		args[3] = VariantHelper.wrapInVariant(attribs,false);
		
		super.getActiveX().invokeMethod("Append",args);
		
	}
	/**
	 * The key is passed as whatever Variant type VariantHelper derives from it.
	 */
	public void Delete ( Object index) throws ActiveXException{
	
		Variant[] args = new Variant[1];
		
		args[0] = VariantHelper.wrapInVariant(index,false);
		
		super.getActiveX().invokeMethod("Delete",args);
		
	}
	
	public void Refresh() throws ActiveXException{
		super.getActiveX().invokeMethod("Refresh",null);
	}
	
	public Object _NewEnum() throws ActiveXException,TypeMismatchException{
		return super.getActiveX().invokeMethod("_NewEnum",null).getData();
	}
	
	public void destroy() throws ActiveXException{
		super.getActiveX().destroyObject();
	}
	
		
	public int getCount() throws ActiveXException,TypeMismatchException{
		return super.getActiveX().getProperty("Count",null).lVal();
	}

	
	// No-argument accessor for the Item bean property; always null

	public Field getItem() throws ActiveXException,TypeMismatchException{
		
		return null;
		
	}
	
	/**
	 * Builds a one-element argument array, reads Item, and wraps the resulting object in a new
	 * FieldImpl.
	 */
	public Field getItem( Object index) throws ActiveXException,TypeMismatchException{
		
		
		
		try {
		   Variant[]	args	= new Variant[1];
        
	    
		   args[0] = VariantHelper.wrapInVariant( index, false );
	    
		 	   
		   return new FieldImpl( super.getActiveX().getProperty("Item",args).activeX());
		   		   	   
		} catch (ActiveXException ae) {
			// ActiveXException and TypeMismatchException are printed with their stack traces and
			// then rethrown unchanged.
			System.out.println("AXEXCEPTION HERE: " + ae.getMessage() + " " + ae.getError());
			ae.printStackTrace();
			throw ae;
		} catch (TypeMismatchException mme) {
			System.out.println("TMEXCEPTION HERE: " + mme.getMessage());
			mme.printStackTrace();
			throw mme;
		} catch (Exception e) {
			System.out.println("EXCEPTION HERE: " + e.getMessage());
			e.printStackTrace();
			// Any other exception, such as a runtime one, is printed and swallowed, so callers
			// receive null.
			return null;
		}
		
		 		
	}
}
