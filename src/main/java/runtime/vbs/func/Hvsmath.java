/*
 * Implements the math functions over PublicOpt conversions, with same returning integers for
 * integer-typed input. One Random shared by every caller backs RND and RANDOMIZE. last keeps the
 * most recent number so that RND(0) can repeat it.
 */
package runtime.vbs.func;

import java.util.Random;

import runtime.datatype.HalcType;
import runtime.exception.HalcExcep;
import runtime.util.PublicOpt;
import runtime.vbs.dataopt.VbsOpt;

/**
 * VBScript's math functions for compiled pages.
 */
public class Hvsmath {
	static Random random = new Random();
	/**
	 * Filled when the class loads, so RND(0) has a value before any other RND call.
	 */
	static double last = random.nextDouble();

	static double d(HalcType h) throws HalcExcep {
		return PublicOpt.toDouble(h);
	}

	static HalcType same(HalcType h, double v) {
		// Types 1 to 4 come back as integers, so ABS of a Long -3 is 3, while -2.5 gives 2.5.
		return PublicOpt.getTrueType(h) >= 1 && PublicOpt.getTrueType(h) <= 4 ? VbsOpt.num((long) v) : VbsOpt.num(v);
	}

	public static HalcType ABS(HalcType h) throws HalcExcep {
		return same(h, Math.abs(d(h)));
	}

	public static HalcType ATN(HalcType h) throws HalcExcep {
		return VbsOpt.num(Math.atan(d(h)));
	}

	public static HalcType COS(HalcType h) throws HalcExcep {
		return VbsOpt.num(Math.cos(d(h)));
	}

	public static HalcType SIN(HalcType h) throws HalcExcep {
		return VbsOpt.num(Math.sin(d(h)));
	}

	public static HalcType TAN(HalcType h) throws HalcExcep {
		return VbsOpt.num(Math.tan(d(h)));
	}

	public static HalcType EXP(HalcType h) throws HalcExcep {
		return VbsOpt.num(Math.exp(d(h)));
	}

	public static HalcType LOG(HalcType h) throws HalcExcep {
		if (d(h) <= 0)
			throw new HalcExcep(5, null, null);
		return VbsOpt.num(Math.log(d(h)));
	}

	public static HalcType SQR(HalcType h) throws HalcExcep {
		if (d(h) < 0)
			throw new HalcExcep(5, null, null);
		return VbsOpt.num(Math.sqrt(d(h)));
	}

	public static HalcType FIX(HalcType h) throws HalcExcep {
		double v = d(h);
		// FIX cuts toward zero, so -2.7 gives -2, whereas INT floors, so -2.7 gives -3.
		return same(h, v < 0 ? Math.ceil(v) : Math.floor(v));
	}

	public static HalcType INT(HalcType h) throws HalcExcep {
		return same(h, Math.floor(d(h)));
	}

	public static HalcType SGN(HalcType h) throws HalcExcep {
		return VbsOpt.num((long) Math.signum(d(h)));
	}

	public static HalcType ROUND(HalcType h) throws HalcExcep {
		// Math.rint rounds halves to even: 2.5 gives 2 and 3.5 gives 4.
		return VbsOpt.num((long) Math.rint(d(h)));
	}

	public static HalcType ROUND(HalcType h, HalcType places) throws HalcExcep {
		double f = Math.pow(10, PublicOpt.toInt(places));
		// The value is scaled by 10^places before rounding: 1.25 with 1 place becomes 12.5, rounds
		// to 12 and returns 1.2.
		return VbsOpt.num(Math.rint(d(h) * f) / f);
	}

	public static HalcType RND() {
		return VbsOpt.num(last = random.nextDouble());
	}

	public static HalcType RND(HalcType h) throws HalcExcep {
		double v = d(h);
		// 0 repeats the last number. A negative value reseeds from its bits, so the same negative
		// always yields the same number. A positive value draws the next number.
		if (v == 0)
			return VbsOpt.num(last);
		if (v < 0)
			random.setSeed(Double.doubleToLongBits(v));
		return RND();
	}

	public static void RANDOMIZE() {
		random.setSeed(System.nanoTime());
	}

	public static void RANDOMIZE(HalcType seed) throws HalcExcep {
		random.setSeed(Double.doubleToLongBits(d(seed)));
	}
}
