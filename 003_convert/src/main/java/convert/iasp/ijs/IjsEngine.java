package convert.iasp.ijs;

import convert.pub.ScriptEngine;
import convert.pub.Source;
import convert.pub.objHash;

import java.util.Vector;

import javax.servlet.http.HttpServletResponse;

/**
 * The JScript translator.
 */
public class IjsEngine implements ScriptEngine {
	public IjsSymTable ijsSymTable = new IjsSymTable();
	HttpServletResponse Response;
	String className;
	boolean IsGlobal;
	boolean existVbs;

	public IjsEngine(HttpServletResponse response, String className, boolean IsGlobal) {
		Response = response;
		this.className = className;
		this.IsGlobal = IsGlobal;
	}

	public void setExistVbs(boolean b) {
		existVbs = b;
	}

	public boolean LoadScripts() {
		return false;
	}

	public void EmptyVar() {
	}

	public void addScriptCommand(StringBuffer script, int LineNum, String OriCode) {
	}

	public void addScriptBlock(StringBuffer script, int LineNum, String OriCode) {
	}

	public Vector getExportVariables() {
		return new Vector();
	}

	public void addExtendVariables(objHash obj) {
	}

	public Source convertScripts() {
		return null;
	}
}
