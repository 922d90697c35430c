/*
 * Wraps a pattern as a regular expression object for scripts. The constructor reads the pattern
 * text and the flag string and builds the pattern tree. exec and test then run a fresh match
 * object over that tree. Both matching methods write their results into static fields such as
 * lastMatch, leftContext and group0 to group8, so those values are shared by every instance and
 * show whichever call ran last; constructing any instance resets most of them. getProp serves
 * property reads from the own map first and then from the instance fields, and invokeM dispatches
 * method calls by name.
 */
package unnamed;

import halc.com.halccollection;
import halc.datatype.halctype;
import halc.exception.halcexcep;

import java.util.Vector;

import util.enum_.halcenum;
import util.regExp.match;
import util.regExp.pattern;
import util.regExp.vElement;
import util.vect.HalcVector;

public class RegExpObject extends ScriptObject implements halccollection{

	/**
	 * Copies of groups[0] to groups[8] from the latest exec or test on any instance; the
	 * constructor does not reset these.
	 */
	public static String group0 = "";
	public static String group1 = "";
	public static String group2 = "";
	public static String group3 = "";
	public static String group4 = "";
	public static String group5 = "";
	public static String group6 = "";
	public static String group7 = "";
	public static String group8 = "";

	/**
	 * Offsets taken from firstid and lastid of the first match element; both are -1 until a match
	 * succeeds, and every constructor call sets them back to -1.
	 */
	public static int matchStart  = -1; 
	public static int lastIndex = -1;

	/**
	 * input holds the text last matched; leftContext and rightContext are the parts of it before
	 * firstid and from lastid on.
	 */
	public static String input = "";
	public static String lastMatch = "";
	public static String lastParen = "";
	public static String leftContext = "";
	public static String rightContext = "";

	/**
	 * multiline is not set from the flags; each successful match overwrites it with whether the
	 * input contained a line feed.
	 */
	public boolean multiline= false;
	public boolean global = false;
	public boolean ignoreCase = false;


	public String source = null;
	public Vector matches = null;

	public String sourceText = "";
	public String flags = null;
	/**
	 * Per-instance capture slots; at most the first nine groups of a match are stored here.
	 */
	public String groups[] = new String[9];

	public pattern pattern = null;

	public match matcher = null;

	public PropertyMap props;

	public ScriptFunction2 runtime;
	public static String[] propNames = {"global","ignoreCase","lastIndex","multiline","source" };
	public String[] methodNames = {"compile", "exec","hasOwnProperty","propertyIsEnumerable","test","toString"};


	//Constructors
	public RegExpObject(Context runtime,halctype args) { 
		this(runtime,args,null);
	}

	/**
	 * Only a pattern whose base type is 12 sets source and flags; otherwise both stay null and the
	 * tree is loaded from the empty sourceText. A flag string other than the four handled ones is
	 * still stored but leaves global and ignoreCase false, so "m" gives toString "/x/m" for
	 * pattern "x".
	 */
	public RegExpObject(Context runtime,halctype pattern, halctype flags) {
		this.runtime = runtime.regExpFunction;
		props = new PropertyMap("a s p");
		halctype nval = new halctype();
		nval.type = 15;
		nval.obj = "function toString() { [native code] } ";
		props.put("toString",nval);
		nval = new halctype();
		nval.type = 15;
		nval.obj = "function valueOf() { [native code] } ";
		props.put("valueOf",nval);

		for(int z =0; z<9; z++){
			groups[z] = "";
		}

		matchStart  = -1;
		lastIndex = -1;

		input = "";
		lastMatch = "";
		lastParen = "";
		leftContext = "";
		rightContext = "";

		if (TypeConverter.baseType(pattern) == 12) {
			this.sourceText = pattern.s;
			source = pattern.s;
			if (flags ==null) {
				this.flags = "";
			} else {
				this.flags = flags.s;
			}
		
			if (this.flags.equals("")) {
				ignoreCase = false;
				global     = false;
			} else if (this.flags.equals("i")) {
				ignoreCase = true;
				global     = false;
			} else if (this.flags.equals("g")) {
				global     = true;
				ignoreCase = false;
			} else if (this.flags.equals("gi") || this.flags.equals("ig")) {
				this.flags = "ig";
				global     = true;
				ignoreCase = true;
			}
		}
		String regEx = this.sourceText;
		this.pattern = new pattern();
		this.pattern.LoadScript(regEx);

	}
	/**
	 * Scans character by character and stops at the first line feed; a string with none, or of
	 * length zero, gives false.
	 */
	private boolean containsNewline(String in){
		if (in != ""){
			int i = in.length();
			for (int x=0; x<i; x++){
				if (in.charAt(x) == '\n'){
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Replaces source and the pattern tree and returns the text between slashes, so "a+" gives
	 * "/a+/"; sourceText and the flag fields keep their values.
	 */
	public String compile(halctype pattern) {
		String regEx = TypeConverter.toStringValue(pattern).s;
		new String();
		source = regEx;
		String re = new StringBuffer("/").append(regEx).append("/").toString();
		this.pattern = new pattern();
		this.pattern.LoadScript(regEx);
		return re;
	}

	/**
	 * Flags are lowercased before the check, so "GI" is accepted and shown as "/a+/gi"; any other
	 * value, including an empty string, returns null before anything is changed.
	 */
	public String compile(halctype pattern, halctype flags) {
		String regEx = TypeConverter.toStringValue(pattern).s;
		String f = TypeConverter.toStringValue(flags).s.toLowerCase();
		if (f.compareTo("i") != 0 &&
		    f.compareTo("g") != 0 &&
		    f.compareTo("gi") != 0 &&
		    f.compareTo("ig") != 0) {
			return null;
		}
		source = regEx;
		String re = new StringBuffer("/").append(regEx).append("/").append(f).toString();
		this.pattern = new pattern();
		this.pattern.LoadScript(regEx);
		return re;
	}

	/**
	 * On success, ret.obj is a JsArray with the matched text in element 0 and the groups of the
	 * first entry of matcher.rep after it. With no match it returns type 13 and leaves the shared
	 * fields untouched.
	 */
	public halctype exec(halctype string) throws halcexcep{
		halctype ret = new halctype();
		String lastm = "";
		matcher = new match();
		ret.type = 48;
		String astr = TypeConverter.toStringValue(string).s;
		matcher.setargStr(astr);
		Vector matches =null;
		matches = matcher.matchStr(pattern.getTree(),ignoreCase,global);
		if (matches.isEmpty()){
			ret.type = 13;		
			return ret;	
		}
		// rep is read only after matchStr has run; each entry is a Vector of group strings, and
		// only the first entry is used.
		Vector fmatches = matcher.rep;
		int size = -1;
		JsArray a = new JsArray(runtime);
		if (!fmatches.isEmpty()){
			size = fmatches.size();
			Vector n = (Vector)fmatches.elementAt(0);
			size = n.size();
			a.elements = new halctype[size+1];
			a.length = size+1;
			// element 0 is the whole match, the rest are the groups
			for(int le = 0;le<size+1;le++){
				a.elements[le] = new halctype();
				a.elements[le].type = 12;
				if (le == 0) {
					a.elements[le].s = 
						((vElement)matches.elementAt(0)).val;
				}else{
					a.elements[le].s =  (String)n.elementAt(le-1);
				}
			}

			// With three groups, size is 3, the array has four elements, groups[0] to groups[2]
			// are filled and lastParen becomes the third group. With twelve groups, only nine are
			// stored and lastParen is groups[8], while the array still holds all twelve. Slots
			// above size keep their earlier values.
			if (size <= 9) {
				for(int z = 0;z<size;z++){
					groups[z] = (String)n.elementAt(z);
					if (z == size-1){
						lastm = groups[z];
					}
				}
			}else{
				for(int z = 0;z<9;z++){
					groups[z] = (String)n.elementAt(z);
				}
				lastm = groups[8];
			}
		}

		int tsize = matches.size()-1;
		lastIndex = ((vElement)matches.elementAt(0)).lastid;


		group0 = groups[0];
		group1 = groups[1];
		group2 = groups[2];
		group3 = groups[3];
		group4 = groups[4];
		group5 = groups[5];
		group6 = groups[6];
		group7 = groups[7];
		group8 = groups[8];

		// The offsets come from the first match element and lastMatch from the last, so when the
		// matcher returns several elements these describe different matches.
		matchStart = ((vElement)matches.elementAt(0)).firstid;
		lastIndex = ((vElement)matches.elementAt(0)).lastid;
		lastMatch = ((vElement)matches.lastElement()).val;
		lastParen = lastm;
		input = astr;

		// For input "abcde" with firstid 1 and lastid 3, leftContext is "a" and rightContext is
		// "de".
		leftContext = astr.substring(0,((vElement)matches.elementAt(0)).firstid);
		rightContext = astr.substring(((vElement)matches.elementAt(0)).lastid);
		this.multiline = containsNewline(astr);
		// size is still -1 when rep was empty, so the array is rebuilt holding only the matched
		// text.
		if (size != -1){
			ret.obj = a;
		}else{
			a.elements = new halctype[1];
			a.elements[0] = new halctype();
			a.elements[0].type = 12;
			a.elements[0].s = ((vElement)matches.elementAt(0)).val;
			a.length = 1;
			ret.obj = a;
		}
		return ret;
	}
	public halctype getItem(halctype key) throws halcexcep {
		return null;
	}
	public String[] getMethodNames(){
		return methodNames;
	}
	/**
	 * An entry in the own map wins, even for names such as global. Otherwise the five built-in
	 * names are built from fields, and any other name yields a new value of type 1. multiline
	 * reports -1 when true, while global and ignoreCase report 1.
	 */
	public halctype getProp(String propName) throws halcexcep{
		halctype tmp;
   		tmp = props.getValue(propName);
		if (tmp == null) {
			if (propName.equals("global")){
				tmp = new halctype();
				tmp.type = 2;
				if (global) {tmp.d = 1;}else{ tmp.d = 0;} 
			}else if (propName.equals("ignoreCase")){
				tmp = new halctype();
				tmp.type = 2;
				if (ignoreCase) {tmp.d = 1;}else{ tmp.d = 0;} 
			}else if (propName.equals("multiline")){
				tmp = new halctype();
				if (multiline) {tmp.d = -1;}else{ tmp.d = 0;} 
				tmp.type = 2;
			}else if (propName.equals("lastIndex")){
				tmp = new halctype();
				tmp.type = 4;
				tmp.d = lastIndex;
			}else if (propName.equals("source")){
				tmp = new halctype();
				tmp.s = source;
				tmp.type = 12;
			}
		}
		if (tmp == null){
			tmp = new halctype();
			tmp.type = 1;
		}
		return tmp;
	}
	public String[] getPropNames() {
		return propNames;
	}
	public boolean hasDefProp() {
		return false;
	}
	/**
	 * Unknown names return type 1 instead of throwing. hasOwnProperty and propertyIsEnumerable
	 * give 0 for a null argument. compile here always uses the one-argument form, so no flags are
	 * applied.
	 */
	public halctype invokeM(String method, halctype parm) throws halcexcep{
		halctype ret = new halctype();
		if (method.compareTo("hasOwnProperty") == 0){
			if (parm != null) {
				ret = this.hasOwn(parm);
			} else {
				ret.type = 2;
				ret.d = 0;
			}
		}else if (method.compareTo("propertyIsEnumerable") == 0){
			if (parm != null) {
				ret = isEnumerable(parm);
			} else {
				ret.type = 2;
				ret.d = 0;
			}
		}else if (method.equals("test")){
			ret.type = 2;
			if (test(parm)) { ret.d = 1; }else{ ret.d = 0; } 
		}else if (method.equals("compile")){
			ret.s = compile(parm);
			ret.type = 12;
		}else if (method.equals("exec")){
			ret = exec(parm);
		}else if (method.equals("toString")){
			ret.s = this.toString();
			ret.type = 12;
		}else{
			ret.type = 1;
		}
		return ret;
	}
	/**
	 * Every branch reads parm[0], so parm must hold at least one element. compile reaches the
	 * flag-checking overload only with two or more arguments; any other name falls through to the
	 * single-argument form with just the first argument.
	 */
	public halctype invokeM(String method, halctype[] parm) throws halcexcep{
		halctype ret = new halctype();
		if (method.compareTo("hasOwnProperty") == 0){
			ret = this.hasOwn(parm[0]);
		}else if (method.compareTo("propertyIsEnumerable") == 0){
			ret = isEnumerable(parm[0]);
		}else if (method.compareTo("compile") == 0 && parm.length >= 2){
			ret.s = compile(parm[0],parm[1]);
			ret.type = 12;
		}else{
			ret = invokeM(method,parm[0]);
		}
		return ret;
	}
	/**
	 * Keys of the constructor function's prototype are added in reverse getKeys order, followed by
	 * the instance's own keys in order.
	 */
	public halcenum newEnum() throws halcexcep{
		halcenum e = new halcenum();
		HalcVector a = runtime.getPrototype().getProperties().getKeys();
		Object key = null;
		halctype ktype = null;
		int len =  -1;
		for (int i=a.size()-1;i>=0;i--) {
			ktype = new halctype();
			ktype.type = 12;
			ktype.s = (String)a.elementAt(i);
			e.add(ktype);
		}
		a = props.getKeys();
		len = a.size();
		// the first two keys are the built-in toString and valueOf
		for (int i=2;i<len;i++) {
			ktype = new halctype();
			ktype.type = 12;
			ktype.s = (String)a.elementAt(i);
			e.add(ktype);
		}
		return e;
	}
	public void setItem(halctype key, halctype val) throws halcexcep{

	}
	/**
	 * When no map exists, a new one is keyed by this name and holds the value directly; otherwise
	 * the pair is added to the existing map.
	 */
	public void setProp(String propName, halctype val) throws halcexcep{
		if (props == null) {
			props = new PropertyMap(propName);
			props.value = val;
		} else {
			props.put(propName,val);
		}
	}
	public void setProp(String propName, halctype[] val) throws halcexcep{

	}
	/**
	 * Runs the same match as exec and updates the same shared fields, plus this.matches, but only
	 * reports whether a match was found and builds no array.
	 */
	public boolean test(halctype string) throws halcexcep{
		String lastm = "";
		String astr = TypeConverter.toStringValue(string).s;
		matcher = new match();
		matcher.setargStr(astr);
		matches = matcher.matchStr(pattern.getTree(),ignoreCase,global); 
		if (matches.isEmpty()){
			return false;	
		}
		Vector fmatches = matcher.rep;
		Vector n=null;
		int size = -1;
		if (!fmatches.isEmpty()){
			size = fmatches.size();
			n = (Vector)fmatches.elementAt(0);
			size = n.size();
			if (size <= 9) {
				for(int z = 0;z<size;z++){
					groups[z] = (String)n.elementAt(z);
					if (z == size-1){
						lastm = groups[z];
					}
				}
			}else{
				for(int z = 0;z<9;z++){
					groups[z] = (String)n.elementAt(z);
				}
				lastm = groups[8];
			}
		}

		int tsize = matches.size()-1;
		lastIndex = ((vElement)matches.elementAt(0)).lastid;


		group0 = groups[0];
		group1 = groups[1];
		group2 = groups[2];
		group3 = groups[3];
		group4 = groups[4];
		group5 = groups[5];
		group6 = groups[6];
		group7 = groups[7];
		group8 = groups[8];

		matchStart = ((vElement)matches.elementAt(0)).firstid;
		lastIndex = ((vElement)matches.elementAt(0)).lastid;
		lastMatch = ((vElement)matches.lastElement()).val;
		lastParen = lastm;
		input = astr;

		leftContext = astr.substring(0,((vElement)matches.elementAt(0)).firstid);
		rightContext = astr.substring(((vElement)matches.elementAt(0)).lastid);
		this.multiline = containsNewline(astr);


		return true;
	}
	public String toString() {
		return new StringBuffer("/").append(source).append("/").append(flags).toString();
	}


}
