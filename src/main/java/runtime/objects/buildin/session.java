package runtime.objects.buildin;

import java.util.Vector;

import runtime.datatype.HalcType;
import runtime.exception.HalcExcep;
import runtime.util.DataOpt;
import runtime.util.PublicOpt;
import runtime.vbs.dataopt.VbsOpt;

/**
 * The Session object of compiled pages. The session of the server's own requests is
 * servlet.http.ConvertSession; with another servlet container IspSessionContext keeps one in the
 * container's session.
 */
public class session extends Contents {
	Vector listeners = new Vector();
	protected String id;
	/** milliseconds the session lives unused; Timeout is in minutes */
	protected long timeout = 1200000;
	int lcid = 1033, codePage;
	boolean abandoned, ended;

	public session() {
		this(Long.toString(System.nanoTime() & 0xfffffffL));
	}

	public session(String id) {
		this.id = id;
	}

	public void addEventListener(AppEventListener l) {
		if (!listeners.contains(l))
			listeners.addElement(l);
	}

	public void setHostLcid(int lcid) {
		this.lcid = lcid;
	}

	public HalcType SessionID() {
		return DataOpt.newHalcType(id);
	}

	public HalcType Timeout() {
		return VbsOpt.num(timeout / 60000);
	}

	public void setTimeout(HalcType t) throws HalcExcep {
		timeout = PublicOpt.toLong(t) * 60000;
	}

	public HalcType LCID() {
		return VbsOpt.num(lcid);
	}

	public void setLCID(HalcType t) throws HalcExcep {
		lcid = PublicOpt.toInt(t);
	}

	public HalcType CodePage() {
		return VbsOpt.num(codePage);
	}

	public void setCodePage(HalcType t) throws HalcExcep {
		codePage = PublicOpt.toInt(t);
	}

	/** the session ends when the page has run (end); its values stay until then */
	public void Abandon() {
		abandoned = true;
	}

	/** ends the session: Session_OnEnd runs and the values are dropped */
	protected void end() {
		if (ended)
			return;
		ended = true;
		for (int i = 0; i < listeners.size(); i++) {
			AppEventListener l = (AppEventListener) listeners.elementAt(i);
			try {
				if (l instanceof AspPageServlet)
					((AspPageServlet) l).setSession(this);
				l.Session_OnEnd();
			} catch (Exception e) {
			}
		}
		RemoveAll();
	}

	public boolean isAbandoned() {
		return abandoned;
	}
}
