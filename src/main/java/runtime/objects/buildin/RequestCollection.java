/*
 * Serves the raw query string, or a form body rebuilt from the posted fields, to compiled pages as
 * a collection. The text itself is the default value, and its names are parsed from it again on
 * each call. Lookups by name go back to the owning request, which reads the live servlet request.
 * Writes fail with error 438.
 */
package runtime.objects.buildin;

import java.util.Vector;

import runtime.datatype.HalcArray;
import runtime.datatype.HalcType;
import runtime.exception.HalcExcep;
import runtime.halccom.HalcCollection;
import runtime.util.DataOpt;
import runtime.util.PublicOpt;
import runtime.vbs.dataopt.VbsOpt;

/**
 * Request.QueryString or Request.Form without a name: its text as the default value, its names
 * for For Each, Count, and its values by name.
 */
public class RequestCollection extends BuiltinObject implements HalcCollection {
	request owner;
	boolean form;
	String text;

	RequestCollection(request owner, boolean form, String text) {
		this.owner = owner;
		this.form = form;
		// A request without a query string gives null here; "" keeps names() and the default value
		// working.
		this.text = text == null ? "" : text;
	}

	Vector names() {
		Vector v = new Vector();
		// "".split("&") would give one empty element and list "" as a name, so empty text gives no
		// pairs.
		String[] pairs = text.length() == 0 ? new String[0] : text.split("&");
		for (int i = 0; i < pairs.length; i++) {
			int eq = pairs[i].indexOf('=');
			String k = request.decode(eq < 0 ? pairs[i] : pairs[i].substring(0, eq));
			// Names are kept once each, in first-seen order, and compared with case: "a=1&b&a=2"
			// gives [a, b], while "a&A" gives [a, A].
			if (!v.contains(k))
				v.addElement(k);
		}
		return v;
	}

	public boolean hasDefProp() {
		return true;
	}

	public HalcType getDeftProp() {
		return DataOpt.newHalcType(text);
	}

	public HalcType Count() {
		return VbsOpt.num(names().size());
	}

	/** the interpreter's collection, as a JScript page calls it */
	public HalcType script() throws HalcExcep {
		return owner.script(form ? "Form" : "QueryString");
	}

	public HalcType Item(HalcType key) throws HalcExcep {
		return form ? owner.Form(key) : owner.QueryString(key);
	}

	public HalcType getItem(HalcType key) throws HalcExcep {
		return Item(key);
	}

	public HalcType getItem(HalcType[] keys) throws HalcExcep {
		return Item(keys[0]);
	}

	public void setItem(HalcType key, HalcType value) throws HalcExcep {
		throw new HalcExcep(438, null, null);
	}

	public void setItem(HalcType[] keys, HalcType value) throws HalcExcep {
		throw new HalcExcep(438, null, null);
	}

	public HalcArray newEnum() {
		Vector v = names();
		HalcArray a = new HalcArray();
		a.dim = 1;
		// sub holds the upper bound, so an empty collection has bound -1.
		a.sub = new int[] {v.size() - 1};
		a.array = new HalcType[v.size()];
		for (int i = 0; i < a.array.length; i++)
			a.array[i] = DataOpt.newHalcType((String) v.elementAt(i));
		return a;
	}
}
