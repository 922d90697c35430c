package RalroVik;

import static org.junit.Assert.*;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Properties;

import halc.com.security.PermissionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/** The HTTP client component against a local HTTP server on a free port. */
public class ConnTest {
	private HttpServer server;
	private String base;

	/**
	 * ISO-8859-1 gives one byte per character, so b.length is the exact body length sent in the
	 * headers; every reply also carries X-Served-By with the value test.
	 */
	static void reply(HttpExchange ex, String body) throws java.io.IOException {
		byte[] b = body.getBytes("ISO-8859-1");
		ex.getResponseHeaders().add("X-Served-By", "test");
		ex.sendResponseHeaders(200, b.length);
		OutputStream os = ex.getResponseBody();
		os.write(b);
		os.close();
	}

	@Before
	public void start() throws Exception {
		// Port 0 picks a free port, which is then read back to build base; a backlog of 0 leaves
		// the queue size to the system.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		server.createContext("/page", ex -> reply(ex,
				"<html><!-- <a href=\"/hidden\"> --><a href=\"/one.html\">1</a> <A HREF=\"two.html\">2</A></html>"));
		server.createContext("/echo", ex -> reply(ex, ex.getRequestMethod() + ":"
				+ new String(ex.getRequestBody().readAllBytes(), "ISO-8859-1").trim()));
		// String.valueOf turns a missing header into the text "null".
		server.createContext("/extra", ex -> reply(ex, String.valueOf(ex.getRequestHeaders().getFirst("X-Extra"))));
		server.createContext("/word", ex -> reply(ex, "<a href=\"/one.html\">href</a>"));
		server.createContext("/moved", ex -> {
			ex.getResponseHeaders().add("Location", base + "/page");
			// A length of -1 sends the 302 with no body.
			ex.sendResponseHeaders(302, -1);
			ex.close();
		});
		server.createContext("/here", ex -> {
			ex.getResponseHeaders().add("Location", "/page");
			ex.sendResponseHeaders(302, -1);
			ex.close();
		});
		server.start();
	}

	@After
	public void stop() {
		server.stop(0);
	}

	private Conn conn(String path) {
		Conn c = new Conn();
		c.setUrls(base + path);
		return c;
	}

	@Test
	public void getAndPostReachTheServer() throws Exception {
		Conn get = conn("/page");
		File saved = File.createTempFile("conn", ".html");
		get.setSaveFileTo(saved.getPath());
		String page = get.GetURL();
		assertEquals(0, get.getError());
		assertTrue(page.startsWith("<html>"));
		assertEquals("test", get.GetHeader("X-Served-By").trim());
		// The file must hold exactly the bytes that GetURL returned.
		assertEquals(page, new String(Files.readAllBytes(saved.toPath()), "ISO-8859-1"));
		saved.delete();

		Conn post = conn("/echo");
		post.setRequestMethod("POST");
		post.setContentType("application/x-www-form-urlencoded");
		post.setPostData("a=1&b=2");
		assertEquals("POST:a=1&b=2", post.GetURL());

		// the same object fetches a second page, with an extra header
		get.setSaveFileTo("");
		get.Url = base + "/extra";
		get.AddExtraHeader("X-Extra", "x1");
		assertEquals("x1", get.GetURL());
	}

	@Test
	public void savingIsCheckedAsWriting() throws Exception {
		File saved = File.createTempFile("conn", ".html");
		saved.delete();
		Properties p = new Properties();
		// Reading is refused but writing is not; the fetch still succeeds and creates the file, so
		// saving is checked only as writing.
		p.setProperty("security.read", "false");
		Conn c = conn("/page");
		c.setPermissionManager(new PermissionManager(p));
		c.setSaveFileTo(saved.getPath());
		c.GetURL();
		assertEquals(0, c.getError());
		assertTrue(saved.delete());
		// With writing refused as well, GetURL reports SECURITY_EXCEPTION and no file is written.
		p.setProperty("security.write", "false");
		c.setPermissionManager(new PermissionManager(p));
		c.GetURL();
		assertEquals(Conn.SECURITY_EXCEPTION, c.getError());
		assertFalse(saved.exists());
	}

	@Test(timeout = 20000)
	public void redirectIsFollowed() {
		Conn c = new Conn();
		c.Url = base + "/moved";
		assertTrue(c.GetURL().startsWith("<html>"));
		assertEquals(0, c.getError());
		// a Location relative to the page asked for
		assertTrue(conn("/here").GetURL().startsWith("<html>"));
	}

	@Test(timeout = 20000)
	public void hrefsOfPageOutsideComments() {
		Conn c = conn("/page");
		c.GetURL();
		// The commented-out link is skipped and the upper-case A HREF is found, so the links come
		// in page order with an empty string last: two links give a length of 3.
		String[] hrefs = c.GetHREFs();
		assertEquals("/one.html", hrefs[0]);
		assertEquals("two.html", hrefs[1]);
		assertEquals("", hrefs[hrefs.length - 1]);
		assertEquals(3, hrefs.length);
		Conn w = conn("/word");
		w.GetURL();
		// The word href in the link text is not taken as a link: one link plus the empty last
		// entry.
		assertEquals(2, w.GetHREFs().length);
	}

	@Test
	public void unknownHostGivesError() {
		Conn c = new Conn();
		// The .invalid top-level name is reserved and never resolves, so the lookup fails and
		// INVALID_PORT_OR_HOST is reported.
		c.setUrls("http://nosuchhost.invalid/");
		assertEquals("", c.GetURL());
		assertEquals(Conn.INVALID_PORT_OR_HOST, c.getError());
	}

	@Test(timeout = 20000)
	public void closedWithoutAnswerGivesError() throws Exception {
		// The helper thread accepts the connection and shuts down its output without sending a
		// response, so the client must report TRANSFER_INTERRUPTED and return an empty string.
		try (java.net.ServerSocket ss = new java.net.ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
			Conn c = new Conn();
			c.setUrls("http://127.0.0.1:" + ss.getLocalPort() + "/");
			new Thread(() -> {
				try {
					ss.accept().shutdownOutput();
				} catch (java.io.IOException e) {
				}
			}).start();
			assertEquals("", c.GetURL());
			assertEquals(Conn.TRANSFER_INTERRUPTED, c.getError());
		}
	}
}
