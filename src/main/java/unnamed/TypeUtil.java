package unnamed;

import halc.datatype.halctype;
import halc.datatype.pubopt;

public class TypeUtil {
    /** The type code of h without the by-reference flag; 11 for an object variable set to Nothing. */
    public static int getTypeCode(halctype h) {
        int t = pubopt.getTrueType(h.type);
        return t == 32 && h.obj == null ? 11 : t;
    }
}
