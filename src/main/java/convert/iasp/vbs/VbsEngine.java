/*
 * Collects a page's script lines, merges them, loads them through the lexer and loader, and
 * converts them into a SourceFactory. Lines arrive through addScriptCommand and addScriptBlock
 * into two growing arrays. LoadScripts creates the factory and symbol table, merges commands
 * before blocks, and runs the loader with the lexer. addClass, addFuncNode, addSubNode and
 * addPropertyNode file the lexer's current container and variable list under a name. LoadScripts
 * must run before convertScripts, getExportVariables or EmptyVar, because table and srcfactory are
 * created there.
 */
package convert.iasp.vbs;

import convert.pub.ScriptEngine;
import convert.pub.Source;
import convert.pub.commonVarFunc;
import convert.pub.objHash;

import java.util.Enumeration;
import java.util.Stack;
import java.util.Vector;

import javax.servlet.http.HttpServletResponse;

/**
 * 這是Vbs的Script引擎
 *
 */
public class VbsEngine implements ScriptEngine {
	//一行一行的將Script記錄在這上面，直到這個SourceElement滿了為止，就會將它copy至另一個較大的SourceElement中
	//所以以cindex記錄此SourceElement目前到那了
	public SourceElement[] scriptCommands = null;
	/**
	 * Counts filled slots; entries are stored in order from index 0, which lets
	 * aspCommandScriptBlock stop at the first null.
	 */
	public int cindex = 0;

	//跟scriptCommand差不多，只是此SourceElement是記錄在<% %>之間的Script
	//bindex同上，記得所在
	public SourceElement[] scriptBlocks = null;
	public int bindex = 0;

	//將Script Command和Script Block合併在一起
	public Vector commandContainer = null;

	//subContainer存放的是所有的Function
	public FuncContain subContainer = null;

	//合併前Command或是Block中所有的變數名稱和Constant name
	public VarConstList varNames = new VarConstList();

	//用vbsLoader來載入script
	private VbsLoader loader = null;

	//設定當parser行到Vbscript若是function或若是sub時，所需進行的動作函數
	private VbsParser parser = null;

	private VbsLexer lexer = null;

	//若此值為false，則表示此script為asp裡面的，若true，則表示為inc裡面的
	public boolean IsGlobal = false;

	public boolean transaction; // <%@ TRANSACTION %>: ObjectContext is the page's object, on other pages a plain name

	//記錄所有Iasp的變數名稱
	public asaTable asatable;
	public aspTable asptable;

	//對程式碼中所出現的變數名稱定型
	public SymTable table;

	public HttpServletResponse Response;

	//將轉換完的Script記錄再此裡面
	public SourceFactory srcfactory;

	boolean reportErrors = true;

	//處理若是有<object> tag
	Vector ExtendVar;

	//vector裡存的型態是Vb5ClassType
	public Vector classList = new Vector();
	/**
	 * When true, addFuncNode and addSubNode file the routine under the most recently added class
	 * instead of the global subContainer.
	 */
	public boolean InClassType;

	//初始化所有用來轉換vbscript時需要用到的資料型態
	public VbsEngine(HttpServletResponse response, boolean IsGlobal) {
		Response = response;
		this.IsGlobal = IsGlobal;
		this.scriptCommands = new SourceElement[16];
		this.scriptBlocks = new SourceElement[16];
		asatable = new asaTable();
		asptable = new aspTable();
		commandContainer = new Vector(16, 16);
		subContainer = new FuncContain();
		loader = new VbsLoader();
		parser = new VbsParser();
		lexer = new VbsLexer(this, loader);

	}

	/**
	 * Requires LoadScripts to have run and stop not to have cleared loader, since loader, table
	 * and srcfactory are dereferenced here.
	 */
	public void EmptyVar() {
		loader.Empty();
		parser.Empty();
		table.Empty();
		srcfactory.Empty();
		this.scriptCommands = null;
		this.scriptBlocks = null;
		commandContainer = null;
		subContainer = null;
		varNames = null;
		asatable = null;
		asptable = null;
		table = null;
	}

	//由左邊找到右邊的順序串接vector中的元素
	void Left_Search_Table(SymNode symnode, Vector list) {

		// In-order walk (left subtree, node, right subtree), so the list follows the tree's order.
		// Type codes: 1 Function, 0 Sub, 3 constant with its value, 2 other variable; a name found
		// in subContainer is typed as a routine even if its node is constant.
		if (symnode.Left != null)
			Left_Search_Table(symnode.Left, list);

		//名字為mmm+的node不需要輸出
		if (!symnode.varName.equalsIgnoreCase("mmm+")) {
			commonVarFunc tokenvar = new commonVarFunc();
			FuncVar sub_var = subContainer.getFuncVar(symnode.varName);

			if (sub_var != null) { //表示此名稱為Function或Sub
				if (sub_var.IsFunc) //表示是Function
					tokenvar.type = 1;
				else
					tokenvar.type = 0;
				tokenvar.Name = symnode.varName;

				// One parmsIsByval entry per parameter; null means none and gives 0.
				if (sub_var.parmsIsByval == null) //表示此Function沒有任何參數
					tokenvar.parmsLength = 0;
				else
					tokenvar.parmsLength = sub_var.parmsIsByval.size();
			} else { //此變數為全域變數

				tokenvar.Name = symnode.varName;
				if (symnode.IsConst) {
					tokenvar.type = 3;
					tokenvar.constValue = symnode.constValue;
				} else
					tokenvar.type = 2;

			}
			list.addElement(tokenvar);
		}
		if (symnode.Right != null)
			Left_Search_Table(symnode.Right, list);

	}

	/**
	 * 有兩種情況必須採取不同的作法，一個是asp本身，一個是include file
	 * @return : 若有誤，回傳false，否則回傳true
	 */
	public boolean LoadScripts() {

		//建立Source物件
		srcfactory = new SourceFactory();
		//建立全域變數table
		this.table = new SymTable();
		//將BScript變成tokenize
		try {
			// With no script at all, IsGlobal true continues after emptying the global source,
			// while IsGlobal false returns false without loading.
			if (!aspCommandScriptBlock()) { //若contain變數裡沒有東西，就直接回傳
				if (IsGlobal) {
					srcfactory.EmptyGlobal();
				} else
					return false;

			}

			//將所有的Block和command合併在一起，讓Lexer做tokenize
			lexer.setCurrentContainer(commandContainer);
			loader.Loadasp(this, lexer);

		} catch (Exception e) {
			// Any exception during loading becomes message 0 with the lexer's current line and
			// file.
			if (reportErrors)
				ReportError(VbsScriptExcep.getMessage(0, lexer.getLinenumber(), lexer.getFilename()));
			return false;
		}
		return true;
	}

	//用來回報訊息
	public void ReportError(String ErrorMsg) {
		try {
			if (reportErrors)
				Response.getOutputStream().println(ErrorMsg);
		} catch (Exception e) {
			// Reached when writing to the response fails, including when no response was set.
			System.out.println(ErrorMsg);

		}
	}

	//當lexer判別出現在讀到的字為Class，則產生一個新的classType物件，並維持自己的commandContainer
	public void addClass(String name) {
		Vb5ClassType classType = new Vb5ClassType(name);

		//因為在看到class之前，已經到了下一行了
		//所以要將現在的值拿來當預設值，並從commandContainer中，刪除該值
		if (lexer.currentContainer.size() >= 1) {
			Object obj = lexer.currentContainer.elementAt(lexer.currentContainer.size() - 1);
			lexer.currentContainer.removeElementAt(lexer.currentContainer.size() - 1);
			classType.commandContainer.addElement(obj);
		}

		// Following lines now collect in the class's own container; table must already exist,
		// which LoadScripts ensures.
		lexer.currentContainer = classType.commandContainer;
		classList.addElement(classType);
		table.addClassName(name);

	}

	//用來將外部所得到的變數加入Iasp Table
	public void addExtendVariables(objHash obj) {

		// Codes 0 and 1 go to asatable, 2 to asptable, 4 and 5 set the type library of asatable
		// and asptable, and 3 keeps the names for convertScripts to pass to table.setJscriptVar;
		// any other type is ignored.
		if (obj.type == 0)
			asatable.addAppStaticObject(obj.objNames);
		else if (obj.type == 1)
			asatable.addSessionStaticObject(obj.objNames);
		else if (obj.type == 2)
			asptable.addAspObject(obj.objNames);
		else if (obj.type == 4)
			asatable.setTypeLib(obj.typeLib);
		else if (obj.type == 5)
			asptable.setTypeLib(obj.typeLib);
		else if (obj.type == 3)
			ExtendVar = obj.objNames;

	}

	//當lexer判別出現在讀到的字為Function，則將目前程式所產生的物件暫時依全域變數或屬於目前的類別中儲存
	//type為true則表示目前的Function為Function
	//type為false則表示目前的Function為Sub
	//parmBy為記錄Function中，參數是ByVal或ByRef，true為ByVal
	public void addFuncNode(String name, Stack parmBy) {
		if (InClassType) {
			Vb5ClassType classType = (Vb5ClassType) classList.lastElement();
			if (parmBy == null)
				classType.subContainer.addFuncNode(name, true, lexer.currentContainer, lexer.varNames);
			else
				classType.subContainer.addFuncNode(name, true, lexer.currentContainer, lexer.varNames, parmBy);
		} else {
			// Only global routines are registered with the loader. A null parmBy selects the
			// overload without parameter modes.
			loader.addSubFunc(name);
			if (parmBy == null)
				subContainer.addFuncNode(name, true, lexer.currentContainer, lexer.varNames);
			else
				subContainer.addFuncNode(name, true, lexer.currentContainer, lexer.varNames, parmBy);
		}
	}

	//當lexer判別目前所讀到的字,為Property時,則將目前程式所產生的物件暫時儲存再屬於目前的class中
	public void addPropertyNode(String name, Stack parmBy, int type) {
		// classList must not be empty; Vector.lastElement throws NoSuchElementException otherwise.
		Vb5ClassType classType = (Vb5ClassType) classList.lastElement();
		classType.addPropertyNode(name, lexer.currentContainer, parmBy, lexer.varNames, type);

	}

	//當lexer在判斷script時，若讀到在<% %>之間的求Script
	public void addScriptBlock(StringBuffer script, int LineNum, String OriCode) {
		try {
			// The post-increment runs before the bounds check, so with length 16 and bindex 16,
			// bindex is 17 when the exception arrives; a 32-slot array receives the 16 old entries
			// and the new element lands at index 16.
			scriptBlocks[bindex++] = new SourceElement(script, LineNum, OriCode);
		} catch (IndexOutOfBoundsException e) {
			SourceElement[] tmp = new SourceElement[bindex + 15];
			System.arraycopy(scriptBlocks, 0, tmp, 0, bindex - 1);
			scriptBlocks = tmp;
			scriptBlocks[bindex - 1] = new SourceElement(script, LineNum, OriCode);
		}
	}

	//當lexer在判斷script時，若讀不在<% %>之間的求Script
	public void addScriptCommand(StringBuffer script, int LineNum, String OriCode) {
		try {
			// Same growth as addScriptBlock: cindex already counts the new element when the store
			// fails, hence the copy of cindex - 1 entries.
			scriptCommands[cindex++] = new SourceElement(script, LineNum, OriCode);
		} catch (IndexOutOfBoundsException e) {
			SourceElement[] tmp = new SourceElement[cindex + 15];
			System.arraycopy(scriptCommands, 0, tmp, 0, cindex - 1);
			scriptCommands = tmp;
			scriptCommands[cindex - 1] = new SourceElement(script, LineNum, OriCode);
		}
	}

	//當lexer判別出現在讀到的字為Sub，則將目前程式所產生的物件暫時依全域變數或屬於目前的類別中儲存
	public void addSubNode(String name, Stack parmBy) {
		if (InClassType) {
			Vb5ClassType classType = (Vb5ClassType) classList.lastElement();
			if (parmBy == null)
				classType.subContainer.addFuncNode(name, false, lexer.currentContainer, lexer.varNames);
			else
				classType.subContainer.addFuncNode(name, false, lexer.currentContainer, lexer.varNames, parmBy);
		} else {
			loader.addSubFunc(name);
			if (parmBy == null)
				subContainer.addFuncNode(name, false, lexer.currentContainer, lexer.varNames);
			else
				subContainer.addFuncNode(name, false, lexer.currentContainer, lexer.varNames, parmBy);
		}

	}

	/*
	  將scriptCommands和scriptBlocks中的script依序合併到scriptCommands裡
	*/
	public boolean aspCommandScriptBlock() {
		Vector container = new Vector();//暫時存放的容器
		int i = 0;

		if (scriptCommands != null) {
			// Commands are gathered before blocks, and each loop stops at the first null slot.
			while (scriptCommands.length - 1 >= i && scriptCommands[i] != null) {

				container.addElement(scriptCommands[i]);

				i++;
			}

		}
		i = 0;
		if (scriptBlocks != null) {
			while (scriptBlocks.length - 1 >= i && scriptBlocks[i] != null) {

				container.addElement(scriptBlocks[i]);
				i++;

			}
		}

		if (container.size() == 0) //表示contain裡的vbscript為空
			return false;

		//將合併後的結果放回scriptCommands
		scriptCommands = new SourceElement[container.size()];
		for (int j = 0; container.size() - 1 >= j; j++) {
			scriptCommands[j] = (SourceElement) container.elementAt(j);
		}
		return true;
	}

	//將script轉換，回傳轉換後的Source
	public Source convertScripts() {
		table.setVbsEngine(this);
		table.setJscriptVar(ExtendVar);
		try {
			table.addSymtable(asatable, asptable);
			parser.setVbsengine(this);
			parser.setSrcFactory(srcfactory);
			parser.setOptionExplicit(loader.optionExplicit);
			parser.convert(table, commandContainer, varNames, subContainer, IsGlobal);
		} catch (Exception e) {
			// After stop() the parser is null, so the failure inside the try returns null without
			// a report; otherwise message 43 is reported with the parser's line.
			if (parser != null)
				ReportError(VbsScriptExcep.getMessage(43, parser.getLinenumber(), lexer.getFilename()));
			return null;
		}
		return srcfactory;
	}

	//以左邊至右邊方式串接變數再vector中
	public Vector getExportVariables() {
		//記錄所有的變數名稱
		Vector container = new Vector();
		// table must exist, so LoadScripts has to run first; globalTable is the symbol tree built
		// by the conversion.
		SymNode Table = table.globalTable;

		// With no global symbol tree (before the conversion), Subs, Functions and the declared variables are exported.
		if (Table == null) {
			// Variables use commonVarFunc's name constructor; Subs and Functions then get the same
			// type codes and parameter counts as in Left_Search_Table.
			for (Object v : varNames.getVarList())
				container.addElement(new commonVarFunc(((VarConst) v).varName));

			Enumeration name = subContainer.getNames();

			while (name.hasMoreElements()) {
				commonVarFunc tokenvar = new commonVarFunc();
				String name1 = (String) name.nextElement();
				FuncVar sub_var = subContainer.getFuncVar(name1);
				if (sub_var.IsFunc) //表示是Function
					tokenvar.type = 1;
				else
					tokenvar.type = 0;

				tokenvar.Name = name1;

				if (sub_var.parmsIsByval == null) //表示此Function沒有任何參數
					tokenvar.parmsLength = 0;
				else
					tokenvar.parmsLength = sub_var.parmsIsByval.size();
				container.addElement(tokenvar);
			}
		} else
			this.Left_Search_Table(Table, container);
		return container;

	}

	/**
	 * Leaves reportErrors set, so later errors are still written to the response.
	 */
	public void stop() {
		srcfactory = null;
		loader = null;
		parser = null;

	}

	//當Server執行錯誤時，便回報訊息
	public void stop(String Reason) {
		// This reports before the flag is cleared, since ReportError writes only while
		// reportErrors is true.
		ReportError(Reason);
		reportErrors = false;
		srcfactory = null;

		loader = null;
		parser = null;

	}
}
