/*
 * Starts the real server as its own process in a scratch home on a free port, with the echo
 * servlet copied into servlets/ and a few ASP pages under docs/app, then talks to it over raw
 * sockets in HTTP/1.0. send writes the request bytes and reads to the end of the stream. get
 * builds a GET request and body strips the head from an answer. Every helper reads the static
 * port, and only the xitami test points it at a second server for a while.
 */
package servlet.http;

import static org.junit.Assert.*;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.spi.ToolProvider;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import Distributive.Home;
import unnamed.ServletClassLoader;

/**
 * The server as main starts it, in a home of its own made from the shipped settings with a free
 * ProxyPort, tried over plain HTTP.
 */
public class HttpServerTest {
    static Home home;
    static Process server;
    static int port;

    @BeforeClass
    public static void start() throws Exception {
        home = new Home();
        port = Home.freePort();
        home.settings(port, "server", "rules", "servlets");
        home.write("docs/index.html", new String(Files.readAllBytes(Paths.get("docs/index.html"))));
        Path servlet = home.dir.resolve("servlets/servlet/http/EchoServlet.class");
        Files.createDirectories(servlet.getParent());
        // The compiled class is taken from target/test-classes, so test classes must be built
        // first. The target path follows the package so the servlet loader finds
        // servlet.http.EchoServlet.
        Files.copy(Paths.get("target/test-classes/servlet/http/EchoServlet.class"), servlet);
        // The global.asa counts application starts and session starts in Application values. It
        // also declares one application-scoped regexp object that count.asp reaches by its id,
        // shared.
        home.write("docs/app/global.asa", "<script language=VBScript runat=server>\n"
                + "Sub Application_OnStart : Application(\"starts\") = Application(\"starts\") + 1 : End Sub\n"
                + "Sub Session_OnStart : Application(\"sessions\") = Application(\"sessions\") + 1 : End Sub\n</script>\n"
                + "<object runat=server id=shared progid=\"brisavik.rinterp.regexp\" scope=application></object>\n");
        home.write("docs/app/count.asp", "<% Session(\"n\") = Session(\"n\") + 1 : Application.Lock : Application(\"hits\") = Application(\"hits\") + 1 : Application.Unlock %>"
                + "starts=<%= Application(\"starts\") %> sessions=<%= Application(\"sessions\") %> n=<%= Session(\"n\") %> hits=<%= Application(\"hits\") %>"
                + "<% shared.Pattern = \"a+\" : Response.Write \" \" & shared.Test(\"caat\") & Application.StaticObjects.Count %>");
        home.write("docs/app/request.asp", "q=<%= Request.QueryString(\"q\") %> f=<%= Request.Form(\"f\") %> c=<%= Request.Cookies(\"c\")(\"k\") %>"
                + " m=<%= Request.ServerVariables(\"REQUEST_METHOD\") %> any=<%= Request(\"q\") %> n=<%= Request.TotalBytes %>"
                + "<% Response.Cookies(\"out\") = \"v\" : If Request(\"go\") <> \"\" Then Response.Redirect \"/index.html\" %>");
        // The division by zero sends the page to the error page, so the trailing "after" must
        // never appear.
        home.write("docs/app/server.asp", "<% Set e = Server.CreateObject(\"MelraLio.Execute\") : e.Application = \"echo\" : e.Parameters = \"run\" %>"
                + "<%= e.ExecuteDosApp %>|<%= Server.HTMLEncode(\"<b>&\") %>|<%= Server.URLEncode(\"a b\") %>|<%= Server.MapPath(\"x.txt\") %>|"
                + "<%= Server.MapPath(\"/app/y.txt\") %><% y = 1 / 0 %>after");
        server = home.start("servlet.http.HttpServer");
        Home.waitFor(port, true, 20000);
    }

    @AfterClass
    public static void stop() {
        if (server != null) server.destroy();
    }

    /** Sends a raw request; gives the whole answer, head and body. */
    static String send(String request) throws Exception {
        try (Socket s = new Socket("127.0.0.1", port)) {
            s.getOutputStream().write(request.getBytes("ISO-8859-1"));
            // readAllBytes returns only when the server closes the connection, which it does after
            // one HTTP/1.0 answer.
            return new String(s.getInputStream().readAllBytes(), "ISO-8859-1");
        }
    }

    static String get(String path, String headers) throws Exception {
        return send("GET " + path + " HTTP/1.0\r\nHost: 127.0.0.1\r\n" + headers + "\r\n");
    }

    static String body(String answer) {
        // The body begins after the first blank line; when there is none, indexOf gives -1 and the
        // substring starts at 3.
        return answer.substring(answer.indexOf("\r\n\r\n") + 4);
    }

    @Test
    public void startsWithItsBannerOnProxyPort() throws Exception {
        String out = new String(Files.readAllBytes(home.dir.resolve("logs/servlet.http.HttpServer.out")));
        assertTrue(out, out.matches("(?s).*/[0-9.]+ started.*"));
        assertTrue(Home.answers(port));
    }

    @Test
    public void helpPrintsTheUsage() throws Exception {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        Process help = new ProcessBuilder(java, "-cp", home.dir + "/classes:" + home.dir + "/lib/*", "servlet.http.HttpServer", "--help")
                .redirectErrorStream(true).start();
        String out = new String(help.getInputStream().readAllBytes());
        assertEquals(0, help.waitFor());
        assertTrue(out, out.startsWith("Usage: java servlet.http.HttpServer"));
    }

    @Test
    public void servesAFileAndAnswers404ForAMissingOne() throws Exception {
        String answer = get("/index.html", "");
        assertTrue(answer, answer.startsWith("HTTP/1.0 200 OK\r\n"));
        assertEquals(new String(Files.readAllBytes(Paths.get("docs/index.html")), "ISO-8859-1"), body(answer));
        assertTrue(get("/missing.html", "").startsWith("HTTP/1.0 404 "));
    }

    @Test
    public void runsAServletOfServletsProperties() throws Exception {
        String answer = get("/servlet/VersionInfo", "");
        assertTrue(answer, answer.startsWith("HTTP/1.0 200 OK\r\n"));
        assertTrue(answer, body(answer).contains("Server Information:"));
    }

    @Test
    public void aJarWithAManifestLoadsAndItsClassIsFoundByName() throws Exception {
        Path src = home.write("jar/Hello.java", "public class Hello {}");
        // javac and jar run inside this JVM through ToolProvider, and 0 means success. Hello.class
        // is compiled beside its source and packed alone at the archive root.
        assertEquals(0, ToolProvider.findFirst("javac").get().run(System.out, System.err, src.toString()));
        String jar = home.dir.resolve("jar/all.jar").toString();
        assertEquals(0, ToolProvider.findFirst("jar").get().run(System.out, System.err, "cf", jar, "-C", src.getParent().toString(), "Hello.class"));
        ServletClassLoader loader = new ServletClassLoader(home.dir.resolve("servlets").toString());
        assertTrue(loader.loadArchive(jar));
        // The class must be defined by the servlet loader itself, from the archive, and not be
        // found through a parent loader.
        assertSame(loader, loader.loadClass("Hello").getClassLoader());
    }

    @Test
    public void queryAndFormReachTheServletAsParameters() throws Exception {
        // The repeated a values arrive joined by a comma, and + decodes to a space.
        assertTrue(body(get("/servlet/servlet.http.EchoServlet?a=1&b=x+y&a=2", "")).contains("param a=1,2\nparam b=x y\n"));
        String form = "name=J%C3%B6&n=5";
        String answer = send("POST /servlet/servlet.http.EchoServlet HTTP/1.0\r\nContent-Type: application/x-www-form-urlencoded\r\n"
                + "Content-Length: " + form.length() + "\r\n\r\n" + form);
        // With no charset given, the UTF-8 bytes %C3%B6 decode one character per byte, giving Ã¶.
        // The next request shows that a charset parameter on the type is accepted.
        assertTrue(answer, body(answer).contains("param name=J\u00c3\u00b6\nparam n=5\n"));
        answer = send("POST /servlet/servlet.http.EchoServlet HTTP/1.0\r\nContent-Type: application/x-www-form-urlencoded; charset=UTF-8\r\n"
                + "Content-Length: 3\r\n\r\nn=5");
        assertTrue(answer, body(answer).contains("param n=5\n"));
    }

    @Test
    public void cookiesComeInAndGoOut() throws Exception {
        String answer = get("/servlet/servlet.http.EchoServlet", "Cookie: in=x%3Dy; two=2\r\n");
        assertTrue(answer, body(answer).contains("cookie in=x=y\ncookie two=2\n"));
        assertTrue(answer, answer.contains("\r\nSet-Cookie: out=baked\r\n"));
    }

    @Test
    public void aSessionSetsItsCookieAndComesBack() throws Exception {
        String first = get("/servlet/servlet.http.EchoServlet?session=1", "");
        assertTrue(first, body(first).contains("visits 1"));
        int at = first.indexOf("Set-Cookie: ASPSESSIONID=");
        assertTrue(first, at != -1);
        // 25 is the length of "Set-Cookie: ASPSESSIONID=", so id runs from there to the first
        // semicolon.
        String id = first.substring(at + 25, first.indexOf(';', at));
        assertTrue(id, id.matches("[A-Z0-5]{23}:[0-9.]+:" + port));
        String second = get("/servlet/servlet.http.EchoServlet?session=1", "Cookie: ASPSESSIONID=" + id + "\r\n");
        assertTrue(second, body(second).contains("visits 2"));
        assertFalse(second, second.contains("Set-Cookie: ASPSESSIONID"));
    }

    @Test
    public void thePoolServesSeveralRequestsAtOnce() throws Exception {
        // minhandlers is 2 in the shipped settings: the pool grows for the other requests
        ExecutorService clients = Executors.newFixedThreadPool(6);
        long start = System.currentTimeMillis();
        List<Future<String>> answers = new ArrayList<>();
        for (int i = 0; i < 6; i++) answers.add(clients.submit(() -> get("/servlet/servlet.http.EchoServlet?wait=1500", "")));
        for (Future<String> f : answers) assertTrue(f.get().startsWith("HTTP/1.0 200 OK"));
        // Six requests sleeping 1.5 s each would take 9 s one after another, so finishing under 6
        // s shows they overlapped.
        assertTrue(System.currentTimeMillis() - start < 6000);
        clients.shutdown();
    }

    static String cookie(String answer, String name) {
        int at = answer.indexOf("Set-Cookie: " + name + "=");
        // at + 12 skips only "Set-Cookie: ", so the result keeps "name=value" and can be sent back
        // as a Cookie header as it is.
        return answer.substring(at + 12, answer.indexOf(';', at));
    }

    @Test
    public void sessionAndApplicationValuesAndGlobalAsaEvents() throws Exception {
        String a = get("/app/count.asp", "");
        String aId = cookie(a, "ASPSESSIONID");
        // The first request starts the application and a session, and the regexp matches "caat",
        // giving True next to one static object. The second request sends the cookie and stays in
        // the session, so n=2. The third sends none, so a second session opens. hits assumes no
        // other test requests count.asp.
        assertEquals("starts=1 sessions=1 n=1 hits=1 True1", body(a));
        assertEquals("starts=1 sessions=1 n=2 hits=2 True1", body(get("/app/count.asp", "Cookie: " + aId + "\r\n")));
        assertEquals("starts=1 sessions=2 n=1 hits=3 True1", body(get("/app/count.asp", "")));
    }

    @Test
    public void pagesReadTheRequest() throws Exception {
        String form = "f=posted";
        String answer = send("POST /app/request.asp?q=hi HTTP/1.0\r\nCookie: c=k=kv&j=2\r\nContent-Type: application/x-www-form-urlencoded\r\n"
                + "Content-Length: " + form.length() + "\r\n\r\n" + form);
        // n=8 is the byte length of "f=posted", and Request("q") finds q in the query string. c=kv
        // is key k of the cookie value "k=kv&j=2".
        assertEquals("q=hi f=posted c=kv m=POST any=hi n=8", body(answer));
        assertTrue(answer, answer.contains("Set-Cookie: out=v; path=/app"));
        assertTrue(get("/app/request.asp?go=1", "").startsWith("HTTP/1.0 302 "));
    }

    @Test
    public void aFieldSentSeveralTimesHasItsCountAndItems() throws Exception {
        home.write("docs/app/multi.asp", "<%= Request.QueryString(\"a\").Count %>|<%= Request.QueryString(\"a\")(2) %>|<%= Request(\"a\") %>|"
                + "<%= Request.Form(\"b\").Item(1) & Request.Form(\"b\").Count %><% If Request(\"a\") = \"1, 2\" Then Response.Write \"|eq\" %>");
        String form = "b=x&b=y";
        String answer = send("POST /app/multi.asp?a=1&a=2 HTTP/1.0\r\nContent-Type: application/x-www-form-urlencoded\r\n"
                + "Content-Length: " + form.length() + "\r\n\r\n" + form);
        // There are two a values and the second is 2; together they read "1, 2" and compare equal
        // to that text. b's first item is x, out of 2.
        assertEquals("2|2|1, 2|x2|eq", body(answer));
    }

    @Test
    public void cookieKeysValuesAndExpiry() throws Exception {
        home.write("docs/app/cookies.asp", "<% Response.Cookies(\"e\")(\"k\") = \"1\" : Response.Cookies(\"e\") = \"v\" : Response.Cookies(\"g\") = \"a b=1\"\n"
                + "Response.Cookies(\"f\") = \"z\" : Response.Cookies(\"f\").Expires = #1/1/2031# %><%= Response.Cookies(\"e\").HasKeys %>|"
                + "<%= Response.Cookies(\"g\")(\"a b\") %>|<%= Response.Cookies(\"d\") %>|<%= Request.Cookies(\"c\")(\"a b\") %>|"
                + "<%= Request.Cookies(\"c\")(\"k\") & Request.Cookies(\"c\").Count %>|<%= Response.Cookies(\"c\")(\"k\") & Response.Cookies(\"c\").Count %>");
        String answer = get("/app/cookies.asp", "Cookie: c=a+b=x+y&k=1%262%3D3; d=plain\r\n");
        // Giving e a plain value after a key drops the key, so HasKeys is False, and "a b=1" reads
        // as key "a b" with value 1. The request cookie c decodes to "x y" and "1&2=3", has two
        // keys, appears in Response.Cookies and is sent back unchanged.
        assertEquals("False|1|plain|x y|1&2=32|1&2=32", body(answer));
        assertTrue(answer, answer.contains("\r\nSet-Cookie: c=a+b=x+y&k=1%262%3D3; path=/app\r\n"));
        assertTrue(answer, answer.contains("\r\nSet-Cookie: d=plain; path=/app\r\n"));
        // The expiry is accepted on either side of the turn of 2031.
        assertTrue(answer, answer.matches("(?s).*Set-Cookie: f=z; expires=(Tue, 31-Dec-2030 23:59:5|Wed, 01-Jan-2031 00:00:0).*"));
    }

    @Test
    public void serverObjectAndTheErrorPage() throws Exception {
        String body = body(get("/app/server.asp", ""));
        String docs = home.dir.resolve("docs").toFile().getCanonicalPath();
        // MapPath resolves "x.txt" against the page's folder, matching "/app/y.txt". docs is made
        // canonical so that the prefix matches the server's path.
        assertTrue(body, body.startsWith("run\n|&lt;b&gt;&amp;|a+b|" + docs + "/app/x.txt|" + docs + "/app/y.txt"));
        assertTrue(body, body.contains("server.asp ,Line 1") && !body.contains("after"));
        assertTrue(get("/app/missing.asp", "").startsWith("HTTP/1.0 404 "));
    }

    @Test
    public void xitamiModeServesTheRulesOnProxyPort() throws Exception {
        Home x = new Home();
        int xport = Home.freePort();
        x.settings(xport, "server", "rules", "servlets");
        x.write("docs/two.asp", "<%= 1 + 1 %>");
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        Process p = new ProcessBuilder(java, "-cp", x.dir + "/classes:" + x.dir + "/lib/*", "servlet.http.HttpServer", "--with-xitami")
                .directory(x.dir.toFile()).redirectErrorStream(true).redirectOutput(x.dir.resolve("logs/xitami.out").toFile()).start();
        try {
            Home.waitFor(xport, true, 20000);
            int was = port;
            // get reads the static port, so it is swapped for the second server's port and
            // restored in finally for the other tests.
            port = xport;
            try {
                assertEquals("2", body(get("/two.asp", "")));
            } finally {
                port = was;
            }
        } finally {
            p.destroy();
        }
    }
}
