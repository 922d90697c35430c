/*
 * Holds the error texts the page compiler reports: a title string and a table of HTML messages
 * looked up by index. formatError builds the heading from the title, the file name and the line,
 * then adds the chosen message. AspLexer's scan passes the result, with getScriptPath and
 * scanLine, to pageContext.reportMessage.
 */
package unnamed;

/**
 * Error texts for the page compiler. The number in each entry's trailing comment is the index
 * passed to formatError.
 */
public class AspErrors
{
	/**
	 * The field is static and not final, so assigning a new value changes the heading of every
	 * later formatError result.
	 */
	public static String ErrorTitle= "Nimbus Active Server Pages error";
	/**
	 * Entries contain HTML such as <p> and &lt;, so they are written for an HTML response. Some
	 * texts repeat under different numbers (1 and 12, 4 and 14), and callers select a message only
	 * by its index.
	 */
	public static String messages[] = {
			"Unknown scripting language;" +
			"The scripting language is not found on the server<p>" ,	//0
			"Missing Language attribute;" +
			"The required Language attribute of the Script tag is missing<p>" , //1
			"Nimbus VBScript compilation error;" +
			"Expected statement<p>" , //2
			"Invalid Scope in object tag , The object instance 'MyInfo' " +
			"cannot have Application or Session scope. To create the " +
			"object instance with Session or Application scope, place " +
			"the Object tag in the Global.asa file<p>" , //3
			"Page Command Out Of Order ,The @ command must be the " +
			"first command within the Active Server Page.<p> " , //4
			"Invalid Scope in object tag,The object instance " +
			"'MyInfo1' cannot have Application or Session scope. To " +
			"create the object instance with Session or Application " +
			"scope, place the Object tag in the Global.asa file<p>" , //5
			"Include file not found<p>" , //6
			"Invalid File attribute,<p><p>File attribute cannot " +
			"start with forward slash or back slash.<p>", //7
			"Missing close of script delimiter <p>The Script block lacks " +
			"the close of script tag (%>).<p>" , //8
			"Missing Classid or Progid attribute<p> The object instance  " +
			"requires a valid Classid or Progid in the object tag<p>" , //9
			"Invalid Scope in object tag <p>Object scope must be Page, " +
			"Session or Application<p>" , //10
			"Invalid Scope in object tag<p>The object instance 'MyAda' " +
			"cannot have Application or Session scope. To create the " +
			"object instance with Session or Application scope, place " +
			"the Object tag in the Global.asa file<p>" , //11
			"Missing Language attribute<p>The required Language " +
			"attribute of the Script tag is missing<p>" , //12
			"Missing Id attribute<p> The required Id attribute of " +
			"the Object tag is missing<p>" , //13
			"Page Command Out Of Order<p>The @ command must be the " +
			"first command within the Active Server Page<p>" , //14
			"Script blocks must be one of the allowed Global.asa procedures. " +
			"Script directives within <% ... %> are not allowed within " +
			"the global.asa file. The allowed procedure names are " +
			"Application_OnStart, Application_OnEnd, Session_OnStart, " +
			"or Session_OnEnd" , //15
			"Invalid @ Command directive " , //16
			"Page Command Repeated<p>The @ command can only be used " +
			"once within the Active Server Page." , //17
			"Missing close of script tag<p>The Script block lacks the " +
			"close of script tag (&lt;/SCRIPT&gt;) or close of tag " +
			"symbol (>)" , //18
			"Missing close of attribute <p>The value of the " +
			"'language' attribute has no closing delimiter" , //19
			"Missing close of HTML comment <p> The HTML comment or " +
			"server-side include lacks the close tag (-->)" , //20
			"Missing close of attribute <p> The value of the 'runat' " +
			"or 'server' attribute has no closing delimiter" , //21
			"Object tag Unterminated string constant " ,  //22
			"Script tag Unterminated string constant ",  //23
			"The value of the 'ID','CLASSID', 'PROGID', 'RUNAT' or " +
			"'SCOPE' attribute has no closing delimiter" , //24
			"Missing close of object tag <p>The Object block lacks " +
			"the close of object tag (&lt;/OBJECT&gt;) or close of tag " +
			"symbol (>)" , //25
			"Invalid @ Command directive <p>The specified  option " +
			"is unknown or invalid." , //26
			"Missing close of script delimiter <p> The Script block " +
			"lacks the close of script tag (%>" ,//27
			"Missing close of HTML comment <p>The HTML comment or " +
			"server-side include lacks the close tag (-->)." , //28
			"Missing close of script tag <p>The Script block lacks " +
			"the close of script tag (&lt;/SCRIPT&gt;) or close of tag symbol (>)." , //29
			"Cyclic Include  <p> Please check include files for other " +
			"Include statements." , //30
			"Invalid CodePage:The specified code page attribute is " +
			"invalid." , //31
			"The Include file name must be specified using either the " +
			"File or Virtual attribute." ,  //32
			"The TRANSACTION property can only be REQUIRED, REQUIRES_NEW, " +
			"SUPPORTED or NOT_SUPPORTED." , //33
    };

	/**
	 * line is zero-based, so line 4 is shown as "Line 5". An index outside 0 to 33 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static String formatError(int errorNumber,String filename,int line )
		{
		 String title=ErrorTitle+"<BR><BR> "+filename+" ,Line "+(line+1)+"<p>";
		 // The heading ends in "<p>", so the message text starts a new paragraph directly after
		 // it, with no other separator added.
		 title+=messages[errorNumber];
		 return title;
		}
}
