/*
 * VBScript's conversion functions, each taking and returning a HalcType. They convert through
 * PublicOpt and build results with VbsOpt's factories, so rounding and error codes follow those
 * rules.
 */
package runtime.vbs.func;

import runtime.datatype.HalcType;
import runtime.exception.HalcExcep;
import runtime.util.PublicOpt;
import runtime.vbs.dataopt.VbsOpt;

/**
 * VBScript's conversion functions for compiled pages.
 */
public class HvsConvert {
	static String s(HalcType h) throws HalcExcep {
		return PublicOpt.toString(h);
	}

	/**
	 * An empty string throws 5. The result is the first UTF-16 code unit, and the B and W forms
	 * build on this.
	 */
	public static HalcType ASC(HalcType h) throws HalcExcep {
		String v = s(h);
		if (v.length() == 0)
			throw new HalcExcep(5, null, null);
		return VbsOpt.num((long) v.charAt(0));
	}

	public static HalcType ASCB(HalcType h) throws HalcExcep {
		return VbsOpt.num(ASC(h).l & 0xff);
	}

	public static HalcType ASCW(HalcType h) throws HalcExcep {
		return ASC(h);
	}

	public static HalcType CHR(HalcType h) throws HalcExcep {
		// toInt rounds half-to-even, and the cast to char keeps the low 16 bits, so 65601 gives
		// "A".
		return VbsOpt.str(String.valueOf((char) PublicOpt.toInt(h)));
	}

	public static HalcType CHRB(HalcType h) throws HalcExcep {
		return CHR(h);
	}

	public static HalcType CHRW(HalcType h) throws HalcExcep {
		return CHR(h);
	}

	public static HalcType CBOOL(HalcType h) throws HalcExcep {
		return VbsOpt.bool(VbsOpt.isTrue(h));
	}

	static HalcType whole(HalcType h, long min, long max) throws HalcExcep {
		// The value is rounded half-to-even before the range test: CINT(2.5) is 2, and
		// CBYTE(255.5) rounds to 256, which throws 6.
		long v = PublicOpt.toLong(h);
		if (v < min || v > max)
			throw new HalcExcep(6, null, null);
		return VbsOpt.num(v);
	}

	public static HalcType CBYTE(HalcType h) throws HalcExcep {
		return whole(h, 0, 255);
	}

	public static HalcType CINT(HalcType h) throws HalcExcep {
		return whole(h, Short.MIN_VALUE, Short.MAX_VALUE);
	}

	public static HalcType CLNG(HalcType h) throws HalcExcep {
		return whole(h, Integer.MIN_VALUE, Integer.MAX_VALUE);
	}

	public static HalcType CDBL(HalcType h) throws HalcExcep {
		return VbsOpt.num(PublicOpt.toDouble(h));
	}

	public static HalcType CSNG(HalcType h) throws HalcExcep {
		// Rounds through float and then stamps type 5, so toString prints at most 7 significant
		// digits.
		HalcType r = VbsOpt.num((double) (float) PublicOpt.toDouble(h));
		r.type = 5;
		return r;
	}

	public static HalcType CCUR(HalcType h) throws HalcExcep {
		return VbsOpt.num(Math.rint(PublicOpt.toDouble(h) * 10000) / 10000);
	}

	public static HalcType CSTR(HalcType h) throws HalcExcep {
		return VbsOpt.str(s(h));
	}

	public static HalcType HEX(HalcType h) throws HalcExcep {
		// Negative values print as 64-bit two's complement: -1 gives FFFFFFFFFFFFFFFF.
		return VbsOpt.str(Long.toHexString(PublicOpt.toLong(h)).toUpperCase());
	}

	public static HalcType OCT(HalcType h) throws HalcExcep {
		return VbsOpt.str(Long.toOctalString(PublicOpt.toLong(h)));
	}
}
