/*
 * Wraps a number taken from a halctype: the constructor converts the primitive by its base type,
 * stores the result in value and usually in primitive.d, then points primitive.obj back at this
 * wrapper. Property reads check the own PropertyMap first, then the numberConstructor parent, and
 * never return null. invokeM handles a fixed set of method names with the format helpers, which
 * read primitive.d rather than value. Any other name calls a function-typed property through
 * caller, with this wrapper as the receiver.
 */
package unnamed;

import halc.com.halccollection;
import halc.datatype.halctype;
import halc.exception.halcexcep;

import java.util.Date;

import util.enum_.halcenum;
import util.vect.HalcVector;

public class JsNumber extends JsObject implements halccollection {
	
	public double value = 0;
	public ScriptFunction2 parent;
	public Callable caller;
	public halctype primitive;
	public PropertyMap properties;
	public String[] methodNames = {"hasOwnProperty", "propertyIsEnumerable", "toString", "valueOf"};
	public String[] propNames;
	
	public JsNumber(Context context, halctype primitive, Callable caller) {
		this.caller=caller;
		this.primitive = primitive;
		byte base = TypeConverter.baseType(primitive);
		switch(base) {
			case 2:
				value=(primitive.d);
				primitive.type=39;
				break;
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
				value=(primitive.d);
				// Sets bit 0x20 over the base, e.g. base 5 becomes 37, which jtype masks back to
				// 5; the base-2 case above uses 39, which jtype reduces to 7.
				primitive.type=(byte)(0x20|base);
				break;
			case 12:
			// Empty text gives 0; other text is parsed by Double, so "12.5" gives 12.5 and "abc"
			// gives NaN in both value and primitive.d.
			if (primitive.s.equals("")) primitive.d=value=0;
			else {
				try {
					value=(new Double(primitive.s).doubleValue());
					primitive.d=(value);
				} catch(NumberFormatException nfe){
					value= Double.NaN;
					primitive.d= Double.NaN;
				}
			}
				break;
			case 32:
				if (primitive.obj instanceof Date) {
					try {
						// A Date becomes its getTime milliseconds; any other object leaves value
						// at 0 and primitive.d unchanged.
						value=((Date) (primitive.obj)).getTime();
						primitive.d=(value);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			case 13:
				value=(0);
				break;
			default:
				value=(Double.NaN);
				primitive.d=(Double.NaN);
		}
		primitive.obj=(this);
		parent=context.numberConstructor;
		// Starts with the placeholder root, so the toString put below takes it over and valueOf
		// becomes its right child.
		properties=new PropertyMap("a s p");
		// Both entries are own properties, so getProp finds them before the parent, and
		// invokeM(String, halctype[]) with arguments calls the stored toString through caller.
		halctype temp = new halctype();
		temp.type=15;
		temp.obj="function toString() { [native code] } ";
		properties.put("toString", temp);
		temp = new halctype();
		temp.type=15;
		temp.obj="function valueOf() { [native code] } ";
		properties.put("valueOf", temp);
	}
	public halctype deleteProperty(halctype arg) {
		String name = arg.s;
		halctype result=new halctype();
		result.type=2;
		// PropertyMap.remove reports false for a missing or non-enumerable key, giving d 0; a
		// cleared key then reads through getProp as the parent's value or undefined.
		result.d=(this.properties.remove(name) ? 1 : 0);
		return result;
	}
	public double getValue() {
		return value;
	}
	public halctype getDeftProp() throws halcexcep {
		halctype rc = new halctype();
		rc.type=12;
		rc.s=(toString());
		return rc;
	}
	public halctype getItem(halctype key) throws halcexcep {
		return null;
	}
	public String[] getMethodNames() {
		return methodNames;
	}
	public halctype getProp(String name) throws halcexcep {
		halctype rc = properties.getValue(name);
		if (rc == null)
			rc = parent.lookupProp(name);
		// Reached only when neither map has the name; the match ignores case, so "Constructor"
		// also yields the parent.
		if (rc == null && name.equalsIgnoreCase("constructor"))  {
			rc = new halctype();
			rc.type=32;
			rc.obj=(parent);
		}
		if (rc == null) {
			rc= new halctype();
			rc.s=("undefined");
			rc.type=1;
		}
		return rc;
	}
	public String[] getPropNames() {
		HalcVector names=properties.getKeys();
		String[] parentPropNames = parent.getPropNames();
		int parentLen=parentPropNames.length;
		int nCount=names.size();
		// Parent names come first, then own keys in first-insert order, which include toString and
		// valueOf from the constructor; the array is rebuilt on each call.
		propNames=new String[nCount+parentLen];
		System.arraycopy(parentPropNames, 0, propNames, 0, parentLen);
		for(int i=0;i<nCount;i++)
			propNames[i+parentLen]=names.elementAt(i).toString();
		return propNames;
	}
	// reduces wrapped number types and function subtypes to their base type
	public  static byte jtype(halctype arg){
		byte t=arg.type;
		// Examples: 39 gives 7 and 37 gives 5; 16 stays 16; 18 through 31 all give 15; 17, 32 and
		// anything below 16 pass through unchanged.
		if (t > 32) return (byte) (t & 0x1f);
		if (t == 16) return t;
		if (t > 17 && t < 32) return 15;
		return t;
	}
	public boolean hasDefProp() {
		return false;
	}
	/**
	 * Each built-in name returns at once. A null arg gives false for the two property tests, 0
	 * digits for toFixed, the default text for toPrecision and plain toString output.
	 */
	public halctype invokeM(String name, halctype arg) throws halcexcep {
		halctype result = null;
		if(name.equals("delete")){
			return this.deleteProperty(arg);
		}
		if (name.compareTo("hasOwnProperty")==0){
			if (arg==null){
				result  = new halctype();
				result.type =2;
				result.d=0;
				return result;
			}
			else return this.hasOwn(arg);
		}
		if (name.compareTo("propertyIsEnumerable")==0){
			if (arg ==null){
			    result  = new halctype();
				result.type =2;
				result.d=0;
				return result;}
			else return this.isEnumerable(arg);
		}
		if (name.equals("toExponential")) {
			result = new halctype();
			result.type =12;
			if (arg==null)
			result.s=(formatExponential());
			else result.s=(formatExponentialDigits(arg));
			return result;
		}
		if (name.equals("toFixed")) {
			result = new halctype();
			result.type =12;
			result.s=(formatFixed(arg==null ? Operators.num(0) : arg));
			return result;
		}
		if (name.equals("toPrecision")) {
			result = new halctype();
			result.type =12;
			// An argument converting to 0 also selects the default text instead of
			// formatPrecision.
			if ((arg==null)||(TypeConverter.toNumber(arg).d==0))
			result.s=(formatDefault());
			else result.s=(formatPrecision(arg));
			return result;
		}
		if (name.equals("toString")) {
			result = new halctype();
			result.type =12;
			if (arg==null)
			result.s=(this.toString());
			else result.s=(formatRadix(arg));
			return result;
		}
		if (name.equals("valueOf")) {
			result = new halctype();
			result.type =7;
			result.d=(this.primitive.d);
			return result;
		}
		// Always true here, since every earlier branch returns; a type-15 property is called with
		// the single arg in an array, and any other property leaves the result null.
		if (result == null) {
			halctype temp = getProp(name);
			if (temp.type == 15) {
				halctype[] args = null;
				if (arg != null) {
					args = new halctype[1];
					args[0] = arg;
				}
				halctype t2 = new halctype();
				t2.obj=(this);
				t2.type=32;
				result = caller.call(temp, args, t2);
			}
		}
		return result;
	}
	/**
	 * Without args only toString and valueOf are built in; with args the other built-ins read
	 * args[0], so args then needs at least one element. Anything else, including toString with
	 * args, goes to the property call below.
	 */
	public halctype invokeM(String name, halctype[] args) throws halcexcep {
		halctype result = new halctype();
		if (args==null){
			if (name.equals("toString")){
				result.type =12;
				result.s=(this.toString());
				return result;
			}
			if (name.equals("valueOf")){
				result.type =7;
				result.d=(this.primitive.d);
				return result;
			}
		}
		else{
			if (name.compareTo("hasOwnProperty")==0)
				return this.hasOwn(args[0]);
			if (name.compareTo("propertyIsEnumerable")==0)
				return this.isEnumerable(args[0]);
			if (name.equals("toFixed")) {
				result.type =12;
				result.s=(formatFixed(args[0]));
				return result;
			}
			if (name.equals("toExponential")) {
				result.type =12;
				result.s=(formatExponentialDigits(args[0]));
				return result;
			}
			if (name.equals("toPrecision")) {
				result.type =12;
				result.s=(formatPrecision(args[0]));
				return result;
			}
		}
		// If the property is not type 15, the fresh empty result from the top is returned, not
		// null.
		halctype t = getProp(name);
		if (t.type == 15) {
			halctype[] newInvokeArgs = null;
			if (args != null) {
				int l = args.length;
				newInvokeArgs = new halctype[l];
				for (int i = 0; i < l; i++)
					newInvokeArgs[i] = args[i];
			}
			halctype t2 = new halctype();
			t2.obj=(this);
			t2.type=32;
			result = caller.call(t, newInvokeArgs, t2);
		}
		return result;
	}
	public long longValue() {
		return (long)value;
	}
	public halcenum newEnum() throws halcexcep {
		halcenum result = new halcenum();
		HalcVector parentProps = parent.getPrototype().getProperties().getKeys();
		String field = null;
		halctype key = null;
		int index = -1;
		for (index = parentProps.size() - 1; index >= 0; --index) {
			key = new halctype();
			key.type=12;
			key.s=((String) parentProps.elementAt(index));
			result.add(key);
		}
		HalcVector props = properties.getKeys();
		// Starts at index 2 to skip the first two own keys, toString and valueOf from the
		// constructor.
		for (index = 2, field = null; index < props.size(); ++index) {
			key = new halctype();
			key.type=12;
			key.s=((String) props.elementAt(index));
			result.add(key);
		}
		return result;
	}
	public void setDeftProp(halctype v) throws halcexcep {
	}
	public void setItem(halctype prop, halctype value2) throws halcexcep {
	}
	public void setProp(String name, halctype value) throws halcexcep {
		// A null map becomes a single node named after the key; otherwise put adjusts reference
		// counts as it stores.
		if (properties==null) {
			properties=new PropertyMap(name);
			properties.value=(value);
		} else {
			properties.put(name, value);
		}
	}
	public void setProp(String name, halctype[] args) throws halcexcep {
	}
	/**
	 * Works on the plain decimal text of the absolute value, e.g. 123.45 gives "1.2345e+2" and 0.00123
	 * gives "1.23e-3".
	 */
	public String formatExponential(){
		byte  type = TypeConverter.baseType(primitive);
		// toPlainString avoids exponent notation: 1e20 gives "100000000000000000000" with no
		// point, so ".0" is appended before splitting at the point.
		String num=java.math.BigDecimal.valueOf(Math.abs(primitive.d)).toPlainString(),result;
		if (num.indexOf(".")<0) num=num+".0";
		int I= num.indexOf(".");
		String b =num.substring(0, I);

		int i=b.length();
		String a =b.substring(0,1);
		// A nonzero leading digit gives an exponent of the integer digit count minus one, with a
		// fraction of just "0" dropped: 100.0 gives "1.00e+2" and 12.5 gives "1.25e+1".
		if (!a.equals("0")){//a =1-9
			String c = b.substring(1, i);
			String d=num.substring(I+1,num.length());
			if (primitive.d>=0)
				if (primitive.d==0) result="0e+0";
				else{
					if (d.equals("0")) result=new StringBuffer(String.valueOf(a)).append(".").append(c).append("e+").append(i-1).toString();
					else result=new StringBuffer(String.valueOf(a)).append(".").append(c).append(d).append("e+").append(i-1).toString();
				}
				else {
					if (d.equals("0")) result=new StringBuffer("-").append(a).append(".").append(c).append("e+").append(i-1).toString();
					else result=new StringBuffer("-").append(a).append(".").append(c).append(d).append("e+").append(i-1).toString();
				}
		}
		else {//a==0
			String c=num.substring(I+1,num.length());
			// k counts leading zeros of the fraction and the exponent is -(k+1), so 0.0405 gives k
			// 1, digits "405" and "4.05e-2".
			int k=0;
			for (int j=0;j<c.length();j++){
				if (c.charAt(j)=='0')k++; else break;
			}
			String d=c.substring(k,c.length()),
			e="";
			if (d.length()==0) return "0e+0";
			if (primitive.d>0)
				result = new StringBuffer(String.valueOf(d.substring(0,1))).append(".").append(d.substring(1,d.length())).append("e-").append(k+1).toString();
			else
				result = new StringBuffer("-").append(d.substring(0,1)).append(".").append(d.substring(1,d.length())).append("e-").append(k+1).toString();
		}
		return result;
	}
	public String formatExponentialDigits(halctype arg){
		String result;
		// For 123.45 with 2, the mantissa "1.2345" has f = 4 fraction digits, so it is cut to "1.23e+2".
		int I=(int)(TypeConverter.toNumber(arg).d);
		result=formatExponential();
		// i is the position of 'e', p that of the point, and f the mantissa's fraction digits, 0
		// when there is no point.
		int i=result.indexOf("e"), p=result.indexOf("."), f=p<0 ? 0 : i-p-1;
		String k=result.substring(i, result.length());
		// Digits are dropped, not rounded: "1.29e+0" at 1 gives "1.2e+0".
		if ((I < f)){
			String a=result.substring(0,i-f+I);
			result =new StringBuffer(String.valueOf(a)).append(k).toString();
		}
		else if ((I > f)) {
			String b=result.substring(0,i)+(p<0 ? "." : ""),c="";
			for (int n=0;n<(I-f);n++)c=new StringBuffer(String.valueOf(c)).append("0").toString();
			result =new StringBuffer(String.valueOf(b)).append(c).append(k).toString();
		}
		return result;
	}
	public String formatFixed(halctype arg){
		try{
			String result="";
			// The digit count is truncated to a long; the fraction text comes from
			// Double.toString, e.g. 1.5 gives d "5" and j 1.
			long I=(long)(TypeConverter.toNumber(arg).d);
			String number= new Double(primitive.d).toString(),c,d,e="";
			int a=number.indexOf(".");
			d=number.substring(a+1,number.length());
			int j=d.length();
			// Rounded half up at the last kept digit: 1.2345 with 2 gives "1.23"; asking for more
			// digits pads, e.g. 1.5 with 3 gives "1.500".
			if (I<j){
				// new BigDecimal(double) uses the exact binary value before rounding, so 1.005 at
				// 2 gives "1.00".
				return new java.math.BigDecimal(primitive.d).setScale((int) I, java.math.RoundingMode.HALF_UP).toPlainString();
			}
			else {
				for (int n=0;n<(I-j);n++) d=new StringBuffer(String.valueOf(d)).append("0").toString();
				result=new StringBuffer(String.valueOf(number.substring(0,a))).append(".").append(d).toString();
				return result;
			}
		}
		catch(Exception e){ }
		// Reached only when the try block throws, e.g. NaN at 0 digits: the text "NaN" has no
		// point, j is 3, and new BigDecimal(NaN) throws NumberFormatException.
		return "NaN";
	}
	public String formatDefault(){
		return TypeConverter.toStringValue(primitive).s;
	}
	public String formatPrecision(halctype arg){
		String number=TypeConverter.toStringValue(primitive).s,c="",d="",result;
		int I=(int)(TypeConverter.toNumber(arg).d)+(primitive.d<0 ? 1 : 0);

		// I counts a minus sign as one more character. With a point within the digits kept,
		// "12.345" at 3 gives "12.3"; otherwise the exponent form is cut, so "1234.5" and "12345"
		// at 2 give "1.2e+3" and "1.2e+4".
		if (I<=number.length()-1){
			int i=number.indexOf(".");
			if (i!=-1 && i<=I){
				if (i<I){
					String b=number.substring(0, i);
					c=number.substring(i,I+1);
					result=new StringBuffer(String.valueOf(b)).append(c).toString();
					return result;
				}
				else {
					result=number.substring(0, I);
					return result;
				}
			}
			else {
				String a=formatExponential();
				int i1=a.indexOf("e");
				String b=a.substring(0,I+1), c1=a.substring(i1, a.length());
				result=new StringBuffer(String.valueOf(b)).append(c1).toString();
				return result;
			}
		}
		else if (I>=number.length()){
			if (number.indexOf(".")!=-1){
				for(int i =0;i<=I-number.length();i++)c=new StringBuffer(String.valueOf(c)).append("0").toString();
				result=new StringBuffer(String.valueOf(number)).append(c).toString();
				return result;
			}
			else {
				for(int i=0;i<I-number.length();i++)c=new StringBuffer(String.valueOf(c)).append("0").toString();
				result=new StringBuffer(String.valueOf(number)).append(c.length()==0 ? "" : ".").append(c).toString();
				return result;
			}
		}
		return formatExponential();
	}
	/**
	 * Type 2 prints "true" only for exactly 1; integral values print through an int cast, so 3.0
	 * gives "3", while 1e10 exceeds int range, fails the check and prints "1.0E10".
	 */
	public String toString() {
		double val = primitive.d;
		if (primitive.type==2){
			return (val==1) ? "true" : "false";
		}
		else if ((val) == (int)val) {
			return String.valueOf((int)val);
		}
		else{ 
			return String.valueOf(val);
		}
	}
	public String formatRadix(halctype arg) throws halcexcep{
		double doubleValue = this.primitive.d;
		// Numeric bases must be nonzero and not NaN, text is parsed through Double and truncated,
		// the listed types throw, and any other type leaves -1 for the range check to reject.
		byte t = JsNumber.jtype(arg);
		int convertingRadix = -1;
		switch (t) {
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
			if (Double.isNaN(arg.d) || (arg.d) == 0)
				throw new halcexcep(6002,"ijscript.object.JNum","halc.resource.ijsRunErrRes");
			convertingRadix = (int)arg.d;
			break;
		case 12:
			try{
				convertingRadix =new Double(arg.s).intValue();
			}
			catch(NumberFormatException nfe){
				throw new halcexcep(6002,"ijscript.object.JNum","halc.resource.ijsRunErrRes");
			}
			break;
		case 32:
		case 1:
		case 2:
		case 13:
		case 15:
		case 16:
			throw new halcexcep(6002,"ijscript.object.JNum","halc.resource.ijsRunErrRes");
		}
		if (convertingRadix <= 1 || convertingRadix > 36
				|| Double.isNaN(doubleValue)) {
			throw new halcexcep(6002,"ijscript.object.JNum","halc.resource.ijsRunErrRes");
		}
		// The value is truncated to a long before conversion, so 255.9 at 16 gives "ff" and -10 at
		// 2 gives "-1010".
		long longValue = (long)doubleValue;
		return java.lang.Long.toString(longValue, convertingRadix);
	}
	public Object unwrap() {
		return this;
	}
}
