/*
 * Wraps a pattern matcher as a script-visible regular expression object with Global, IgnoreCase
 * and Pattern properties and Test, Execute and Replace methods. Scripts reach it by name through
 * getProp, setProp and the two invokeM overloads, which match names case-insensitively and throw
 * halcexcep for names they do not handle. Each test or execute call reparses patStr through
 * load_script, passes the subject to the shared matcher mat, and stores the match list in vect.
 * replace runs test first, then reads vect while it still holds raw vElement entries, along with
 * mat.rep, which holds one group vector per match, to build its result.
 */
package brisavik.rinterp;

import halc.com.halccollection;
import halc.com.halcwrap;
import halc.datatype.halctype;
import halc.datatype.pubopt;
import halc.exception.halcexcep;

import java.util.Vector;

import unnamed.MatchCollection;
import unnamed.Match;

import util.enum_.halcenum;
import util.regExp.match;
import util.regExp.pattern;
import util.regExp.vElement;

public class regexp
    implements halcwrap, halccollection {
//Properties
  public boolean global = false;
  public boolean ignorecase = false;
  /**
   * Raw pattern text; setting Pattern only stores it here, and parsing happens on the next test or
   * execute.
   */
  public String patStr = null;

  /**
   * One collection reused by every execute call, so a collection returned earlier has its count
   * and items overwritten by the next call.
   */
  public MatchCollection mc = new MatchCollection();
  public util.regExp.match mat = new match();
  /**
   * Holds the last match list: vElement entries after test, Match entries after execute converts
   * them in place.
   */
  public Vector vect = new Vector();
  public pattern patt = new pattern();
  /**
   * Pattern text actually handed to the parser, lowercased when ignorecase is set.
   */
  public String ss = null;
  /**
   * Index order matters: setProp maps positions 0, 1 and 2 to global, ignorecase and patStr.
   */
  public static String[] propertyarr = {
      "Global",
      "IgnoreCase",
      "Pattern"
  };
  public static String[] methodarr = {
      "Execute",
      "Replace",
      "Test"
  };

  public regexp() {}

  public void addRef(int param) {}

  public void destroy() {}

  /**
   * Matches the same way as test, then turns each vElement into a Match whose length is lastid
   * minus firstid; firstid 2 and lastid 5 give length 3, so lastid is one past the last matched
   * character.
   */
  public MatchCollection execute(halctype arg) throws halcexcep {
    Match mc_tmp = null;
    load_script();
    mat.setargStr(pubopt.toString(arg));
    vect = mat.matchStr(patt.getTree(), ignorecase, global);
    mc.count = vect.size();
    for (int i = 0; i < vect.size(); i++) {
      Match res = new Match();
      res.firstIndex = ( (vElement) (vect.elementAt(i))).firstid;
      res.length = ( (vElement) (vect.elementAt(i))).lastid -
          ( (vElement) (vect.elementAt(i))).firstid;
      res.value = ( (vElement) (vect.elementAt(i))).val;
      // Overwrites the entry in place, so after this loop vect no longer holds vElement objects.
      vect.setElementAt(res, i);
    }
    // items is the vect Vector itself, not a copy.
    mc.items = vect;
    return mc;
  }

  public halctype getDeftProp() throws halcexcep {
    return null;
  }

  public halctype getItem(halctype key) throws halcexcep {
    return null;
  }

  public halctype getItem(halctype[] keys) throws halcexcep {
    return null;
  }

  public String[] getMethodNames() {
    return null;
  }

  public Object getObject() {
    return this;
  }

  /**
   * Boolean properties come back as type 2 numbers, -1 for true and 0 for false; Pattern comes
   * back as type 12 text, which is null if it was never set.
   */
  public halctype getProp(String propName) throws halcexcep {
    halctype mres = null;
    if (propName.equalsIgnoreCase("global")) {
      mres = new halctype();
      mres.d = (global == true) ? -1 : 0;
      mres.type = 2;
      return mres;
    }
    else if (propName.equalsIgnoreCase("ignorecase")) {
      mres = new halctype();
      mres.d = (ignorecase == true) ? -1 : 0;
      mres.type = 2;
      return mres;
    }
    else if (propName.equalsIgnoreCase("pattern")) {
      mres = new halctype();
      mres.s = patStr;
      mres.type = 12;
      return mres;
    }
    else {
      throw new halcexcep();
    }
  }

  public String[] getPropNames() {
    return null;
  }

  public String getTypeName() {
    return null;
  }

  public boolean hasDefProp() {
    return false;
  }

  public boolean hasRef() {
    return false;
  }

  /**
   * Only Test and Execute take a single argument; Test yields -1 or 0 as type 2, and Execute
   * yields the collection as a type 32 object.
   */
  public halctype invokeM(String methodName, halctype arg) throws halcexcep {
    halctype mres = new halctype();
    if (methodName.equalsIgnoreCase("test")) {
      if (test(arg)) {
        mres.d = -1.;
      }
      else {
        mres.d = 0.;
      }
      mres.type = 2;
      return mres;
    }
    else if (methodName.equalsIgnoreCase("execute")) {
      MatchCollection mc = new MatchCollection();
      mc = execute(arg);
      mres.type = 32;
      mres.obj = mc;
      return mres;
    }
    else {
      throw new halcexcep();
    }
  }

  /**
   * Replace needs exactly two arguments, the subject and then the replacement template; any other
   * name or argument count throws.
   */
  public halctype invokeM(String methodName, halctype[] arg) throws halcexcep {
    halctype mres = new halctype();
    if (methodName.equalsIgnoreCase("replace") && arg.length == 2) {
      mres.type = 12;
      mres.s = replace(arg);
      return mres;
    }
    else {
      throw new halcexcep();
    }
  }

  /**
   * Pattern must be set before test, execute or replace. With ignorecase on, the pattern is
   * lowercased before it is parsed, keeping the character after each backslash as written.
   */
  public void load_script() { //load script into buffer for parsing later
    // ss is rebuilt on every call, so a change to IgnoreCase or Pattern takes effect on the next
    // match with no other step.
    if (ignorecase) {
      ss = lowerPattern(patStr);
    }
    else {
      ss = patStr;
    }
    patt.LoadScript(ss);
  }

  /**
   * Lowercases everything outside escapes: "\\W[A-Z]" becomes "\\W[a-z]", so escape letters keep
   * their case. A lone trailing backslash is copied through unchanged.
   */
  private static String lowerPattern(String p) {
    StringBuffer sb = new StringBuffer(p.length());
    for (int i = 0; i < p.length(); i++) {
      char c = p.charAt(i);
      if (c == '\\' && i + 1 < p.length()) {
        // The pre-increment consumes the escaped character so the loop does not lowercase it on
        // the next pass.
        sb.append(c).append(p.charAt(++i));
      }
      else {
        sb.append(Character.toLowerCase(c));
      }
    }
    return sb.toString();
  }

  public halcenum newEnum() throws halcexcep {
    return null;
  }

  /**
   * replaceStr here is the replacement template, not a pattern, and the local patStr holds its
   * text and hides the field. The method runs test on the subject so that vect and mat.rep
   * describe the matches, then rebuilds the subject with each match swapped for its expanded
   * template.
   */
  public halctype replace(halctype subject, halctype replaceStr) throws halcexcep {
    String patStr = null;
    halctype mres = new halctype();
    mres.type = 12;
    halctype bool_test = new halctype();
    String argStr = null;
    bool_test.type = 12;
    boolean res = true;
    try {
      patStr = pubopt.toString(replaceStr);
      argStr = pubopt.toString(subject);
      bool_test.s = argStr;
      res = this.test(bool_test);
    } catch (Exception e) {
      e.printStackTrace();
      throw e instanceof halcexcep ? (halcexcep) e : new halcexcep();
    }
    int lastid = -1;
    String resString = "";
    String tmp = null;
    String tmp2 = null;
    if (res) {
      try {
        String patStr_tmp = patStr;
        int pos = 0;
        int pos_tmp = -1;
        // Holds one entry per match, aligned with vect by index; it is empty when the pattern has
        // no groups, and then the template is used literally.
        Vector repVect = mat.rep;
        String newStr = patStr;
        for (int i = 0; i < vect.size(); i++) {
          newStr = patStr_tmp;
          pos = ( (vElement) (vect.elementAt(i))).firstid;
          lastid = ( (vElement) (vect.elementAt(i))).lastid;
          if (!repVect.isEmpty()) { //if need to replace with group
            Vector gVect = (Vector) (repVect.elementAt(i));
            int size = gVect.size();
            // Cases fall through from the group count down to 1, so three groups substitute $3,
            // then $2, then $1.
            switch (size) {
              case 9:
                newStr = replaceStr(newStr, "$9",
                                    (String) (gVect.elementAt(8)));
              case 8:
                newStr = replaceStr(newStr, "$8",
                                    (String) (gVect.elementAt(7)));
              case 7:
                newStr = replaceStr(newStr, "$7",
                                    (String) (gVect.elementAt(6)));
              case 6:
                newStr = replaceStr(newStr, "$6",
                                    (String) (gVect.elementAt(5)));
              case 5:
                newStr = replaceStr(newStr, "$5",
                                    (String) (gVect.elementAt(4)));
              case 4:
                newStr = replaceStr(newStr, "$4",
                                    (String) (gVect.elementAt(3)));
              case 3:
                newStr = replaceStr(newStr, "$3",
                                    (String) (gVect.elementAt(2)));
              case 2:
                newStr = replaceStr(newStr, "$2",
                                    (String) (gVect.elementAt(1)));
              case 1:
                newStr = replaceStr(newStr, "$1",
                                    (String) (gVect.elementAt(0)));
                break;
              // With more than nine groups, only the first nine are used; with zero groups,
              // elementAt(0) throws and the catch below sets the result to null.
              default: //no groups or more than nine groups
                tmp = (String) gVect.elementAt(0);
                tmp2 = "$1";
                newStr = replaceStr(newStr, tmp2, tmp);
                tmp = (String) gVect.elementAt(1);
                tmp2 = "$2";
                newStr = replaceStr(newStr, tmp2, tmp);
                tmp = (String) gVect.elementAt(2);
                tmp2 = "$3";
                newStr = replaceStr(newStr, tmp2, tmp);
                tmp = (String) gVect.elementAt(3);
                tmp2 = "$4";
                newStr = replaceStr(newStr, tmp2, tmp);
                tmp = (String) gVect.elementAt(4);
                tmp2 = "$5";
                newStr = replaceStr(newStr, tmp2, tmp);
                tmp = (String) gVect.elementAt(5);
                tmp2 = "$6";
                newStr = replaceStr(newStr, tmp2, tmp);
                tmp = (String) gVect.elementAt(6);
                tmp2 = "$7";
                newStr = replaceStr(newStr, tmp2, tmp);
                tmp = (String) gVect.elementAt(7);
                tmp2 = "$8";
                newStr = replaceStr(newStr, tmp2, tmp);
                tmp = (String) gVect.elementAt(8);
                tmp2 = "$9";
                newStr = replaceStr(newStr, tmp2, tmp);
            } //end switch
          } //end replace with group
          // Copies the unmatched text before this match, taken from the start for the first match
          // and from the previous match's end otherwise. Subject a1b2c with matches [1,2) and
          // [3,4) and template X builds aX, then aXbX.
          if (i == 0) {
            resString = resString + argStr.substring(0, pos) +
                newStr;
          }
          else {
            resString = resString + argStr.substring(pos_tmp, pos) +
                newStr;
          }
          pos_tmp = lastid;
        } //end for
        // Appends the tail after the last match, giving aXbXc in the example.
        resString = resString + argStr.substring(lastid);
      } // end try
      catch (Exception ex1) {
        // Any failure while building the result yields null, which replace(halctype[]) turns into
        // halcexcep.
        ex1.printStackTrace();
        resString = null;
      }
    } //end true
    else {
      // With no match, the subject text is returned unchanged.
      resString = argStr;
    }
    mres.s = resString;
    return mres;
  } //end replace

  public String replace(halctype[] arg) throws halcexcep {
    String mres = "";
    mres = this.replace(arg[0], arg[1]).s;
    if (mres == null) {
      throw new halcexcep();
    }
    return mres;
  }

  /**
   * Replaces every literal occurrence of str from left to right; inserted text is not scanned
   * again because orgStr is cut past each hit. For example, ("$1-$1", "$1", "ab") gives "ab-ab".
   */
  private String replaceStr(String orgStr, //source string
                            String str, //string to be replaced with rep
                            String rep) //replacement string
  {
    int posid = -1;
    int strLen = str.length();
    String tmpStr = "";
    posid = orgStr.indexOf(str);
    while (posid != -1) { //searching string
      tmpStr += orgStr.substring(0, posid) + rep; // Insert new string add to tmpStr
      orgStr = orgStr.substring(posid + strLen); //shorten orgStr
      posid = orgStr.indexOf(str);
    } // end while
    tmpStr += orgStr;
    return tmpStr;
  } //end replaceStr

  public void setDeftProp(halctype param) throws halcexcep {
  }

  public void setItem(halctype index, halctype data) throws halcexcep {}

  public void setItem(halctype[] index, halctype data) throws halcexcep {}

  public void setProp(String propName, halctype param) throws halcexcep {
    int index = -1;
    for (int i = 0; i < propertyarr.length; i++) {
      if (propertyarr[i].equalsIgnoreCase(propName)) {
        index = i;
        break;
      }
    }
    switch (index) {
      case 0:
        // Any nonzero number sets the flag, so the -1 that getProp returns reads back as true.
        global = (pubopt.toInt(param) == 0) ? false : true;
        break;
      case 1:
        ignorecase = (pubopt.toInt(param) == 0) ? false : true;
        break;
      case 2:
        patStr = pubopt.toString(param);
        break;
      default:
        throw new halcexcep();
    }
  }

  public void setProp(String propName, halctype[] param) throws halcexcep {

  }

  /**
   * Leaves vect holding raw vElement entries, which replace reads directly.
   */
  public boolean test(halctype arg) throws halcexcep {
    load_script();
    mat.setargStr(pubopt.toString(arg));
    vect = mat.matchStr(patt.getTree(), ignorecase, global);
    return (vect.isEmpty()) ? false : true;
  }
}
