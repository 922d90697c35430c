/*
 * Runs VBScript ASP pages, some mixed with JScript, through parseAsp.main and compares the HTML it
 * writes with the expected text. write puts a file into the per-test temporary folder, run writes
 * page.asp there and returns page.html, and vbs wraps statements in one code block with no
 * language directive. Cases cover the scanner at page ends, includes and directives, server
 * objects and their release, collections by position, error numbers and error pages, coercions and
 * dates. One test parses a global.asa directly and fires its events through a Listener.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import object.buildin.Listener;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * ASP pages in VBScript run through parseAsp (ScriptContext, ScriptPage, AspLexer, VbsInterp)
 * to an HTML file.
 */
public class VbsPageTest {
    /**
     * A new folder for each test method, so pages and include files of one test never reach
     * another.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * name may include a subfolder, which must already exist. The text is written in the platform
     * default charset.
     */
    File write(String name, String text) throws Exception {
        File f = new File(dir.getRoot(), name);
        Files.write(f.toPath(), text.getBytes());
        return f;
    }

    /**
     * The names are fixed, so a later run in the same test overwrites the page and its result.
     */
    String run(String page) throws Exception {
        File asp = write("page.asp", page);
        File html = new File(dir.getRoot(), "page.html");
        parseAsp.main(new String[]{asp.getPath(), html.getPath()});
        return new String(Files.readAllBytes(html.toPath()));
    }

    /** The body of a page that writes what the script gives. */
    String vbs(String script) throws Exception {
        return run("<%\n" + script + "\n%>");
    }

    @Test
    public void pageWithExpressionsLoopsConditionsProceduresClassAndArrays() throws Exception {
        // Trace: a holds 0, 1 and 4, and Item exits early for 4, so only two items are listed. A
        // new Counter starts at 10, and Add(8) makes 18 because Exit Sub skips n = 0; the inner
        // With writes d10, and 18 > 15 gives "big c18". Array(a, ...) keeps a copy, so after a(2)
        // = 0 it still reads 4 and 3. Erase on a fixed array keeps bound 2 and empties the
        // elements.
        String out = run("<ul><% Dim a(2), i\n"
                + "For i = 0 To 2 : a(i) = i * i : Next\n"
                + "Function Twice(n)\n Twice = n * 2\nEnd Function\n"
                + "Sub Item(v)\n If v > 3 Then Exit Sub\n Response.Write \"<li>\" & v & \"</li>\"\nEnd Sub\n"
                + "Class Counter\n Public Name\n Private n\n Sub Class_Initialize : n = 10 : End Sub\n"
                + " Public Property Get Value : Value = n : End Property\n"
                + " Public Sub Add(k) : n = n + k : Exit Sub : n = 0 : End Sub\nEnd Class\n"
                + "For i = 0 To UBound(a) %><% Item a(i) %><% Next %></ul>\n"
                + "<% Dim c : Set c = New Counter\nWith c : .Add Twice(4) : .Name = \"c\"\n"
                + " With New Counter : .Name = \"d\" : Response.Write .Name & .Value : End With\n"
                + "If .Value > 15 Then %>big <%= .Name & .Value %><% Else %>small<% End If : End With %>"
                + "<% Dim n : n = Array(a, Array(3, 4)) : a(2) = 0 %>,<%= n(0)(2) & n(1)(0) %>"
                + "<% Erase a %>,<%= UBound(a) & IsEmpty(a(1)) %>");
        assertEquals("<ul><li>0</li><li>1</li></ul>\nd10big c18,43,2True", out);
        // Using f without parentheses calls Foo, so x is the Integer 42 and f = 42 is True.
        assertEquals("True Integer", vbs("Function Foo : Foo = 42 : End Function\nSet f = GetRef(\"Foo\") : x = f\n"
                + "Response.Write (f = 42) & \" \" & TypeName(x)"));
        // A GetRef value used as a statement, with or without parentheses, runs the function, and
        // the value itself is an Object.
        assertEquals("ran ran True Object", vbs("Function Foo : Response.Write \"ran \" : End Function\nSet g = GetRef(\"Foo\")\ng\ng()\n"
                + "Response.Write IsObject(g) & \" \" & TypeName(g)"));
    }

    @Test
    public void responseBufferFlushAndEnd() throws Exception {
        // Response.Buffer prints as TRUE, and Flush sends the 1. Response.End stops the page, so
        // neither the later write nor the text after the block is output.
        assertEquals("TRUE12", run("<% Response.Write Response.Buffer & \"1\"\nResponse.Flush\n"
                + "Response.Write \"2\"\nResponse.End\nResponse.Write \"3\" %>not sent"));
    }

    @Test
    public void includeFileAndDirective() throws Exception {
        // The include path is resolved against the page's folder, so inc must exist before lib.inc
        // is written into it.
        new File(dir.getRoot(), "inc").mkdir();
        write("inc/lib.inc", "<% Function Hello(n) : Hello = \"Hello \" & n : End Function %>");
        assertEquals("[Hello you]", run("<%@ LANGUAGE=\"VBScript\" %><!--#include file=\"inc/lib.inc\"-->[<%= Hello(\"you\") %>]"));
        assertTrue(run("<!--#include file=\"missing.inc\"-->").contains("Include file not found"));
        // A directive placed after page text gives the out-of-order error.
        assertTrue(run("x<%@ LANGUAGE=\"VBScript\" %>").contains("Page Command Out Of Order"));
    }

    /** A tag or delimiter that ends with the page. */
    @Test(timeout = 60000)
    public void tagsAtTheEndOfThePage() throws Exception {
        // Each page ends inside a construct; the timeout fails the test instead of hanging if
        // scanning there never stops.
        assertEquals("3", run("<%=1+2%>"));
        assertEquals("", run("<object runat=server id=re progid=\"brisavik.rinterp.regexp\"></object>"));
        // "<!--M" is too short to be read as a directive and passes through as text. An unclosed
        // METADATA or include comment raises the missing-close error, and the include case must
        // not also give the File or Virtual message.
        assertEquals("a<!--M", run("a<!--M"));
        assertTrue(run("a<!--METADATA TYPE=\"typelib\"").contains("Missing close of HTML comment"));
        assertTrue(run("<!--#include file=\"lib.inc").contains("Missing close of HTML comment"));
        assertFalse(run("<!--#include file=\"lib.inc").contains("File or Virtual"));
        // An unclosed quote in the language attribute is reported as having no closing delimiter.
        assertTrue(run("<%@ LANGUAGE=\"VBScript %>").contains("'language' attribute has no closing delimiter"));
    }

    @Test
    public void objectTagAndCreateObject() throws Exception {
        // Trace: a+ tests True against caat, and its first match aa has length 2; z against a is
        // False. The Execute object runs the echo command with the given parameters and returns
        // its output with a trailing newline, so the command must exist on the platform.
        assertEquals("True2 False run-k5\n", run("<object runat=\"server\" id=\"re\" progid=\"brisavik.rinterp.regexp\">"
                + "</object><% re.Pattern = \"a+\" : Response.Write re.Test(\"caat\") & re.Execute(\"caat\")(0).Length\n"
                + "Set r2 = CreateObject(\"brisavik.rinterp.regexp\") : r2.Pattern = \"z\" : Response.Write \" \" & r2.Test(\"a\")\n"
                + "Set ex = CreateObject(\"MelraLio.Execute\") : ex.Application = \"echo\" : ex.Parameters = \"run-k5\"\n"
                + "Response.Write \" \" & ex.ExecuteDosApp() %>"));
        // Global starts False, so Replace changes only the first a; once Global is True it changes
        // all of them.
        assertEquals("False x-a-a x-x-x", vbs("Set re = New RegExp : g = re.Global : re.Pattern = \"a\" : r1 = re.Replace(\"a-a-a\", \"x\")\n"
                + "re.Global = True : Response.Write g & \" \" & r1 & \" \" & re.Replace(\"a-a-a\", \"x\")"));
        // The number passed to Replace is used as its text, 12045. The invalid pattern "(" raises
        // error 5017, which On Error Resume Next catches.
        assertEquals("X X|120X5|5017", vbs("Set re = New RegExp : re.Pattern = \"\\S+\" : re.IgnoreCase = True : re.Global = True\n"
                + "Response.Write re.Replace(\"ab cd\", \"X\") & \"|\" : re.Pattern = \"4\" : Response.Write re.Replace(12045, \"X\")\n"
                + "On Error Resume Next : re.Pattern = \"(\" : x = re.Replace(\"a\", \"b\") : Response.Write \"|\" & Err.Number"));
        // Application scope is refused on a page's object tag.
        assertTrue(run("<object runat=server id=x progid=\"a.b\" scope=application></object>\n").contains("Invalid Scope"));
        // An unknown progid is reported at the line where the object tag opens, not where it
        // closes.
        String out = run("<p>\n<object runat=server id=x progid=\"No.Such\">\n</object>\n");
        assertTrue(out, out.contains("Line 2") && !out.contains("Line 3"));
    }

    /** A procedure's own objects are released when it returns: its connection is closed. */
    @Test
    public void objectsOfAProcedureAreReleasedAtItsEnd() throws Exception {
        // Both connections use the same in-memory Derby database. Its transaction count is 1
        // before Peek and still 1 after, so the transaction of Peek's local c is gone once Peek
        // returns.
        assertEquals("1 1", vbs("Const CS = \"driver=org.apache.derby.jdbc.EmbeddedDriver;url=jdbc:derby:memory:vbsrel;create=true\"\n"
                + "Sub Peek()\n Dim c : Set c = Server.CreateObject(\"ADODB.Connection\") : c.Open CS\nEnd Sub\n"
                + "Set k = Server.CreateObject(\"ADODB.Connection\") : k.Open CS\n"
                + "Response.Write k.Execute(\"SELECT COUNT(*) FROM SYSCS_DIAG.TRANSACTION_TABLE\")(0)\n"
                + "Peek\nResponse.Write \" \" & k.Execute(\"SELECT COUNT(*) FROM SYSCS_DIAG.TRANSACTION_TABLE\")(0)"));
    }

    @Test
    public void applicationContentsByPosition() throws Exception {
        // Trace: Remove 1 drops a, the first item, leaving b and c. Assigning c(5) past the last
        // position adds a new item, so Count is 3 and position 3 reads x.
        assertEquals("23 3x", vbs("Application(\"a\") = 1 : Application(\"b\") = 2 : Application(\"c\") = 3 : Application.Contents.Remove 1\n"
                + "Set c = Application.Contents : c(5) = \"x\" : Response.Write Application(\"b\") & Application(\"c\") & \" \" & c.Count & c(3)"));
    }

    @Test
    public void scriptBlocksOfBothLanguagesShareTheirFunctions() throws Exception {
        // Functions and variables of a JScript block are callable from VBScript code. In the
        // second page, JScript calls a VBScript function the same way.
        assertEquals("3 hi 42", run("<script language=\"JScript\" runat=\"server\">\n"
                + "function add(a, b) { return a + b; }\nvar greeting = \"hi\";\n</script>\n"
                + "<SCRIPT LANGUAGE=\"VBScript\" RUNAT=\"Server\">\nFunction Answer() : Answer = 42 : End Function\n</SCRIPT>\n"
                + "<% Response.Write add(1, 2) & \" \" & greeting & \" \" & Answer() %>"));
        assertEquals("mx=42", run("<%@ language=JScript %><script language=\"VBScript\" runat=\"server\">\n"
                + "Function Dbl(x) : Dbl = x * 2 : End Function\n</script><% Response.Write(\"mx=\" + Dbl(21)) %>"));
    }

    @Test
    public void transactionalPageWithoutEventHandlers() throws Exception {
        // The transaction directive is accepted even though the page defines no transaction event
        // handlers.
        assertEquals("hi", run("<%@ TRANSACTION=Required %><% Response.Write \"hi\" %>"));
    }

    @Test
    public void onErrorResumeNextSetsErr() throws Exception {
        // Trace: 1 / 0 sets 11, and Err.Clear resets it to 0. a(5) is outside bound 1 and sets 9,
        // and CInt("abc") sets 13. Writing Err itself gives its Number.
        assertEquals("11 Division by zero|0|9|13", vbs("On Error Resume Next\nDim a(1), x\nx = 1 / 0\n"
                + "Response.Write Err.Number & \" \" & Err.Description & \"|\"\nErr.Clear\nResponse.Write Err.Number & \"|\"\n"
                + "x = a(5)\nResponse.Write Err.Number & \"|\"\nx = CInt(\"abc\")\nResponse.Write Err"));
    }

    @Test
    public void errorsGiveTheErrorPageWithTheLine() throws Exception {
        String out = run("ok<%\nDim x\nx = 1\nx = x / 0\nResponse.Write \"never\"\n%>");
        assertTrue(out, out.startsWith("ok") && out.contains("Line 4") && out.contains("Division by zero"));
        assertFalse(out.contains("never"));
        // A compilation error stops the page before any of it runs, so even "first" is missing.
        out = run("first<%\nIf 1 Then\n x = (1 +\nEnd If\n%>");
        assertTrue(out, out.contains("Line 3") && out.contains("compilation error") && !out.contains("first"));
        out = vbs("Option Explicit\nundeclared = 1");
        assertTrue(out, out.contains("Variable is undefined"));
        out = run("<script language=\"vbscript\" runat=\"server\">Sub A\nResponse.Write \"a\"\nEnd Sub\n</script>\n<%\nA\nx = 1 / 0\n%>");
        assertTrue(out, out.contains("Line 7") && out.contains("Division by zero"));
    }

    @Test
    public void coercions() throws Exception {
        // A trailing & makes &HFFFF the Long 65535; without it, the Integer form wraps to -1.
        assertEquals("65535 -1", vbs("Response.Write &HFFFF& & \" \" & &HFFFF"));
        // The last argument, -1, puts negative values in parentheses.
        assertEquals("(50.0%) 50.0%", vbs("Response.Write FormatPercent(-0.5, 1, , -1) & \" \" & FormatPercent(0.5, 1, , -1)"));
        // An empty search string gives the start position: the length 3 by default, or 2 when a
        // start is given.
        assertEquals("3 2 3", vbs("Response.Write InStrRev(\"abc\", \"\") & \" \" & InStrRev(\"abc\", \"\", 2) & \" \" & InStrRev(\"abc\", \"c\")"));
        // a number and a string compare as numbers only against a literal
        assertEquals("True False True|3 12 a1|2 3 5|Integer Long Double|Null",
                vbs("Dim s, n : s = \"10\" : n = 10\n"
                        + "Response.Write (s = 10) & \" \" & (s = n) & \" \" & (n < s) & \"|\"\n"
                        + "Response.Write (1 + \"2\") & \" \" & (\"1\" + \"2\") & \" \" & (\"a\" & 1 & Null) & \"|\"\n"
                        + "Response.Write (5 \\ 2) & \" \" & (7 Mod 4) & \" \" & 2 ^ 2 + 1 & \"|\"\n"
                        + "Response.Write TypeName(1 + 1) & \" \" & TypeName(32767 + 1) & \" \" & TypeName(1 / 1) & \"|\"\n"
                        + "Response.Write TypeName(Null + 1)"));
        // A literal with an exponent is a Double, &H8000 still fits an Integer, and &H80000000
        // needs a Long. Two(1), 2 passes (1) as the first argument and 2 as the second.
        assertEquals("Double Integer Long|1+2", vbs("Sub Two(a, b) : Response.Write a & \"+\" & b : End Sub\n"
                + "Response.Write TypeName(1E3) & \" \" & TypeName(&H8000) & \" \" & TypeName(&H80000000) & \"|\"\nTwo(1), 2"));
    }

    @Test
    public void selectCaseForEachAndLoops() throws Exception {
        // An erased dynamic array and a never-sized one both loop zero times, so n stays 0.
        assertEquals("0", vbs("n = 0 : ReDim e(1) : Erase e\nFor Each i In e : n = n + 10 : Next\n"
                + "Dim z()\nFor Each i In z : n = n + 1 : Next\nResponse.Write n"));
        // Trace: a matches the first case, c matches the second by value, and z matches it by Is >
        // "x". A global RegExp's matches are written as x= and y=. Exit Do leaves n at 7, and
        // While counts it down to 4.
        assertEquals("b c c |1,two,3|x=y=|7 4", vbs("Dim v, n, w\nFor Each v In Array(\"a\", \"c\", \"z\")\n"
                + " Select Case v\n  Case \"a\", \"b\" : Response.Write \"b \"\n  Case \"c\", Is > \"x\" : Response.Write \"c \"\n"
                + "  Case Else : Response.Write \"e\"\n End Select\nNext\nResponse.Write \"|\"\n"
                + "Response.Write Join(Split(\"1,two,3\", \",\"), \",\") & \"|\"\n"
                + "Set re = New RegExp : re.Pattern = \"[a-z]=\" : re.Global = True\n"
                + "For Each w In re.Execute(\"x=1 y=2\") : Response.Write w : Next\n"
                + "n = 0 : Do While n < 10 : n = n + 1 : If n = 7 Then Exit Do\nLoop\n"
                + "Response.Write \"|\" & n : While n > 4 : n = n - 1 : Wend : Response.Write \" \" & n"));
        // A For counter stays an Integer. A number minus a date is a Date: 36530 less 36526, the
        // serial of 1/1/2000, is 4, shown as 1/3/1900 because day 0 is 12/30/1899.
        assertEquals("Integer|Date 1/3/1900", vbs("For i = 1 To 2 : Next : Response.Write TypeName(i) & \"|\"\n"
                + "Response.Write TypeName(36530 - #1/1/2000#) & \" \" & (36530 - #1/1/2000#)"));
    }

    @Test
    public void errorNumbers() throws Exception {
        // Trace: 9 is subscript out of range, 13 type mismatch, 424 object required, 450 wrong
        // argument count and 438 unsupported member. 500 is the raised number, 94 invalid use of
        // Null and 5 the invalid start 0 for Mid. The final 9 comes from UBound of an erased
        // dynamic array.
        assertEquals("9 13 424 450 438 500 94 5 9", vbs("On Error Resume Next\nDim a(1), o, r\n"
                + "Sub Two(x, y) : End Sub\nClass K : End Class\nSet o = New K\n"
                + "r = a(2) : Response.Write Err.Number : Err.Clear\n"
                + "r = \"x\" * 2 : Response.Write \" \" & Err.Number : Err.Clear\n"
                + "r = r.Name : Response.Write \" \" & Err.Number : Err.Clear\n"
                + "Two 1 : Response.Write \" \" & Err.Number : Err.Clear\n"
                + "o.Nothing2 : Response.Write \" \" & Err.Number : Err.Clear\n"
                + "Err.Raise 500 : Response.Write \" \" & Err.Number : Err.Clear\n"
                + "r = CLng(Null) : Response.Write \" \" & Err.Number : Err.Clear\n"
                + "r = Mid(\"abc\", 0) : Response.Write \" \" & Err.Number : Err.Clear\n"
                + "ReDim d(1) : Erase d : r = UBound(d) : Response.Write \" \" & Err.Number"));
    }

    @Test
    public void globalAsaEventsRunThroughTheListener() throws Exception {
        // global.asa is parsed without a server: the VBScript interpreter built for the context is
        // handed to the Listener, which runs the event subs in it.
        ScriptContext sc = new ScriptContext();
        File asa = write("global.asa", "<script language=\"vbscript\" runat=\"server\">\nDim started\n"
                + "Sub Application_OnStart\n started = started + 1\nEnd Sub\n</script>");
        ScriptPage sp = new ScriptPage(asa.getPath(), sc, "vbscript");
        sc.setPage(sp);
        sp.parse();
        Listener l = new Listener();
        l.addInterp((VbsInterp) sc.getBuilder("vbscript"));
        // started begins Empty, so one Application_OnStart makes it 1. Session_OnStart gives false
        // here, since the file defines no such Sub.
        l.Application_OnStart();
        assertFalse(((VbsInterp) l.getInterp()).Session_OnStart());
        assertEquals(1.0, l.getInterp().getVariable("started").d, 0);
    }

    /** Two-digit years, and 0 as the first day of the week: the system's. */
    @Test
    public void dateFunctions() throws Exception {
        // The two-digit years 03 and 99 map to 2003 and 1999. A first day of 0 matches the default
        // Calendar's first day of the week.
        int first = java.util.Calendar.getInstance().getFirstDayOfWeek();
        assertEquals("2003 1999|True True", vbs("Response.Write Year(CDate(\"1/2/03\")) & \" \" & Year(DateValue(\"March 4, 99\")) & \"|\"\n"
                + "Response.Write (WeekdayName(1, False, 0) = WeekdayName(1, False, " + first + ")) & \" \" & (Weekday(#1/7/2024#, 0) = Weekday(#1/7/2024#, " + first + "))"));
    }
}
