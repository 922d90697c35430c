package util.regExp;

import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import halc.exception.halcexcep;

/**
 * Searches a string for a pattern: the matches as vElements, and in rep the captured groups of
 * each match (a Vector of Strings per match).
 */
public class match {
    String arg = "";
    public Vector rep = new Vector();

    public void setargStr(String s) {
        arg = s == null ? "" : s;
    }

    /** All matches when global is set, else the first; a bad pattern is error 5017. */
    public Vector matchStr(String tree, boolean ignoreCase, boolean global) throws halcexcep {
        Vector found = new Vector();
        rep = new Vector();
        Matcher m;
        try {
            m = Pattern.compile(tree, ignoreCase ? Pattern.CASE_INSENSITIVE : 0).matcher(arg);
        } catch (PatternSyntaxException e) {
            throw new halcexcep(5017, null, null);
        }
        while (m.find()) {
            vElement v = new vElement();
            v.val = m.group();
            v.firstid = m.start();
            v.lastid = m.end();
            found.addElement(v);
            Vector groups = new Vector();
            for (int i = 1; i <= m.groupCount(); i++) groups.addElement(m.group(i) == null ? "" : m.group(i));
            if (m.groupCount() > 0) rep.addElement(groups);
            if (!global) break;
        }
        return found;
    }
}
