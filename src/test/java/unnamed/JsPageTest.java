/*
 * Runs JScript ASP pages through parseAsp.main and compares the HTML it writes with the expected
 * text; parseAsp.main takes a page file and an output path. Each test writes its page into a
 * temporary folder through run, or through js, which wraps bare statements in a JScript directive
 * and one code block. Most cases trace language rules and built-in objects. Several check the
 * error page and the line it reports. One starts the HTTP server as a separate process and sends
 * raw requests, so session and application values carry from one page to the next.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.Socket;
import java.nio.file.Files;

import Distributive.Home;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * ASP pages in JScript run through parseAsp (ScriptPage, JsInterp, JsCompiler, ScriptInterpreter)
 * to an HTML file.
 */
public class JsPageTest {
    /**
     * JUnit makes a new folder for each test method, so files left by one test never reach
     * another.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * Both names are fixed, so a later call in the same test overwrites the earlier page and its
     * result. An error in the page comes back as error-page text inside the returned string, not
     * as an exception.
     */
    String run(String page) throws Exception {
        File asp = new File(dir.getRoot(), "page.asp");
        // getBytes uses the platform default charset, so any page text outside ASCII depends on
        // it.
        Files.write(asp.toPath(), page.getBytes());
        File html = new File(dir.getRoot(), "page.html");
        parseAsp.main(new String[]{asp.getPath(), html.getPath()});
        return new String(Files.readAllBytes(html.toPath()));
    }

    /** What a JScript page writes with the statements given. */
    String js(String script) throws Exception {
        return run("<%@ language=JScript %><%\n" + script + "\n%>");
    }

    @Test
    public void pageWithVariablesFunctionsObjectsAndControlFlow() throws Exception {
        // Trace: the for body is split across code blocks yet still repeats, writing the squares
        // 0, 1 and 4. The while leaves n at 4, so switch picks "four", and the if appends "!" to
        // give "Ann!", whose length read by index name is 4.
        String out = run("<%@ language=JScript %><ul><%\n"
                + "function item(v) { Response.Write(\"<li>\" + v + \"</li>\"); }\n"
                + "var p = { name: \"Ann\", tags: [] }, n = 0, kind;\n"
                + "for (var i = 0; i < 3; i++) { %><% item(i * i) %><% }\n"
                + "while (n < 4) n += 2;\n"
                + "switch (n) { case 2: kind = \"two\"; break; case 4: kind = \"four\"; break; default: kind = \"?\"; }\n"
                + "if (n > 3 && kind != \"?\") p.name += \"!\"; else p.name = \"\";\n"
                + "%></ul><%= p.name %>,<%= kind %>,<%= p[\"name\"].length %>");
        assertEquals("<ul><li>0</li><li>1</li><li>4</li></ul>Ann!,four,4", out);
    }

    @Test
    public void builtInObjects() throws Exception {
        // Trace: months count from 0, and 31 Jan to 3 Feb is 259200000 ms, which divided by
        // 86400000 rounds to 3. setDate(32) rolls into February, giving 1/1. sort without a
        // function compares as strings, giving 1,10,2,3, and it reorders a itself, so the later
        // slice(1, 3) reads 10,2. toFixed rounds 7.8 to 8, and 1234.5678 with no argument to 1235.
        assertEquals("2024 0 31 3 true false|1/1|3,1,2,10 1,10,2,3 10,2|ff 3.14 8 1235 8|HELLO 6 ell a;b",
                js("var d = new Date(2024, 0, 31), e = new Date(2024, 1, 3);\n"
                        + "Response.Write(d.getFullYear() + ' ' + d.getMonth() + ' ' + d.getDate() + ' ' + Math.round((e - d) / 86400000) + ' ' + (d < e) + ' ' + (d > e) + '|');\n"
                        + "d.setDate(d.getDate() + 1); Response.Write(d.getMonth() + '/' + d.getDate() + '|');\n"
                        + "var a = [3, 1, 2]; a.push(10);\n"
                        + "Response.Write(a.join() + ' ' + a.sort().join() + ' ' + a.slice(1, 3) + '|');\n"
                        + "Response.Write((255).toString(16) + ' ' + (3.14159).toFixed(2) + ' ' + (7.8).toFixed(0) + ' ' + (1234.5678).toFixed()"
                        + " + ' ' + (new Number(7) + 1) + '|');\n"
                        + "var s = 'Hello World'; Response.Write(s.toUpperCase().substring(0, 5) + ' ' + s.indexOf('World')"
                        + " + ' ' + s.substr(1, 3) + ' ' + 'a,b'.split(',').join(';'));"));
        // A date's text starts with the weekday and month, and 6 Jan 2024 is a Saturday. -9e15 ms
        // is outside the range a Date can hold, so its time is NaN. setTime(0) makes an invalid
        // date valid again at the 1970 epoch.
        assertEquals("Sat Jan 6 |NaN|0 1970|true", js("var d = new Date(2024, 0, 6), n = new Date(NaN); n.setTime(0);\n"
                + "Response.Write(d.toString().substring(0, 10) + '|' + new Date(-9e15).getTime() + '|' + n.getTime() + ' ' + n.getUTCFullYear()"
                + " + '|' + d.hasOwnProperty('toString', 1));"));
        // Response.Write turns an array into its comma-joined text and a String object into its
        // characters.
        assertEquals("1,2 s", js("Response.Write([1, 2]); Response.Write(' '); Response.Write(new String('s'));"));
        // Trace: pop on an empty array gives undefined, so typeof p is "undefined". slice(3) of a
        // three-element array is empty, so q is also undefined, and unshift(9) leaves s holding
        // only 9. push and unshift each take several values at once.
        assertEquals("1 2,3 7,8 2 undefined 0 1 9 undefined", js("var a = [], b = new Array(), c = new Array(), p = a.pop(); a.push(1); b.push(2, 3); c.unshift(7, 8);\n"
                + "var s = [1, 2, 3].slice(3), q = s.pop(); s.unshift(9);\n"
                + "Response.Write(a + ' ' + b + ' ' + c.join() + ' ' + c.length + ' ' + typeof p + ' ' + [].slice().length"
                + " + ' ' + s.length + ' ' + s.join() + ' ' + q);"));
        // delete leaves a hole: a[1] reads undefined while a[2] stays 3. A compare function makes
        // sort numeric, turning 10,2,1 into 1,2,10, and y - x sorts in descending order, so [1,3]
        // with 2 appended becomes 3,2,1.
        assertEquals("1|undefined|3 1,2,10 3,2,1 [object Object] 1,[object Object]", js("var a = [1, 2, 3], o = new Object(); delete a[1];\n"
                + "Response.Write(a[0] + '|' + a[1] + '|' + a[2] + ' ' + [10, 2, 1].sort(function (x, y) { return x - y; })"
                + " + ' ' + [1, 3].concat(2).sort(function (x, y) { return y - x; }) + ' ' + [o].join() + ' ' + [1, o]);"));
        // parseInt reads the 0x prefix as hex, so 0x1F is 31, and base 16 reads ff as 255. escape
        // leaves / @ + alone, turns a space into %20 and turns a character above 255 into %u with
        // four hex digits. unescape reverses this but keeps + as a plus.
        assertEquals("31 255|a/b@c+d%20e %u20AC|true x+y z", js("Response.Write(parseInt('0x1F') + ' ' + parseInt('ff', 16) + '|'"
                + " + escape('a/b@c+d e') + ' ' + escape('\\u20ac') + '|' + (unescape('%u20AC') == '\\u20ac') + ' ' + unescape('x+y%20z'));"));
        // Trace: exec gives the whole match at index 0 and the groups at 1 and 2, here bob and
        // example. The pattern $2, $1 in replace swaps the two words, and the g flag replaces
        // every dash. new Function builds f from parameter names and body text.
        assertEquals("true bob example|Smith, John a+b+c|42 5 true",
                js("var re = /(\\w+)@(\\w+)\\.com/, m = re.exec('to bob@example.com');\n"
                        + "Response.Write(re.test('x@y.com') + ' ' + m[1] + ' ' + m[2] + '|');\n"
                        + "Response.Write('John Smith'.replace(/(\\w+)\\s(\\w+)/, '$2, $1') + ' ' + 'a-b-c'.replace(/-/g, '+') + '|');\n"
                        + "function Point(x, y) { this.x = x; this.y = y; }\n"
                        + "Point.prototype.sum = function () { return this.x + this.y; };\n"
                        + "var f = new Function('a', 'b', 'return a * b'), p = new Point(2, 3);\n"
                        + "Response.Write(f(6, 7) + ' ' + p.sum() + ' ' + (p instanceof Point));"));
        // Integers too long for 64 bits, in decimal or hex, still parse, as doubles above 1e19.
        // push with no values returns the length 0, and pushing an array adds it as one element,
        // so b has length 1 and b[0] joins as 1,2. toExponential with no count uses the digits
        // needed, so 0.0101 gives 1.01e-2; with a count it keeps that many digits after the point.
        assertEquals("true true 1 0 1 1,2 false|1.01e-2 0e+0 1.5e-7 1.234e+2 -1.2345e+2 12345",
                js("var b = [], e = []; b.push([1, 2]); function G() {}\n"
                        + "Response.Write((parseInt('12345678901234567890') > 1e19) + ' ' + (Number('0x10000000000000000') > 1e19)"
                        + " + ' ' + (function () { return 1; }).call() + ' ' + e.push() + ' ' + b.length + ' ' + b[0]"
                        + " + ' ' + G.prototype.hasOwnProperty('x') + '|');\n"
                        + "Response.Write((0.0101).toExponential() + ' ' + (0).toExponential() + ' ' + (1.5e-7).toExponential()"
                        + " + ' ' + (123.45).toExponential(3) + ' ' + (-123.45).toExponential(4) + ' ' + (12345).toPrecision(5));"));
        // When the precision is smaller than the number of integer digits, toPrecision switches to
        // exponent form: 1234.5 with 2 gives 1.2e+3, while 12.345 with 2 fits as 12.
        assertEquals("1.2e+3 12 -1.2e+3", js("Response.Write((1234.5).toPrecision(2) + ' ' + (12.345).toPrecision(2) + ' ' + (-1234.5).toPrecision(2));"));
    }

    @Test
    public void tryCatchThrowAndTheErrorPage() throws Exception {
        // Trace: the throw in check skips the write after the call, and a thrown string is caught
        // as itself. Using the undeclared x raises a runtime error numbered 5009 with the
        // description "'x' is undefined". A try with only a finally runs that finally before the
        // outer catch gets the value.
        assertEquals("negative true|plain|5009 'x' is undefined|finally caught",
                js("function check(v) { if (v < 0) throw new Error('negative'); return v; }\n"
                        + "try { check(-1); Response.Write('not here'); } catch (e) { Response.Write(e.message + ' ' + (e instanceof Error) + '|'); }\n"
                        + "try { throw 'plain'; } catch (e) { Response.Write(e + '|'); }\n"
                        + "try { x + 1; } catch (e) { Response.Write(e.number + ' ' + e.description + '|'); }\n"
                        + "try { try { throw 1; } finally { Response.Write('finally '); } } catch (e) { Response.Write('caught'); }"));
        String out = run("<%@ language=JScript %>before <%\nvar a = 1;\nResponse.Write(nosuch);\n"
                + "Response.Write('after') %>");
        assertTrue(out, out.startsWith("before " + AspErrors.ErrorTitle));
        assertTrue(out, out.endsWith("page.asp ,Line 3<p>JScript runtime error '800a1391'<p>'nosuch' is undefined"));
        out = run("<%@ language=JScript %><%\nfunction f(o) {\n  return o.x.y;\n}\nf({});\n%>");
        assertTrue(out, out.contains("page.asp ,Line 3<p>JScript runtime error '800a138f'<p>Object expected"));
        out = run("<%@ language=JScript %><%\nfor (var i = 0; i < 2; i++) try { throw i; } catch (e) { continue; } finally { Response.Write('F'); }\n"
                + "try { throw 1; } catch (e) { var u; u.bar(); } finally { Response.Write('G'); }\n%>");
        assertTrue(out, out.startsWith("FFG" + AspErrors.ErrorTitle) && out.endsWith("Line 3<p>JScript runtime error '800a138f'<p>Object expected"));
        // Trace: f() writes f before the joined text is written, and it returns 1 despite its
        // finally. In the loop, i = 0 adds 0, i = 1 continues and i = 2 breaks; each turn's
        // finally adds F, giving 0FFF. A throw from a catch runs the finally first, so log gets f
        // and then c2. A runtime error thrown from a catch reaches the outer catch as an error
        // numbered 5007.
        assertEquals("string str 7 f1|0FFF|fc2 fc5007", js("function g(v) { throw v; }\n"
                + "try { g('str'); } catch (e) { Response.Write(typeof e + ' ' + e + ' '); }\n"
                + "try { g({ code: 7 }); } catch (e) { Response.Write(e.code + ' '); }\n"
                + "function f() { try { return 1; } finally { Response.Write('f'); } }\n"
                + "var s = ''; for (var i = 0; i < 3; i++) { try { if (i == 1) continue; if (i == 2) break; s += i; } finally { s += 'F'; } }\n"
                + "var log = ''; try { try { throw 1; } catch (e) { throw 2; } finally { log += 'f'; } } catch (e2) { log += 'c' + e2; }\n"
                + "try { try { throw 1; } catch (e) { var u; u.bar(); } finally { log += ' f'; } } catch (e2) { log += 'c' + e2.number; }\n"
                + "Response.Write(f() + '|' + s + '|' + log);"));
        // arguments.length counts the values passed, so the two messages end in 1 and 2.
        assertEquals("boom1 boom2", js("function F() {} F.m = function () { throw new Error('boom' + arguments.length); };\n"
                + "try { F.m(1); } catch (e) { Response.Write(e.message + ' '); } try { F.m(1, 2); } catch (e) { Response.Write(e.message); }"));
        // A syntax error is reported as a compilation error with its line, not as a runtime error.
        out = run("<%@ language=JScript %><% var a = ; %>");
        assertTrue(out, out.contains("Line 1<p>JScript compilation error"));
    }

    /** GET of a page from the server, with the session cookie of the last answer. */
    static String get(int port, String path, String[] cookie) throws Exception {
        // cookie is a one-element array used both ways. A non-null cookie[0] is sent as the Cookie
        // header, and the text of a Set-Cookie header up to its first ';' replaces it. Passing the
        // same array to later calls keeps one session, while a fresh array starts a new one.
        try (Socket s = new Socket("127.0.0.1", port)) {
            s.getOutputStream().write(("GET " + path + " HTTP/1.0\r\n" + (cookie[0] == null ? "" : "Cookie: " + cookie[0] + "\r\n")
                    + "\r\n").getBytes("ISO-8859-1"));
            // readAllBytes returns only when the server closes the connection; after that, the
            // body is everything past the first blank line.
            String answer = new String(s.getInputStream().readAllBytes(), "ISO-8859-1");
            int at = answer.indexOf("Set-Cookie: ");
            if (at >= 0) cookie[0] = answer.substring(at + 12, answer.indexOf(';', at));
            return answer.substring(answer.indexOf("\r\n\r\n") + 4);
        }
    }

    @Test
    public void requestSessionApplicationAndCreateObjectThroughTheServer() throws Exception {
        Home home = new Home();
        int port = Home.freePort();
        home.settings(port, "server", "rules", "servlets");
        // Trace of count.asp: on a session's first visit n is empty, so visits becomes 1 and an
        // ADODB connection to an in-memory Derby database is opened and stored in the Session.
        // Later visits in that session skip the Open and read the stored connection's State, which
        // stays 1. The hits counter is updated between Application.Lock and UnLock and is shared
        // across sessions.
        home.write("docs/count.asp", "<%@ language=JScript %><%\n"
                + "var n = Session('visits'); Session('visits') = (n ? n : 0) + 1;\n"
                + "Application.Lock(); Application('hits') = (Application('hits') ? Application('hits') : 0) + 1; Application.UnLock();\n"
                + "var doc = Server.CreateObject('Halcyon.DOMDocument'), mi = Server.CreateObject('object.installable.myinfo');\n"
                + "mi.PersonalName = Request.QueryString('name');\n"
                + "if (n == null) { var k = Server.CreateObject('ADODB.Connection');\n"
                + "  k.Open('driver=org.apache.derby.jdbc.EmbeddedDriver;url=jdbc:derby:memory:jsk;create=true'); Session('k') = k; }\n"
                + "%>name=<%= Request.QueryString('name') %>,<%= Session('visits') %>,<%= Application('hits') %>,<%= doc.loadXML('<a/>') %>,<%= Session('k').State %>");
        // Session.Contents.Remove and RemoveAll take the values from the session
        home.write("docs/remove.asp", "<%@ language=JScript %><% Session('a') = 1; Session('b') = 2; Session.Contents.Remove('a');\n"
                + "var c = Session.Contents.Count; Session.Contents.RemoveAll(); %><%= c %>|<%= Session.Contents.Count %>");
        // Remove with a string drops that key and with a number drops by position. The count goes
        // from 3 to 2, then to 1 after the first item is removed, then to 0 after RemoveAll.
        home.write("docs/removevb.asp", "<% Session(\"a\") = 1 : Session(\"b\") = 2 : Session(\"c\") = 3 : Session.Contents.Remove \"a\"\n"
                + "c = Session.Contents.Count : Session.Contents.Remove 1 : d = Session.Contents.Count : Session.Contents.RemoveAll %><%= c %>|<%= d %>|<%= Session.Contents.Count %>");
        // The server runs as a child process, and destroy in the finally stops it even when an
        // assertion fails.
        Process server = home.start("servlet.http.HttpServer");
        try {
            Home.waitFor(port, true, 20000);
            String[] cookie = new String[1];
            // True is what loadXML returned for the well-formed '<a/>'.
            assertEquals("name=Ann,1,1,True,1", get(port, "/count.asp?name=Ann", cookie));
            // the page's variables are released at its end: myinfo saves what was set
            assertTrue(new String(Files.readAllBytes(home.dir.resolve("properties/MyInfo.xml"))).contains(">Ann<"));
            // a connection the Session holds outlives the page that made it
            assertEquals("name=Bob,2,2,True,1", get(port, "/count.asp?name=Bob", cookie));
            // A new array sends no cookie, so the server opens a new session. Visits restart at 1,
            // hits kept in Application reach 3, and with no name in the query the name is empty.
            assertEquals("name=,1,3,True,1", get(port, "/count.asp", new String[1]));
            assertEquals("1|0", get(port, "/remove.asp", new String[1]));
            assertEquals("2|1|0", get(port, "/removevb.asp", new String[1]));
        } finally {
            server.destroy();
        }
    }

    /** 163/164 leave the deciding value; ?: and the comma give their last one. */
    @Test
    public void logicalOperatorsKeepTheDecidingValue() throws Exception {
        // Trace: z && a stops at the falsy 0 and gives 0; z || 'b' gives 'b'; a || 'b' gives 'a';
        // a && 3 gives 3; the condition 0 picks 'x'; and (1, 2) gives 2.
        assertEquals("0 b a 3 x 2", js("var a = 'a', z = 0;\n"
                + "Response.Write((z && a) + ' ' + (z || 'b') + ' ' + (a || 'b') + ' ' + (a && 3) + ' ' + (z ? 1 : 'x') + ' ' + (1, 2));"));
    }

    /** 74 tests the cases in turn with ===; a case without break falls through; default last. */
    @Test
    public void switchFallsThroughAndComparesStrictly() throws Exception {
        // Trace: f('1') matches no case, since '1' is not === 1, so it enters default, which falls
        // into case '3' and writes "default one ". f(1) runs case 1 and falls into case 2 until
        // break, writing "one two ", of which substring(4) keeps "two ". f(2) writes "two ".
        assertEquals("default one two |two |", js("function f(v) { var s = '';\n"
                + "switch (v) { case 1: s += 'one '; case 2: s += 'two '; break; default: s += 'default '; case '3': s += 'one '; }\n"
                + "return s; }\n"
                + "Response.Write(f('1') + f(1).substring(4) + '|' + f(2) + '|');"));
    }

    /** 70/59/63: keys in order; leaving an inner for-in by break leaves the outer one its keys. */
    @Test
    public void forInOverObjectsAndArrays() throws Exception {
        // Array keys are strings, and i == 2 still matches '2' by loose equality. So each outer
        // key gets inner keys 0 and 1 before break, and for-in over arr gives index keys 0 and 1.
        assertEquals("a0 a1 b0 b1 |0=x 1=y ", js("var o = { a: 1, b: 2 }, s = '';\n"
                + "for (var k in o) for (var i in [5, 6, 7]) { if (i == 2) break; s += k + i + ' '; }\n"
                + "s += '|'; var arr = ['x', 'y']; for (var j in arr) s += j + '=' + arr[j] + ' ';\n"
                + "Response.Write(s);"));
    }

    /** 135..138 and 118..128 read and write names, properties and elements once. */
    @Test
    public void updatesAndCompoundAssignments() throws Exception {
        // Trace: i++ yields 1 and leaves 2; i-- yields 2 and leaves 1; ++i yields 2. Then 20 /= 2
        // gives 10, -= 3 gives 7, %= 4 gives 3 and >>= 1 gives 1. o.n++ makes 6, and a[1] *= 6
        // makes 12.
        assertEquals("1 2 2 2|10 7 3 1|6 12", js("var i = 1, o = { n: 5 }, a = [1, 2];\n"
                + "var r = (i++) + ' ' + i; r += ' ' + (i--) + ' ' + (++i);\n"
                + "var n = 20; n /= 2; r += '|' + n; n -= 3; r += ' ' + n; n %= 4; r += ' ' + n; n >>= 1; r += ' ' + n;\n"
                + "o.n++; a[1] *= 6; Response.Write(r + '|' + o.n + ' ' + a[1]);"));
    }

    /** A prototype set to an object is searched in turn, and instanceof walks it. */
    @Test
    public void prototypeChains() throws Exception {
        // Dog.prototype = new Animal() makes an Animal with an undefined name, and bark is added
        // to that object. So d finds bark there and finds speak one step further, on
        // Animal.prototype. A plain Animal is not instanceof Dog.
        assertEquals("Rex sounds|Rex barks|true true false|42", js("function Animal(n) { this.name = n; }\n"
                + "Animal.prototype.speak = function () { return this.name + ' sounds'; };\n"
                + "function Dog(n) { this.name = n; } Dog.prototype = new Animal();\n"
                + "Dog.prototype.bark = function () { return this.name + ' barks'; };\n"
                + "function Shape() {} Shape.prototype = { area: function () { return 42; } };\n"
                + "var d = new Dog('Rex');\n"
                + "Response.Write(d.speak() + '|' + d.bark() + '|' + (d instanceof Dog) + ' ' + (d instanceof Animal) + ' '"
                + " + (new Animal('a') instanceof Dog) + '|' + new Shape().area());"));
    }

    /** Closures keep their scope; a call gets its own variables; this in methods, call, apply and an array's function element; a function's text. */
    @Test
    public void closuresRecursionAndThis() throws Exception {
        // Trace: next is called three times and its counter reaches 3, while other keeps a
        // separate counter. fact(6) is 720, and box.get() and getV.call(box) both read this.v as
        // 4. apply spreads [1,5,3] into Math.max, giving 5. Calling fs[0] binds this to fs, whose
        // length 1 gives 3*1*2 = 6. The expected text shows that a function's text starts with a
        // line break and lists its parameters without spaces.
        assertEquals("3 720 4 global 4 5 6 function pair(a,b) {", js("function counter() { var c = 0; return function () { return ++c; }; }\n"
                + "var next = counter(), other = counter(); next(); next(); other();\n"
                + "function fact(n) { return n <= 1 ? 1 : n * fact(n - 1); }\n"
                + "var who = 'global', box = { v: 4, get: function () { return this.v; } };\n"
                + "function where() { return who; }\n"
                + "function pair(a, b) { return a; }\n"
                + "function getV() { return this.v; }\n"
                + "var fs = [function (x) { return x * this.length * 2; }];\n"
                + "Response.Write(next() + ' ' + fact(6) + ' ' + box.get() + ' ' + where() + ' ' + getV.call(box) + ' ' + Math.max.apply(null, [1, 5, 3])"
                + " + ' ' + fs[0](3) + ' ' + String(pair).split('\\n')[1]);"));
    }
}
