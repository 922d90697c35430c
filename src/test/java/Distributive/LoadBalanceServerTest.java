/*
 * Runs the load balancer in a child JVM from a Home of its own, with two back ends in this JVM and
 * a fresh MySQL database named in its properties, and checks it with raw HTTP/1.0 requests. Each
 * back end answers with its name plus any Cookie header it got, so a reply shows both which back
 * end took the request and what header reached it. The single test goes in order through
 * balancing, cookie stickiness, a long non-ASCII header, many clients at once, creation of the App
 * table, and finally both back ends down. The finally block stops the balancer and drops the
 * database whatever fails.
 */
package Distributive;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class LoadBalanceServerTest {
    /** A back end that answers every request with its name and the cookie it got, and closes. */
    private static ServerSocket backEnd(String name) throws Exception {
        // Port 0 lets the system pick a free port, which callers read back with getLocalPort.
        ServerSocket server = new ServerSocket(0);
        Thread t = new Thread(() -> {
            while (true) {
                try (Socket s = server.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
                    String line, answer = name;
                    // Reads header lines up to the blank line that ends the request, or end of
                    // stream; if several Cookie headers come, the last one wins, and substring(8)
                    // drops the eight characters of "Cookie: ".
                    while ((line = in.readLine()) != null && line.length() > 0)
                        if (line.startsWith("Cookie: ")) answer = name + " " + line.substring(8);
                    OutputStream out = s.getOutputStream();
                    out.write(("HTTP/1.0 200 OK\r\nContent-Length: " + answer.length() + "\r\n\r\n" + answer).getBytes());
                    out.flush();
                } catch (Exception e) {
                    // Any failure ends the loop, including accept throwing once the socket is
                    // closed, which is how closing one or two stops its back end.
                    return;
                }
            }
        });
        // A daemon thread keeps the endless accept loop from holding the test JVM open.
        t.setDaemon(true);
        t.start();
        return server;
    }

    private static String get(int port, String cookie) throws Exception {
        return get(port, "127.0.0.1:" + port, cookie);
    }

    /**
     * The Host header is a separate argument so a test can send one that differs from the address
     * actually dialled.
     */
    private static String get(int port, String hostHeader, String cookie) throws Exception {
        try (Socket s = new Socket("127.0.0.1", port)) {
            String request = "GET / HTTP/1.0\r\nHost: " + hostHeader + "\r\n" + (cookie == null ? "" : "Cookie: " + cookie + "\r\n") + "\r\n";
            s.getOutputStream().write(request.getBytes());
            // The back end closes after each answer, so the whole reply is read to end of stream
            // instead of by Content-Length.
            String answer = new String(s.getInputStream().readAllBytes());
            return answer.substring(answer.indexOf("\r\n\r\n") + 4);
        }
    }

    @Test
    public void balancesStaysWithTheCookiesBackEndAndCreatesItsTable() throws Exception {
        ServerSocket one = backEnd("one"), two = backEnd("two");
        // The database name is unique per run, the nanosecond clock in hex after "lb_".
        String db = "lb_" + Long.toHexString(System.nanoTime());
        try (Connection c = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/test", "root", "")) {
            c.createStatement().execute("create database " + db);
        }
        // The free port is only probed and released here; the balancer binds it after it starts.
        int port = Home.freePort();
        Home home = new Home();
        home.write("properties/loadbalance.properties",
                "LoadBalanceServerProxyPort=" + port + "\niaspServer1=127.0.0.1:" + one.getLocalPort()
                + "\niaspServer2=localhost:" + two.getLocalPort()
                + "\nDatabaseDriver=com.mysql.cj.jdbc.Driver\nDatabaseURL=jdbc:mysql://127.0.0.1:3306/" + db
                + "\nDatabaseUSER=root\nDatabasePASS=\n");
        Process balancer = home.start("Distributive.LoadBalanceServer");
        try {
            Home.waitFor(port, true, 20000);
            Set<String> answers = new HashSet<>();
            answers.add(get(port, null));
            answers.add(get(port, null));
            // Two cookieless requests must reach different back ends for the set to hold both
            // names.
            assertEquals(Set.of("one", "two"), answers);
            // The cookie carries the back end's host:port after the session id; requests with it
            // are expected at two, with the cookie passed on unchanged.
            String cookie = "ASPSESSIONID=ABCDEFGHIJKLMNOPQRSTUVW:localhost:" + two.getLocalPort();
            assertEquals("two " + cookie, get(port, cookie));
            assertEquals("two " + cookie, get(port, cookie));
            // a client that names the balancer by the same host as the cookie's back end keeps its cookie
            String same = "ASPSESSIONID=ABCDEFGHIJKLMNOPQRSTUVW:127.0.0.1:" + one.getLocalPort();
            assertEquals("one " + same, get(port, "127.0.0.1", same));
            // a header longer than one read, with bytes beyond ASCII, reaches the back end whole
            String big = "k=" + "\u00fc".repeat(10) + "x".repeat(1500);
            assertTrue(get(port, big).endsWith(" " + big));
            // clients at once are all answered by the back ends, and the balancer goes on serving
            ExecutorService clients = Executors.newFixedThreadPool(8);
            List<Future<String>> many = new ArrayList<>();
            for (int i = 0; i < 400; i++)
                many.add(clients.submit(() -> get(port, null)));
            clients.shutdown();
            assertTrue(clients.awaitTermination(30, TimeUnit.SECONDS));
            for (Future<String> answer : many)
                answers.add(answer.get());
            assertEquals(Set.of("one", "two"), answers);
            assertEquals("two " + cookie, get(port, cookie));
            try (Connection c = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/" + db, "root", "");
                 ResultSet rs = c.getMetaData().getColumns(db, null, "App", null)) {
                assertTrue(rs.next());
                assertEquals("name", rs.getString("COLUMN_NAME"));
            }
            // with no back end up, the client is let go
            one.close();
            two.close();
            // a back end's accept that was under way when it closed may still take one connection
            Home.waitFor(one.getLocalPort(), false, 10000);
            Home.waitFor(two.getLocalPort(), false, 10000);
            // With no back end left, the balancer is expected to close the client's connection
            // without an answer, so read gives -1; the 10 s timeout turns a hang into a failure.
            try (Socket s = new Socket("127.0.0.1", port)) {
                s.setSoTimeout(10000);
                s.getOutputStream().write("GET / HTTP/1.0\r\nHost: x\r\n\r\n".getBytes());
                assertEquals(-1, s.getInputStream().read());
            }
        } finally {
            balancer.destroy();
            // Closing a ServerSocket that is already closed has no effect, so these calls are
            // harmless after the ones above.
            one.close();
            two.close();
            try (Connection c = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/test", "root", "")) {
                c.createStatement().execute("drop database " + db);
            }
        }
    }
}
