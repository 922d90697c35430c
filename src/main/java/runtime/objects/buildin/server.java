package runtime.objects.buildin;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import halc.com.halcwrap;

import runtime.datatype.HalcType;
import runtime.exception.HalcExcep;
import runtime.halccom.HalcWrap;
import runtime.objects.util.BeanWrap;
import runtime.objects.util.InterpWrap;
import runtime.util.DataOpt;
import runtime.util.PublicOpt;
import runtime.vbs.dataopt.VbsOpt;

/**
 * The Server object of compiled pages. CreateObject takes the ProgID as the name of a Java class
 * (a component such as ObdeMex.Mailer); one of the interpreted pages (halcwrap) is reached through
 * its own members as InterpWrap, any other that is no HalcWrap as a bean. A name
 * "[ejb.]app:Name" goes to com.soltarex.ejb.EJBObject.
 */
public class server extends BuiltinObject {
	HttpServletRequest req;
	request Request;
	response Response;
	Object ObjectContext;
	int timeout = 90;

	public server(HttpServletRequest req) {
		this.req = req;
	}

	public void setBuiltInObj(request rq, response rs, Object a, Object b, HttpServletResponse res) {
		Request = rq;
		Response = rs;
	}

	public void setObjectContext(Object oc) {
		ObjectContext = oc;
	}

	public HalcType CreateObject(HalcType progid) throws HalcExcep {
		String name = PublicOpt.toString(progid).trim();
		if (name.indexOf(':') != -1)
			return DataOpt.newHalcType(new com.soltarex.ejb.EJBObject().CreateCorbaObject(name));
		Object o;
		try {
			o = util.LoadClass.getLoadClass(name).newInstance();
		} catch (Throwable e) {
			throw new HalcExcep(429, null, null);
		}
		return DataOpt.newHalcType(o instanceof HalcWrap ? o : o instanceof halcwrap ? new InterpWrap((halcwrap) o) : new BeanWrap(o));
	}

	/**
	 * At the end of the page its variables are released, as the interpreter does: an object they
	 * hold that no Session or Application value refers to is destroyed. A Session the page
	 * abandoned ends.
	 */
	public void release(Object page) {
		if (Response != null && Response.Session != null && Response.Session.abandoned)
			Response.Session.end();
		java.lang.reflect.Field[] f = page.getClass().getFields();
		for (int i = 0; i < f.length; i++)
			try {
				Object o = f[i].get(page) instanceof HalcType ? ((HalcType) f[i].get(page)).obj : null;
				if (o instanceof HalcWrap && !((HalcWrap) o).hasRef())
					((HalcWrap) o).destroy();
			} catch (IllegalAccessException e) {
			}
	}

	public HalcType MapPath(HalcType path) throws HalcExcep {
		String p = PublicOpt.toString(path).replace('\\', '/');
		if (!p.startsWith("/")) {
			String page = req.getServletPath() == null ? "/" : req.getServletPath();
			p = page.substring(0, page.lastIndexOf('/') + 1) + p;
		}
		String real = req.getRealPath(p);
		return DataOpt.newHalcType(real == null ? p : new File(real).getPath());
	}

	public HalcType HTMLEncode(HalcType s) throws HalcExcep {
		return DataOpt.newHalcType(object.buildin.server.HTMLEncode(PublicOpt.toString(s)));
	}

	public HalcType URLEncode(HalcType s) throws HalcExcep {
		try {
			return DataOpt.newHalcType(URLEncoder.encode(PublicOpt.toString(s), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new HalcExcep(5, null, null);
		}
	}

	public HalcType ScriptTimeout() {
		return VbsOpt.num(timeout);
	}

	public void setScriptTimeout(HalcType t) throws HalcExcep {
		timeout = PublicOpt.toInt(t);
	}
}
