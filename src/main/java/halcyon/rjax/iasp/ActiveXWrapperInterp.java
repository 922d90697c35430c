/*
 * Wraps an ActiveX object so the halc interpreter can use it both as a wrapped object and as a
 * collection. Each call turns halctype arguments into Variants through halctypeHelperInterp, calls
 * ax by name with getProperty, setProperty or invokeMethod, and turns the result back into a
 * halctype. The item and default-property methods work on ax.copy() and walk a chain of default
 * members, choosing get, put or call from the type code of each member's return type. They descend
 * into each returned object until they reach a member that takes parameters. Every failure is
 * printed and rethrown as an unchecked RuntimeException.
 */
package halcyon.rjax.iasp;

import halc.com.IASPContext;
import halc.com.halccollection;
import halc.com.halcwrap;
import halc.datatype.halctype;
import halc.exception.halcexcep;

import halcyon.rjax.ActiveX;
import halcyon.rjax.ActiveXMethodInfo;

import hs.types.Variant;

import util.enum_.halcenum;

/*
 * ActiveXWrapperInterp.java
 *
 * The Generic halcwrap Wrapper must have the destroy() and 
 * 		addRef() 
 * Methods implemented.
 * Wrapper is also a collection, it might have or may not belong to collection 		object. But provide functions of the collection object so that the halc 		objects can see this as normal collection object.
 */

public class ActiveXWrapperInterp extends IASPContext implements halcwrap,halccollection {

	/**
	 * The object that every call is sent to, directly or through copy(); the no-argument
	 * constructor leaves it null.
	 */
	private ActiveX ax= null;
	/**
	 * Raised by addRef and read by hasRef; nothing in this class lowers it.
	 */
	private int refCount = 0;

	public ActiveXWrapperInterp() {

	}

	public ActiveXWrapperInterp(ActiveX ax) {
		this.ax = ax;
	}


	/**
	 * i is added as given, so a negative i lowers the count; hasRef is true only while the running
	 * sum is above zero.
	 */
	public void addRef(int i) {
		this.refCount += i;
	}

	public void destroy() {
		
	}

	public ActiveX getActiveX() {
		return ax;
	}

	/**
	 * Reads the default member once, with no arguments and no descent: code 28 is read as a
	 * property, while 29 and any unlisted code are invoked as a method. For code 27 no call is
	 * made, so a null Variant is handed to getHalcType.
	 */
	public halctype getDeftProp() throws halcexcep {
		System.out.println("getDeftProp ... ");
		Variant v = null;
		ActiveX ax_var = this.ax.copy();
		try{
			
			ActiveXMethodInfo a1 = ax_var.getDefaultMember(ax_var.getDispatch());
			System.out.println("Method Name is ..."+a1.getMethodName());
			System.out.println("Method invoke kind is ..."+a1.getMethodType());
			Variant v1 = a1.getMethodReturnType();
			System.out.println("Type ... "+v1.getType());
			System.out.println("Total Params are .. "+a1.getNoOfParameters());
			int invoke_choice = a1.getMethodReturnType().getType();
			
			switch(invoke_choice) {

			case 27 : {
				break;
			}

			case 28 : {
				
				v = ax_var.getProperty(a1.getMethodName(),null);

				break;
			}
                                                  	
			case 29 : {
				v = ax_var.invokeMethod(a1.getMethodName(), null);
				
				break;
			}
									
			default : {
				v = ax_var.invokeMethod(a1.getMethodName(), null);
				
			}


			}

		} catch(Exception e) {
			System.out.println ("Exception  AXWrapper.getDeftProp ..."+e.toString());
			// The failure is wrapped unchecked, so callers get a RuntimeException rather than
			// halcexcep.
			throw new RuntimeException(e);
		}

		return halcyon.rjax.iasp.halctypeHelperInterp.getHalcType(v);

	}
	

	/*
	*  Invokes the default member with the given argument, descending through nested objects.
	*/

	public halctype getItem(halctype arg) throws halcexcep {
		System.out.println("AXWrapper .. getItem called ..");
		Variant v = null;
		Variant v1 = null;
		ActiveX ax_var = this.ax.copy();
		ActiveXMethodInfo a1 = null;
		Variant param = null;
		try {

			System.out.println ("arg.obj ==  "+arg.obj);
			System.out.println("type ..."+arg.type);
			// Each pass takes the default member of the current object. If that member takes
			// parameters, arg is passed as its first argument and the loop ends after the call.
			// Otherwise the result becomes the next object. For example, a parameterless default
			// returning an object whose default member takes one index needs two passes: first
			// descend, then call with arg.
			while(true) {
				a1 = ax_var.getDefaultMember(ax_var.getDispatch());
				System.out.println("Method Name is ..."+a1.getMethodName());
				System.out.println("Method invoke kind is ..."+a1.getMethodType());
				 v1 = a1.getMethodReturnType();
				System.out.println("Type ... "+v1.getType());
				System.out.println("Total Params are .. "+a1.getNoOfParameters());
		
			// extract parameters
			param = halctypeHelperInterp.convertToVariant(arg,false,v1.getType());

			System.out.println("param.type is ..."+param.getType());
			
			// The array is sized to the declared parameter count, but only slot 0 is filled; any
			// further slots are passed as null.
			Variant[] args = new Variant[a1.getMethodParameters().size()];

			int invoke_choice = a1.getMethodReturnType().getType();
			
			boolean isbreak = false;
			
			// isbreak is the only way out of the loop, so only a member that declares parameters
			// ends the descent.
			if(a1.getNoOfParameters() > 0) {
				System.out.println("Found paramss... "+ a1.getMethodParameters().size());
				System.out.println("Found paramss... "+ a1.getMethodParameters().elementAt(0 ).getClass().getName());

				args[0] = (Variant)a1.getMethodParameters().elementAt(0 );
				System.out.println("args[0] ... "+args[0].getType());
				args[0] = param;
				isbreak = true;
			}

			// 27, 28 and 29 match the put, get and function labels the log lines print. Any other
			// code is treated as a method call.
			switch(invoke_choice) {

			case 27 : {
				System.out.println("case Constants.PROPERTY_PUT: ..");
				ax_var.setProperty(a1.getMethodName(),args);

				break;
			}

			case 28 : {
				System.out.println("case Constants.PROPERTY_GET: ..");
				v = ax_var.getProperty(a1.getMethodName(),args);

				break;
			}
                                                  	
			case 29 : {
				System.out.println("case Constants.PROPERTY_FUNCTION: ..");
				v = ax_var.invokeMethod(a1.getMethodName(),args);
				
				break;
			}
									
			default : {
				System.out.println("case default : ..");
				v = ax_var.invokeMethod(a1.getMethodName(),args);
				
			}

			}

			System.out.println ("value of invoked .."+isbreak);			
			if(isbreak)
				break;

			else {
				// A result that holds another Variant is unwrapped one level before its ActiveX
				// object is taken.
				if(v.getType() == Variant.VT_VARIANT) {
				ax_var = (((Variant)v.getData())).activeX();
				}
				else
				ax_var = v.activeX();
			}

			System.out.println ("Proceed to next ...");
			}
			

		} catch(Exception e) {
			// Exceptions are printed and passed on to the caller.
			System.out.println ("Exception  AXWrapper.getItem ..."+e.toString());
			throw new RuntimeException(e);
		}

		return halctypeHelperInterp.getHalcType(v);
	}

	/*
	* Takes List of halctype and processes in nested loop and returns the value.
	*/


	public halctype getItem(halctype[] args) throws halcexcep {
		System.out.println ("ActiveXWrapper getItem()[] called ");
		Variant v = null;
		ActiveX ax_var = this.ax.copy();
		ActiveXMethodInfo a1 = null;
		try {
		
			while(true) {
				// Same descent as the single-argument getItem, but the whole args array is
				// converted on each pass.
				a1 = a1 = ax_var.getDefaultMember(ax_var.getDispatch());
				Variant[] param_var = halctypeHelperInterp.convertToVariantArray(args,false);// Convert to Halcyon callback parameters
			Variant[] temp = new Variant[a1.getMethodParameters().size()];
			boolean isbreak = false;
			// Parameter ind takes args[ind], so args needs at least as many elements as the member
			// declares; extra elements are ignored.
			for(int ind = 0;ind<a1.getNoOfParameters();ind++) {
				temp[ind] = (Variant)a1.getMethodParameters().elementAt(ind);
				temp[ind] = param_var [ind]; 
				isbreak=true;
			}

			int invoke_choice = a1.getMethodReturnType().getType();
			switch(invoke_choice) {
				case 27 : {
					ax_var.setProperty(a1.getMethodName(),temp);
					break;
				}
				case 28 : {
					v = ax_var.getProperty(a1.getMethodName(),temp);
					break;
				}
				case 29 : {
					v = ax_var.invokeMethod(a1.getMethodName(),temp);
					break;
				}
                                default : {
					v = ax_var.invokeMethod(a1.getMethodName(),temp);
                                }

			}

			// As in the single-argument form, the walk ends only at a member with declared
			// parameters.
			if(isbreak) break;
			else {
				if(v.getType() == Variant.VT_VARIANT)
				ax_var = ((Variant)v.getData()).activeX();
				else
				ax_var = v.activeX();
			}
			
			}	
		} catch(Exception e) {
			System.out.println ("Exception  AXWrapper.getItem[] ..."+e.toString());
			throw new RuntimeException(e);
		}

		return halctypeHelperInterp.getHalcType(v);

	}
	
	/**
	 * No method names are listed, so callers get null.
	 */
	public String[] getMethodNames() {
		return null;
	}

	/**
	 * Returns the wrapper itself, not the wrapped ActiveX object.
	 */
	public Object getObject() {
		return this;

	}
	//Not Applicable
	

	public halctype getProp() throws halcexcep {
		//Not implemented
		return null;
	}
		
	/**
	 * Calls name on ax itself, not a copy, with no arguments. Only getData() of the result is
	 * converted.
	 */
	public halctype getProp(String name) throws halcexcep {
		System.out.println("In getProp()............."+name);
		halctype ht = null;
		try {
			ht = halctypeHelperInterp.getHalcType(ax.invokeMethod(name,null).getData());
		}catch(Exception e) {
			System.out.println("Exception in getProp : " + e.getMessage());
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		return ht;
	}

	public String[] getPropNames() {
		return null;
	}

	public String getTypeName() {
		return "ActiveXWrapperInterp";
	}

	/**
	 * Reports a default property whatever the wrapped object actually exposes.
	 */
	public boolean hasDefProp() {
		return true;
	}

	public boolean hasRef() {
		return (this.refCount > 0);
	}
	
	/*
	* Invoke the Method can have one argument as ordered list..
	*/

	public halctype invokeM(String name, halctype args) throws halcexcep {
		// The single argument is converted with the fixed target type code 9.
		System.out.println("in invokeM(1)........."+name);
		halctype ht = null;
		try {
			Variant[] param = null;
			// A statement's call without arguments comes with args null and sends none.
			if(args != null) {
			param = new Variant[1];
			// extract parameters
			param[0] = halctypeHelperInterp.convertToVariant(args,false,(short) 9);
			}
			ht = halctypeHelperInterp.getHalcType(ax.invokeMethod(name,param).getData());
		}catch(Exception e) {
			System.out.println("Exception in invokeM : " + e.getMessage());
			e.printStackTrace();
			throw new RuntimeException(e);
		}


		return ht;
		
		
	}


	/*
	* Convert to Variant Array for calling the ActiveX Method.
	* Get the Result HalcType.
	* Returned as HalcType.
	*/

	public halctype invokeM(String name, halctype[] args) throws halcexcep {
		System.out.println("in invokeM(2)...***......"+name);
		halctype ht = null;
		try {
			// Every element of args is converted and passed in order to the method named by name
			// on ax.
			Variant [] param_var = halctypeHelperInterp.convertToVariantArray(args,false);// Convert to Halcyon callback parameters
			ht = halctypeHelperInterp.getHalcType(ax.invokeMethod(name,param_var).getData());
		}catch(Exception e) {
			System.out.println("Exception in invokeM2: " + e.getMessage());
			e.printStackTrace();
			throw new RuntimeException(e);
		}

		
		return ht;
		
	}
//not Implemented.

	public halctype invokeMeth(String arg1, halctype arg2) throws halcexcep {
		// Both invokeMeth forms return null without calling ax.
		return null;
	}

	public halctype invokeMeth(String arg1, halctype[] arg2) throws halcexcep {
		return null;
	}




	/**
	 * No enumerator is built, so iteration gets null.
	 */
	public  halcenum newEnum() throws halcexcep{
		return null;
	}

// set the default property

	public void setDeftProp(halctype arg) throws halcexcep {
		System.out.println("setDeftProp() ... called ");
		ActiveXMethodInfo a1 = null;
		Variant v =null;
		ActiveX ax_var = this.ax.copy();
		try {
			// Walks the default-member chain like getItem. Unlike getItem, it descends through
			// v.activeX() directly and does not unwrap a nested Variant first.
			while(true){
			a1 = ax_var.getDefaultMember(ax_var.getDispatch());

			// extract parameters
			Variant 	param = halctypeHelperInterp.convertToVariant(arg,false,a1.getMethodReturnType().getType());
			Variant[] args = new Variant[a1.getMethodParameters().size()];
			
			boolean isbreak = false;
			
			// Once a member with parameters is reached, arg fills its first parameter and that
			// call ends the walk.
			if(a1.getNoOfParameters() > 0) {
				args[0] = (Variant)a1.getMethodParameters().elementAt(0 );
				args[0] = param;
				isbreak = true;
			}

			int invoke_choice = a1.getMethodReturnType().getType();
			switch(invoke_choice) {

                                                  case 27 : {
									ax_var.setProperty(a1.getMethodName(),args);

									break;
								}

                                                  case 28 : {
								 	v = ax_var.getProperty(a1.getMethodName(),args);

									break;
								}
                                                  	
                                                  case 29 : {
								 	v = ax_var.invokeMethod(a1.getMethodName(),args);
									
									break;
								}
									
                                                  default : {
									v = ax_var.invokeMethod(a1.getMethodName(),args);
									
								}


			                          }

			if(isbreak) break;
			else ax_var = v.activeX();
			}

                        } catch(Exception e) {
			System.out.println ("Exception  AXWrapper.setDeftProp ..."+e.toString());
			throw new RuntimeException(e);
			}


		
	}



	//Set a default property or Method.( Indexed.)
	/* 
	* set the default property.
	*
	*
	*/


	public void setItem(halctype arg1, halctype arg2) throws halcexcep {
		Variant v = null;
		ActiveXMethodInfo a1 = null;
		ActiveX ax_var = this.ax.copy();
		try {
			// Descends while the last call returns a Variant of type code 9. The loop also runs
			// each member's own get or call with arg1 as index, including on the final object,
			// before the put below.
			while(true) {
			 a1 = ax_var.getDefaultMember(ax_var.getDispatch());
			// extract parameters
			Variant param = halctypeHelperInterp.convertToVariant(arg1,false,a1.getMethodReturnType().getType());
			Variant[] args = new Variant[a1.getMethodParameters().size()];
			
			if(a1.getNoOfParameters() > 0) {
				args[0] = (Variant)a1.getMethodParameters().elementAt(0 );
				args[0] = param;
			}
			int invoke_choice = a1.getMethodReturnType().getType();
			switch(invoke_choice) {

                                                  case 27 : {
							ax_var.setProperty(a1.getMethodName(),args);
							break;
								}

                                                  case 28 : {
								v = ax_var.getProperty(a1.getMethodName(),args);
									break;
								}
                                                  	
                                                  case 29 : {
								v = ax_var.invokeMethod(a1.getMethodName(),args);
								break;
								}
                                                  default : {
							v = ax_var.invokeMethod(a1.getMethodName(),args);
									
								}


			}
			if(v.getType() != 9) break;
			else
			ax_var = v.activeX();
			
			}
		
		} catch(Exception e) {
				System.out.println ("Exception  AXWrapper.setItem ..."+e.toString());
				throw new RuntimeException(e);
		}

		

		// The final put places the converted index, if the member takes parameters, ahead of the
		// value. A member with one parameter gets [index, value]; a parameterless one gets
		// [value].
		int nidx = a1.getNoOfParameters() > 0 ? 1 : 0;
		Variant[] args = new Variant[nidx + 1];
		if(nidx > 0)
			args[0] = halctypeHelperInterp.convertToVariant(arg1,false,a1.getMethodReturnType().getType());
	
			// extract parameters
		Variant param = halctypeHelperInterp.convertToVariant(arg2,false,(short) 0);
		args[nidx] = param;
		ax_var.setProperty(a1.getMethodName(),args);

		
	}


	/*
	* set Item(Method)with arguments as HALCTYPE[] and property as HALCTYPE.
	* Split the each halctype of args array to VARIANT objects Array.
	* Convert the property to VARIANT object.
	* Assume the Method is Property Set Method.
	*/

	public void setItem(halctype[] arg1, halctype arg2) throws halcexcep {
		Variant v = null;
		ActiveXMethodInfo a1 = null;
		ActiveX ax_var = this.ax.copy();
		try {
				// Same descent as the single-index setItem, with every index in arg1 passed by
				// position on each pass.
				while(true) {
				a1 = ax_var.getDefaultMember(ax_var.getDispatch());
				Variant[] arguments = halctypeHelperInterp.convertToVariantArray(arg1,false);
				Variant[] args = new Variant[a1.getMethodParameters().size()];
				
				// extract parameters
			for(int ind = 0;ind<a1.getNoOfParameters();ind++) {
				// arg1 must supply at least as many indices as the member declares parameters.
				args[ind] = (Variant)a1.getMethodParameters().elementAt(ind );
				args[ind] = arguments[ind];
			}
			switch( a1.getMethodReturnType().getType()) {

                                                  case 27 : {
									ax_var.setProperty(a1.getMethodName(),args);

									break;
								}

                                                  case 28 : {
								 	v = ax_var.getProperty(a1.getMethodName(),args);
									break;
								}
                                                  	
                                                  case 29 : {
								 	v = ax_var.invokeMethod(a1.getMethodName(),args);
									
									break;
								}
									
                                                  default : {
									v = ax_var.invokeMethod(a1.getMethodName(),args);
								}

			                          }
			if(v.getType() != 9) break;
			else ax_var = v.activeX();
			}

          	

                        } catch(Exception e) {
			System.out.println ("Exception  AXWrapper.setItem ..."+e.toString());
			throw new RuntimeException(e);
			}

		
	Variant[] indices = halctypeHelperInterp.convertToVariantArray(arg1,false);
	// One slot is added past the declared parameters for the value. With two indices the put
	// receives [i0, i1, value].
	Variant[] args = new Variant[a1.getNoOfParameters() + 1];
	for(int ind = 0;ind<a1.getNoOfParameters();ind++)
		args[ind] = indices[ind];
	
			// extract parameters
		Variant param = halctypeHelperInterp.convertToVariant(arg2,false,(short) 0);
		// The value always goes in the last slot, after all indices.
		args[args.length - 1] = param;
		ax_var.setProperty(a1.getMethodName(),args);
	
	
		
	}

/*
* Invoke the Property Set Method for the current
* instance.
*/


	public void setProp(String name, halctype arg) throws halcexcep {
			// Always sends exactly one argument, converted with type code 9, straight to ax rather
			// than a copy.
			try {
			Variant[] param = null;
			param = new Variant[1];
			// extract parameters
			param[0] = halctypeHelperInterp.convertToVariant(arg,false,(short) 9);
			ax.setProperty(name,param);
		}catch(Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		

	}

	/*
	* Accessing Object information with arguments like objectName, prop1, prop2, prop3..
	*/


	public void setProp(String name, halctype[] args) throws halcexcep {
		try {
			// The converted args, in their given order, are the put's whole argument list.
			Variant[] param_var = halctypeHelperInterp.convertToVariantArray(args,false);// Convert to Halcyon callback parameters
			ax.setProperty(name,param_var); 
		}catch(Exception e) {
			System.out.println("Exception in setProp2: " + e.getMessage());
			e.printStackTrace();
			throw new RuntimeException(e);
		}



	}


	//Not yet implemented.

	public void setProp(halctype[] arg) throws halcexcep {

	}
	
	/**
	 * Writes s followed by a break tag to the context's response, then ends the response. Any
	 * Throwable from either call is printed and swallowed, so showError never throws.
	 */
	public void showError(String s) {
		try {
			super.getResponse().Write(s + "<BR>");
			super.getResponse().End();
		} catch (Throwable t) {
			System.out.println("Exception occurred: " + t.toString());
		}
	}


}
