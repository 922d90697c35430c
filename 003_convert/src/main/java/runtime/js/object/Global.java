package runtime.js.object;

import runtime.datatype.HalcType;
import runtime.exception.HalcExcep;
import runtime.vbs.dataopt.VbsOpt;

/**
 * The global object of a page that has JScript: the page class extends it, so its functions are
 * called by name.
 */
public class Global {
	java.util.Hashtable functions = new java.util.Hashtable();

	/** the page's function of that name as a value, the same object each time */
	public HalcType _function(String name, JsFunction.Body body) {
		if (!functions.containsKey(name))
			functions.put(name, VbsOpt.wrap(new JsFunction(body)));
		return (HalcType) functions.get(name);
	}

	public HalcType parseInt(HalcType s) throws HalcExcep {
		String t = JsOpt.str(s).trim();
		int i = t.startsWith("-") || t.startsWith("+") ? 1 : 0;
		while (i < t.length() && Character.isDigit(t.charAt(i)))
			i++;
		try {
			return VbsOpt.num(Long.parseLong(t.substring(0, i)));
		} catch (NumberFormatException e) {
			return VbsOpt.num(Double.NaN);
		}
	}

	public HalcType parseFloat(HalcType s) throws HalcExcep {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("^[+-]?(\\d+\\.?\\d*|\\.\\d+)([eE][+-]?\\d+)?").matcher(JsOpt.str(s).trim());
		return m.find() ? JsOpt.number(Double.parseDouble(m.group())) : VbsOpt.num(Double.NaN);
	}

	public HalcType isNaN(HalcType s) throws HalcExcep {
		return VbsOpt.bool(Double.isNaN(JsOpt.num(s)));
	}

	public HalcType String(HalcType s) throws HalcExcep {
		return VbsOpt.str(JsOpt.str(s));
	}

	public HalcType Number(HalcType s) throws HalcExcep {
		return JsOpt.number(JsOpt.num(s));
	}
}
