/*
 * Carries a script error as a Java exception with the Number, Description, Source, HelpFile and
 * HelpContext properties a script's Err object exposes, plus optional detail appended to the
 * message. Script code reaches these through getProp, setProp, invokeM and getDeftProp, while each
 * Raise overload throws a fresh instance instead of changing this one. When no description is
 * stored, getMessage fetches one on demand from a HalcErrResource chosen by class name and shared
 * through a static cache. A valid flag gates Number, Source, HelpFile and the message, so a
 * default-built or cleared instance reads as number 0 with empty strings.
 */
package runtime.exception;

import java.util.Hashtable;

import runtime.datatype.HalcType;
import runtime.js.object.JNewErr;
import runtime.resource.HalcErrResource;
import runtime.util.DataOpt;
import runtime.util.PublicOpt;

public class HalcExcep extends Exception {
	private int Number = 0;
	private String Description = "";
	private int HelpContext = 0;
	private String HelpFile = "";
	private String Source = "";
	private String resourceName = "";
	/**
	 * Shared by every HalcExcep and keyed by resource class name, so later exceptions reuse the
	 * instance created by the first lookup.
	 */
	private static Hashtable resHash = new Hashtable();
	/**
	 * Set by fillInfo; getMessage runs fillInfo again while this is still null before asking it
	 * for a description.
	 */
	private HalcErrResource errres = null;
	/**
	 * Extra detail that getMessage appends after the description; while it is empty, nothing is
	 * appended.
	 */
	private String dynamicMsg = "";
	private final static int IErr = 800200004;
	/**
	 * Set true by each constructor that takes a number and by setProp, and set false by Clear;
	 * while false, the gated getters return 0 or empty strings.
	 */
	private boolean valid;
	/** the value a script threw (the HalcType constructor); null for any other error */
	private HalcType throwparam = null;

	public static String runtimeError = "Halcyon Vbscript Runtime Error<br>";

	/**
	 * Resets the properties and marks the instance invalid; throwparam and errres are kept, so
	 * getErrorObj still returns a thrown value after Clear.
	 */
	public void Clear() {
		Number = 0;
		Description = "";
		HelpContext = 0;
		HelpFile = "";
		Source = "";
		resourceName = "";
		dynamicMsg = "";
		valid = false;
	}

	public HalcExcep() {
		Description = "";
		HelpFile = "";
		Source = "Microsoft VBScript runtime error";
		resourceName = "";
		dynamicMsg = "";
        valid = false;
	}

	// the second argument is not stored; the description is looked up from the resource
	public HalcExcep(int number, String description, String resourceName) {
        Number = number;
		Source = "Microsoft VBScript runtime error";
		// Null becomes an empty name, which fillInfo then replaces with the default resource
		// class.
		this.resourceName = resourceName == null ? "" : resourceName;
        valid = true;
        fillInfo();
	}

    /**
     * Keeps the given text as Description, so getMessage returns it without consulting any
     * resource; Source gets a different fixed string.
     */
    public HalcExcep(int number, String description) {
        Description = description;
        HelpFile = "";
        Source = "Instant ASP Security error";
        resourceName = "";
        dynamicMsg = "";
        Number = number;
        valid = true;
    }

	public HalcExcep(int number, HalcType VbObj) {
		// Copies the thrown value's fields into a new holder, so getThrown and getErrorObj return
		// that value's type, numbers and object.
		throwparam = new HalcType();
		throwparam.type = VbObj.type;
		throwparam.l = VbObj.l;
		throwparam.d = VbObj.d;
		throwparam.obj = VbObj.obj;
		// Any failure here is swallowed, leaving Description empty.
		try {
			Description = PublicOpt.toString(VbObj);
		}
		catch (Exception ex) {
		}
		HelpFile = "";
		Source =  "Instant ASP Security error";
		resourceName = "";
		dynamicMsg = "";
        Number = number;
		valid = true;
	}

	/**
	 * An empty resourceName falls back to the default class; a cached instance is reused, and
	 * otherwise the class is created reflectively and stored under its name.
	 */
	private void fillInfo() {
		Object cachedResource = null;
		if (this.resourceName.equals(""))
			this.resourceName = "runtime.resource.VbsErrRes";
		cachedResource = resHash.get(resourceName);
		if (cachedResource == null) {
			try {
                this.errres = (HalcErrResource)Class.forName(this.
					resourceName).newInstance();
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
			resHash.put(resourceName, this.errres);
		}
		else
			this.errres = (HalcErrResource)cachedResource;
	}

	public int getHelpContext() {
		return HelpContext;
	}

	public String getHelpFile() {
		if (!valid)
			return "";
		return HelpFile;
	}

	public int getNumber() {
		if (!valid)
			return 0;
		return Number;
	}

	public String getSource() {
		return valid ? Source : "";
	}

	public Object getObject() {
		return this;
	}

	/**
	 * Leaves valid untouched, so on a default-built or cleared instance the new number still reads
	 * as 0 until setProp marks it valid.
	 */
	public void setNumber(int number) {
		Number = number;
	}

	public void setMessage(String message) {
		Description = message;
	}

	public void setDescription(String description) {
		Description = description;
	}

    public String getDescription() {
        return this.getMessage();
    }

	public void setHelpContext(int helpcontext) {
		HelpContext = helpcontext;
	}

	public void setHelpFile(String helpfile) {
		HelpFile = helpfile;
	}

	public void setSource(String source) {
		Source = source;
	}

	public void setDynamicMessage(String msg) {
		dynamicMsg = msg;
	}

	/**
	 * Raises code 450 as a new exception, leaving this instance unchanged.
	 */
	public void Raise() throws HalcExcep{
        throw new HalcExcep(450, null, null);
	}

	public void Raise(int number) throws HalcExcep{
        throw new HalcExcep(number, null, null);
	}

	/**
	 * The constructor does not store desc, so the message comes from the resource entry for
	 * number.
	 */
	public void Raise(int number, String desc) throws HalcExcep{
		throw new HalcExcep(number, desc, null);
	}

	/**
	 * The message becomes Description, overriding the resource lookup, because getMessage consults
	 * the resource only while Description is empty.
	 */
	public void Raise(int number, String desc, String message) throws HalcExcep{
		HalcExcep vbe = new HalcExcep(number, desc, null);
		vbe.setDescription(message);
		throw vbe;
	}

	public void Raise(int number, String desc, String message,
					  String helpfile) throws HalcExcep{
		HalcExcep vbe = new HalcExcep(number, desc, null);
		vbe.setDescription(message);
		vbe.setHelpFile(helpfile);
		throw vbe;
	}

	public void Raise(int number, String desc, String message, String helpfile,
					  int helpcontext) throws HalcExcep{
		HalcExcep vbe = new HalcExcep(number, desc, null);
		vbe.setDescription(message);
		vbe.setHelpFile(helpfile);
		vbe.setHelpContext(helpcontext);
		throw vbe;
	}

	/**
	 * The resource result is cached in Description, so the lookup runs once; with dynamicMsg "Len"
	 * the text becomes the description followed by ": 'Len'".
	 */
	public String getMessage() {
		if (!valid)
			return "";
        if (Description.equals("")) {
            if (errres == null)
                fillInfo();
            Description = errres.getDescription(Number);
        }
        if (dynamicMsg.equals(""))
            return Description;
        return Description + ": '" + dynamicMsg + "'";
	}

    /**
     * Matches the property name case-insensitively and then marks the instance valid, so a cleared
     * Err becomes readable again; numeric values are cast to int, which truncates 3.9 to 3.
     */
    public void setProp(String propertyName, HalcType propValue) throws HalcExcep {
        if (propertyName.equalsIgnoreCase("Description")) {
            Description = PublicOpt.toString(propValue);
        }
        else if (propertyName.equalsIgnoreCase("HelpContext")) {
            HelpContext = (int) PublicOpt.toDouble(propValue);
        }
        else if (propertyName.equalsIgnoreCase("HelpFile")) {
            HelpFile = PublicOpt.toString(propValue);
        }
        else if (propertyName.equalsIgnoreCase("Number")) {
            setNumber( (int) PublicOpt.toDouble(propValue));
        }
        else if (propertyName.equalsIgnoreCase("Source")) {
            Source = PublicOpt.toString(propValue);
        }
        else {
            throw new HalcExcep(438, null, null);
        }
        valid = true;
    }

    public void setProp(String propertyName, HalcType[] propValues) throws HalcExcep {
    }

    public String[] getPropNames() {
        return null;
    }

    /**
     * Text results go in obj with type 9 and integers in l with type 4; "Raise" throws, and
     * "Clear" resets this instance and returns an empty HalcType.
     */
    public HalcType getProp(String propName) throws HalcExcep {
        HalcType HalcType = new HalcType();
        if (propName.equalsIgnoreCase("Description")) {
            HalcType.obj = getDescription();
            HalcType.type = 9;
        }
        else if (propName.equalsIgnoreCase("HelpContext")) {
            HalcType.l = getHelpContext();
            HalcType.type = 4;
        }
        else if (propName.equalsIgnoreCase("HelpFile")) {
            HalcType.obj = getHelpFile();
            HalcType.type = 9;
        }
        else if (propName.equalsIgnoreCase("Number")) {
            HalcType.l = getNumber();
            HalcType.type = 4;
        }
        else if (propName.equalsIgnoreCase("Source")) {
            HalcType.obj = getSource();
            HalcType.type = 9;
        }
        else if (propName.equalsIgnoreCase("Raise")) {
            Raise();
        }
        else if (propName.equalsIgnoreCase("Clear")) {
            Clear();
        }
        else {
            throw new HalcExcep(438, null, null);
        }
        return HalcType;
    }

    /** the value a script threw, else null */
    public HalcType getThrown() {
        return throwparam;
    }

    /**
     * Built through getNumber and getDescription, so the validity rules apply to the JNewErr; if
     * its construction fails, an empty HalcType is returned.
     */
    public HalcType getErrorObj() {
        HalcType HalcType = new HalcType();
        // A value thrown through the HalcType constructor is handed back as it was thrown;
        // otherwise a JNewErr is built from the number and message.
        if (throwparam != null) {
            HalcType.l = throwparam.l;
            HalcType.d = throwparam.d;
            HalcType.obj = throwparam.obj;
            HalcType.type = throwparam.type;
        }
        else {
            try {
                HalcType.type = 32;
                HalcType[] par = new HalcType[2];
                par[0] = DataOpt.newJsHalcType(getNumber());
                par[1] = DataOpt.newJsHalcType(getDescription());
                HalcType.obj = new JNewErr(HalcType, par);
            }
            catch (Exception ex) {
                HalcType = new HalcType();
            }
        }
        return HalcType;
    }

    /**
     * Only Raise is callable; the single argument is converted to a number and truncated to int.
     */
    public HalcType invokeM(String methodName, HalcType param) throws HalcExcep {
        if (!methodName.equalsIgnoreCase("Raise")) {
            throw new HalcExcep(438, null, null);
        }
        this.Raise( (int) PublicOpt.toDouble(param));
        return null;
    }

    public HalcType invokeM(String methodName, HalcType[] params) throws
        HalcExcep {
        if (!methodName.equalsIgnoreCase("Raise")) {
            throw new HalcExcep(438, null, null);
        }
        // Arguments map by position to number, description, message, help file and help context;
        // other counts return null without raising.
        switch (params.length) {
            case 2:
                this.Raise( (int) PublicOpt.toDouble(params[0]), PublicOpt.toString(params[1]));
                break;
            case 3:
                this.Raise( (int) PublicOpt.toDouble(params[0]), PublicOpt.toString(params[1]),
                              PublicOpt.toString(params[2]));
                break;
            case 4:
                this.Raise( (int) PublicOpt.toDouble(params[0]), PublicOpt.toString(params[1]),
                              PublicOpt.toString(params[2]),
                              PublicOpt.toString(params[3]));
                break;
            case 5:
                this.Raise( (int) PublicOpt.toDouble(params[0]), PublicOpt.toString(params[1]),
                              PublicOpt.toString(params[2]),
                              PublicOpt.toString(params[3]),
                              (int) PublicOpt.toDouble(params[4]));
                break;
        }
        return null;
    }

    public String[] getMethodNames() {
        return null;
    }

    public void destroy() {
    }

    public boolean hasRef() {
        return false;
    }

    public void addRef(int i) {
    }

    public boolean hasDefProp() {
        return false;
    }

    public void setDeftProp(HalcType param) throws HalcExcep {
    }

    /**
     * The default property is Number, returned as an integer holder that reads 0 while invalid.
     */
    public HalcType getDeftProp() throws HalcExcep{
        HalcType HalcType = new HalcType();
        HalcType.type = 4;
        HalcType.l = valid ? Number : 0;
        return HalcType;
    }

}
