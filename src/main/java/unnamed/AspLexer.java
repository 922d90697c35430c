/*
 * Splits an ASP-style page into literal text and server-side pieces for a ScriptPage, as a state
 * machine keyed on tokenType. The constructor turns CRLF into LF. nextToken calls scan, which
 * reads characters through nextChar and branches on the state the previous call left. Literal text
 * before a markup opener becomes a Response.WriteBlock statement through emitTextBlock, while
 * block bodies and directive words go into compiler.currentNode.statement, a node that scan
 * replaces on each loop pass. Most states stay set after scan returns, so the next call continues
 * in them until setTokenType changes it; errors go to compiler.pageContext and scan returns 0.
 */
package unnamed;

import java.io.File;
import java.io.UnsupportedEncodingException;

public class AspLexer
{
	public String source = null;
	/**
	 * Index of the next character nextChar will read; current normally holds the character at pos
	 * - 1.
	 */
	public int pos = 0;
	/**
	 * Incremented by nextChar for each '\n' or '\r' it reads, and by countLines when a tag is
	 * skipped in one jump.
	 */
	public int lineNum;
	/**
	 * Last character read, with '\0' marking end of input; the initial space makes the first
	 * skipWhitespace call start reading.
	 */
	public char current =' ';
	public int tokenType;
	/**
	 * One past the index where the pending literal text starts; emitTextBlock subtracts 1 unless
	 * it is 0, so the initial 1 means offset 0.
	 */
	public int tokenStart=1;
	public int tokenLine;
	/**
	 * Line at which the current scan call began, used in every error report.
	 */
	public int scanLine;
	public  ScriptPage compiler;

	public AspLexer(StringBuffer source,ScriptPage comp)
	{
		this.source = normalizeNewlines(source.toString());
		compiler = comp;
		this.pos = 0;
		this.lineNum = 0;
		this.tokenLine = 0;
	}

	/**
	 * Makes the next nextToken call return 0 at once, and scan too, since current becomes '\0'.
	 */
	public void skipToEnd()
	{
		pos=source.length();
		current='\0';
	}

	public boolean isPathChar(char a)
	{
		if ((a == ':') || (a == '.') || (a == '/') || (a == '\\') || (a == '_'))
			return true;
		return false;
	}

	public boolean isLetter(char a)
	{
		if (((a >= 'a') && (a <= 'z')) || ((a >= 'A') && (a <= 'Z')))
			return true;
		return false;
	}

	public boolean isDigit(char a)
	{
		if ((a >= '0') && (a <= '9'))
			return true;
		return false;
	}

	public boolean isUnderscore(char a)
	{
		if (a == '_')
			return true;
		return false;
	}

	public boolean isWhitespace(char a)
	{

		return ((a == ' ') || (a == '\t') || (a == '\r') || (a == '\n'));
	}

	/**
	 * True when Start is 0 or the character before it is a space, tab or line break, so in
	 * "progid=x" a search for "id" is rejected at the 'i' that follows 'g'.
	 */
	public boolean isAtWordStart(String tag,int Start)
	{
		return !((Start != 0) && (tag.charAt(Start - 1) != ' ') &&
				 (tag.charAt(Start - 1) != '\t') &&
				 (tag.charAt(Start - 1) != '\r') &&
				 (tag.charAt(Start - 1) != '\n'));
	}

	/**
	 * Returns the value of the first case-insensitive, word-starting occurrence of name that is
	 * followed, after optional whitespace, by '='; returns "" when none matches or a quote is
	 * never closed.
	 */
	public String getAttribute(String name,String tag)
	{
		// The appended space ends an unquoted value at the end of the tag, so the whitespace
		// search below always finds a terminator.
		tag = tag.trim() + " ";
		String value = "";
		int len = name.length();
		int scanStart;

		for (scanStart = 0; (scanStart >= 0) && (scanStart <= (tag.length() - len));scanStart++)
		if (tag.substring(scanStart, scanStart + len).equalsIgnoreCase(
			name) && isAtWordStart(tag,scanStart))
		{
			int pos;
			scanStart += len;
			char current = tag.charAt(scanStart++);
			while (isWhitespace(current))
				current = tag.charAt(scanStart++);
			// A name not followed by '=' is passed over and the search continues further on.
			if (current != '=')
				continue;
			//  found a match; try to get value
			current = tag.charAt(scanStart++);
			while (isWhitespace(current))
				current = tag.charAt(scanStart++);
			if ((current == '"') || (current == '\''))
			{
				// A quoted value ends at the next identical quote, so language='vbscript' gives
				// vbscript without the quotes.
				pos = tag.indexOf(current, scanStart);
			if (pos != -1)
				value = tag.substring(scanStart, pos);
			}
			else
        {
				// An unquoted value ends at the earliest space, tab or line break; the trailing
				// space added above makes the first search succeed.
				pos = -1;
				int loc = 0;
				loc =  tag.indexOf(' ', scanStart);
        if (loc != -1)
					pos = loc;
        loc = tag.indexOf('\t', scanStart);
        if ((loc != -1) && (loc < pos) && (pos != -1))
					pos = loc;
        loc =  tag.indexOf('\r', scanStart);
				if ((loc != -1) && (loc < pos) && (pos != -1))
					pos = loc;
        loc = tag.indexOf('\n', scanStart);
				if ((loc != -1) && (loc < pos) && (pos != -1))
					pos = loc;
				// scanStart is already one past the value's first character, hence the - 1, so
				// language=vbscript gives vbscript.
				if (pos != -1)
					value = tag.substring(scanStart - 1, pos);
    	  }
				return (value);
			}
		return ("");
		}

	/**
	 * Reads up to and including the next aChar plus one more character and returns the index of
	 * aChar, or -1 if '\r' or end of input comes first; '\n' does not stop it. For "ab" read from
	 * the opening quote with pos at 1, the closing quote sits at 3 and 3 is returned.
	 */
	public int scanToChar(char aChar)
	{

		current = nextChar();
		while ((current != aChar) && (current !='\r') && (current !='\0') )
			current = nextChar();
		if ( (current =='\r') || (current=='\0') ) return (-1);
		current = nextChar();
		return (pos - 2);
	}
   /**
    * Hands source text from tokenStart up to tokenLim (exclusive) to the page; text that is only
    * whitespace produces no statement.
    */
   public void emitTextBlock(int tokenLim)
	{

	   String text;
	   if(tokenStart==0) text=source.substring(tokenStart,tokenLim);
	   else text = source.substring(tokenStart - 1, tokenLim);
      if (text.trim().length() == 0) return;
	   // The page keeps the text, and the generated statement refers to it by the returned number.
	   int var = compiler.pageContext.getVariable(text);
	   String s = "Response.WriteBlock(" + var + ")";
	   CodeStatement n = new CodeStatement(s, tokenLine, tokenStart);
       compiler.addCode(n);
    }


   /**
    * Replaces each "\r\n" with "\n", so "a\r\nb" becomes "a\nb"; the next search starts one past
    * the replacement because the string has shrunk.
    */
   public String normalizeNewlines(String source)
   {
     String newSeq = "\r\n";
     int newLen = newSeq.length();
     int newOff = source.indexOf(newSeq, 0);
     while (newOff >= 0)
     {
		source = source.substring(0, newOff) + "\n" +
        source.substring(newOff + newLen);
     newOff = source.indexOf(newSeq, newOff + 1);
     }
      return (source);
   }

	public int getLine()
	{
		return lineNum;
	}

	/**
	 * Returns the number of '\n' characters: for "a\nb" the first search finds index 1 and the
	 * second finds none, giving 1, while an empty string gives 0.
	 */
	public int countLines(String source)
	{

		int lines;
		int s;
		for (s = 0, lines = 0; s >= 0; s++, lines++)
		{
			s = source.indexOf('\n', s);
			if (s < 0) break;
		}
		return (lines);
	}


	/**
	 * At end of input returns '\0' without moving pos, so repeated calls keep returning '\0'.
	 */
	public char nextChar()
	{
		char ch;
		if(pos == source.length())
		;
		else
		{
			ch = source.charAt(pos++);
			if ((ch == '\n') || (ch == '\r'))
				lineNum++;
			return (ch);
		}
		return ('\0');
	}

	public int getTokenType()
	{
		return (tokenType);
	}
	/**
	 * Re-decodes the source's bytes, taken in the platform default encoding, as charset; an
	 * unsupported charset leaves the source unchanged.
	 */
	public void recode(String charset)
	{
		try
		{
			source=new String(source.getBytes(),charset);
		}
		catch(UnsupportedEncodingException e){}
	}

	/**
	 * Records where the next literal text starts and, after skipping whitespace, its line, then
	 * steps pos back so the next nextChar reads current again.
	 */
	public void markTokenStart()
	{
		tokenStart = pos;
		skipWhitespace();
		tokenLine = lineNum;
		pos--;
	 }
    public void setTokenStart(int a)
	{
		tokenStart = a;
	}

	public void setTokenType(int t)
	{
		tokenType = t;
	}
	/**
	 * Uses Character.isWhitespace, which accepts more characters than isWhitespace above; at end
	 * of input it sets current to '\0' so the loop ends.
	 */
	public void skipWhitespace()
	{

		while (Character.isWhitespace(current))
		{
			if(pos==source.length()) current='\0';
			else current = nextChar();
		}
	}

	 /**
	  * Returns 0 at end of input; when scan returns 0, the text read since tokenStart is flushed
	  * as a literal block.
	  */
	 public int nextToken()
	{
		  if(pos==source.length() ) return 0;
		 int tt=scan();
		 if(tt==0) emitTextBlock(pos);
		 return(tt);
	 }
	public int scan()
	{
		// Once end of input has set current to '\0', every further call returns 0 at once.
		if(current=='\0') return 0;
		skipWhitespace();
		scanLine=lineNum;
		while (pos < source.length())
		{
			// Each pass starts a fresh node, and the branch that returns fills its statement.
			compiler.currentNode=new ParseNode();
			// inside a server-side <script> block
			if (tokenType == 263)
			{
				compiler.currentNode.statement.lineNum=lineNum;
				compiler.currentNode.statement.startPos=pos;
				while (true)
				{
				// Characters other than '<' are passed over without inspection, so quotes or
				// comments inside the script do not hide a "</script>".
				if (current != '<')
				{
					current = nextChar();
					if(current=='\0')
					{
						compiler.pageContext.reportMessage(AspErrors.formatError(29,compiler.getScriptPath(),scanLine));
						return 0;
					}
				}
				else
				{
					if (pos + 8 > source.length())
					{
						compiler.pageContext.reportMessage(AspErrors.formatError(29,compiler.getScriptPath(),scanLine));
						return 0;
					}
					else
					{
						String s = source.substring(pos, pos + 8);
						if ( s.equalsIgnoreCase("/script>"))
						{
							// The body runs from just after the opening tag's '>' up to, but not
							// including, the '<'; pos then skips "/script>" in one step.
							String text = source.substring(compiler.currentNode.statement.startPos, pos - 1);
							compiler.currentNode.statement.text=text;
							pos += 8;
							current = nextChar();
							return 266;
						}
						current = nextChar();
					   }
					}
				}
			}
			// inside a server-side <object> block
			else if (tokenType == 273)
			{
				compiler.currentNode.statement.lineNum=lineNum;
				compiler.currentNode.statement.startPos=pos;
				while (true)
				{
					// Fewer than eight characters left after the '<' cannot hold "/object>", so
					// error 25 is reported.
					if (pos + 8 > source.length())
					{
						compiler.pageContext.reportMessage(AspErrors.formatError(25,compiler.getScriptPath(),scanLine));
						return 0;
					}
					else if (current == '<')
					{
						// Index of the '<', which ends the body if this turns out to be the
						// closing tag.
						int start = pos - 1;
						current = nextChar();
						// Whitespace may sit between '<' and '/', but the name must equal "object"
						// exactly up to '>', so "</object >" is not matched.
						skipWhitespace();
						if (current != '/')
						{
							current = nextChar();
							continue;
						}
						int tail = source.indexOf('>', pos);
						String text = source.substring(pos, tail);
						if (text.equalsIgnoreCase("object"))
						{
							String text2 = source.substring(compiler.currentNode.statement.startPos, start);
							compiler.currentNode.statement.text=text2;
							pos = tail + 1;
							current = nextChar();
							return 274;
						}
						continue;
					}
					current = nextChar();
				}
			}
			else if (current == '<')
			{
				// Index of the '<', which ends the literal text before it.
				int tokenLim = pos - 1;
				current = nextChar();
				if (current == '%')
				{
					current = nextChar();
					skipWhitespace();
					// Literal text is flushed only once the opener is recognised; after any other
					// '<' it stays in the pending text.
					emitTextBlock(tokenLim);
					// '@' gives 268 and '=' gives 271, and both are consumed; any other character
					// gives 260 and is left as the first body character.
					if (current == '@')
					{
						current = nextChar();
						tokenType = 268;
					}
					else if (current == '=')
					{
						current = nextChar();
						tokenType = 271;
					}
					else
						tokenType = 260;
					return (tokenType);
				}
				
				
				else if (current == '!')
				{
					// Reads the three characters after "<!", skipping whitespace before the third,
					// so "<!-- #include" also matches.
					current = nextChar();
					char firstC = nextChar();
					char secondC = nextChar();
					compiler.currentNode.statement.startPos=tokenLim;  
					while (Character.isWhitespace(secondC))
						secondC = nextChar();

					if ((current == '-') && (firstC == '-') && (secondC == '#'))
					{
						String text = source.substring(pos, pos + 7);
						String s = source.substring(pos, pos + 8);

						if ((text.equalsIgnoreCase("include"))||(text.equalsIgnoreCase("include")))
						{
							char s1=source.charAt(pos+7);
							char s2=source.charAt(pos+8);
							// When neither of the two characters after "include" is a space, error
							// 32 is reported, so "<!--#includefile=" is rejected.
							if(s1!=' ' && s2!=' ')
							{
							compiler.pageContext.reportMessage(AspErrors.formatError(32,compiler.getScriptPath(),scanLine));
							return( 0);
							}
							// current becomes the 'i' of "include", which the include state then
							// reads as a word.
							current = nextChar();
							emitTextBlock(tokenLim);
							tokenType = 262;
							return (tokenType);
						}

					}
					
					else if ((current == '-') && (firstC == '-') && ((secondC == 'm') || (secondC == 'M')))
					{
						
						int saveloc = pos-1;
						StringBuffer sb = new StringBuffer();

						// Collects the word starting at secondC, e.g. METADATA from "<!--METADATA
						// TYPE=".
						while (!Character.isWhitespace(secondC) && (secondC != '\0'))
						{
							sb.append(secondC);
							secondC = nextChar();
						}
						String text = sb.toString();
						if (text.equalsIgnoreCase("METADATA"))
						{
							emitTextBlock(tokenLim);
							tokenType = 276;
							return (tokenType);
						}
						else
						{
						    // For any other word pos returns to its first character, and the loop
						    // goes on treating it as literal text.
						    pos = saveloc ;
						}
					 }
					 
					else
						pos--;
				 }
				 
				else if ((current == 'S') || (current == 's'))
				{
					compiler.currentNode.statement.startPos=pos-1;
					StringBuffer sbuffer = new StringBuffer("");
					while (isLetter(current) || isDigit(current))
					{
						sbuffer.append(current);
						current = nextChar();
					}
					String text = sbuffer.toString();
					// Only "script" followed by exactly a space qualifies; a tab or line break
					// after the name leaves the tag as literal text.
					if (text.equalsIgnoreCase("SCRIPT") && (current == ' '))
					{
						int end = source.indexOf('>', pos);
						String tagStr = source.substring(pos, end);
						String runAt = getAttribute("runat", tagStr).trim();
						String language = getAttribute("language", tagStr).trim();
						// A script tag without runat=server stays literal text; with it, a missing
						// language is error 12 and a language outside the three listed is error 0.
						if (runAt.equalsIgnoreCase("server"))
						{
							if (language.length() == 0)
							{
								compiler.pageContext.reportMessage(AspErrors.formatError(12,compiler.getScriptPath(),scanLine));
								return(0);
							}
							else if (language.equalsIgnoreCase("vbscript") || (language.equalsIgnoreCase("jscript")) || (language.equalsIgnoreCase("javascript")))
							{
								emitTextBlock(tokenLim);
								tokenType = 263;
								compiler.currentNode.statement.text=language;
								// pos lands on the closing '>', which nextChar then reads; lines
								// inside the tag are added here because nextChar never saw them.
								pos += tagStr.length();
								lineNum += countLines(tagStr);
								current = nextChar();
								return (tokenType);
							}
							else
							{
								compiler.pageContext.reportMessage(AspErrors.formatError(0,compiler.getScriptPath(),scanLine));
								return(0);
							}
						}
					}
				}
				
				else if ((current == 'O') || (current == 'o'))
				{
				    StringBuffer sbuffer = new StringBuffer("");
					while (isLetter(current) || isDigit(current))
					{
						sbuffer.append(current);
						current = nextChar();
					}
					String text = sbuffer.toString();
					// Unlike script, any whitespace may follow "object".
					if (text.equalsIgnoreCase("OBJECT") && isWhitespace(current))
					{
						int end = source.indexOf('>', pos);
						String tagStr = source.substring(pos, end);
						String objectRunAt = getAttribute("runat", tagStr);
						String objectID = getAttribute("ID", tagStr);
						String progID = getAttribute("progid", tagStr);
						String classID = getAttribute("classid", tagStr);
						String objectScope = getAttribute("scope", tagStr);
						if (objectRunAt.equalsIgnoreCase("server"))
						{
							emitTextBlock(tokenLim);
							tokenType = 273;
							// Stored as id,progid,classid,scope plus a trailing space, with an
							// empty field for each absent attribute.
							compiler.currentNode.statement.text=objectID+","+progID+","+classID+","+objectScope+" ";
							pos += tagStr.length();
							lineNum += countLines(tagStr);
							current = nextChar();
							return (tokenType);
						}
					}
				}
			}

			// inside a <% ... %> code block
			else if (tokenType == 260)
			{
				int lastLim = pos - 1;
				compiler.currentNode.statement.lineNum=lineNum;
				compiler.currentNode.statement.startPos=lastLim;

				// Tests each pair of adjacent characters for "%>". For "<% x=1 %>" the body starts
				// at 'x' and ends before '%', giving "x=1 ".
				char nextC = nextChar();
				do
				{
					if ((current == '%') && (nextC == '>'))
					{
						compiler.currentNode.statement.text=source.substring(lastLim, pos - 2);
						current = nextChar();
						return (261);
					}

					current = nextC;
					nextC = nextChar();

				}	while ((current != '\0') && (nextC != '\0'));
				{
					// If input ends first, error 8 is reported, yet 261 is still returned with two
					// spaces as the text.
					compiler.pageContext.reportMessage(AspErrors.formatError(8,compiler.getScriptPath(),scanLine));
					compiler.currentNode.statement.text="  ";
					return (261);
				}

			}
			// inside a <%@ ... %> page directive
			else if (tokenType == 268)
			{
				// Each call returns one item of the directive: a word of letters, digits and path
				// characters mapped by keywordToken, a quoted string as 257 with the quotes
				// stripped, or any other character as its own code.
				skipWhitespace();
				if (isLetter(current) || isDigit(current))
				{
					StringBuffer sbuffer = new StringBuffer("");
					while (isLetter(current) || isDigit(current) || isPathChar(current))
					{
						sbuffer.append(current);
						current = nextChar();
					}
					String text = sbuffer.toString();
					compiler.currentNode.statement.text=sbuffer.toString();
					return (compiler.keywordToken(text));
				}
				else if ((current == '"') || (current == '\''))
				{
					compiler.currentNode.statement.startPos=pos;
					int endString = scanToChar(current);
					if (endString == -1)
					{
						compiler.pageContext.reportMessage(AspErrors.formatError(19,compiler.getScriptPath(),scanLine));
						return 0;
					}
					String text = source.substring(compiler.currentNode.statement.startPos , endString);
					compiler.currentNode.statement.text=text;
					return (257);
				}
				else
				{
					char ct = current;
					current = nextChar();
					return (ct);
				}
			}
			// inside a <%= ... %> expression
			else if (tokenType == 271)
			{
			   compiler.currentNode.statement.lineNum=lineNum;
			   compiler.currentNode.statement.startPos=pos-1;
				skipWhitespace();
				// start - 1 is the index of the first non-whitespace character, so "<%= a+b %>"
				// gives "Response.Write (a+b)".
				int start = pos;
				char nextC = nextChar();
				do
				{
					if ((current == '%') && (nextC == '>'))
					{
						String text = source.substring(start - 1, pos - 2);
						current = nextChar();
						String begin = new String("Response.Write ");
						compiler.currentNode.statement.text=begin + "(" + text.trim() + ")";
						return (272);
					}
					current = nextC;
					nextC = nextChar();

				}	while ((current != '\0') && (nextC != '\0'));
				{
				   compiler.pageContext.reportMessage(AspErrors.formatError(8,compiler.getScriptPath(),scanLine));
				   compiler.currentNode.statement.text="  ";
					return (272);
				}

			}
			// inside a <!--#include ... --> directive
			else if (tokenType == 262)
			{
				skipWhitespace();
				compiler.currentNode.statement.startPos=pos-1;
				if (isLetter(current))
				{
					StringBuffer sbuffer= new StringBuffer("");
					while (isLetter(current) || isDigit(current) || isPathChar(current))
					{
						sbuffer.append(current);
						current = nextChar();
					}

					compiler.currentNode.statement.text=sbuffer.toString();
					return (compiler.keywordToken(sbuffer.toString()));
				}
				else if ((current == '"') || (current == '\''))
				{
					compiler.currentNode.statement.startPos=pos;
					int endString = scanToChar(current);
					if (endString == -1)
					{
						compiler.pageContext.reportMessage(AspErrors.formatError(20,compiler.getScriptPath(),scanLine));
						return 0;
					}
					compiler.currentNode.statement.text=source.substring(compiler.currentNode.statement.startPos,endString);
					return (257);
				}
				else if (current == '.')
				{
					StringBuffer sbuffer = new StringBuffer("");
					while (isLetter(current) || isDigit(current) || isPathChar(current) || (current == '.') || (current == '/') || (current == '\\'))
					{
						sbuffer.append(current);
						current = nextChar();
					}
					String text=sbuffer.toString();
					text=text.replace('\\',File.separatorChar);
					compiler.currentNode.statement.text=text;
					return (compiler.keywordToken(text));
				}
				else
				{
					char tt = current;
					current = nextChar();
					return (tt);
				}
			}
			
			// inside a <!--METADATA ... --> comment
			else if (tokenType == 276)
			{
				int startPosition = pos ;		
				char nextC = nextChar();
				char nNextC = nextChar();
				// Slides a three-character window until it sees "-->" or reaches the end of input.
				while((current!='-') || (nextC!='-') || (nNextC!='>'))
				{
					if (nNextC == '\0')
					{
						compiler.pageContext.reportMessage(AspErrors.formatError(28,compiler.getScriptPath(),scanLine));
						return 0;
					}
					current = nextC;
					nextC = nNextC;
					nNextC = nextChar();
				}
				// The text ends just before the first '-' of "-->".
				compiler.currentNode.statement.text = source.substring(startPosition - 1, pos - 3);
				tokenType = 277;
				// Moving pos back three makes the following calls in state 277 return '-', '-' and
				// '>', one per call.
				pos -=3;
				current = nextChar();		//-- , > and next char
				return tokenType;
			}
			
			else if (tokenType == 277 )
			{
					
					// Returns each following character as its own code, one per call, until
					// tokenType is changed.
					char currentChar = current ;
					current =nextChar();
					return currentChar;
			}
			else
				current = nextChar();
		}
		return (0);
	}


}
