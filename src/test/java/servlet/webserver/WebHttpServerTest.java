/*
 * Starts servlet.webserver.WebHttpServer as a separate process in a scratch home with its own port
 * and a copy of admin/index.html, then checks over HTTP that the root path returns that page and
 * that an unknown path answers 404.
 */
package servlet.webserver;

import static org.junit.Assert.*;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

import Distributive.Home;

public class WebHttpServerTest {
    @Test
    public void servesItsIndexAndAnswers404() throws Exception {
        int port = Home.freePort();
        Home home = new Home();
        home.write("properties/server.properties", "server.port=" + port + "\n");
        // The path is relative to the working directory, so the test must run from the project
        // root to find the admin page.
        home.write("admin/index.html", Files.readString(Paths.get("admin/index.html")));
        Process server = home.start("servlet.webserver.WebHttpServer");
        try {
            Home.waitFor(port, true, 20000);
            HttpURLConnection index = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/").openConnection();
            assertEquals(200, index.getResponseCode());
            assertTrue(new String(index.getInputStream().readAllBytes()).contains("<h1>iASP Admin</h1>"));
            HttpURLConnection missing = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/no-such.html").openConnection();
            assertEquals(404, missing.getResponseCode());
        } finally {
            server.destroy();
        }
    }
}
