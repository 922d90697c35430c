/*
 * Exposes one regular expression match to scripts as a read-only object. getProp answers
 * FirstIndex and Length as numbers (type 5) and Value as a string (type 12), matching names
 * without regard to case. Every setter and the array form of invokeM throw error 438, while the
 * default property and the one-argument invokeM both go through getProp, so a bare match reads as
 * its Value. Reference counting does nothing here.
 */
package unnamed;

import halc.com.halcwrap;
import halc.datatype.halctype;
import halc.exception.halcexcep;

/**
 * One match of RegExp.Execute: FirstIndex, Length and Value (its default property).
 */
public class Match implements halcwrap {
    public int firstIndex, length;
    public String value;

    public String getTypeName() {
        return "Match";
    }

    public halctype getProp(String name) throws halcexcep {
        halctype h = new halctype();
        // Type 5 serves both numeric properties; Value switches it to 12.
        h.type = 5;
        if (name.equalsIgnoreCase("firstindex")) h.d = firstIndex;
        else if (name.equalsIgnoreCase("length")) h.d = length;
        else if (name.equalsIgnoreCase("value")) {
            h.type = 12;
            h.s = value;
        } else throw new halcexcep(438, null, null);
        return h;
    }

    public void setProp(String name, halctype value) throws halcexcep {
        throw new halcexcep(438, null, null);
    }

    public void setProp(String name, halctype[] values) throws halcexcep {
        throw new halcexcep(438, null, null);
    }

    public halctype getDeftProp() throws halcexcep {
        return getProp("value");
    }

    public void setDeftProp(halctype value) throws halcexcep {
        throw new halcexcep(438, null, null);
    }

    public boolean hasDefProp() {
        return true;
    }

    public halctype invokeM(String name, halctype arg) throws halcexcep {
        // The argument is ignored, so a call form such as m.Length(x) reads the property of that
        // name.
        return getProp(name);
    }

    public halctype invokeM(String name, halctype[] args) throws halcexcep {
        throw new halcexcep(438, null, null);
    }

    public String[] getPropNames() {
        return new String[]{"FirstIndex", "Length", "Value"};
    }

    public String[] getMethodNames() {
        return new String[0];
    }

    public Object getObject() {
        return this;
    }

    public void addRef(int count) {
    }

    public boolean hasRef() {
        return false;
    }

    public void destroy() {
    }
}
