/*
 * Return fixed engine facts to pages: the name VBScript and the version numbers 5, 0 and 0.
 */
package runtime.vbs.func;

import runtime.datatype.HalcType;
import runtime.vbs.dataopt.VbsOpt;

/**
 * The ScriptEngine functions of compiled pages.
 */
public class ScriptEng {
	public static HalcType ScriptEngine() {
		return VbsOpt.str("VBScript");
	}

	public static HalcType ScriptEngineMajorVersion() {
		return VbsOpt.num(5L);
	}

	public static HalcType ScriptEngineMinorVersion() {
		return VbsOpt.num(0L);
	}

	public static HalcType ScriptEngineBuildVersion() {
		return VbsOpt.num(0L);
	}
}
