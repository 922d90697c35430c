/*
 * Gives script-facing beans a reflective bridge. The no-argument constructor loads a companion
 * BeanInfo class, found by appending "BeanInfo" to the runtime class name, and its descriptors
 * drive default-property access. Named property reads, writes and method calls are resolved by
 * matching public method names without regard to case, trying a "get" or "set" prefix before the
 * bare name, and are invoked with halctype arguments. setBuiltInObj binds an RJAX connection kept
 * in the HTTP session, either in one shared slot or one per host and port. Most failures go
 * through showError, which writes to the response and ends it, and the caller gets null.
 */
package halcyon.rjax.iasp;

import halc.com.IASPContext;
import halc.com.RequestInterface;
import halc.com.ResponseInterface;
import halc.com.halcwrap;
import halc.datatype.halctype;
import halc.exception.halcexcep;

import halcyon.rjax.ActiveX;
import halcyon.rjax.RJAX;
import halcyon.rjax.RJAXConnection;
import halcyon.rjax.TransactionContextEx;

import hs.types.IDispatch;
import hs.types.Variant;

import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;

import javax.servlet.http.HttpSession;

/**
 * Subclasses supply the bean's public getters, setters and methods, since every lookup below
 * reflects on this.getClass() rather than on this class alone.
 */
public class BeanHelperInterp extends IASPContext implements halcwrap,IDispatch
{
		/**
		 * Connection chosen by setBuiltInObj, either taken from the HTTP session or newly created
		 * and stored there.
		 */
		protected RJAX rjax = null;
	
		/**
		 * While MTSSupport is on, setBuiltInObj looks up a session connection only when this is
		 * null; otherwise rjax is left as it was.
		 */
		protected TransactionContextEx objectContext = null;
		/**
		 * Set through setActiveX; Release calls destroyObject on it, so setActiveX must come
		 * first.
		 */
		protected ActiveX activeX = null;
		
		/**
		 * Connection arguments stored by setRJAXArgs; setBuiltInObj matches on host and port and
		 * uses all five when it creates a new RJAX.
		 */
		private String host;
		private int port;
		private String uid;
		private String pwd;
		private String adapter;
		
		protected boolean MTSSupport = false;
		/**
		 * When true, setBuiltInObj searches several session keys for a connection to the same host
		 * and port instead of using the single "_halc_rjax1" slot.
		 */
		protected boolean connectArgs = false;
		
		
		/**
		 * Filled from the BeanInfo object in the no-argument constructor; they stay null if that
		 * class cannot be loaded.
		 */
		public PropertyDescriptor[] propDesc;
		public MethodDescriptor[] methDesc;
		/**
		 * A value of -1 means there is no default property (see hasDefProp and invokeM). If no
		 * BeanInfo is loaded it keeps the int default of 0.
		 */
		public int defPropIndex; // default property index
		private Object beanInfoObject;
		
		
		public BeanHelperInterp(RJAX rjax,String clsName,boolean objContext)
		{
			
		}
		
		public BeanHelperInterp(RJAX rjax,boolean objContext)
		{
						
		}
		
		public BeanHelperInterp(ActiveX activeX)
		{
			
		}
		
		/**
		 * Only this constructor loads BeanInfo data; getDeftProp and setDeftProp depend on
		 * propDesc and defPropIndex being filled here.
		 */
		public BeanHelperInterp() {
			
			MTSSupport = false; // turn off MTS Support
			
			String myname = this.getClass().getName();
			
			// getClass() gives the subclass's name, so a bean a.b.Cart looks for a.b.CartBeanInfo
			// in the same package.
			String biname = myname + "BeanInfo";
			
      		try {
                Class cls = Class.forName(biname);
					
				beanInfoObject = cls.newInstance(); // obtain the BeanInfo object
				
				// find out who is the default property
				Method meths[] = cls.getMethods();
	
				// Methods are matched by name alone and invoked with no arguments, so each of the
				// three getters must be a public no-argument method.
				for (int i =0 ; i < meths.length; i++)
				{
					if (meths[i].getName().compareTo("getDefaultPropertyIndex") == 0) // found it
					{
						// invoke boxes the int return value, hence the cast to Integer before
						// intValue().
						defPropIndex = ((Integer)meths[i].invoke(beanInfoObject,null)).intValue();
					}
					if (meths[i].getName().compareTo("getPropertyDescriptors") == 0) // found 'em.
					{
						propDesc = (PropertyDescriptor[])meths[i].invoke(beanInfoObject,null);
					}
					if (meths[i].getName().compareTo("getMethodDescriptors") == 0) // found 'em.
					{
						methDesc  = (MethodDescriptor[])meths[i].invoke(beanInfoObject,null);
					}
					
            	} // for 
			} //try
			catch (Exception e)
			{
				// A missing BeanInfo class or any failed call is only printed, and the object is
				// still constructed with whatever fields were set before the failure.
				System.out.println(" " + e.toString());
			
			}

			
		}
		
		public void Invoke(String dummy,short dispid,Variant vargs[],Variant result)
		{
			
		}
		/**
		 * Requires setActiveX to have supplied a non-null ActiveX.
		 */
		public void Release()
		{
			activeX.destroyObject();
			
		}
		
		public void addRef(int process)
		{

		}
		
		/**
		 * Lazily cached Class of halctype, filled the first time one of the invokeM methods builds
		 * a parameter list.
		 */
		static Class halctypeClass;
		/**
		 * Turns the checked ClassNotFoundException into a NoClassDefFoundError, so callers need no
		 * catch of their own.
		 */
		static Class classForName(String s) { 
			try { return Class.forName(s); } 
			catch(ClassNotFoundException e) {throw new NoClassDefFoundError(e.getMessage());}
		}
				
		public void destroy()
		{				
			
		}
		
		public ActiveX getActiveX()
		{
			return activeX;
		}
		
		public halctype getDeftProp() throws halcexcep
		{
			System.out.println("--------> in get deftProp()");

			halctype retVal = null;
        	try
			{
				// Needs propDesc loaded and defPropIndex in range. A null array, a bad index or a
				// non-halctype result all land in the catch, which returns null without calling
				// showError.
				Method meth = propDesc[defPropIndex].getReadMethod();
				retVal = (halctype)meth.invoke(this,null);
            }
            catch(Exception e)
			{
				System.out.println("Exception beanHelper.getDeftProp "+ e.toString() );
            }
			return retVal;		
		}
		
		public String[] getMethodNames()
		{
			return null; // we do not have to support this
		}
		
		public Object getObject()
		{
			return this;
		}
		
		/**
		 * Reads a property by calling a public no-argument method found by name, returning null
		 * after reporting any failure.
		 */
		public halctype getProp(String propname) throws halcexcep
		{
			System.out.println("In getProp()............."+propname);

			
			try {							
				
				Class cls = this.getClass();
				
				int counter = 0;
				boolean found = false;
				// First pass adds the "get" prefix, so "color" or "COLOR" resolves to getColor,
				// and the exact method name is stored back in propname.
				for(;counter<cls.getMethods().length;counter++)
				{				
				if(("get"+propname).equalsIgnoreCase(cls.getMethods()[counter].getName()))
				{
					propname = cls.getMethods()[counter].getName();
					found = true;
					break;
				}
				}

				// Second pass accepts the bare name, so a script can call a no-argument method
				// such as total() as though it were a property.
				if(!found)
				{					
				for(counter = 0;counter<cls.getMethods().length;counter++)
				{				
				if(propname.equalsIgnoreCase(cls.getMethods()[counter].getName()))
				{
					propname = cls.getMethods()[counter].getName();
					found = true;
					break;
				}
				}
				}				
				
				
				Object retVal = null;
				// A null parameter-type array asks for a no-argument method. If the matched name
				// only exists with parameters, or nothing matched, this throws
				// NoSuchMethodException into the outer catch.
				Method m = cls.getMethod(propname,null);
				
				try
				{
					retVal = m.invoke(this,null);	
				}
				catch (Exception e)
				{
					// Errors thrown while running the getter are reported here with null returned,
					// separately from lookup errors in the outer catch.
					showError(e.toString());
					return null;				
				}
				// A getter that returns something other than a halctype fails this cast and is
				// reported by the outer catch.
				return (halctype)retVal;
    	
			}//try
			catch (Exception e) 
			{ 
				System.out.println("Exception in getProp : ");
				e.printStackTrace();
				showError(e.toString());
				
			}	

			return null;
		}
		
		public String[] getPropNames()
		{
			return null; // we do not have to support this
		}
		
		public String getTypeName()
		{
			return "BeanHelperInterp";
		}
		
		public boolean hasDefProp()
		{
			if (defPropIndex != -1)
			{
				return true;
			}
			return false;
		}
		
		public boolean hasRef()
		{
			return true;
		}
		
		/**
		 * Calls a one-argument method by script name. If no halctype overload exists, it calls a
		 * no-argument getter and passes the argument to the default property of the bean that
		 * getter returns.
		 */
		public halctype invokeM(String name,halctype input) throws halcexcep
		{	
			
			int counter = 0;
			// Invokes java methods
			Class cls ;
            Object retVal = null;
            Method m = null;
					
			 cls = this.getClass();
             boolean found = false;

			 Method[] mets = cls.getMethods();
        	 
			 Object[] arguments = new Object[1];
			 arguments[0] = input;
			 Class[] inparg = null;
			 
			 try
			 {
				inparg = new Class[1];
        	    inparg[0] = (halctypeClass != null)? halctypeClass: 
						(halctypeClass = classForName("halc.datatype.halctype"));
			 

			 
				// A null input switches the signature lookup below to a no-argument method.
				if(null == input)
					inparg = null;
				
				// Resolution mirrors getProp: the "get" prefix is tried first, then the bare name,
				// and m keeps the match for the fallback below.
				for(;counter<mets.length;counter++)
				if(("get"+name).equalsIgnoreCase(mets[counter].getName()))
				{
					name = mets[counter].getName();
					found = true;
					m = mets[counter];
					break;
				}

				if(!found)
				{					
				for(counter = 0;counter<mets.length;counter++)
				if((name).equalsIgnoreCase(mets[counter].getName()))
				{
					name = mets[counter].getName();
					m = mets[counter];
					found = true;
					break;
				}
				}	
				
				try
				{
					// An exact match taking one halctype replaces m; without one, control moves to
					// the indexed-access fallback.
					m = cls.getMethod(name,inparg);
				}
				catch (NoSuchMethodException e)
				{
					// Example: for name "items" with no getItems(halctype), getItems() is called,
					// its halctype wraps another BeanHelperInterp in obj, and that bean's default
					// reader receives input.
					halctype objRef = (halctype)m.invoke(this,null);					
					halcyon.rjax.iasp.BeanHelperInterp bh = (halcyon.rjax.iasp.BeanHelperInterp) objRef.obj;
					int def = bh.defPropIndex;

					if (def == -1) // Default property is not defined
						throw new NoSuchMethodException(name);

					// Default property is defined so call that method.
					String mName = bh.propDesc[def].getReadMethod().getName();
										
					Class halcinparg[] = new Class[1];
					halcinparg[0] = (halctypeClass != null)? halctypeClass: 
						(halctypeClass = classForName("halc.datatype.halctype"));
					Class cls1 = bh.getClass();
					// getDeclaredMethod finds only methods declared on the returned bean's own
					// class, and the default reader must take one halctype.
					Method metd = cls1.getDeclaredMethod(mName, halcinparg);
					
					return (halctype)metd.invoke(bh,arguments);
				}
				
				try
				{
					// An argument mismatch is reported below and falls through to return retVal,
					// which is still null.
					retVal = m.invoke(this,arguments);						
				}
				catch (IllegalArgumentException iex)
				{
					counter++;
					showError(iex.toString());
				}
				catch (Exception e)
				{
					System.out.println("Exception .. "+e.toString());
					showError(e.toString());
					return null;
				}
					return (halctype)retVal;
				
			}
			catch (NoSuchMethodException e)
			{
				showError("Unexpected arguments .. ");
				return null;
			}
			catch (ArrayIndexOutOfBoundsException e)
			{
				showError("Unexpected arguments ... ");
				return null;
			}
			catch (Exception e)
			{
				System.out.println( "Exception in invokeM: " + e.getMessage() );
				e.printStackTrace();
				showError(e.toString());
				return null;
			}
		}
		
		/**
		 * Variant for any number of arguments. Every parameter type is halctype, and halcargs must
		 * be non-null, because its length is read before the try.
		 */
		public halctype invokeM(String name,halctype halcargs[] ) throws halcexcep
		{
			System.out.println("in invokeM(2)........."+name);
			 
			Method m = null;
			int counter = 0;
            Class cls;
            int inargCount;
            inargCount = halcargs.length;
            
            Class[] inparg = new Class[inargCount];
        
            for(counter = 0;counter<halcargs.length;counter++)
			{
                inparg[counter] = (halctypeClass != null)? halctypeClass: 
						(halctypeClass = classForName("halc.datatype.halctype"));
			}

			 Object retVal = null;
            cls = this.getClass();
      	   	Method[] mets = cls.getMethods();
 
			Object[] arguments = new Object[inargCount];

	        for(counter = 0;counter<halcargs.length;counter++)
			{
                arguments[counter] = halcargs[counter];
			}

			 boolean found = false;

			try
			{
				// Same prefix-then-bare-name search as the single-argument form. If nothing
				// matches, m stays null and the invoke below fails into the generic catch.
				for(counter = 0;counter<mets.length;counter++)
				if(("get"+name).equalsIgnoreCase(mets[counter].getName()))
				{
					name = mets[counter].getName();
					m = mets[counter];
					found = true;
					break;
				}

				if(!found)
				{					
				for(counter = 0;counter<mets.length;counter++)
				if((name).equalsIgnoreCase(mets[counter].getName()))
				{
					name = mets[counter].getName();
					m = mets[counter];
					found = true;
					break;
				}
				}
				try
				{
					// Only checks that an all-halctype signature exists. A mismatch is reported,
					// but the method found by name is still invoked.
					cls.getMethod(name,inparg);
				}
				catch (NoSuchMethodException e)
				{
					showError(e.toString());
				}
				try
				{
					retVal = m.invoke(this,arguments);						
				}
				catch (IllegalArgumentException iex)
				{
					counter++;
					showError(iex.toString());
				}
				catch (Exception e)
				{
					System.out.println("Exception .. "+e.toString());
					showError(e.toString());
				}

					// Null whenever the invocation failed, since retVal was never assigned.
					return (halctype)retVal;
				
			}
			catch (ArrayIndexOutOfBoundsException e)
			{
				showError("Unexpected arguments ... ");
				return null;
			}
			catch (Exception e)
			{
				System.out.println( "Exception in invokeM[]: " + e.getMessage() );
				e.printStackTrace();
				showError(e.toString());
				return null;
			}
		}
		
		public void setActiveX(ActiveX actx)
		{
			activeX = actx;
			
		}	
		
		/**
		 * Binds the request and response through the superclass first, because showError writes
		 * through getResponse(), and then picks the RJAX connection for this session.
		 */
		public void setBuiltInObj(RequestInterface req,ResponseInterface res,Object thisObj)
		{
			String sessionName = "_halc_rjax";
			// To avoid Multiple Connection...
			
			boolean anySessionFree = false;
			
			try
			{
				
				super.setBuiltInObj(req,res,thisObj);		
		
				// getSession(true) creates a session when none exists, so the session lookups
				// below always have one to read.
				HttpSession session = req.getRequest().getSession(true);
				
				

				System.out.println("connectArgs " +connectArgs);
				System.out.println("host : " +host);
				System.out.println("port : " +port);
				System.out.println("uid : " +uid);
				System.out.println("pwd : ****");
				System.out.println("adapter : " +adapter);
				

				if(connectArgs)
				{
					int counter = 1;
					// Each bean have seperate session..looks for the session
					for(;;counter++)
					{
						// Each pass appends to the previous name, so the keys probed are
						// "_halc_rjax1", then "_halc_rjax12", then "_halc_rjax123", and so on.
						sessionName = sessionName +new Integer(counter).toString() ;
						
						System.out.println("Session to be search for " +sessionName);
						Object obj = session.getValue(sessionName);
						
						System.out.println("rjaxObj ... " +obj);


						// The first empty key ends the search and is the one a new connection is
						// stored under.
						if(null == obj)
						{
							anySessionFree = true;
							break;
						}

						System.out.println("_halc_rjax"+counter+" retrieved...");
						
						RJAX temprJAX = (RJAX) obj;

						System.out.println("===== Object which retrived from session ====");
						System.out.println("host : " +temprJAX.getHost());
						System.out.println("port : " +temprJAX.getPort());
						System.out.println("uid : " +temprJAX.getUserID());
						System.out.println("pwd : ****");
						System.out.println("adapter : " +temprJAX.getCommunicationAdapter());
						System.out.println("===== Object which retrived from session ====");


						// host must have been set through setRJAXArgs, since a null host makes
						// compareTo throw into the outer catch.
						System.out.println("temprJAX.getHost().compareTo(host) .. "+temprJAX.getHost().compareTo(host));

						System.out.println(("temprJAX.getHost() == host "+temprJAX.getHost()) == host);

						// Only host and port are compared, so a stored connection with a different
						// user or adapter is still reused.
						if (temprJAX.getHost().compareTo(host)==0 && temprJAX.getPort()==port)
						{
							System.out.println("Already Exsist ... _halc_rjax"+counter);
							rjax = temprJAX;
							return;
						}
							
					}
					
					if(anySessionFree)
					{
						System.out.println("Creating new rjax...");
						RJAX tempjax = new RJAX();

						tempjax.setCommunicationAdapter(adapter);
						
						// If connecting fails, nothing is stored and rjax keeps its earlier value,
						// so a later request probes the same free key again.
						if (!tempjax.connect(host,port,uid,pwd))
						{
							showError("Cannot connect to rJAX server....");
							return;
						}
						// The new RJAX is stored under the free key only once connected, so
						// later requests for the same host and port reuse it.
						session.putValue(sessionName,tempjax);
						rjax = tempjax;
						return;
					}

					rjax = (RJAX)session.getValue(sessionName);
				return;
				}
			
				
				if (MTSSupport)
				{
					if (objectContext == null) // if not transactional
					{
						// Both non-argument paths share the "_halc_rjax1" key, which is also the
						// first key the connectArgs search probes, so the two schemes can pick up
						// each other's connection.
						Object obj = session.getValue("_halc_rjax1");
						if (obj == null)
						{
							RJAXConnection rjaxConn = new RJAXConnection();
							rjax = rjaxConn.getRJAX();
							if (rjax == null)
							{
								showError("Cannot connect to rJAX server....");
								return;
							}
							session.putValue("_halc_rjax1",rjax);
						}
						else
							rjax = (RJAX)obj;
					}
		    }
		    else
		    {

				// Without MTSSupport, every bean in the session shares one connection, created on
				// first use through RJAXConnection.
				Object obj = session.getValue("_halc_rjax1");
				if (obj == null)
				{
					RJAXConnection rjaxConn = new RJAXConnection();
					rjax = rjaxConn.getRJAX();
					if (rjax == null)
					{
						showError("Cannot connect to rJAX server....");
						return;
					}
					session.putValue("_halc_rjax1",rjax);
				}
				else
					rjax = (RJAX)obj;
				
  			}
		}
		catch (Exception e)
		{
			System.out.println("Exception in BeanHelper.setBuiltinObject()...."+e.toString());
			showError(e.toString());
		}
	}		

	public void setDeftProp(halctype halcval) throws halcexcep
	{
		System.out.println("-------> in set DefaProp()");
        try {
			Method writeMeth;
			Object[] arguments = new Object[1];
       		// Writes through the default property's write method. Failures are logged and shown.
       		writeMeth = propDesc[defPropIndex].getWriteMethod();
			arguments[0] = halcval;
			// A read-only default property has a null write method, and the resulting exception is
			// reported by the catch below.
			writeMeth.invoke(this,arguments);
        }
        catch(Exception e)
		{
			System.out.println("Exception beanHelper.setDeftProp "+ e.toString() );
			showError(e.toString());
        }
		
	}
		
	/**
	 * Writes a property through a one-argument method, moving on to the next overload with the
	 * same name when an argument is rejected.
	 */
	public void setProp(String propname,halctype halcval) throws halcexcep
	{
		System.out.println("In set prop ...");

		Class cls = this.getClass();
		Method[] mets = cls.getMethods();
		Method m = null;

		Object[] arguments  = new Object[1];
		arguments[0] = halcval;
		
		boolean found = false;
		int counter = 0;
		// index to resume the search from after a mismatched overload
		int start = 0;
				
		try
		{
			while (true)
			{
				found = false;
	     		// start skips methods already rejected. After a match, propname holds the full
	     		// name, such as "setSize", so "set"+propname no longer matches and a retry finds
	     		// the next "setSize" through the bare-name loop.
	     		for(counter = start;counter<mets.length;counter++)
				if(("set"+propname).equalsIgnoreCase(mets[counter].getName()))
				{
					propname = mets[counter].getName();
					m = mets[counter];
					found = true;
					break;
				}

				if(!found)
				{					
				for(counter = start;counter<mets.length;counter++)
				if((propname).equalsIgnoreCase(mets[counter].getName()))
				{
					propname = mets[counter].getName();
					found = true;
					m = mets[counter];
					break;
				}
				}	

				// Reached once no remaining method fits, so a value that suits no overload ends
				// with "Unexpected arguments ..".
				if(!found)
					throw new NoSuchMethodException(propname);

				try
				{
					m.invoke(this,arguments);
				}
				catch (IllegalArgumentException iex)
				{
					System.out.println(iex.toString());
					// counter still indexes the rejected method, so the next search begins just
					// after it.
					start = counter + 1;
					continue;
				}
				catch (Exception e)
				{
					// An exception thrown inside the setter is reported once, with no retry on
					// other overloads.
					e.printStackTrace();
					showError(e.toString());
				}
				return;
			}
		}		
		catch (NoSuchMethodException e)
		{
			showError("Unexpected arguments .. ");
			return;
		}
  		catch (ArrayIndexOutOfBoundsException e)
		{
			showError("Unexpected arguments ... ");
			return;
		}
		catch (Exception e)
			{
       			 System.out.println("Exception in setprop: " + e.getMessage());
				e.printStackTrace();
				showError(e.toString());
				return;
			}		
		
	}
	
	/**
	 * Array form of setProp. halcval must be non-null, and it uses the same overload retry, though
	 * a rejected argument is not printed.
	 */
	public void setProp(String propname,halctype halcval[]) throws halcexcep
	{
		System.out.println("In set prop[]");
		Class cls = this.getClass();
		int counter = 0;
		Object[] arguments = new Object[halcval.length];
		Method m = null;
		for(counter = 0 ;counter<halcval.length;counter++)
			arguments[counter] = halcval[counter];

		try
		{
			// index to resume the search from after a mismatched overload
			int start = 0;
			while (true)
			{
			// The method list is fetched again on each pass, and start indexes into it the same
			// way as in the single-value form.
			Method[] mets = cls.getMethods();
			 
		     boolean found = false;

		     for(counter = start;counter<mets.length;counter++)
				if(("set"+propname).equalsIgnoreCase(mets[counter].getName()))
				{
					propname = mets[counter].getName();
					m = mets[counter];
					found = true;
					break;
				}

				if(!found)
				{					
				for(counter = start;counter<mets.length;counter++)
				if((propname).equalsIgnoreCase(mets[counter].getName()))
				{
					propname = mets[counter].getName();
					m = mets[counter];
					found = true;
					break;
				}
				}	
				
				if(!found)
					throw new NoSuchMethodException(propname);

				try
				{
					m.invoke(this,arguments);
				}
				catch (IllegalArgumentException iex)
				{
					start = counter + 1;
					continue;
				}
				catch (Exception e)
				{
					System.out.println("Exception .. "+e.toString());
					showError(e.toString());
				}
				return;
			}
		  }
  		catch (NoSuchMethodException e)
		{
			showError("Unexpected arguments .. ");
			return;
		}
  		catch (ArrayIndexOutOfBoundsException e)
		{
			showError("Unexpected arguments ... ");
			return;
		}
		catch (Exception e)
			{
        			System.out.println("Exception in setprop[]: " + e.getMessage());
				e.printStackTrace();
				showError(e.toString());
				return;
			}		
		
	}
	
	/**
	 * Only stores the values; setBuiltInObj reads them when connectArgs is true.
	 */
	public void setRJAXArgs (String host, int port, String uid, String pwd, String adapter)
	{
		this.host = host;
		this.port = port;
		this.uid = uid;
		this.pwd = pwd;
		this.adapter = adapter;
	}
	
	public void showError(String errMsg)
	{
		try
		{
			// Each message gets a "<BR>" appended, and the response is ended after writing. Any
			// failure, such as no response bound yet, is printed, not rethrown, so the caller
			// carries on.
			super.getResponse().Write(errMsg + "<BR>");
			super.getResponse().End();
		}
		catch(Throwable t)
		{
			System.out.println("Exception occurred: "+t.toString());
			t.printStackTrace();
		}
	}
		
	}
