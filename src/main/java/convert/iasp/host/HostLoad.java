/*
 * Converts a server page into calls on script engines. parse reads a file into a char array and
 * scans it one character at a time through a nine-character window, moving between states for html
 * text, <% %> blocks, <script> and <object> tags, and <!-- --> comments. Html text between server
 * code is stored on the ScriptHost and replaced by numbered Response.WriteBlock(n) commands, while
 * code goes to the main or second ScriptEngine. Directives, object tags and metadata comments set
 * properties on the host, and include comments and script src attributes are parsed recursively in
 * place. setScriptHost must be called before parse, because html blocks, directives and engine
 * creation all go through the host.
 */
package convert.iasp.host;

import convert.asp2javaDos.ParseVirtual;
import convert.iasp.typelib.TypeLib;
import convert.jsp.statusStream;
import convert.pub.ScriptEngine;
import convert.resource.MiscResource;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * One instance parses a top file together with all its includes, so the engines, the block counter
 * and the include lists carry over from file to file.
 */
public class HostLoad {

	/**
	 * Every key is lower-case and is matched against the window ending on its last character; this
	 * is why parse tests for '%', 't' or '-' before it tries a start key.
	 */
	private static char[] PERCENTSTARTKEY = {
		'<', '%'
	};
	private static char[] SCRIPTTAGSTARTKEY = {
		'<', 's', 'c', 'r', 'i', 'p', 't'
	};
	private static char[] HTMLCOMMENTSTARTKEY = {
		'<', '!', '-', '-'
	};
	private static char[] OBJECTTAGSTARTKEY = {
		'<', 'o', 'b', 'j', 'e', 'c', 't'
	};
	private static char[] PERCENTENDKEY = {
		'%', '>'
	};
	private static char[] SCRIPTENDKEY = {
		'>'
	};
	private static char[] SCRIPTTAGENDKEY = {
		'<', '/', 's', 'c', 'r', 'i', 'p', 't', '>'
	};
	private static char[] HTMLCOMMENTENDKEY = {
		'-', '-', '>'
	};
	private static char[] OBJECTTAGENDKEY = {
		'<', '/', 'o', 'b', 'j', 'e', 'c', 't', '>'
	};
	/**
	 * Difference between ASCII upper-case and lower-case letters; MatchKey adds it to a file
	 * character so that upper-case input matches the lower-case keys.
	 */
	private static byte CASECONST = (byte) 32;
	/**
	 * One-based line of the file being scanned, raised by getc(char[],int) on each '\n'; reset by
	 * every parse and restored after an include returns.
	 */
	private int Line;
	/**
	 * Counts the html blocks added by this loader, and so supplies the number inside each
	 * Response.WriteBlock command.
	 */
	private int block;
	/**
	 * Created lazily from scripthost: mainEngine for mainLanguage, secondEngine (requested with
	 * false) for script blocks in any other language.
	 */
	private ScriptEngine mainEngine;
	private ScriptEngine secondEngine;
	/**
	 * Name given in error messages and passed with each command; while an include is parsed it
	 * holds the include target.
	 */
	private String URL;
	/**
	 * Set by parseInclude when an include resolves, then read by includeOrMetadata to start the
	 * nested parse and restore the outer URL.
	 */
	private String loadFileName;
	private String loadURL;
	/**
	 * Chain of files being parsed: parse pushes each file and includeOrMetadata pops after a
	 * nested parse, so parseInclude can reject a file that would include itself.
	 */
	private Vector includeVec;
	public Vector includeFileVec;
	private boolean isGlobalAsa;
	private String fileString;
	/**
	 * Directive ordering: a <%@ %> directive raises an error once code or another directive has
	 * already been seen.
	 */
	private boolean codeSeen;
	private boolean directiveSeen;
	private ScriptHost scripthost;
	private String mainLanguage;
	private HttpServletResponse response;
	private HttpServletRequest request;
	/**
	 * Cursor shared by getc(), skip_whitespace and getAttribValue over the attribute text of the
	 * current tag; each tag parser sets fileblock and order before reading.
	 */
	private String fileblock;
	private int order;
	private char c;
	private String errMessage;
	private String includepath;

	/**
	 * The name is only kept as URL for messages; the file that is read is the one later passed to
	 * parse.
	 */
	public HostLoad(String filename) {
		Line = 1;
		block = 0;
		mainEngine = null;
		secondEngine = null;
		URL = null;
		loadFileName = null;
		loadURL = null;
		includeVec = null;
		includeFileVec = null;
		isGlobalAsa = false;
		fileString = null;
		codeSeen = false;
		directiveSeen = false;
		scripthost = null;
		mainLanguage = "vbscript";
		response = null;
		request = null;
		fileblock = null;
		order = 0;
		c = ' ';
		errMessage = null;
		includepath = null;
		URL = filename;
		includeVec = new Vector();
		includeFileVec = new Vector();
	}

	// Checks whether the buffer ends at windex with the key; upper-case letters match lower-case key letters.
	private boolean MatchKey(char thefile[], char thekey[], int windex) {
		int tindex = 0;
		int strlen = thekey.length;
		// For "<%" ending at windex 1, firstindex is 1-2+1 = 0, so aBuf[0] and aBuf[1] are
		// compared with '<' and '%'; a key longer than the filled window returns false.
		int firstindex = windex - strlen;
		if (++firstindex < 0)
			return false;
		
		for (int i = tindex; i < strlen;) {
			// Adding 32 turns 'S' (83) into 's' (115). Because the keys are lower-case, this
			// covers upper-case file text.
			if (thefile[firstindex] != thekey[i]
				&& (char) (thefile[firstindex] + CASECONST) != thekey[i]) 
				return false;
			
			i++;
			firstindex++;
		}
		return true;
	}

	/**
	 * Splits directive text on '='. In the example ` language="vbscript" lcid=1033` the tokens are
	 * "language", `"vbscript" lcid` and "1033", which yield language=vbscript and lcid=1033. A
	 * value that holds '=' or spaces is split wrongly.
	 */
	private Hashtable parseCommand(String Instruct) throws LoadScriptExcep {
		Hashtable result = new Hashtable();
		StringTokenizer strtok = new StringTokenizer(Instruct, "=");
		String key = null;
		if (strtok.hasMoreTokens())
			key = strtok.nextToken().trim().toLowerCase();
		String value = null;
		String keyR = null;
		while (strtok.hasMoreTokens()) {
			value = strtok.nextToken();
			// Every key is checked before its value is stored, so an unknown key throws before
			// anything is put in the table.
			checkKey(key);
			value = value.trim().toLowerCase();
			int index = value.indexOf(" ");
			// Text after the first space is the name of the next key and is carried into the
			// following round of the loop.
			if (index != -1) {
				keyR = value.substring(index + 1);
				value = value.substring(0, index);
			}
			else {
				keyR = null;
			}
			// Quotes are removed only when two separate quote characters are present; a single
			// quote is left in the value.
			int ilindex = value.indexOf("\"");
			int irindex = value.lastIndexOf("\"");
			if (ilindex != -1 && irindex != -1 && ilindex != irindex)
				value = value.substring(ilindex + 1, irindex);
			result.put(key, value);
			key = keyR;
			if (keyR == null)
				break;
		}

		return result;
	}

	/**
	 * Html text is dropped for isGlobalAsa and when it is whitespace only. Otherwise the text is
	 * stored on the host and the engine receives a WriteBlock command that refers to it by number,
	 * with line -1.
	 */
	private void addHtmlBlock(int startIndex, int endIndex){
		if(isGlobalAsa) return;
		String htmlBlock = fileString.substring(startIndex, endIndex);
		
		if (htmlBlock.trim().length() == 0) 
			return;
		
		if (mainEngine == null) 
			try {
				mainEngine = scripthost.getConverter(mainLanguage, true);
			} catch (Exception e) {
				e.printStackTrace();
			}

		StringBuffer blkBuf =  new StringBuffer(htmlBlock);
		scripthost.addHtmlBlock(blkBuf);
		// The post-increment keeps the block numbers in the same order as the texts handed to
		// scripthost.addHtmlBlock.
		mainEngine.addScriptCommand(getHtmlBlock(block++), -1, URL);
	}

	/**
	 * Replaces each "%20" with a space, for example "my%20page.asp" becomes "my page.asp".
	 */
	private String changeNameSpace(String theFile) {
		String filename = new String("");
		do {
			int index = theFile.indexOf("%20", 0);
			if (index == -1) {
				filename = (new StringBuffer(String.valueOf(filename))).append(theFile).toString();
				return filename;
			}
			filename = (new StringBuffer(String.valueOf(filename))).append(theFile.substring(0, index).concat(" ")).toString();
			theFile = theFile.substring(index + 3);
		} while (true);
	}

	/**
	 * Returns true when only spaces, tabs, CR or LF lie between aIndex and an '='. The end of the
	 * string or any other character gives false.
	 */
	private boolean checkIndex(String aString, int aIndex) {
		do {
			if (aIndex >= aString.length())
				return false;
			char aChar = aString.charAt(aIndex++);
			if (aChar == '=')
				return true;
			if (aChar != ' ' && aChar != '\r' && aChar != '\n' && aChar != '\t')
				return false;
		} while (true);
	}

	/**
	 * parseCommand has already lower-cased the key, and any key outside the five listed ones
	 * raises an exception.
	 */
	private void checkKey(String key) throws LoadScriptExcep {
		if (!(key.equalsIgnoreCase("Language")
				|| key.equalsIgnoreCase("lcid")
				|| key.equalsIgnoreCase("codepage")	
				|| key.equalsIgnoreCase("enablesessionstate")
				|| key.equalsIgnoreCase("transaction")))
			setException(URL, Line, 1008, null, -1, 221);
	}

	/**
	 * Releases only the per-file text and servlet objects. The engines, host, include lists and
	 * block counter are kept.
	 */
	public void clearAll() {
		
		loadFileName = null;
		loadURL = null;
		fileString = null;
		response = null;
		request = null;
		
	}

	private String getAttribValue(int errLine, String name) throws LoadScriptExcep{
		// Precondition: c holds the '=' that skip_whitespace stopped on, so this read takes the
		// first character of the value.
		c = getc();
		skip_whitespace();
		StringBuffer attrib = new StringBuffer("");
		if(c == '"'){
			c = getc();			
			// A quoted value runs to the matching quote. An empty pair such as "" gives an empty
			// string, and reaching the end first raises an error.
			while(c != '"' && c != '\0'){			
				attrib.append(c);
				c = getc();
				if(c == '\0'){
					setException(URL, errLine, 1005, name, 1006, 125);
					return errMessage;
				}
			}
		}else if(c == '\''){
			c = getc();			
			while(c != '\'' && c != '\0'){			
				attrib.append(c);
				c = getc();
				if(c == '\0'){
					setException(URL, errLine, 1005, name, 1006, 125);
					return errMessage;
				}
			}
			
		}else{
			// An unquoted value ends at whitespace or at the end of fileblock.
			while(!Character.isWhitespace(c)){
				if(c == '\0'){
					break;
				}
				
				attrib.append(c);
				c = getc();
			}
		}
		
		// Steps the cursor back so that it rests on the closing quote or the delimiter that was
		// read last, and parsePercent takes its trailing text from that point.
		order--;
		return attrib.toString();
	}

	public ScriptEngine getConvert() {
		return mainEngine;
	}

	/**
	 * Returns the directory part including the trailing '/', e.g. "a\b\c.asp" gives "a/b/".
	 * Without any slash an empty string is returned.
	 */
	private String getCurrentPath(String String1) {
		String filename = String1.replace('\\', '/');
		int findex = filename.lastIndexOf('/');
		if (findex != -1)
			return filename.substring(0, findex + 1);
		else
			return "";
	}

	/**
	 * Builds the command text, for example "Response.WriteBlock(3)" for block 3.
	 */
	private StringBuffer getHtmlBlock(int blkNumber) {
		StringBuffer tempBuf = new StringBuffer(
				(new StringBuffer(String.valueOf("Response.WriteBlock("))).append(blkNumber)
						.append(")").toString());
		return tempBuf;
	}

	public StringBuffer[] getHtmlBlocks() {
		return scripthost.htmlBlocks;
	}

	/**
	 * Searches the directories in includepath, separated by File.pathSeparator, for a file name.
	 * For "/inc/header.asp" the leading character is dropped and the name becomes "header.asp";
	 * input with no further '/' gives null.
	 */
	public String getIncludeFile(String String1) {
		String ps = File.pathSeparator;
		String path = includepath.replace('\\', '/');
		String fs = File.separator;
		String fileName = null;
		int index = -1;
		String1 = String1.substring(1);
		index = String1.indexOf("/");
		if (index == -1)
			return null;
		fileName = String1.substring(index + 1);
		// A separator is appended at the end so that every directory, the last one included, is
		// followed by one, which the loop needs to cut each directory.
		if (!path.endsWith(ps))
			path = (new StringBuffer(String.valueOf(path))).append(ps).toString();
		do {
			int psIndex = path.indexOf(ps);
			String dirPath = path.substring(0, psIndex);
			File dir = new File(dirPath);
			String fileList[] = dir.list();
			// Directory entries are lower-cased before the compare but fileName is not, so only a
			// lower-case name can match. The first directory in list order wins.
			for (int i = 0; fileList != null && i < fileList.length; i++)
				if (fileList[i].toLowerCase().equals(fileName))
					return (new StringBuffer(String.valueOf(dirPath)))
							.append(File.separator).append(fileList[i])
							.toString();

			psIndex++;
			if (psIndex >= path.length())
				return null;
			path = path.substring(psIndex);
		} while (true);
	}

	/**
	 * Finds an attribute name that follows a space, newline or tab and precedes an '='. It returns
	 * the index of that whitespace, so callers use index+1 for the name. Requiring the whitespace
	 * keeps "id" from matching inside "progid". Only the first hit for each separator is tested.
	 */
	private int getIndex(String String1, String String2) {
		String key = (new StringBuffer(String.valueOf(" "))).append(String2).toString();
		int index = String1.indexOf(key);
		if (index != -1 && checkIndex(String1, index + key.length()))
			return index;
		key = (new StringBuffer(String.valueOf("\n"))).append(String2).toString();
		index = String1.indexOf(key);
		if (index != -1 && checkIndex(String1, index + key.length()))
			return index;
		key = (new StringBuffer(String.valueOf("\t"))).append(String2).toString();
		index = String1.indexOf(key);
		if (index != -1 && checkIndex(String1, index + key.length()))
			return index;
		else
			return -1;
	}

	public statusStream getJsp() {
		return null;
	}

	/**
	 * Resolves a virtual path without a servlet request. It first tries ParseVirtual.srcDir plus
	 * the path, then maps the first path segment through ParseVirtual.virtual.
	 */
	private String getRealPath(String filename) {
		String fullName = (new StringBuffer(String.valueOf(ParseVirtual.srcDir)))
				.append(filename).toString();
		File thefile = new File(fullName);
		if (thefile.exists())
			return fullName;
		Hashtable virtual = ParseVirtual.virtual;
		if (virtual.isEmpty())
			return null;
		// For "/app/x.asp" the segment "app" is looked up. A mapping "/srv/site/" gives
		// "/srv/site/x.asp", while "/srv/site" gives "/srv/site/x.asp" through the kept '/'. The
		// mapped path is not checked here for existence; parseInclude does that.
		filename = filename.substring(1);
		String filename2 = null;
		int index = filename.indexOf('/');
		if (index != -1) {
			filename2 = filename.substring(0, index);
			filename2 = (String) virtual.get(filename2);
			if (filename2 == null)
				return filename2;
			if (filename2.replace('\\', '/').endsWith("/"))
				filename = (new StringBuffer(String.valueOf(filename2)))
						.append(filename.substring(index + 1)).toString();
			else
				filename = (new StringBuffer(String.valueOf(filename2)))
						.append(filename.substring(index)).toString();
			return filename;
		} else {
			return null;
		}
	}

	/**
	 * Like getIndex, but tries newline first and does not require an '=' after the name; the
	 * caller checks for the '=' itself.
	 */
	private int getTypeLibIndex(String fileString2, String subString) {
		int index = -1;
		index = fileString2.indexOf((new StringBuffer("\n")).append(subString)
				.toString());
		if (index == -1)
			index = fileString2.indexOf((new StringBuffer(" ")).append(subString)
					.toString());
		if (index == -1)
			index = fileString2.indexOf((new StringBuffer("\t"))
					.append(subString).toString());
		return index;
	}

	/**
	 * Reads the next character of fileblock and returns '\0' at the end; callers treat '\0' as the
	 * end of the text.
	 */
	private char getc() {
		char thechar;
		if (order == fileblock.length())
			thechar = '\0';
		else {
			thechar = fileblock.charAt(order++);
		}
		return thechar;
	}

	/**
	 * Reads one character of the whole file and counts lines; every character of a parse goes
	 * through here once, except where a comment is rescanned.
	 */
	private char getc(char[] thefile, int index) {
		char thechar;
		if ((thechar = thefile[index]) == '\n')
			Line++;
		return thechar;
	}

	/**
	 * For an include that resolved, saves the outer file's state and parses loadFileName with the
	 * same instance. Line, fileString, isGlobalAsa and URL are then put back, and the nested
	 * file's entry is popped from includeVec. A metadata result needs no action because
	 * parseMetaData already applied it.
	 */
	private void includeOrMetadata(String method, int windex, int startindex,
			int tempindex, int st, int index, char[] key, char[] thefile,
			String filename, int tempLine) throws LoadScriptExcep {
		if (method.equalsIgnoreCase("include")) {
			if (loadFileName != null) {
				SaveElements saveElement = new SaveElements();
				saveElement.virpc = windex;
				saveElement.virstartindex = startindex;
				saveElement.virendindex = tempindex;
				saveElement.virpress = st;
				saveElement.vircount = index;
				saveElement.virLine = Line;
				saveElement.source = key;
				saveElement.buff = thefile;
				saveElement.virString = fileString;
				saveElement.isAsa = isGlobalAsa;
				saveElement.virfileName = filename;
				saveElement.virURL = loadURL;
				// The nested parse overwrites fileString through readFile and resets Line, and the
				// outer scan needs both back before it continues.
				parse(loadFileName);
				windex = saveElement.virpc;
				startindex = saveElement.virstartindex;
				tempindex = saveElement.virendindex;
				st = saveElement.virpress;
				index = saveElement.vircount;
				Line = saveElement.virLine;
				key = saveElement.source;
				thefile = saveElement.buff;
				fileString = saveElement.virString;
				isGlobalAsa = saveElement.isAsa;
				filename = saveElement.virfileName;
				// URL goes back to loadURL, which parseInclude captured before it switched URL to
				// the include target.
				URL = saveElement.virURL;
				if(!includeVec.isEmpty()) 
					includeVec.removeElementAt(includeVec.size() - 1);
			}
		} 
		else if (method.equalsIgnoreCase("metadata"))
			;
	}

	/**
	 * True for any character that does not end one of the start keys and is not '>'.
	 */
	private boolean isLetter(char c1) {
		return c1 != '%' && c1 != 't' && c1 != 'T' && c1 != '-' && c1 != '>';
	}

	public void parse(String filename) throws LoadScriptExcep {
		int index = 0;
		int startindex = 0;
		int tempindex = 0;
		int index2 = 0;
		int errLine = 0;
		// st: 0 html, 1 inside <%, 2 inside <script, 3 inside <object, 4 inside <!--, 12 script body, 13 object body
		int st = 0;
		int index3 = 0;
		String sourcelanguage = null;
		String sourceFileName = filename;
		// holds the last nine characters read, enough for the longest tag key
		char aBuf[] = new char[9];
		Line = 1;
		// %20 is decoded and backslashes are made '/' so that the entry pushed on includeVec can
		// be compared with later include paths.
		filename = changeNameSpace(filename);
		filename = filename.replace('\\', '/');
		includeVec.addElement(filename);
		File file = new File(filename);
		char thefile[] = readFile(file);
		// readFile returns null for an unreadable file or one that is whitespace only, and both
		// cases throw LoadScriptExcep(0).
		if (thefile == null || thefile.length == 0)
			throw new LoadScriptExcep(0);
		do {
			if (index3 >= thefile.length)
				break;
			// Once nine characters are held, the window shifts left by one, so aBuf always ends
			// with the latest character at index 8.
			if (index > 8) {
				remove_firstkey(aBuf);
				index--;
			}
			aBuf[index] = getc(thefile, index3);
			if (aBuf[index] != '>') {
				if (aBuf[index] == '%') {
					if (MatchKey(aBuf, PERCENTSTARTKEY, index) && st == 0) {
						st = 1;
						// index3 points at '%', so the '<' of "<%" is one character earlier; the
						// <script and <object starts are six back and "<!--" is three back.
						startindex = index3 - 1;
						errLine = Line;
					}
				} else if (aBuf[index] == 't' || aBuf[index] == 'T') {
					if (MatchKey(aBuf, SCRIPTTAGSTARTKEY, index) && st == 0) {
						st = 2;
						startindex = index3 - 6;
						errLine = Line;
					} else if (MatchKey(aBuf, OBJECTTAGSTARTKEY, index)
							&& st == 0) {
						st = 3;
						startindex = index3 - 6;
						errLine = Line;
					}
				} else if (aBuf[index] == '-' && MatchKey(aBuf, HTMLCOMMENTSTARTKEY, index) && st == 0) {
					st = 4;
					startindex = index3 - 3;
					errLine = Line;
				}
			} else if (MatchKey(aBuf, PERCENTENDKEY, index)
					&& st == 1) {
				// A file loaded as global asa may not contain <% %> blocks.
				if (isGlobalAsa) {
					setException(URL, errLine, 1018, null, -1, 137);
					return;
				}
				// Spaces (but not tabs) after "<%" are skipped; an '@' next marks a directive, and
				// any other character marks code.
				boolean isBlock = true;
				int subSearchIndex = startindex + 2;
				while (subSearchIndex < index3 - 1) {
					char tempchar = thefile[subSearchIndex];
					if (tempchar == ' ') {
						subSearchIndex++;
					} else if (tempchar == '@') {
						isBlock = false;
						break;
					} else {
						isBlock = true;
						break;
					}
				}
				// Text between "<%" and "%>". For "<%=x%>" at offset 0, index3 is 5 and the
				// substring (2,4) is "=x", which becomes Response.Write(x). An empty "<%=%>"
				// writes "".
				String subString = fileString.substring(startindex + 2, index3 - 1);
				if (isBlock) {
					// Html that ended before this block is emitted first, so the output keeps
					// source order.
					addHtmlBlock(tempindex, startindex);
					// Trailing CRLF, LF and spaces are removed before the block is handed to the
					// engine.
					while(subString.endsWith("\r\n") || subString.endsWith("\n")|| subString.endsWith(" ")){
						if(subString.endsWith("\r\n")) 
							subString = subString.substring(0, subString.length()-2);
						else 
							subString = subString.substring(0, subString.length()-1);
					}
					if (subString.trim().length() != 0) {
						if (subString.trim().charAt(0) == '=') {
							String value = subString.substring(subString.indexOf('=') + 1);
							if (value.trim().length() == 0)
								value = "\"\"";
							subString = (new StringBuffer("Response.Write(")).append(value)
									.append(")").toString();
						}
						if (mainEngine == null) {
							try {
								mainEngine = scripthost.getConverter(
										mainLanguage, true);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						StringBuffer blockBuf = new StringBuffer(subString);
						mainEngine.addScriptCommand(blockBuf, errLine, URL);
					}
					codeSeen = true;
				} else {
					// At most one directive is allowed, and it must come before any code block or
					// script block; html before it is allowed.
					if(directiveSeen){
						setException(URL, errLine, 1000, null, -1, 141);
						return;
					}
					if(codeSeen){
						setException(URL, errLine, 1001, null, -1, 140);
						return;
					}
					Hashtable directives = null;
					subString = subString.substring(subString.indexOf("@") + 1);
					directives = parseCommand(subString);
					if(directives == null) return;
					String lan = (String) directives.get("language");
					// Only vbscript and jscript are accepted, and setting mainLanguage here
					// decides which engine later code blocks reach.
					if (lan != null) {
						if (lan.equals("vbs"))
							lan = "vbscript";
					
						if (lan.equals("javascript"))
							lan = "jscript";
					
						// parseCommand lower-cases values, so only the lower-case aliases need
						// mapping here.
						if (lan.equalsIgnoreCase("vbscript")
								|| lan.equalsIgnoreCase("jscript"))
							mainLanguage = lan;
						else
							setException(URL, errLine, 1009, lan, 1010, 129);
					}
					String lcid = (String) directives.get("lcid");
					// An lcid that is not in parseLcid's list is ignored without error; only a
					// non-numeric value raises.
					if(lcid != null){
						try{
							int tempLcid = Integer.parseInt(lcid);
							if(parseLcid(tempLcid))
								scripthost.setLcid(tempLcid);
						}catch(Exception e){
							setException(URL, errLine, 1031, null, -1, 219);
						}
					}
					String codePage = (String) directives.get("codepage");
					String enablesessionstate = (String) directives.get("enablesessionstate");
					if(enablesessionstate != null){
						if(enablesessionstate.equals("false")){
							scripthost.setSessionState(false);
						}else if(enablesessionstate.equals("true")){
							scripthost.setSessionState(true);
						}else{
							setException(URL, errLine, 1032, null, -1, 215);
						}
					}
					String transaction = (String) directives.get("transaction");
					if (transaction != null) {
						if(transaction.equalsIgnoreCase("Required")){
							scripthost.setTransType(0);
						}else if(transaction.equalsIgnoreCase("Requires_New")){
							scripthost.setTransType(1);
						}else if(transaction.equalsIgnoreCase("Supported")){
							scripthost.setTransType(2);
						}else if(transaction.equalsIgnoreCase("Not_Supported")){
							scripthost.setTransType(3);
						}else{
							setException(URL, errLine, 1035, null, -1, 238);
						}
					}
					
					// The html text before the directive is flushed; the directive itself produces
					// no output.
					addHtmlBlock(tempindex, startindex);
					directiveSeen = true;
				}
				// Html text resumes after the '>' of "%>".
				tempindex = index3 + 1;
				st = 0;
			} else if (MatchKey(aBuf, SCRIPTTAGENDKEY, index)
					&& st == 12) {
				// State 12 ends at "</script>". The body runs from index2, just after the opening
				// tag's '>', to index3-8, the '<' of "</script>".
				String tempstr = null;
				// tempindex was set to the script's startindex when the opening tag closed, so
				// nothing remains here and addHtmlBlock returns on the empty text.
				addHtmlBlock(tempindex, startindex);
				tempstr = fileString.substring(index2, index3 - 8);
				while(tempstr.endsWith("\r\n") || tempstr.endsWith("\n")|| tempstr.endsWith(" ")){
					if(tempstr.endsWith("\r\n")) 
						tempstr = tempstr.substring(0, tempstr.length()-2);
					else 
						tempstr = tempstr.substring(0, tempstr.length()-1);
				}
				if(tempstr.length() != 0)
					parseScriptInclude(tempstr, sourcelanguage, errLine, index, startindex, tempindex, st, index3, aBuf, thefile, sourceFileName);
				codeSeen = true;
				tempindex = index3 + 1;
				st = 0;
			} else if (MatchKey(aBuf, SCRIPTENDKEY, index)
					&& st == 2) {
				// The opening tag closed on '>'; its attribute text starts after "<script"
				// (startindex+7) and stops before the '>'.
				errLine = Line;
				addHtmlBlock(tempindex, startindex);
				// Html up to "<script" has just been flushed; tempindex now rests on the tag so
				// that an "html" result keeps the tag in the output.
				tempindex = startindex;
				sourcelanguage = parseScriptTag(fileString.substring(
						startindex + 7, index3), sourceFileName, errLine,
						index, startindex, tempindex, st, index3, aBuf, thefile);
				// A recognised server script enters the body state. "html" leaves the tag inside
				// the following html block, since tempindex stays on its '<'.
				if (sourcelanguage.equals("vbscript")
						|| sourcelanguage.equals("jscript")) {
					st = 12;
					index2 = index3 + 1;
				} else if (sourcelanguage.equals("html"))
					st = 0;
				else
					return;
			} else if (MatchKey(aBuf, OBJECTTAGENDKEY, index) && st == 13) {
				// Html before "<object" is flushed and tempindex jumps past "</object>", so
				// nothing between the object tags reaches the output.
				addHtmlBlock(tempindex, startindex);
				tempindex = index3 + 1;
				st = 0;
			} else if (MatchKey(aBuf, SCRIPTENDKEY, index)&& st == 3) {
				st = 13;
				errLine = Line;
				// A server object tag enters state 13 and waits for "</object>"; a tag without
				// runat keeps its text as html.
				String result = parseObjectTag(fileString.substring(
						startindex + 7, index3), errLine);
				if (result.equals("html"))
					st = 0;
				else if (!result.equals("object"))
					return;
			} else if (!MatchKey(aBuf, HTMLCOMMENTENDKEY, index)
					|| st != 4) {
				// No key ended here, so the scan moves on to the next character.
				index++;
				index3++;
				continue;
			} else {
				// The text between "<!--" and "-->" is checked for #include or metadata.
				String result = parseHtmlComment(fileString.substring(
						startindex + 4, index3 - 2), sourceFileName, errLine);
				if (result.equals("include") || result.equals("metadata")) {
					addHtmlBlock(tempindex, startindex);
					// The comment is replaced by the included file's output, which is parsed right
					// here so that its blocks keep source order.
					includeOrMetadata(result, index, startindex, tempindex, st,
							index3, aBuf, thefile, sourceFileName, errLine);
					tempindex = index3 + 1;
				} else {
					if (!result.equals("html"))
						return;
					// A plain comment is rescanned from just after "<!--", so server tags inside
					// it are still found. Line is reset so that newlines are not counted twice.
					index3 = startindex + 3;
					Line = errLine;
				}
				st = 0;
			}
			index++;
			index3++;
		} while (true);
		// A file that ends inside <% %>, a script body, an object body or a comment raises an
		// error. In any other state the remaining text, to the end of the file, is flushed as
		// html.
		if (st == 1)
			setException(URL, errLine, 1002, null, -1, 116);
		else if(st == 12)
			setException(URL, errLine, 1003, null, -1, 117);
		else if(st == 13)
			setException(URL, errLine, 1019, null, -1, 118);
		else if(st == 4)
			setException(URL, errLine, 1004, null, -1, 127);
		else{
			addHtmlBlock(tempindex, thefile.length);
			file = null;
		}
	}

	/**
	 * "#include" is tested before "metadata", and both may appear anywhere inside the comment; the
	 * text after the keyword goes to the matching parser.
	 */
	private String parseHtmlComment(String line, String filename, int errLine)
			throws LoadScriptExcep {
		String lineLowerCase = line.toLowerCase();
		int pos = 0;
		if ((pos = lineLowerCase.indexOf("#include")) != -1)
			return parseInclude(line.substring(pos + 8), filename, errLine);
		if ((pos = lineLowerCase.indexOf("metadata")) != -1)
			return parseMetaData(line.substring(pos + 8), filename, errLine);
		else
			return "html";
	}

	/**
	 * Resolves a file= or virtual= include and returns "include" with loadFileName, loadURL and
	 * URL set for includeOrMetadata. An empty comment body returns "include" with loadFileName
	 * null, which includes nothing.
	 */
	private String parseInclude(String includeLine, String Filename,
			int errLine) throws LoadScriptExcep {
		fileblock = includeLine;
		includeLine = includeLine.toLowerCase();
		int fileIndex = getIndex(includeLine, "file");
		int virtualIndex = getIndex(includeLine, "virtual");
		File tempFile;
		String result;
		if (fileIndex == -1 && virtualIndex == -1) {
			if (includeLine.trim().length() != 0){
				setException(URL, errLine, 1013, null, -1, 128);
				return errMessage;
			}else{
				loadFileName = null;
				return "include";
			}
		}
		if (fileIndex != -1) {
			// getIndex points at the whitespace before "file", so +5 lands just past the name,
			// where skip_whitespace looks for '='.
			order = fileIndex + 5;
			c = getc();
			skip_whitespace();
			if (c == '=') {
				String name = fileblock.substring(fileIndex + 1, fileIndex + 5);
				String fileValue = getAttribValue(errLine, name);
				if (fileValue.trim().length() == 0){
					setException(URL, errLine, 1013, null, -1, 128);
					return errMessage;
				}
				fileValue = fileValue.replace('\\', '/');
				result = fileValue;
				if (fileValue.startsWith("/")){
					setException(URL, errLine, 1028, fileValue, 1029, 130);
					return errMessage;
				}
				// A file= path is taken relative to the directory of the including file; a leading
				// '/' is rejected before this.
				fileValue = (new StringBuffer(String.valueOf(getCurrentPath(Filename)))).append(fileValue).toString();
				File fileTemp = new File(fileValue);
				try {
					// The canonical path lets the include chain catch the same file reached
					// through different relative paths. On failure the joined path is kept.
					fileValue = fileTemp.getCanonicalPath();
				} catch (IOException e) {
					e.printStackTrace();
				}
				fileValue = fileValue.replace('\\', '/');
				// A file already in the chain of open parses would recurse, so it is rejected.
				for (int i = 0; i < includeVec.size(); i++)
					if (((String) includeVec.elementAt(i)).equalsIgnoreCase(fileValue)){
						setException(URL, errLine, 1014, result, 1015, 135);
						return errMessage;
					}
				if(fileTemp.exists()) {
					if(!includeFileVec.contains(fileTemp))
						includeFileVec.addElement(fileTemp);
					loadFileName = fileValue;
					loadURL = URL;
					URL = fileValue;
					return "include";
				}else{
					setException(URL, errLine, 1016, result, 1017, 126);
					return errMessage;
				}
			}
		}
		// A virtual= path is made to start with '/' and is resolved through the servlet request
		// when one is set, and otherwise through getRealPath.
		if (virtualIndex != -1) {
			order = virtualIndex + 8;
			c = getc();
			skip_whitespace();
			if (c == '=') {
				String name = fileblock.substring(virtualIndex + 1, virtualIndex + 8);
				String fileValue = getAttribValue(errLine, name);
				if (fileValue.trim().length() == 0){
					setException(URL, errLine, 1013, null, -1, 128);
					return errMessage;
				}
				fileValue = fileValue.replace('\\', '/');
				result = fileValue;
				if (!fileValue.startsWith("/"))
					fileValue = new StringBuffer("/").append(fileValue).toString();
				if(request != null){
					fileValue = request.getRealPath(fileValue);
				}else{
					fileValue = getRealPath(fileValue);
				}
				if(fileValue == null){
					setException(URL, errLine, 1016, result, 1017, 126);
					return errMessage;
				}
				fileValue = fileValue.replace('\\', '/');
				for (int i = 0; i < includeVec.size(); i++){
					if (((String) includeVec.elementAt(i))
							.equalsIgnoreCase(fileValue)){
						setException(URL, errLine, 1014, result, 1015, 135);
						return errMessage;
					}
				}
				tempFile = new File(fileValue);
				if(tempFile.exists()){
					if(!includeFileVec.contains(tempFile))
						includeFileVec.addElement(tempFile);
					loadFileName = fileValue;
					loadURL = URL;
					// For a virtual include, URL becomes the path as written rather than the
					// resolved file path.
					URL = result;
					return "include";
				}else{
					setException(URL, errLine, 1016, result, 1017, 126);
					return errMessage;
				}
			}
			else{
			setException(URL, errLine, 1013, null, -1, 128);
			return errMessage;
			}
		}else{
			setException(URL, errLine, 1013, null, -1, 128);
			return errMessage;
		}
	}

	/**
	 * Tests membership in a sorted table by binary search, so any value added must keep the table
	 * in ascending order.
	 */
	private boolean parseLcid(int lcid){
		int lcidArr[] = { 0x402, 0x403, 0x404, 0x405, 0x406, 0x407, 0x408, 0x409, 0x40a,
				0x40b, 0x40c, 0x40d, 0x40e, 0x40f, 0x410, 0x411, 0x412, 0x413,
				0x414, 0x415, 0x416, 0x418, 0x419, 0x41a, 0x41b, 0x41c, 0x41d,
				0x41e, 0x41f, 0x422, 0x424, 0x425, 0x426, 0x427, 0x42f, 0x804,
				0x807, 0x809, 0x80a, 0x80c, 0x810, 0x812, 0x813, 0x814, 0x816,
				0xc01, 0xc07, 0xc09, 0xc0a, 0xc0c, 0xc1a, 0x1009, 0x100a, 0x100c,
				0x1409, 0x140a, 0x1809, 0x180a, 0x1c09, 0x1c0a, 0x200a, 0x240a,
				0x280a, 0x2c0a, 0x300a, 0x340a, 0x380a, 0x3c0a, 0x400a, 0x440a,
				0x480a, 0x4c0a, 0x500a
		};
		// binary search over the sorted list of supported locale ids
		int i = 0;
		int j = lcidArr.length - 1;
		int k = (i + j) / 2;
		do {
			if (lcid == lcidArr[k])
				return true;
			if (lcid < lcidArr[k]) {
				j = k - 1;
				k = (i + j) / 2;
			} else {
				i = k + 1;
				k = (i + j) / 2;
			}
		} while (i <= j);
		
		return false;
		
	}
	
	/**
	 * Reads the type, file, uuid, version and lcid attributes. A version "2.5" gives major 2 and
	 * minor 5; "3" gives 3 and 0.
	 */
	private String parseMetaData(String line, String filename, int errLine)
			throws LoadScriptExcep {
		String typeValue = null;
		String fileValue = null;
		String uuidValue = null;
		String langString = null;
		String pathName = null;
		short lcidValue = 0;
		short majorValue = 0;
		short minorValue = 0;
		int index = 0;
		fileblock = line;
		line = line.toLowerCase();
		index = getIndex(line, "type");
		if (index != -1) {
			order = index + 5;
			c = getc();
			skip_whitespace();
			if (c == '='){
				String name = fileblock.substring(index, index + 4);
				typeValue = getAttribValue(errLine, name);
			}
		}
		// The file attribute is found with getTypeLibIndex, which does not require an '=' directly
		// after the name.
		index = getTypeLibIndex(line, "file");
		if (index != -1) {
			order = index + 5;
			c = getc();
			skip_whitespace();
			if (c == '='){
				String name = fileblock.substring(index, index + 4);
				 fileValue = getAttribValue(errLine, name);
			}
		}
		index = getIndex(line, "uuid");
		if (index != -1) {
			order = index + 5;
			c = getc();
			skip_whitespace();
			if (c == '='){
				String name = fileblock.substring(index, index + 4);
				 uuidValue = getAttribValue(errLine, name);
			}
		}
		index = getIndex(line, "version");
		if (index != -1) {
			order = index + 8;
			c = getc();
			skip_whitespace();
			if (c == '='){
				String name = fileblock.substring(index, index + 7);
				String versionValue = getAttribValue(errLine, name);
				index = versionValue.indexOf('.');
				if (index != -1){
					majorValue = Short.valueOf(versionValue.substring(0, index))
							.shortValue();
					minorValue = Short.valueOf(versionValue.substring(index + 1))
							.shortValue();
				}
				else{
					majorValue = Short.valueOf(versionValue).shortValue();
					minorValue = 0;
				}
			}
		}
		index = getIndex(line, "lcid");
		if (index != -1) {
			order = index + 5;
			c = getc();
			skip_whitespace();
			if (c == '=') {
				String name = fileblock.substring(index, index + 4);
				String lcidvalue = getAttribValue(errLine, name);
				lcidValue = Short.valueOf(lcidvalue).shortValue();
			}
		}
		// Only type "typelib" loads constants. Any failure in here, including a missing type
		// attribute, is printed, and the method still returns "metadata".
		try {
			if (typeValue.equalsIgnoreCase("typelib")) {
				Hashtable result = TypeLib.getConsts(fileValue, uuidValue, majorValue, minorValue, lcidValue);
				if (isGlobalAsa)
					scripthost.setasaTypeLib(result);
				else
					scripthost.setaspTypeLib(result);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "metadata";
	}

	/**
	 * Returns "html" when there is no runat attribute. Otherwise runat must be "server" and id
	 * must be non-empty; progid is used when it has a value, with classid as the fallback. An
	 * optional scope must be session or application, and is allowed only when isGlobalAsa is set.
	 */
	private String parseObjectTag(String line, int errLine)
			throws LoadScriptExcep {
		int index = 0;
		String objectId = null;
		String progId = null;
		String classId = null;
		String scope = null;
		fileblock = line;
		line = line.toLowerCase();
		index = getIndex(line, "runat");
		if (index == -1)
			return "html";
		order = index + 6;
		c = getc();
		skip_whitespace();
		if (c != '='){
			setException(URL, errLine, 1012, null, -1, 120);
			return errMessage;
		}
		String name = fileblock.substring(index + 1, index + 6);
		if (!getAttribValue(errLine, name).equalsIgnoreCase("server")){
			setException(URL, errLine, 1012, null, -1, 120);
			return errMessage;
		}
		
		index = getIndex(line, "id");
		if (index == -1){
			setException(URL, errLine, 1020, null, -1, 123);
			return errMessage;
		}
		order = index + 3;
		c = getc();
		skip_whitespace();
		if(c != '='){
			setException(URL, errLine, 1020, null, -1, 123);
			return errMessage;
		}
		 name = fileblock.substring(index + 1, index + 3);
		objectId = getAttribValue(errLine, name);
		if(objectId.trim().length() == 0){
			setException(URL, errLine, 1020, null, -1, 123);
			return errMessage;
		}
		index = getIndex(line, "progid");
		int classidIndex = getIndex(line, "classid");
		if (index == -1 && classidIndex == -1){
			setException(URL, errLine, 1021, objectId, 1022, 119);
			return errMessage;
		}
		if (index != -1 && progId == null) {
			order = index + 7;
			c = getc();
			skip_whitespace();
			if (c == '='){
				name = fileblock.substring(index + 1, index + 7);
				progId = getAttribValue(errLine, name);
			}
		}
		// classid is read only when no progid value was found, and it is passed on in the same
		// progId slot.
		if (classidIndex != -1 && progId == null) {
			order = classidIndex + 8;
			c = getc();
			skip_whitespace();
			if (c != '='){
				setException(URL, errLine, 1021, objectId, 1022, 119);
				return errMessage;
			}
			name = fileblock.substring(classidIndex + 1, classidIndex + 8);
			progId = getAttribValue(errLine, name);
		} else if(progId == null){
			setException(URL, errLine, 1021, objectId, 1022, 119);
			return errMessage;
		}
		
		index = getIndex(line, "scope");
		if(index != -1){
			order = index + 6;
			c = getc();
			skip_whitespace();
			name = fileblock.substring(index + 1, index + 6);
			scope = getAttribValue(errLine, name);
			if(scope.equalsIgnoreCase("session") || scope.equalsIgnoreCase("application")){
				
					if(!isGlobalAsa){
						setException(URL, errLine, 1024, objectId, 1025, 121);
						return errMessage;
					}
			}else{
					setException(URL, errLine, 1023, null, -1, 217);
					return errMessage;
			}
			
		}
		// The object is declared on the host; scope stays null when the attribute is absent.
		scripthost.declareStaticObjects(objectId, progId, scope);
		return "object";
	}

	/**
	 * Handles a directive with a single keyword: language, lcid, enablesessionsstate or
	 * transaction, tried in that order. Any other text raises an error naming the text after '@'.
	 */
	private String parsePercent(String line, int errLine)
			throws LoadScriptExcep {
		fileblock = line;
		line = line.toLowerCase();
		int index = line.indexOf("language");
		String languageName;
		if (index != -1) {
			order = index + 8;
			String name = fileblock.substring(index, order);
			c = getc();
			skip_whitespace();
			if (c == '=') {
				String language = getAttribValue(errLine, name);
				if (language.equalsIgnoreCase("vbscript")
						|| language.equalsIgnoreCase("vbs")) {
					languageName = "vbscript";
					// Trailing text is taken from the cursor left by getAttribValue. For `
					// language="vbscript" lcid=1033` it is `" lcid=1033`; the character after the
					// space is 'l', so "lcid=1033" is reported as an extra attribute.
					line = fileblock.substring(order, fileblock.length());
					if(line.trim().length() == 0) return languageName;
					int spaceIndex = 0;
					int strIndex = 0;
					while(true){
						spaceIndex = line.indexOf(' ', strIndex);
						if(spaceIndex != -1){
							if(++spaceIndex != line.length()){
								char charAtIndex = line.charAt(spaceIndex);
								if(charAtIndex == '<' || charAtIndex == '%' || charAtIndex == ' ')
									strIndex = spaceIndex;
								else{
									name = line.substring(spaceIndex, line.length());
									setException(URL, errLine, 1007, name, 1008, 221);
									return errMessage;
								}
							}else{
								break;
							}
						}else{
							break;
						}
					}
				}else{
					if(language.equalsIgnoreCase("jscript") || language.equalsIgnoreCase("javascript")){
						languageName = "jscript";
						line = fileblock.substring(order, fileblock.length());
						if(line.trim().length() == 0) return languageName;
						int spaceIndex = 0;
						int strIndex = 0;
						while(true){
							spaceIndex = line.indexOf(' ', strIndex);
							if(spaceIndex != -1){
								if(++spaceIndex != line.length()){
									char charAtIndex = line.charAt(spaceIndex);
									if(charAtIndex == '<' || charAtIndex == '%' || charAtIndex == ' '){
										strIndex = spaceIndex;
									}else{
										name = line.substring(spaceIndex, line.length());
										setException(URL, errLine, 1007, name, 1008, 221);
										return errMessage;
									}
								}else{
									break;
								}
							}else{
								break;
							}
						}
					}else{
						if(language.length() == 0){
							setException(URL, errLine, 1011, null, -1, 124);
							return errMessage;
						}else{
							setException(URL, errLine, 1009, language, 1010, 129);
							return errMessage;
						}
					}
				}
			}else{
				setException(URL, errLine, 1011, null, -1, 124);
				return errMessage;
			}
			return languageName;
			
		}
		// The keyword must be followed by a space or '=' to count, so that a longer word starting
		// with "lcid" is not taken as lcid.
		int lcidIndex = line.indexOf("lcid ");
		if(lcidIndex == -1)
			lcidIndex = line.indexOf("lcid=");
		if(lcidIndex != -1){
			order = lcidIndex + 4;
			String name = fileblock.substring(lcidIndex, order);
			c = getc();
			skip_whitespace();
			if(c == '='){
				name = getAttribValue(errLine, name);
				if(name.length() != 0){
					try{
						int lcidTemp = Integer.parseInt(name);
						if(parseLcid(lcidTemp))
							scripthost.setLcid(lcidTemp);
						else{
						setException(URL, errLine, 1031, null, -1, 219);
						return errMessage;
						}
					}catch(Exception e){
						setException(URL, errLine, 1031, null, -1, 219);
						return errMessage;
					}
					languageName = "lcid";
					return languageName;
				}else{
					setException(URL, errLine, 1030, null, -1, 218);
					return errMessage;
				}
			}else{
				setException(URL, errLine, 1030, null, -1, 218);
				return errMessage;
			}
		}
		
		// The keyword is matched with the spelling shown here, and the result string repeats that
		// spelling.
		int enableIndex = line.indexOf("enablesessionsstate ");
		if(enableIndex == -1) enableIndex = line.indexOf("enablesessionsstate=");
		if(enableIndex != -1){
			order = enableIndex + 19;
			String name = fileblock.substring(enableIndex, order);
			c = getc();
			skip_whitespace();
			if(c == '='){
				name = getAttribValue(errLine, name);
				if(name.length() != 0){
					
						if(name.equals("false")){
							scripthost.setSessionState(false);
						}else if(name.equals("true")){
							scripthost.setSessionState(true);
						}else{
							setException(URL, errLine, 1032, null, -1, 215);
							return errMessage;
						}
					
					languageName = "enablesessionsstate";
					return languageName;
				}else{
					setException(URL, errLine, 1032, null, -1, 215);
					return errMessage;
				}
			}else{
				setException(URL, errLine, 1032, null, -1, 215);
				return errMessage;
			}
		}
		
		int transIndex = line.indexOf("transaction ");
		if(transIndex == -1) transIndex = line.indexOf("transaction=");
		if(transIndex != -1){
			order = transIndex + 11;
			String name = fileblock.substring(transIndex, order);
			c = getc();
			skip_whitespace();
			if(c == '='){
				String transValue = getAttribValue(errLine, name);
				if(transValue.length() != 0){
					
						if(transValue.equalsIgnoreCase("Required")){
							scripthost.setTransType(0);
						}else if(transValue.equalsIgnoreCase("Requires_New")){
							scripthost.setTransType(1);
						}else if(transValue.equalsIgnoreCase("Supported")){
							scripthost.setTransType(2);
						}else if(transValue.equalsIgnoreCase("Not_Supported")){
							scripthost.setTransType(3);
						}else{
							setException(URL, errLine, 1035, null, -1, 238);
							return errMessage;
						}
					languageName = "transaction";
					return languageName;
				}else{
					setException(URL, errLine, 1033, name, 1034, 238);
					return errMessage;
				}
			}else{
				setException(URL, errLine, 1033, name, 1034, 238);
				return errMessage;
			}
		}
		
		String name = fileblock.substring(fileblock.indexOf('@') + 1, fileblock.length());
		setException(URL, errLine, 1007, name, 1008, 221);
		return errMessage;
	}

	/**
	 * Handles a server script body. Comments inside it are pulled out: include and metadata
	 * comments are processed at once, and plain comments become html blocks for the script's
	 * engine. The remaining text is then added as one script block, after anything the included
	 * files added.
	 */
	private void parseScriptInclude(String aString, String language, int errLine, int index, int tempIndex, int tempIndex2, int st, int tLocation, char aBuf[], char thefile[], String AFileName) throws LoadScriptExcep{
		int commentBegin = 0;
		int commentEnd = 0;
		String tempStr = "";
		while((commentBegin = aString.indexOf("<!--")) != -1){
			// A comment with no closing "-->" inside the body raises an error.
			if((commentEnd = aString.indexOf("-->", commentBegin+4)) == -1){
				setException(URL, errLine, 1004, null, -1, 127);
				return;
			}
			tempStr = tempStr + aString.substring(0, commentBegin);
			String tempString = aString.substring(commentBegin+4, commentEnd);
			tempString = parseHtmlComment(tempString, AFileName, errLine);
			if(tempString.equalsIgnoreCase("include") || tempString.equalsIgnoreCase("metadata")){
				includeOrMetadata(tempString, index, tempIndex, tempIndex2, st, tLocation, aBuf, thefile, AFileName, errLine);
			}else if(tempString.equals("html")){
				// The whole comment, markers included, is kept as an html block.
				tempString = aString.substring(commentBegin, commentEnd+3);
				if(!isGlobalAsa){
					StringBuffer tempBuf = new StringBuffer(tempString);
					scripthost.addHtmlBlock(tempBuf);
					try{
						if(mainLanguage.equals(language)){
							if(mainEngine == null){
								mainEngine = scripthost.getConverter(language, true);
							}
							mainEngine.addScriptCommand(getHtmlBlock(block++), -1, URL);
						}else{
							if(secondEngine == null){
								secondEngine = scripthost.getConverter(language, false);
								
							}
							secondEngine.addScriptCommand(getHtmlBlock(block++), -1, URL);
						}
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			}else{
				return;
			}
			aString = aString.substring(commentEnd+3, aString.length());
		}
		// Text before each comment was gathered in tempStr; the text after the last comment is
		// joined on.
		aString = tempStr + aString;
		try{
			// A script in mainLanguage goes to mainEngine and any other language to secondEngine,
			// and each engine is created on first use.
			if(mainLanguage.equals(language)){
				if(mainEngine == null){
					mainEngine = scripthost.getConverter(language, true);
				}
				mainEngine.addScriptBlock(new StringBuffer(aString), errLine, URL);
			}else{
				if(secondEngine == null){
					secondEngine = scripthost.getConverter(language, false);
					
				}
				secondEngine.addScriptBlock(new StringBuffer(aString), errLine, URL);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return;
		
	}
	
	/**
	 * Returns the script language for a server script, or "html" for a tag left as html. A src
	 * attribute is turned into an include line, with a leading '/' or '\' making it virtual, and
	 * that file is parsed before the body.
	 */
	private String parseScriptTag(String line, String filename, int errLine,
			int index, int startindex, int tempindex, int st,
			int errindex, char key[], char thefile[]) throws LoadScriptExcep {
		if (line.length() == 0)
			return "html";
		// The attribute text must start with a space, which excludes "<script>" and longer tag
		// names that begin with "script".
		if (line.charAt(0) != ' ')
			return "html";
		String languageName = null;
		fileblock = line;
		line = line.toLowerCase();
		// Without runat the tag is client script and is kept as html. With runat, the value must
		// be server and a language attribute is required.
		int index3 = getIndex(line, "runat");
		if (index3 != -1) {
			order = index3 + 6;
			String name = fileblock.substring(index3 + 1, order);
			c = getc();
			skip_whitespace();
			if (c != '='){
				setException(URL, errLine, 1012, null, -1, 120);
				return errMessage;
			}
			name = getAttribValue(errLine, name);
			if (!name.equalsIgnoreCase("server")){
				setException(URL, errLine, 1012, null, -1, 120);
				return errMessage;
			}
			index3 = getIndex(line, "language");
			if (index3 != -1) {
				order = index3 + 9;
				name = fileblock.substring(index3 + 1, order);
				c = getc();
				skip_whitespace();
				if (c != '='){
					setException(URL, errLine, 1011, null, -1, 124);
					return errMessage;
				}
				String language = getAttribValue(errLine, name);
				if (language.equalsIgnoreCase("vbscript")
						|| language.equalsIgnoreCase("vbs"))
					languageName = "vbscript";
				else if (language.equalsIgnoreCase("jscript")
						|| language.equalsIgnoreCase("javascript"))
					languageName = "jscript";
				else{
					setException(URL, errLine, 1009, language, 1010, 129);
					return errMessage;
				}
				index3 = getIndex(line, "src");
				if (index3 != -1) {
					order = index3 + 4;
					name = fileblock.substring(index3 + 1, order);
					c = getc();
					skip_whitespace();
					if (c == '=') {
						String fileName = getAttribValue(errLine, name);
						if (fileName.startsWith("\\")
								|| fileName.startsWith("/"))
							line = " virtual=" + fileName;
						else
							line = " file=" + fileName;
						fileName = parseInclude(line, filename, errLine);
						if (!fileName.equals("include"))
							return "errMessage";
						includeOrMetadata(fileName, index, startindex, tempindex, st,
								errindex, key, thefile, filename, errLine);
					}
				}
			} else {
				setException(URL, errLine, 1011, null, -1, 124);
				return errMessage;
			}
		} else {
			return "html";
		}
		return languageName;
	}

	/**
	 * Reads the whole file and decodes the bytes with the platform default charset. fileString is
	 * set as a side effect, and parse takes substrings of it at the same offsets as the returned
	 * array. Null means unreadable or whitespace only.
	 */
	public char[] readFile(File filename) {
		char buf[];
		try {
			RandomAccessFile raf = new RandomAccessFile(filename, "r");
			int file_size = (int) filename.length();
			byte allvalue[] = new byte[file_size];
			try {
				raf.readFully(allvalue, 0, file_size);
			} catch (IOException e) {
			}
			fileString = new String(allvalue);
			int bufLength = fileString.length();
			buf = new char[bufLength];
			for (int i = 0; i < bufLength; i++)
				buf[i] = fileString.charAt(i);

			raf.close();
			if (fileString.trim().length() == 0)
				buf = null;
		} catch (Exception e) {
			buf = null;
		}
		return buf;
	}

	/**
	 * Shifts the window left by one; the last slot keeps its old value until parse overwrites
	 * aBuf[8].
	 */
	private void remove_firstkey(char aBuf[]) {
		for (int i = 1; i < aBuf.length; i++)
			aBuf[i - 1] = aBuf[i];

	}

	private void setErrMessage(String String1) {
		errMessage = String1;
	}

	/**
	 * Always ends by throwing. The message joins the description for ErrCode, the quoted errMsg
	 * and the description for ErrCode2 when ErrCode2 is not -1, plus "file,line". It is written to
	 * the response first when one is set.
	 */
	private void setException(String fileName, int errLine, int ErrCode, String errMsg, int ErrCode2, int page) throws LoadScriptExcep{
		Object obj0 = null;
		String exception = MiscResource.getDescription(ErrCode);
		if(ErrCode2 != -1)
			exception = exception + " '" + errMsg + "' " + MiscResource.getDescription(ErrCode2);
		String file = fileName + "," + String.valueOf(errLine);
		LoadScriptExcep scriptExcep = new LoadScriptExcep(page);
		scriptExcep.setDynamicMessage1(file);
		scriptExcep.setDynamicMessage2(exception);
		String prompt = scriptExcep.getMessage();
		try{
			// A failure while writing the message is ignored, so the exception is still thrown.
			if(response != null) response.getOutputStream().println(prompt);
		}catch(Exception e){}
		throw scriptExcep;
	}

	/**
	 * The host call is wrapped, so if scripthost is not set yet only the local flag changes;
	 * setScriptHost should come first for the host to see it.
	 */
	public void setGlobalAsa(boolean isGlobal) {
		isGlobalAsa = isGlobal;
		try {
			scripthost.setIsGlobal(isGlobal);
		} catch (Exception exception) {
		}
	}

	/**
	 * With a request, virtual includes resolve through request.getRealPath; the response receives
	 * error messages.
	 */
	public void setHttpServlet(HttpServletRequest httprequest, HttpServletResponse httpresponse) {
		request = httprequest;
		response = httpresponse;
	}

	/**
	 * A list of directories separated by File.pathSeparator, searched by getIncludeFile.
	 */
	public void setIncludePath(String String1) {
		includepath = String1;
	}

	public void setJsp() {
	}

	public void setScriptHost(ScriptHost shost) {
		scripthost = shost;
	}

	/**
	 * Advances c over whitespace in fileblock, leaving c on the first other character or '\0' at
	 * the end; c must already hold the current character.
	 */
	private void skip_whitespace() {
		do {
			if (!Character.isWhitespace(c))
				break;
			if (order == fileblock.length())
				c = '\0';
			else
				c = getc();
		} while (true);
	}
}
