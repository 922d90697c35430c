/*
 * Implements array, type-test and small utility functions. Arrays are type-13 values wrapping a
 * HalcArray, which arr checks and unwraps for UBOUND, LBOUND and FILTER. SPLIT and FILTER gather
 * their strings in a Vector and build the result through VbsOpt.array. The type tests, VARTYPE and
 * TYPENAME all switch on PublicOpt.getTrueType.
 */
package runtime.vbs.func;

import java.util.Vector;

import runtime.datatype.HalcArray;
import runtime.datatype.HalcType;
import runtime.exception.HalcExcep;
import runtime.halccom.HalcWrap;
import runtime.util.PublicOpt;
import runtime.vbs.dataopt.VbsOpt;

/**
 * VBScript's array, type-test and other functions for compiled pages.
 */
public class Hvsmisc {
	public static HalcType ARRAY(HalcType[] items) {
		return VbsOpt.array(items);
	}

	static HalcArray arr(HalcType h) throws HalcExcep {
		// Any value that is not an array is a type mismatch, error 13.
		if (PublicOpt.getTrueType(h) != 13)
			throw new HalcExcep(13, null, null);
		return (HalcArray) h.obj;
	}

	public static HalcType UBOUND(HalcType h) throws HalcExcep {
		return UBOUND(h, VbsOpt.num(1L));
	}

	public static HalcType UBOUND(HalcType h, HalcType dim) throws HalcExcep {
		HalcArray a = arr(h);
		int d = PublicOpt.toInt(dim);
		// Dimensions count from 1 up to a.dim, and any other value is error 9.
		if (d < 1 || d > a.dim)
			throw new HalcExcep(9, null, null);
		return VbsOpt.num((long) a.sub[d - 1]);
	}

	public static HalcType LBOUND(HalcType h) throws HalcExcep {
		// The call only type-checks: the lower bound is always 0 and the dimension is ignored.
		arr(h);
		return VbsOpt.num(0L);
	}

	public static HalcType LBOUND(HalcType h, HalcType dim) throws HalcExcep {
		return LBOUND(h);
	}

	public static HalcType SPLIT(HalcType h) throws HalcExcep {
		return SPLIT(h, VbsOpt.str(" "), VbsOpt.num(-1L), null);
	}

	public static HalcType SPLIT(HalcType h, HalcType delim) throws HalcExcep {
		return SPLIT(h, delim, VbsOpt.num(-1L), null);
	}

	public static HalcType SPLIT(HalcType h, HalcType delim, HalcType count) throws HalcExcep {
		return SPLIT(h, delim, count, null);
	}

	public static HalcType SPLIT(HalcType h, HalcType delim, HalcType count, HalcType compare) throws HalcExcep {
		String v = PublicOpt.toString(h), d = PublicOpt.toString(delim);
		// A negative count splits at every delimiter. Otherwise splitting stops after count - 1
		// pieces and the last piece holds the rest: 'a,b,c' split by ',' with 2 gives 'a' and
		// 'b,c', and a count of 0 or 1 gives the whole string.
		int n = PublicOpt.toInt(count);
		Vector parts = new Vector();
		// An empty input gives an empty array, while an empty delimiter leaves the whole input as
		// one element.
		if (v.length() > 0) {
			int p = 0, q;
			while ((n < 0 || parts.size() < n - 1) && d.length() > 0 && (q = v.indexOf(d, p)) >= 0) {
				parts.addElement(v.substring(p, q));
				p = q + d.length();
			}
			// The text after the last delimiter is always added, so 'a,' gives 'a' and ''.
			parts.addElement(v.substring(p));
		}
		HalcType[] items = new HalcType[parts.size()];
		for (int i = 0; i < items.length; i++)
			items[i] = VbsOpt.str((String) parts.elementAt(i));
		return VbsOpt.array(items);
	}

	public static HalcType FILTER(HalcType list, HalcType find) throws HalcExcep {
		return FILTER(list, find, VbsOpt.bool(true), null);
	}

	public static HalcType FILTER(HalcType list, HalcType find, HalcType include) throws HalcExcep {
		return FILTER(list, find, include, null);
	}

	public static HalcType FILTER(HalcType list, HalcType find, HalcType include, HalcType compare) throws HalcExcep {
		HalcArray a = arr(list);
		String f = PublicOpt.toString(find);
		boolean in = VbsOpt.isTrue(include);
		Vector r = new Vector();
		for (int i = 0; i < a.getCount(); i++) {
			// Null slots count as empty strings. The match is a case-sensitive substring test, and
			// include False keeps the elements that do not match.
			String s = a.array[i] == null ? "" : PublicOpt.toString(a.array[i]);
			if ((s.indexOf(f) >= 0) == in)
				r.addElement(VbsOpt.str(s));
		}
		return VbsOpt.array((HalcType[]) r.toArray(new HalcType[0]));
	}

	public static HalcType ISARRAY(HalcType h) {
		return VbsOpt.bool(PublicOpt.getTrueType(h) == 13);
	}

	public static HalcType ISEMPTY(HalcType h) {
		return VbsOpt.bool(PublicOpt.getTrueType(h) == 0);
	}

	public static HalcType ISNULL(HalcType h) {
		return VbsOpt.bool(PublicOpt.getTrueType(h) == VbsOpt.NULL);
	}

	public static HalcType ISOBJECT(HalcType h) {
		return VbsOpt.bool(PublicOpt.getTrueType(h) == 32);
	}

	public static HalcType ISNUMERIC(HalcType h) {
		byte t = PublicOpt.getTrueType(h);
		// Booleans, the numeric types 2 to 7 and Empty count as numeric. A string counts only when
		// it converts to a double and is not blank.
		if (t == 1 || t >= 2 && t <= 7 || t == 0)
			return VbsOpt.bool(true);
		if (t != 9)
			return VbsOpt.bool(false);
		try {
			PublicOpt.toDouble(h);
			return VbsOpt.bool(PublicOpt.toString(h).trim().length() > 0);
		} catch (HalcExcep e) {
			return VbsOpt.bool(false);
		}
	}

	public static HalcType VARTYPE(HalcType h) {
		switch (PublicOpt.getTrueType(h)) {
		case 0: return VbsOpt.num(0L);
		case 1: return VbsOpt.num(11L);
		case 2: return VbsOpt.num(17L);
		case 3: return VbsOpt.num(2L);
		case 4: return VbsOpt.num(3L);
		case 5: return VbsOpt.num(4L);
		case 7: return VbsOpt.num(5L);
		case 8: return VbsOpt.num(7L);
		case 9: return VbsOpt.num(8L);
		case VbsOpt.NULL: return VbsOpt.num(1L);
		case 13: return VbsOpt.num(8204L);
		// Every code not listed above, objects included, maps to 9.
		default: return VbsOpt.num(9L);
		}
	}

	public static HalcType TYPENAME(HalcType h) {
		switch (PublicOpt.getTrueType(h)) {
		case 0: return VbsOpt.str("Empty");
		case 1: return VbsOpt.str("Boolean");
		case 2: return VbsOpt.str("Byte");
		case 3: return VbsOpt.str("Integer");
		case 4: return VbsOpt.str("Long");
		case 5: return VbsOpt.str("Single");
		case 7: return VbsOpt.str("Double");
		case 8: return VbsOpt.str("Date");
		case 9: return VbsOpt.str("String");
		case VbsOpt.NULL: return VbsOpt.str("Null");
		case 13: return VbsOpt.str("Variant()");
		default:
			// An object slot that holds no object is Nothing, and wrapped components report their
			// own type name.
			if (h.obj == null)
				return VbsOpt.str("Nothing");
			return VbsOpt.str(h.obj instanceof HalcWrap ? ((HalcWrap) h.obj).getTypeName() : "Object");
		}
	}

	public static HalcType RGB(HalcType r, HalcType g, HalcType b) throws HalcExcep {
		// Each part is masked to 0–255, so 256 becomes 0. Red takes the low byte, green the next
		// and blue the third, so RGB(0, 0, 255) is 16711680.
		return VbsOpt.num((long) (PublicOpt.toInt(r) & 255 | (PublicOpt.toInt(g) & 255) << 8 | (PublicOpt.toInt(b) & 255) << 16));
	}

	public static HalcType GETLOCALE() {
		return VbsOpt.num(1033L);
	}
}
