package halcyon.rjax.iasp;

import halc.com.IASPContext;
import halc.com.RequestInterface;
import halc.com.ResponseInterface;
import halc.com.ServerInterface;
import halc.com.halcwrap;
import halc.datatype.halctype;
import halc.exception.halcexcep;

import halcyon.rjax.ActiveX;
import halcyon.rjax.RJAX;
import halcyon.rjax.RJAXConnection;
import halcyon.rjax.TransactionContextEx;

import hs.types.HsCurrency;
import hs.types.HsDate;
import hs.types.IDispatch;
import hs.types.OleArray;
import hs.types.Variant;

import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.Calendar;

import javax.servlet.http.HttpSession;

/**
 * Lets callers reach a subclass's public methods and properties by name through reflection. It
 * converts between halctype values and Java objects, and attaches an RJAX connection kept in the
 * HTTP session.
 */
public class BeanHelper extends IASPContext implements halcwrap, IDispatch {

	protected RJAX rjax = null;
	protected TransactionContextEx objectContext = null;
	protected ActiveX activeX = null;
	private String host;
	private int port;
	private String uid;
	private String pwd;
	private String adapter;
	protected boolean MTSSupport = false;
	protected boolean connectArgs = false;
	public PropertyDescriptor propDesc[];
	public MethodDescriptor methDesc[];
	public int defPropIndex;
	private Object beanInfoObject;

	public BeanHelper() {
	}

	public void Invoke(String method, short num, Variant[] arglist, Variant retval) {
	}

	public void Release() {
		// Requires setActiveX to have been called; with no ActiveX set this throws
		// NullPointerException.
		activeX.destroyObject();
	}

	public void addRef(int num) {
	}

	/**
	 * Picks the Java wrapper from the type code. Numbers are read from d, strings from s, and
	 * everything else from obj.
	 */
	public Object convertToObject(halctype rjaxObject) {
		Object[] obj = new Object[1];
		int type = rjaxObject.type;
		// types at or above 64 are by-reference variants of the base type
		if (rjaxObject.type >= 64)
			type = rjaxObject.type - 64;
		switch (type) {
		case 2:
			// Any nonzero value is true.
			if (rjaxObject.d == 0)
				obj[0] = new Boolean(false);
			else
				obj[0] = new Boolean(true);
			break;
		case 3:
			// Narrowing casts truncate, so 300 becomes the byte 44 and 2.9 becomes the short 2.
			obj[0] = new Byte((byte) rjaxObject.d);
			break;
		case 4:
			obj[0] = new Short((short) rjaxObject.d);
			break;
		case 5:
			obj[0] = new Integer((int) rjaxObject.d);
			break;
		case 6:
			obj[0] = new Float((float) rjaxObject.d);
			break;
		case 7:
			obj[0] = new Double(rjaxObject.d);
			break;
		case 12:
			obj[0] = rjaxObject.s;
			break;
		case 32:
			obj[0] = new Object();
			obj[0] = rjaxObject.obj;
		case 18:
			obj[0] = new Object();
			obj[0] = rjaxObject.obj;
		case 16:
			obj[0] = new Object();
			obj[0] = rjaxObject.obj;
		default:
			obj[0] = rjaxObject.obj;
		}
		return obj[0];
	}

	public Object[] convertToObject(halctype[] obj) {
		Object[] retobj = new Object[obj.length];
		for (int loop = 0; loop < obj.length; loop++) {
			retobj[loop] = convertToObject(obj[loop]);
		}
		return retobj;
	}

	public void destroy() {
		System.out.println("BeanHelper.destroy called .. ");
	}

	public ActiveX getActiveX() {
		return activeX;
	}

	public halctype getDeftProp() throws halcexcep {
		return null;
	}

	/**
	 * Maps a Java value to a halctype code: 12 string, 4 short, 5 int or long, 6 float, 7 double,
	 * 2 boolean, 3 byte. Everything else becomes 32 with the value held in obj.
	 */
	public halctype getHalcType(Object obj) {
		halctype retval = new halctype();
		if (obj instanceof String) {
			retval.type = 12;
			retval.s = (String) obj;
		} else if (obj instanceof Short) {
			retval.type = 4;
			retval.d = ((Short) obj).intValue();
		} else if (obj instanceof Integer) {
			retval.type = 5;
			retval.d = ((Integer) obj).intValue();
		} else if (obj instanceof Long) {
			retval.type = 5;
			retval.d = ((Long) obj).longValue();
		} else if (obj instanceof Float) {
			retval.type = 6;
			retval.d = ((Float) obj).floatValue();
		} else if (obj instanceof Double) {
			retval.type = 7;
			retval.d = ((Double) obj).doubleValue();
		} else if (obj instanceof Boolean) {
			retval.type = 2;
			if (((Boolean) obj).booleanValue())
				retval.d = 1;
			else
				retval.d = 0;
		} else if (obj instanceof Byte) {
			retval.type = 3;
			retval.d = ((Byte) obj).byteValue();
		} else {
			if (obj instanceof HsDate) {
				HsDate hsDateObj = (HsDate) obj;
				int[] field = new int[6];
				for (int cnt = 0; cnt < 6; cnt++)
					field[cnt] = hsDateObj.getfield(cnt);
				Calendar cal = Calendar.getInstance();
				// Calendar months are 0-based while HsDate field 1 is 1-based, so a month field of
				// 3 becomes Calendar.MARCH.
				cal.set(field[0], field[1] - 1, field[2], field[3], field[4], field[5]);
				cal.set(Calendar.MILLISECOND, 0);
				retval.type = 32;
				retval.obj = cal.getTime();
				return retval;
			}
			if (obj instanceof HsCurrency) {
				HsCurrency currencyObj = (HsCurrency) obj;
				String currencyText = "";
				// The amount is read from the text: the fields drop the fraction's leading zeros,
				// so 12.05 and 12.5 both have the fields 12 and 5.
				currencyText = currencyObj.strVal();
				retval.type = 32;
				retval.obj = new Double(currencyText);
			} else if (obj instanceof OleArray) {
				retval.type = 32;
				retval.obj = ((OleArray) obj).byteArray();
			} else if (obj instanceof IDispatch) {
				retval.type = 32;
				retval.obj = obj;
			} else if (obj instanceof ActiveX) {
				retval.type = 32;
				retval.obj = new ActiveXWrapper((ActiveX) obj);
			} else {
				// A null value also lands here, giving type 32 with a null object.
				retval.type = 32;
				retval.obj = obj;
			}
		}
		return retval;
	}

	public String[] getMethodNames() {
		return null;
	}

	public Object getObject() {
		return this;
	}

	/*
	 * Generic routine to retrieve the property of the object. It first looks for a
	 * method named with the get prefix and then for a method with the plain name.
	 */
	public halctype getProp(String name) throws halcexcep {
		try {
			Class cls = getClass();
			Method method = null;
			Method mtds[] = cls.getMethods();
			boolean methodFound = false;
			/* get the Get prefix method names */
			for (int cnt = 0; cnt < mtds.length; cnt++) {
				// Matching ignores case and prefers the getter, so "name" finds getName before a
				// method called name.
				if (new StringBuffer("get").append(name).toString().equalsIgnoreCase(mtds[cnt].getName())) {
					name = mtds[cnt].getName();
					methodFound = true;
					break;
				}
			}
			/* get the original property methods */
			if (methodFound == false) {
				for (int cnt = 0; cnt < mtds.length; cnt++) {
					if (name.equalsIgnoreCase(mtds[cnt].getName())) {
						name = mtds[cnt].getName();
						methodFound = true;
						break;
					}
				}
			}

			if (methodFound)
				method = cls.getMethod(name, null);
			else
				throw new NoSuchMethodException(name);
			Object retval;
			try {
				retval = method.invoke(this, null);
			} catch (Exception e1) {
				showError(e1.toString());
				return null;
			}
			return getHalcType(retval);
		} catch (Exception ex) {
			System.out.println("Exception in getProp : ");
			ex.printStackTrace();
			showError(ex.toString());
		}
		return null;
	}

	public String[] getPropNames() {
		return null;
	}

	public String getTypeName() {
		return "BeanHelper";
	}

	public boolean hasDefProp() {
		return true;
	}

	public boolean hasRef() {
		return true;
	}

	/*
	 * GetXXX prefixed methods or XXX method or unknown methods will be identified by
	 * first trying the GetXXX method and if not found XXX and by name of method.
	 * methods with 0,1 or N parameters gets identified w.r.t its name also.
	 * Arrays,byrefs,boolean,numeric or string based method arguments are supported
	 * when invoked.
	 */
	public halctype invokeM(String name, halctype halcArgs) throws halcexcep {
		Method method = null;
		Class cls = getClass();
		Method mtds[] = cls.getMethods();
		// The single argument is wrapped in a one-element array, so only methods taking exactly
		// one parameter can accept it.
		Object[] args = new Object[1];
		args[0] = convertToObject(halcArgs);
		Object retObj = null;
		/*
		 * we have to find the method or property ,before we do so, we have to use the
		 * following steps :
		 * 
		 * 1. Get the byName method , that is if the method name is provided with the
		 * get prefix. 2. If the class has the property by the name and is not derived
		 * by the byName method , then find the property method. 3. If name provided is
		 * not of a prefixed one then it should have a real corresponding method by the
		 * same name!!
		 */
		int mtdpos = 0;
		boolean methodFound = false;
		try {
			while (true) {
				methodFound = false;
				for (int cnt = mtdpos; cnt < mtds.length; cnt++) {
					if (new StringBuffer("get").append(name).toString().equalsIgnoreCase(mtds[cnt].getName())) {
						name = mtds[cnt].getName();
						method = mtds[cnt];
						methodFound = true;
						mtdpos = cnt;
						break;
					}
				}
				if (!methodFound) {
					for (int cnt = mtdpos; cnt < mtds.length; cnt++) {
						if (name.equalsIgnoreCase(mtds[cnt].getName())) {
							name = mtds[cnt].getName();
							method = mtds[cnt];
							methodFound = true;
							mtdpos = cnt;
							break;
						}
					}
				}
				if (methodFound) {
					try {
						retObj = method.invoke(this, args);
						break;
					} catch (IllegalArgumentException ie) {
						// An argument mismatch means this overload does not fit, so the scan
						// resumes past it. Same-named methods are tried in getMethods() order
						// until one accepts the arguments or none is left, which ends as
						// "Unexpected arguments".
						mtdpos = mtdpos + 1;
					} catch (Exception ae) {
						System.out.println("Exception .. " + ae.toString());
						// Any other failure, including an exception thrown by the target, stops
						// the search and is reported as an error.
						showError(ae.toString());
						return null;
					}
				} else
					throw new NoSuchMethodException(name);
			}
		} catch (NoSuchMethodException me) {
			showError("Unexpected arguments .. ");
			return null;
		} catch (ArrayIndexOutOfBoundsException e1) {
			showError("Unexpected arguments ... ");
			return null;
		} catch (Exception ex) {
			System.out.println("Exception in invokeM: " + ex.getMessage());
			ex.printStackTrace();
			showError(ex.toString());
			return null;
		}
		return getHalcType(retObj);
	}

	/*
	 * GetXXX prefixed methods or XXX method or unknown methods will be identified by
	 * first trying the GetXXX method and if not found XXX and by name of method.
	 * methods with 0,1 or N parameters gets identified w.r.t its name also.
	 * Arrays,byrefs,boolean,numeric or string based method arguments are supported
	 * when invoked. cannot have two methods having similar name and same no of
	 * arguments otherwise information by posting any valid type of Object[] would
	 * have lead to ambiguity
	 */
	public halctype invokeM(String name, halctype[] halcArgs) throws halcexcep {
		Method method = null;
		int mtdpos = 0;
		Class cls = getClass();
		Method mtds[] = cls.getMethods();
		// Each element becomes one positional argument, and the count and types must fit a method
		// of the matched name.
		Object[] args = convertToObject(halcArgs);
		Object retObj = null;
		boolean methodFound = false;
		/*
		 * we have to find the method or property ,before we do so, we have to use the
		 * following steps :
		 * 
		 * 1. Get the byName method , that is if the method name is provided with the
		 * get prefix. 2. If the class has the property by the name and is not derived
		 * by the byName method , then find the property method. 3. If name provided is
		 * not of a prefixed one then it should have a real corresponding method by the
		 * same name!!
		 */
		try {
			while (true) {
				methodFound = false;
				for (int cnt = mtdpos; cnt < mtds.length; cnt++) {
					if (new StringBuffer("get").append(name).toString().equalsIgnoreCase(mtds[cnt].getName())) {
						name = mtds[cnt].getName();
						method = mtds[cnt];
						methodFound = true;
						mtdpos = cnt;
						break;
					}
				}
				if (!methodFound) {
					for (int cnt = mtdpos; cnt < mtds.length; cnt++) {
						if (name.equalsIgnoreCase(mtds[cnt].getName())) {
							name = mtds[cnt].getName();
							method = mtds[cnt];
							methodFound = true;
							mtdpos = cnt;
							break;
						}
					}
				}
				if (methodFound) {
					try {
						retObj = method.invoke(this, args);
						break;
					} catch (IllegalArgumentException ie) {
						mtdpos = mtdpos + 1;
					} catch (Exception ae) {
						System.out.println("Exception .. " + ae.toString());
						showError(ae.toString());
						return null;
					}
				} else
					throw new NoSuchMethodException(name);
			}
		} catch (NoSuchMethodException me) {
			showError("Unexpected arguments .. ");
			return null;
		} catch (ArrayIndexOutOfBoundsException e1) {
			showError("Unexpected arguments ... ");
			return null;
		} catch (Exception ex) {
			System.out.println("Exception in invokeM[]: " + ex.getMessage());
			ex.printStackTrace();
			showError(ex.toString());
			return null;
		}
		return getHalcType(retObj);
	}

	public void setActiveX(ActiveX axObject) {
		activeX = (ActiveX) axObject;
	}

	public void setBuiltInObj(RequestInterface request, ResponseInterface response, Object builtinobj) {
		boolean newConnection = false;
		System.out.println("Inside .setBuiltInObj()...");
		try {
			super.setBuiltInObj(request, response, builtinobj);
			// Passing true creates a session when none exists, so a connection is always tied to a
			// session.
			HttpSession session = request.getRequest().getSession(true);
			RJAX rjax = null;
			Object sessionObj = null;
			String sessionName = "_halc_rjax";
			// Requires setRJAXArgs to have been called first, because host and port pick the
			// session slot.
			if (connectArgs) {
				for (int count = 1; true; count++) {
					// The counter is appended rather than replaced, so the keys probed are
					// "_halc_rjax1", "_halc_rjax12", "_halc_rjax123" and so on. The scan stops at
					// an empty slot or at a connection to the same host and port.
					sessionName += (new Integer(count)).toString();
					sessionObj = session.getValue(sessionName);
					if (sessionObj == null) {
						newConnection = true;
						break;
					}
					rjax = (RJAX) sessionObj;
					if ((rjax.getHost().compareTo(host) == 0) && (rjax.getPort() == port)) {
						sessionObj = rjax;
						break;
					}
				}
				// A new connection goes into the first empty slot the scan reached. It is stored
				// only when connect succeeds, so a later request in the session connects again.
				if (newConnection) {
					rjax = new RJAX();
					rjax.setCommunicationAdapter(adapter);
					if (rjax.connect(host, port, uid, pwd) == false) {
						showError("Cannot connect to rJAX server....");
					} else {
						System.out.println("Connection to the rJAX server has been established...");
						session.putValue(sessionName, rjax);
					}
					this.rjax = (RJAX) rjax;
					return;
				}
				this.rjax = (RJAX) sessionObj;
				return;
			}
			if (MTSSupport) {
				try {
					objectContext = (TransactionContextEx) ((ServerInterface) builtinobj).getObjectContext();
				} catch (Exception ex) {
				}
				if (objectContext == null) {
					// sessionName + 1 is string concatenation, giving the key "_halc_rjax1" for
					// the shared connection.
					sessionObj = session.getValue(sessionName + 1);
					if (sessionObj == null) {
						this.rjax = new RJAXConnection().getRJAX();
						if (this.rjax == null) {
							showError("Cannot connect to rJAX server....");
							return;
						}
						session.putValue(sessionName + 1, this.rjax);
					} else
						this.rjax = (RJAX) sessionObj;
				}
			} else {
				sessionObj = session.getValue(sessionName + 1);
				if (sessionObj == null) {
					this.rjax = new RJAXConnection().getRJAX();
					if (this.rjax == null) {
						showError("Cannot connect to rJAX server....");
						return;
					}
					session.putValue(sessionName + 1, this.rjax);
				} else
					this.rjax = (RJAX) sessionObj;
			}
		} catch (Exception ex) {
			System.out.println("Exception in BeanHelper.setBuiltinObject()...." + ex.toString());
			showError(ex.toString());
		}
	}

	public void setDeftProp(halctype halcType) throws halcexcep {

	}

	public void setProp(String name, halctype halcArgs) throws halcexcep {
		Class cls = getClass();
		Method method = null;
		Method mtds[] = cls.getMethods();
		Object[] args = new Object[1];
		args[0] = convertToObject(halcArgs);
		int mtdpos = 0;
		boolean methodFound = false;
		try {
			while (true) {
				methodFound = false;
				for (int cnt = mtdpos; cnt < mtds.length; cnt++) {
					// Setters are found the same way as getters but with the set prefix, and the
					// call's return value is discarded.
					if (new StringBuffer("set").append(name).toString().equalsIgnoreCase(mtds[cnt].getName())) {
						name = mtds[cnt].getName();
						method = mtds[cnt];
						methodFound = true;
						mtdpos = cnt;
						break;
					}
				}
				if (!methodFound) {
					for (int cnt = mtdpos; cnt < mtds.length; cnt++) {
						if (name.equalsIgnoreCase(mtds[cnt].getName())) {
							name = mtds[cnt].getName();
							method = mtds[cnt];
							methodFound = true;
							mtdpos = cnt;
							break;
						}
					}
				}
				if (methodFound) {
					try {
						method.invoke(this, args);
						break;
					} catch (IllegalArgumentException ie) {
						mtdpos = mtdpos + 1;
					} catch (Exception ae) {
						System.out.println("Exception .. " + ae.toString());
						showError(ae.toString());
						break;
					}
				} else
					throw new NoSuchMethodException(name);
			}
		} catch (NoSuchMethodException me) {
			showError("Unexpected arguments .. ");

		} catch (ArrayIndexOutOfBoundsException e1) {
			showError("Unexpected arguments ... ");

		} catch (Exception ex) {
			System.out.println("Exception in setprop: " + ex.getMessage());
			ex.printStackTrace();
			showError(ex.toString());

		}
	}

	public void setProp(String name, halctype[] halcArgs) throws halcexcep {
		Class cls = getClass();
		Method method = null;
		int mtdpos = 0;
		Object[] args = convertToObject(halcArgs);
		boolean methodFound = false;
		try {
			while (true) {
				Method mtds[] = cls.getMethods();
				methodFound = false;
				for (int cnt = mtdpos; cnt < mtds.length; cnt++) {
					if (new StringBuffer("set").append(name).toString().equalsIgnoreCase(mtds[cnt].getName())) {
						name = mtds[cnt].getName();
						method = mtds[cnt];
						methodFound = true;
						mtdpos = cnt;
						break;
					}
				}
				if (!methodFound) {
					for (int cnt = mtdpos; cnt < mtds.length; cnt++) {
						if (name.equalsIgnoreCase(mtds[cnt].getName())) {
							name = mtds[cnt].getName();
							method = mtds[cnt];
							methodFound = true;
							mtdpos = cnt;
							break;
						}
					}
				}
				if (methodFound) {
					try {
						method.invoke(this, args);
						break;
					} catch (IllegalArgumentException ie) {
						mtdpos = mtdpos + 1;
					} catch (Exception ae) {
						System.out.println("Exception .. " + ae.toString());
						showError(ae.toString());
						break;
					}
				} else
					throw new NoSuchMethodException(name);
			}
		} catch (NoSuchMethodException me) {
			showError("Unexpected arguments .. ");

		} catch (ArrayIndexOutOfBoundsException e1) {
			showError("Unexpected arguments ... ");

		} catch (Exception ex) {
			System.out.println("Exception in setprop[]: " + ex.getMessage());
			ex.printStackTrace();
			showError(ex.toString());

		}
	}

	public void setRJAXArgs(String host, int port, String uid, String pwd, String adapter) {
		this.host = host;
		this.port = port;
		this.uid = uid;
		this.pwd = pwd;
		this.adapter = adapter;
	}

	public void showError(String msg) {
		try {
			// Every error both writes the message and ends the response. A failure here is only
			// logged, never rethrown.
			super.getResponse().Write(msg + "<BR>");
			super.getResponse().End();
		} catch (Throwable e) {
			System.out.println(new StringBuffer("Exception occurred: ").append(e.toString()).toString());
		}
	}
}
