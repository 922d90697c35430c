package convert.pub;

import java.util.Vector;

/**
 * A language translator of the converter: HostLoad feeds it the page's script, ScriptHost has it
 * translate the script into a Source.
 */
public interface ScriptEngine {
	boolean LoadScripts();

	void EmptyVar();

	void addScriptCommand(StringBuffer script, int LineNum, String OriCode);

	void addScriptBlock(StringBuffer script, int LineNum, String OriCode);

	Vector getExportVariables();

	void addExtendVariables(objHash obj);

	Source convertScripts();
}
