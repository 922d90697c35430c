package runtime.objects.buildin;

import java.io.IOException;
import java.io.OutputStream;
import java.util.TimeZone;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import runtime.datatype.HalcType;
import runtime.exception.HalcExcep;
import runtime.objects.util.InterpWrap;
import runtime.util.DataOpt;
import runtime.util.PublicOpt;
import runtime.vbs.dataopt.VbsOpt;
import runtime.vbs.func.Hvsdatetime;

/**
 * The Response object of compiled pages. The page is buffered and sent when it ends (Normal_End,
 * End or Redirect), so headers and cookies may be set anywhere in it.
 */
public class response extends BuiltinObject {
	HttpServletRequest req;
	HttpServletResponse res;
	StringBuffer out = new StringBuffer();
	String[] htmls;
	session Session;
	String contentType = "text/html";
	String charset = "UTF-8";
	String cacheControl = "";
	object.buildin.response script;
	long expires;
	HalcType expiresAbsolute = VbsOpt.num(0);
	boolean ended;

	public response(HttpServletRequest req, HttpServletResponse res) {
		this.req = req;
		this.res = res;
	}

	public void setHtmls(String[] htmls) {
		this.htmls = htmls;
	}

	public void setSession(session s) {
		Session = s;
	}

	public void Write(HalcType v) throws HalcExcep {
		out.append(PublicOpt.toString(v));
	}

	public void WriteBlock(HalcType n) throws HalcExcep {
		out.append(htmls[PublicOpt.toInt(n)]);
	}

	public void BinaryWrite(HalcType v) throws HalcExcep {
		out.append(PublicOpt.toString(v));
	}

	public void Clear() {
		out.setLength(0);
	}

	public void Flush() {
	}

	public HalcType ContentType() {
		return DataOpt.newHalcType(contentType);
	}

	public void setContentType(HalcType t) throws HalcExcep {
		contentType = PublicOpt.toString(t);
	}

	public HalcType Charset() {
		return DataOpt.newHalcType(charset);
	}

	public void setCharset(HalcType t) throws HalcExcep {
		charset = PublicOpt.toString(t);
	}

	public HalcType Buffer() {
		return VbsOpt.bool(true);
	}

	/** the page is always buffered: it is sent when it ends */
	public void setBuffer(HalcType b) {
	}

	/** minutes the browser may keep the page */
	public HalcType Expires() {
		return VbsOpt.num(expires);
	}

	public void setExpires(HalcType minutes) throws HalcExcep {
		expires = PublicOpt.toLong(minutes);
		res.setDateHeader("Expires", System.currentTimeMillis() + expires * 60000L);
	}

	/** the date and time the browser may keep the page until, local time */
	public HalcType ExpiresAbsolute() throws HalcExcep {
		return Hvsdatetime.CDATE(expiresAbsolute);
	}

	public void setExpiresAbsolute(HalcType d) throws HalcExcep {
		expiresAbsolute = Hvsdatetime.CDATE(d);
		res.setDateHeader("Expires", expiresAbsolute.l - TimeZone.getDefault().getOffset(expiresAbsolute.l));
	}

	/** the Cache-Control header as set, "" until then */
	public HalcType CacheControl() {
		return DataOpt.newHalcType(cacheControl);
	}

	public void setCacheControl(HalcType v) throws HalcExcep {
		cacheControl = PublicOpt.toString(v);
		res.setHeader("Cache-Control", cacheControl);
	}

	/** the PICS-Label header, the interpreter's Response's */
	public HalcType Pics() throws HalcExcep {
		return VbsOpt.get(script(), "Pics");
	}

	public void setPics(HalcType v) throws HalcExcep {
		VbsOpt.put(script(), "Pics", v);
	}

	public HalcType IsClientConnected() {
		return VbsOpt.bool(!ended);
	}

	/** the cookies set, the interpreter's Response's collection of them */
	public HalcType Cookies() throws HalcExcep {
		return VbsOpt.get(script(), "Cookies");
	}

	/**
	 * Response.Cookies(name): the cookie of the interpreter's Response over the same response, its
	 * value, keys, Expires and Path set as an interpreted page sets them
	 */
	public HalcType Cookies(HalcType name) throws HalcExcep {
		return VbsOpt.call(script(), "Cookies", new HalcType[] {name});
	}

	/** as the interpreter's Response, reading Clear, Flush or End runs it */
	public HalcType prop(String name) throws HalcExcep {
		return name.matches("(?i)Clear|Flush|End") ? getProp(name) : super.prop(name);
	}

	public void setCookies(HalcType name, HalcType value) throws HalcExcep {
		VbsOpt.put(script(), "Cookies", new HalcType[] {name}, value);
	}

	HalcType script() {
		if (script == null)
			script = new object.buildin.response(req, res);
		return VbsOpt.wrap(new InterpWrap(script));
	}

	public void AddHeader(HalcType name, HalcType value) throws HalcExcep {
		res.setHeader(PublicOpt.toString(name), PublicOpt.toString(value));
	}

	/** the status line, "200 OK" until set: the interpreter's Response's, which sets it with its reason */
	public HalcType Status() throws HalcExcep {
		return VbsOpt.get(script(), "Status");
	}

	public void setStatus(HalcType s) throws HalcExcep {
		VbsOpt.put(script(), "Status", s);
	}

	public void Redirect(HalcType url) throws HalcExcep {
		if (!ended) {
			ended = true;
			try {
				res.sendRedirect(PublicOpt.toString(url));
			} catch (IOException e) {
			}
		}
		throw new Error("Response End");
	}

	public void End() {
		Normal_End();
		throw new Error("Response End");
	}

	/** sends the page; later calls do nothing */
	public void Normal_End() {
		if (ended)
			return;
		ended = true;
		try {
			byte[] b = out.toString().getBytes(charset);
			res.setContentType(contentType + "; charset=" + charset);
			res.setContentLength(b.length);
			OutputStream os = res.getOutputStream();
			os.write(b);
			os.flush();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
