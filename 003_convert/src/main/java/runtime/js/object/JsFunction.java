package runtime.js.object;

import runtime.datatype.HalcType;
import runtime.exception.HalcExcep;
import runtime.util.PublicOpt;
import runtime.vbs.dataopt.VbsOpt;

/**
 * A function of a compiled JScript page as a value: called with its this and arguments, or by new
 * a constructor of objects whose prototype is its prototype property.
 */
public class JsFunction extends JsObject {
	/** the translated function: a method of the page */
	public interface Body {
		HalcType call(HalcType self, HalcType[] args) throws Exception;
	}

	Body body;

	public JsFunction(Body body) {
		this.body = body;
		setProp("prototype", create(new String[0], new HalcType[0]));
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
			throw new HalcExcep(13, null, null);
		JsObject o = new JsObject();
		Object proto = ((JsFunction) f.obj).getProp("prototype").obj;
		o.proto = proto instanceof JsObject ? (JsObject) proto : null;
		HalcType self = VbsOpt.wrap(o), r = ((JsFunction) f.obj).call(self, args);
		return PublicOpt.getTrueType(r) == 32 ? r : self;
	}
}
