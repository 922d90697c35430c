package runtime.js.object;

import java.util.Arrays;

import runtime.datatype.HalcType;
import runtime.exception.HalcExcep;
import runtime.objects.util.InterpWrap;
import runtime.util.PublicOpt;
import runtime.vbs.dataopt.VbsOpt;

/**
 * A function of a compiled JScript page as a value: called with its this and arguments, or by new
 * a constructor of objects whose prototype is its prototype property. Its text is its source.
 */
public class JsFunction extends JsObject {
	/** the translated function: a method of the page */
	public interface Body {
		HalcType call(HalcType self, HalcType[] args) throws Exception;
	}

	Body body;
	String source;

	public JsFunction(Body body, String source) {
		this.body = body;
		this.source = source;
		setProp("prototype", create(new String[0], new HalcType[0]));
		((JsObject) getProp("prototype").obj).props.put("constructor", VbsOpt.wrap(this));
	}

	/** length, the number of its parameters; constructor, Function */
	public HalcType getProp(String name) {
		if (name.equals("length")) {
			String p = source.substring(source.indexOf('(') + 1, source.indexOf(')')).trim();
			return VbsOpt.num((long) (p.length() == 0 ? 0 : p.split(",").length));
		}
		HalcType v = super.getProp(name);
		return v.type == 0 && name.equals("constructor") ? InterpWrap.runtime(JsOpt.js().global.findProp("Function")) : v;
	}

	/** f.call(this, args...), f.apply(this, [args]) and f.toString() */
	public HalcType invokeM(String name, HalcType[] args) throws HalcExcep {
		HalcType self = args.length > 0 ? args[0] : VbsOpt.nothing();
		if (name.equals("call"))
			return call(self, Arrays.copyOfRange(args, Math.min(1, args.length), args.length));
		if (name.equals("apply"))
			return call(self, args.length > 1 && PublicOpt.getTrueType(args[1]) == 13 ? VbsOpt.each(args[1]) : new HalcType[0]);
		return name.equals("toString") ? VbsOpt.str(source) : super.invokeM(name, args);
	}

	public String getTypeName() {
		return "Function";
	}

	public HalcType call(HalcType self, HalcType[] args) throws HalcExcep {
		try {
			return body.call(self, args);
		} catch (HalcExcep | RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new HalcExcep(51, null, null);
		}
	}

	/** new f(args): the object f made, or a new one that f's body set up */
	public static HalcType construct(HalcType f, HalcType[] args) throws HalcExcep {
		if (!(f.obj instanceof JsFunction))
			return JsOpt.make(f, args);
		JsObject o = new JsObject();
		Object proto = ((JsFunction) f.obj).getProp("prototype").obj;
		o.proto = proto instanceof JsObject ? (JsObject) proto : null;
		HalcType self = VbsOpt.wrap(o), r = ((JsFunction) f.obj).call(self, args);
		return PublicOpt.getTrueType(r) == 32 ? r : self;
	}
}
