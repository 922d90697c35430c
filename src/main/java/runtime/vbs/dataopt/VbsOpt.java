/*
 * Implements VBScript's value semantics over HalcType for translated pages. The literal factories
 * build values, share and assign copy them, and assign also deep-copies arrays. Operators and
 * comparisons convert through PublicOpt and return Null when an operand is Null. Member access
 * resolves the receiver with object() and, on error 438, falls back from a method or indexed
 * property to indexing the value the property returns. Arrays are flat HalcType slots in row-major
 * order, read and written through element and rebuilt by redim.
 */
package runtime.vbs.dataopt;

import runtime.datatype.DataConst;
import runtime.datatype.HalcArray;
import runtime.datatype.HalcType;
import runtime.exception.HalcExcep;
import runtime.halccom.HalcCollection;
import runtime.halccom.HalcWrap;
import runtime.util.DataOpt;
import runtime.util.PublicOpt;

/**
 * The operations that translated VBScript calls: literals, assignment, the operators,
 * comparisons, member access, arrays and loops, all on HalcType values by VBScript's rules.
 */
public class VbsOpt {
	/**
	 * Type code that nul() stamps and isNull tests. Most operators return Null when either side
	 * carries it.
	 */
	public static final byte NULL = 10;

	public static HalcType num(long n) {
		HalcType h = new HalcType();
		h.type = DataConst.V_INT;
		h.l = n;
		return h;
	}

	public static HalcType num(double d) {
		HalcType h = new HalcType();
		h.type = DataConst.V_DOUBLE;
		h.d = d;
		return h;
	}

	public static HalcType str(String s) {
		return DataOpt.newHalcType(s);
	}

	public static HalcType bool(boolean b) {
		HalcType h = new HalcType();
		h.type = DataConst.V_BOL;
		h.l = b ? -1 : 0;
		return h;
	}

	public static HalcType empty() {
		return new HalcType();
	}

	public static HalcType missing() {
		return new HalcType();
	}

	public static HalcType nul() {
		HalcType h = new HalcType();
		h.type = NULL;
		return h;
	}

	/**
	 * An object-typed value with a null obj: object() rejects it with 424.
	 */
	public static HalcType nothing() {
		HalcType h = new HalcType();
		h.type = DataConst.V_HALCWRAP;
		return h;
	}

	/** a built-in object as a script value; one that is no HalcWrap is reached by reflection */
	public static HalcType wrap(Object o) {
		// A null object becomes Nothing. Anything that is no HalcWrap gets a ClassWrap, so the
		// member access below can always cast to HalcWrap.
		return o == null ? nothing() : DataOpt.newHalcType(o instanceof HalcWrap ? o : new runtime.objects.util.ClassWrap(o));
	}

	/** a copy of the value; an array is copied with its elements */
	public static HalcType copy(HalcType v) {
		HalcType h = new HalcType();
		assign(h, v);
		return h;
	}

	/** x = v for the element of a For Each: objects and values alike */
	public static void assign(HalcType dst, HalcType v) {
		// share copies the four fields, so both values would hold the same HalcArray. Replacing it
		// with a copy keeps writes through one variable from showing in the other. Nested arrays
		// are copied recursively, and empty slots stay null.
		share(dst, v);
		if (dst.type == 13 && dst.obj instanceof HalcArray) {
			HalcArray a = (HalcArray) dst.obj, b = new HalcArray();
			b.dim = a.dim;
			b.sub = a.sub == null ? null : a.sub.clone();
			b.array = new HalcType[a.getCount()];
			for (int i = 0; i < b.array.length; i++)
				b.array[i] = a.array[i] == null ? null : copy(a.array[i]);
			dst.obj = b;
		}
	}

	/** x = v keeping the same array, not a copy of it */
	public static void share(HalcType dst, HalcType v) {
		if (v == null)
			v = new HalcType();
		// getTrueType removes the offset of 64, so dst always stores the reduced type code. A null
		// v was replaced above by a fresh HalcType.
		dst.type = PublicOpt.getTrueType(v);
		dst.l = v.l;
		dst.d = v.d;
		dst.obj = v.obj;
	}

	/** x = v: an object gives its default value */
	public static void let(HalcType dst, HalcType v) throws HalcExcep {
		// Only a HalcWrap whose hasDefProp is true is replaced by its default value. Any other
		// object is stored as a reference.
		if (v != null && PublicOpt.getTrueType(v) == 32 && v.obj instanceof HalcWrap && ((HalcWrap) v.obj).hasDefProp())
			v = ((HalcWrap) v.obj).getDeftProp();
		assign(dst, v);
	}

	/** Set x = v */
	public static void set(HalcType dst, HalcType v) throws HalcExcep {
		// A null v is let through, and assign then stores a fresh HalcType in dst.
		if (v != null && PublicOpt.getTrueType(v) != 32)
			throw new HalcExcep(424, null, null);
		assign(dst, v);
	}

	public static boolean isTrue(HalcType v) throws HalcExcep {
		// Null is False. A string compares case-insensitively against "true" and "false" after
		// trimming, and any other string must parse as a number: "0" gives False, " 2.5 " gives
		// True, and "abc" throws 13.
		byte t = PublicOpt.getTrueType(v);
		if (t == NULL)
			return false;
		if (t == 9) {
			String s = PublicOpt.toString(v).trim();
			if (s.equalsIgnoreCase("true"))
				return true;
			if (s.equalsIgnoreCase("false"))
				return false;
		}
		return PublicOpt.toDouble(v) != 0;
	}

	static boolean isNull(HalcType a) {
		return PublicOpt.getTrueType(a) == NULL;
	}

	static boolean isInt(HalcType a) {
		byte t = PublicOpt.getTrueType(a);
		// Types 0 to 4 count as whole, and so does a string of 1 to 15 digits with an optional
		// sign: "12" counts, "1.0" and "1e3" do not.
		return t >= 0 && t <= 4 || t == 9 && isIntString(a);
	}

	static boolean isIntString(HalcType a) {
		String s = String.valueOf(a.obj).trim();
		return s.matches("[+-]?\\d{1,15}");
	}

	static HalcType number(double d, boolean asInt) {
		// A whole result stays an integer only below 9e15, where doubles still hold every integer
		// exactly. For example, 2+3 gives integer 5, while 1.5+1.5 gives double 3.0.
		if (asInt && d == Math.rint(d) && Math.abs(d) < 9e15)
			return num((long) d);
		return num(d);
	}

	public static HalcType add(HalcType a, HalcType b) throws HalcExcep {
		if (isNull(a) || isNull(b))
			return nul();
		// Two strings concatenate: "1"+"2" is "12". A string with a number adds numerically: "1"+2
		// is integer 3.
		if (PublicOpt.getTrueType(a) == 9 && PublicOpt.getTrueType(b) == 9)
			return str(PublicOpt.toString(a) + PublicOpt.toString(b));
		if (PublicOpt.getTrueType(a) == 8 || PublicOpt.getTrueType(b) == 8)
			return date(PublicOpt.toDouble(a) + PublicOpt.toDouble(b));
		return number(PublicOpt.toDouble(a) + PublicOpt.toDouble(b), isInt(a) && isInt(b));
	}

	public static HalcType sub(HalcType a, HalcType b) throws HalcExcep {
		if (isNull(a) || isNull(b))
			return nul();
		// A date minus a number stays a date. A date minus a date falls through to a plain count
		// of days, which is a double because type 8 is not whole.
		if (PublicOpt.getTrueType(a) == 8 && PublicOpt.getTrueType(b) != 8)
			return date(PublicOpt.toDouble(a) - PublicOpt.toDouble(b));
		return number(PublicOpt.toDouble(a) - PublicOpt.toDouble(b), isInt(a) && isInt(b));
	}

	public static HalcType mul(HalcType a, HalcType b) throws HalcExcep {
		if (isNull(a) || isNull(b))
			return nul();
		return number(PublicOpt.toDouble(a) * PublicOpt.toDouble(b), isInt(a) && isInt(b));
	}

	public static HalcType div(HalcType a, HalcType b) throws HalcExcep {
		if (isNull(a) || isNull(b))
			return nul();
		// The divisor is checked after conversion, so "0" and Empty also throw 11. The result is
		// always a double: 7/2 is 3.5.
		double d = PublicOpt.toDouble(b);
		if (d == 0)
			throw new HalcExcep(11, null, null);
		return num(PublicOpt.toDouble(a) / d);
	}

	public static HalcType idiv(HalcType a, HalcType b) throws HalcExcep {
		if (isNull(a) || isNull(b))
			return nul();
		// Both sides are rounded half-to-even before Java's truncating division: 7.5\2 is 8\2,
		// which is 4, and -7\2 is -3. Mod keeps the dividend's sign: -7 Mod 2 is -1.
		long d = PublicOpt.toLong(b);
		if (d == 0)
			throw new HalcExcep(11, null, null);
		return num(PublicOpt.toLong(a) / d);
	}

	public static HalcType mod(HalcType a, HalcType b) throws HalcExcep {
		if (isNull(a) || isNull(b))
			return nul();
		long d = PublicOpt.toLong(b);
		if (d == 0)
			throw new HalcExcep(11, null, null);
		return num(PublicOpt.toLong(a) % d);
	}

	public static HalcType pow(HalcType a, HalcType b) throws HalcExcep {
		if (isNull(a) || isNull(b))
			return nul();
		return num(Math.pow(PublicOpt.toDouble(a), PublicOpt.toDouble(b)));
	}

	public static HalcType neg(HalcType a) throws HalcExcep {
		if (isNull(a))
			return nul();
		return number(-PublicOpt.toDouble(a), isInt(a));
	}

	public static HalcType cat(HalcType a, HalcType b) throws HalcExcep {
		// Null results only if both sides are Null. A single Null side counts as "".
		if (isNull(a) && isNull(b))
			return nul();
		return str((isNull(a) ? "" : PublicOpt.toString(a)) + (isNull(b) ? "" : PublicOpt.toString(b)));
	}

	static HalcType date(double days) {
		HalcType h = new HalcType();
		h.type = 8;
		h.l = Math.round((days - 25569) * 86400000L);
		return h;
	}

	/** -1, 0 or 1; strings compare as strings unless the other side is a number */
	static int compare(HalcType a, HalcType b) throws HalcExcep {
		// Object operands are replaced by their default property first, which can throw 438.
		byte ta = PublicOpt.getTrueType(a), tb = PublicOpt.getTrueType(b);
		if (ta == 32 && a.obj instanceof HalcWrap)
			return compare(((HalcWrap) a.obj).getDeftProp(), b);
		if (tb == 32 && b.obj instanceof HalcWrap)
			return compare(a, ((HalcWrap) b.obj).getDeftProp());
		// Strings and Empty compare by String.compareTo, which is case-sensitive, so "10" sorts
		// before "9" and Empty equals "". Two Empty values fall to the numeric path and compare as
		// 0 and 0.
		if ((ta == 9 || ta == 0) && (tb == 9 || tb == 0) && !(ta == 0 && tb == 0)) {
			int c = PublicOpt.toString(a).compareTo(PublicOpt.toString(b));
			return c < 0 ? -1 : c > 0 ? 1 : 0;
		}
		// A string against a number compares numerically when the string parses: "10" is greater
		// than 9. Otherwise it compares as text: "abc" against 5 compares "abc" with "5".
		if (ta == 9 || tb == 9) {
			try {
				return Double.compare(PublicOpt.toDouble(a), PublicOpt.toDouble(b));
			} catch (HalcExcep e) {
				int c = PublicOpt.toString(a).compareTo(PublicOpt.toString(b));
				return c < 0 ? -1 : c > 0 ? 1 : 0;
			}
		}
		double x = PublicOpt.toDouble(a), y = PublicOpt.toDouble(b);
		// NaN on either side yields 0, so it compares equal.
		return x < y ? -1 : x > y ? 1 : 0;
	}

	public static HalcType eq(HalcType a, HalcType b) throws HalcExcep {
		return isNull(a) || isNull(b) ? nul() : bool(compare(a, b) == 0);
	}

	public static HalcType ne(HalcType a, HalcType b) throws HalcExcep {
		return isNull(a) || isNull(b) ? nul() : bool(compare(a, b) != 0);
	}

	public static HalcType lt(HalcType a, HalcType b) throws HalcExcep {
		return isNull(a) || isNull(b) ? nul() : bool(compare(a, b) < 0);
	}

	public static HalcType gt(HalcType a, HalcType b) throws HalcExcep {
		return isNull(a) || isNull(b) ? nul() : bool(compare(a, b) > 0);
	}

	public static HalcType le(HalcType a, HalcType b) throws HalcExcep {
		return isNull(a) || isNull(b) ? nul() : bool(compare(a, b) <= 0);
	}

	public static HalcType ge(HalcType a, HalcType b) throws HalcExcep {
		return isNull(a) || isNull(b) ? nul() : bool(compare(a, b) >= 0);
	}

	public static HalcType is(HalcType a, HalcType b) throws HalcExcep {
		// Compares the obj fields by reference, with no conversion and no default property.
		return bool(a.obj == b.obj);
	}

	static HalcType logic(HalcType a, HalcType b, int op) throws HalcExcep {
		// Booleans use their stored -1 or 0 as they are, and other values round through toLong. Op
		// 3 (Eqv) is ~(x^y) and op 4 (Imp) is ~x|y.
		long x = PublicOpt.getTrueType(a) == 1 ? a.l : PublicOpt.toLong(a);
		long y = PublicOpt.getTrueType(b) == 1 ? b.l : PublicOpt.toLong(b);
		long r = op == 0 ? x & y : op == 1 ? x | y : op == 2 ? x ^ y : op == 3 ? ~(x ^ y) : ~x | y;
		// The result is Boolean only when both sides are. True And 6 is -1 & 6, which is the
		// number 6.
		if (PublicOpt.getTrueType(a) == 1 && PublicOpt.getTrueType(b) == 1)
			return bool(r != 0);
		return num(r);
	}

	public static HalcType and(HalcType a, HalcType b) throws HalcExcep {
		return logic(a, b, 0);
	}

	public static HalcType or(HalcType a, HalcType b) throws HalcExcep {
		return logic(a, b, 1);
	}

	public static HalcType xor(HalcType a, HalcType b) throws HalcExcep {
		return logic(a, b, 2);
	}

	public static HalcType eqv(HalcType a, HalcType b) throws HalcExcep {
		return logic(a, b, 3);
	}

	public static HalcType imp(HalcType a, HalcType b) throws HalcExcep {
		return logic(a, b, 4);
	}

	public static HalcType not(HalcType a) throws HalcExcep {
		if (isNull(a))
			return nul();
		if (PublicOpt.getTrueType(a) == 1)
			return bool(a.l == 0);
		// A number gets its bitwise complement: Not 5 is -6.
		return num(~PublicOpt.toLong(a));
	}

	// ------------------------------------------------------------ objects

	static HalcWrap object(HalcType o) throws HalcExcep {
		// Nothing, a non-object value or a null holder throws 424. An object that is no HalcWrap
		// throws 438.
		if (o == null || PublicOpt.getTrueType(o) != 32 || o.obj == null)
			throw new HalcExcep(424, null, null);
		if (!(o.obj instanceof HalcWrap))
			throw new HalcExcep(438, null, null);
		return (HalcWrap) o.obj;
	}

	public static HalcType get(HalcType o, String name) throws HalcExcep {
		return result(object(o).getProp(name));
	}

	public static void put(HalcType o, String name, HalcType v) throws HalcExcep {
		// The value is copied, so a later change to the caller's array does not reach the stored
		// property.
		object(o).setProp(name, copy(v));
	}

	/** obj.name(args) = v: a property with arguments, or an item of the collection it returns */
	public static void put(HalcType o, String name, HalcType[] args, HalcType v) throws HalcExcep {
		HalcType[] all = new HalcType[args.length + 1];
		System.arraycopy(args, 0, all, 0, args.length);
		all[args.length] = copy(v);
		// Error 438 means the object has no indexed property of that name. The property's current
		// value is then indexed instead. Any other error passes on.
		try {
			object(o).setProp(name, all);
		} catch (HalcExcep e) {
			if (e.getNumber() != 438)
				throw e;
			setIndex(get(o, name), args, v);
		}
	}

	/** obj.name(args); a null name calls the object's default */
	public static HalcType call(HalcType o, String name, HalcType[] args) throws HalcExcep {
		if (name == null)
			return index(o, args);
		HalcWrap w = object(o);
		HalcType r;
		try {
			// One argument goes to the single-value overload, and none or several go to the array
			// overload.
			r = args.length == 1 ? w.invokeM(name, args[0]) : w.invokeM(name, args);
		} catch (HalcExcep e) {
			// With no arguments there is nothing to index, so 438 is rethrown.
			if (e.getNumber() != 438 || args.length == 0)
				throw e;
			// a property that returns a collection, read by key
			return index(w.getProp(name), args);
		}
		return result(r);
	}

	static HalcType result(HalcType r) {
		return r == null ? new HalcType() : r;
	}

	/** x(args): an array element, else the item or default of an object */
	public static HalcType index(HalcType v, HalcType[] args) throws HalcExcep {
		// Reading an array does not create a missing element, and a null result from a member
		// becomes Empty.
		if (PublicOpt.getTrueType(v) == 13)
			return element((HalcArray) v.obj, args, false);
		if (PublicOpt.getTrueType(v) == 32 && v.obj instanceof HalcCollection)
			return result(args.length == 1 ? ((HalcCollection) v.obj).getItem(args[0]) : ((HalcCollection) v.obj).getItem(args));
		HalcWrap w = object(v);
		if (args.length == 0 && w.hasDefProp())
			return result(w.getDeftProp());
		// An object that is no collection is called with no arguments for its default property,
		// else through its Item method.
		return result(w.invokeM("Item", args));
	}

	public static void setIndex(HalcType v, HalcType[] args, HalcType value) throws HalcExcep {
		if (PublicOpt.getTrueType(v) == 13) {
			// The write form creates the slot, so assign lands inside the array.
			assign(element((HalcArray) v.obj, args, true), value);
			return;
		}
		if (PublicOpt.getTrueType(v) == 32 && v.obj instanceof HalcCollection) {
			if (args.length == 1)
				((HalcCollection) v.obj).setItem(args[0], copy(value));
			else
				((HalcCollection) v.obj).setItem(args, copy(value));
			return;
		}
		HalcType[] all = new HalcType[args.length + 1];
		System.arraycopy(args, 0, all, 0, args.length);
		all[args.length] = copy(value);
		// Any other object receives the indices plus the copied value as its "Item" property.
		object(v).setProp("Item", all);
	}

	static HalcType element(HalcArray a, HalcType[] args, boolean forWrite) throws HalcExcep {
		// The number of indices must equal the dimension count. Each index is rounded by toInt and
		// must lie from 0 to its bound, else the result is 9.
		if (args.length != a.dim)
			throw new HalcExcep(9, null, null);
		int flat = 0;
		for (int i = 0; i < args.length; i++) {
			int k = PublicOpt.toInt(args[i]);
			if (k < 0 || k > a.sub[i])
				throw new HalcExcep(9, null, null);
			// Row-major layout: with bounds {2,3} (3 by 4), index (1,2) gives 1*4+2 = 6.
			flat = flat * (a.sub[i] + 1) + k;
		}
		// Reading an unset slot returns a fresh Empty without storing it. Writing stores it first.
		if (a.array[flat] == null) {
			if (!forWrite)
				return new HalcType();
			a.array[flat] = new HalcType();
		}
		return a.array[flat];
	}

	/** Dim x(n) and ReDim [Preserve] x(n); null bounds give an empty dynamic array */
	public static void redim(HalcType v, boolean preserve, HalcType[] bounds) throws HalcExcep {
		HalcArray a = new HalcArray();
		// Null bounds give one dimension with bound -1 and size 0. ReDim x(2,3) gives bounds {2,3}
		// and 12 slots.
		a.dim = bounds == null ? 1 : bounds.length;
		a.sub = new int[a.dim];
		int size = 1;
		for (int i = 0; i < a.dim; i++) {
			a.sub[i] = bounds == null ? -1 : PublicOpt.toInt(bounds[i]);
			size *= a.sub[i] + 1;
		}
		// A bound below -1 makes the product negative, so size is clamped to 0.
		a.array = new HalcType[Math.max(size, 0)];
		if (preserve && PublicOpt.getTrueType(v) == 13) {
			HalcArray old = (HalcArray) v.obj;
			// If the dimension count differs, the flat prefix is copied. Otherwise each old
			// element is remapped by its subscripts, and elements outside the new bounds are
			// dropped.
			if (old.dim != a.dim)
				System.arraycopy(old.array, 0, a.array, 0, Math.min(old.array.length, a.array.length));
			else
				for (int f = 0; f < old.array.length; f++) {
					// The old flat index is decomposed from the last dimension backwards and
					// rebuilt with the new bounds. For old {1,1} and new {1,2}, f=3 is (1,1),
					// which gives 1*3+1 = 4.
					int rest = f, nf = 0, mul = 1;
					boolean in = true;
					for (int i = a.dim - 1; i >= 0; i--) {
						int k = rest % (old.sub[i] + 1);
						rest /= old.sub[i] + 1;
						if (k > a.sub[i])
							in = false;
						nf += k * mul;
						mul *= a.sub[i] + 1;
					}
					if (in)
						a.array[nf] = old.array[f];
				}
		}
		// v becomes an array whatever it held before. Without Preserve the old elements are
		// dropped.
		v.type = 13;
		v.obj = a;
	}

	/** Erase x: a fixed array keeps its bounds with its elements emptied, a dynamic one is freed */
	public static void erase(HalcType v, boolean fixed) throws HalcExcep {
		if (PublicOpt.getTrueType(v) != 13)
			throw new HalcExcep(13, null, null);
		// The fixed form keeps dim and bounds, and all slots read as Empty again.
		if (fixed)
			((HalcArray) v.obj).array = new HalcType[((HalcArray) v.obj).getCount()];
		else {
			// The dynamic form leaves a zero-dimension array with no slots.
			redim(v, false, new HalcType[0]);
			((HalcArray) v.obj).array = new HalcType[0];
		}
	}

	public static HalcType array(HalcType[] items) {
		HalcArray a = new HalcArray();
		a.dim = 1;
		// Array() with no items gets bound -1 and no slots, like a dynamic array from null bounds.
		a.sub = new int[] {items.length - 1};
		a.array = new HalcType[items.length];
		for (int i = 0; i < items.length; i++)
			a.array[i] = copy(items[i]);
		return arrayOf(a);
	}

	/** the values For Each walks: an array's elements, or a collection's items */
	public static HalcType[] each(HalcType v) throws HalcExcep {
		// The stored elements are returned, not copies, and unset slots come back as fresh Empty
		// values.
		if (PublicOpt.getTrueType(v) == 13) {
			HalcArray a = (HalcArray) v.obj;
			HalcType[] r = new HalcType[a.getCount()];
			for (int i = 0; i < r.length; i++)
				r[i] = a.array[i] == null ? new HalcType() : a.array[i];
			return r;
		}
		if (PublicOpt.getTrueType(v) == 32 && v.obj instanceof HalcCollection)
			return each(arrayOf(((HalcCollection) v.obj).newEnum()));
		// Values that are neither an array nor a collection throw 451.
		throw new HalcExcep(451, null, null);
	}

	static HalcType arrayOf(HalcArray a) {
		HalcType h = new HalcType();
		h.type = DataConst.V_HALCARRAY;
		h.obj = a;
		return h;
	}

	/** the test of For ... To ... Step */
	public static boolean forCond(HalcType i, HalcType end, HalcType step) throws HalcExcep {
		// A Step of 0 counts as ascending. With Step -1 from 3 to 1, the loop runs while i >= 1.
		double s = PublicOpt.toDouble(step);
		return s >= 0 ? PublicOpt.toDouble(i) <= PublicOpt.toDouble(end) : PublicOpt.toDouble(i) >= PublicOpt.toDouble(end);
	}

	/** New Name of a class that is not the page's: one the language has (RegExp), else a component by its name */
	public static HalcType newObject(Object server, String name) throws HalcExcep {
		// The built-in table is searched by the lower-cased name. Only on a miss is the server's
		// CreateObject called by reflection, with the name as given.
		Object o = unnamed.VbsFunctions.newBuiltin(name.toLowerCase());
		if (o != null)
			return DataOpt.newHalcType(new runtime.objects.util.InterpWrap((halc.com.halcwrap) o));
		try {
			return (HalcType) server.getClass().getMethod("CreateObject", HalcType.class).invoke(server, str(name));
		} catch (java.lang.reflect.InvocationTargetException e) {
			// A HalcExcep from CreateObject passes on unchanged. Every other failure, including a
			// missing method or a result of the wrong type, becomes 429.
			if (e.getCause() instanceof HalcExcep)
				throw (HalcExcep) e.getCause();
			throw new HalcExcep(429, null, null);
		} catch (Exception e) {
			throw new HalcExcep(429, null, null);
		}
	}

	/** an object tag of global.asa, read from the session or application that holds it */
	public static HalcType staticObject(Object holder, String name) throws HalcExcep {
		// A null result becomes Empty, and a holder that is no HalcWrap throws 424.
		if (holder instanceof HalcWrap)
			return result(((HalcWrap) holder).invokeM("StaticObject", str(name)));
		throw new HalcExcep(424, null, null);
	}
}
