/*
 * Holds the number, description and source of the last caught error and exposes them to scripts
 * through halcwrap's name-based property and method lookups, matching names case-insensitively.
 * set copies the three fields from an exception and clear resets them to 0 and empty strings.
 * Raise never returns: it builds a Raised exception and throws it. Unknown names throw error 438,
 * and setting a property with an argument list throws 450.
 */
package unnamed;

import halc.com.halcwrap;
import halc.datatype.halctype;
import halc.datatype.pubopt;
import halc.exception.halcexcep;

/**
 * The VBScript Err object: the last error caught under On Error Resume Next. Number is its
 * default property; Raise throws a new error and Clear empties it.
 */
public class VbsErr implements halcwrap {
    public int number;
    public String description = "", source = "";

    /**
     * Reads the source through getSource, so a Raised exception reports the source string that
     * Raise was given.
     */
    public void set(halcexcep e) {
        number = e.getNumber();
        description = e.getDescription();
        source = e.getSource();
    }

    public void clear() {
        number = 0;
        description = "";
        source = "";
    }

    /** An error of Err.Raise, with the source it names. */
    static class Raised extends halcexcep {
        /**
         * Returned by the getSource override in place of whatever the base exception would report.
         */
        String src;

        Raised(int n, String src, String description) {
            super(n, description);
            this.src = src;
        }

        /**
         * Used when Raise has no usable description argument, so both base-class texts are passed
         * as null.
         */
        Raised(int n, String src) {
            super(n, null, null);
            this.src = src;
        }

        public String getSource() {
            return src;
        }
    }

    public String getTypeName() {
        return "ErrObject";
    }

    public halctype getProp(String name) throws halcexcep {
        halctype h = new halctype();
        // Type 12 is the string type (varType maps it to String), so description, source and
        // helpfile only need h.s set.
        h.type = 12;
        if (name.equalsIgnoreCase("number")) {
            h.type = 5;
            h.d = number;
        } else if (name.equalsIgnoreCase("description")) h.s = description;
        else if (name.equalsIgnoreCase("source")) h.s = source;
        else if (name.equalsIgnoreCase("helpfile")) h.s = "";
        else if (name.equalsIgnoreCase("helpcontext")) {
            h.type = 5;
        } else throw new halcexcep(438, null, null);
        return h;
    }

    public void setProp(String name, halctype value) throws halcexcep {
        if (name.equalsIgnoreCase("number")) number = pubopt.toInt(value);
        else if (name.equalsIgnoreCase("description")) description = pubopt.toString(value);
        else if (name.equalsIgnoreCase("source")) source = pubopt.toString(value);
        else throw new halcexcep(438, null, null);
    }

    public void setProp(String name, halctype[] values) throws halcexcep {
        throw new halcexcep(450, null, null);
    }

    public halctype getDeftProp() throws halcexcep {
        return getProp("number");
    }

    public void setDeftProp(halctype value) throws halcexcep {
        setProp("number", value);
    }

    public boolean hasDefProp() {
        return true;
    }

    public halctype invokeM(String name, halctype arg) throws halcexcep {
        // A null argument becomes an empty argument list, so Clear can be reached through this
        // single-argument form.
        return invokeM(name, arg == null ? new halctype[0] : new halctype[]{arg});
    }

    /** Raise(number [, source [, description]]) and Clear. */
    public halctype invokeM(String name, halctype[] args) throws halcexcep {
        if (name.equalsIgnoreCase("clear") && args.length == 0) clear();
        else if (name.equalsIgnoreCase("raise") && args.length >= 1 && args.length <= 5) {
            int n = pubopt.toInt(args[0]);
            // An argument whose true type is 1 or less counts as omitted; for example, Raise 1000
            // gets the source "VBScript runtime error" and no description.
            String src = args.length > 1 && pubopt.getTrueType(args[1].type) > 1 ? pubopt.toString(args[1]) : "VBScript runtime error";
            if (args.length > 2 && pubopt.getTrueType(args[2].type) > 1) throw new Raised(n, src, pubopt.toString(args[2]));
            throw new Raised(n, src);
        } else throw new halcexcep(438, null, null);
        return new halctype();
    }

    public String[] getPropNames() {
        return new String[]{"Description", "HelpContext", "HelpFile", "Number", "Source"};
    }

    public String[] getMethodNames() {
        return new String[]{"Clear", "Raise"};
    }

    public Object getObject() {
        return this;
    }

    public void addRef(int count) {
    }

    /**
     * addRef keeps no count, so this reports no references whatever calls were made.
     */
    public boolean hasRef() {
        return false;
    }

    public void destroy() {
    }
}
