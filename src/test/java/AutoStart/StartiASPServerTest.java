/*
 * Starts AutoStart.StartiASPServer as a watchdog in a temporary home, with ProxyPort set to a free
 * port. The test waits for the server to answer, kills every process below the watchdog, waits for
 * the port to close, and then waits up to 75 seconds for the watchdog to bring the server back.
 */
package AutoStart;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

import Distributive.Home;

public class StartiASPServerTest {
    @Test
    public void startsTheServerAndStartsItAgainWhenKilled() throws Exception {
        int port = Home.freePort();
        Home home = new Home();
        home.write("properties/server.properties", "ProxyPort=" + port + "\n");
        home.write("start-server.sh", Files.readString(Paths.get("start-server.sh")));
        Process watchdog = home.start("AutoStart.StartiASPServer");
        try {
            Home.waitFor(port, true, 30000);
            watchdog.descendants().forEach(ProcessHandle::destroyForcibly);
            Home.waitFor(port, false, 10000);
            // the watchdog looks every 30 seconds
            Home.waitFor(port, true, 75000);
        } finally {
            // This runs in the finally block, so no server or watchdog outlives a failed wait.
            watchdog.descendants().forEach(ProcessHandle::destroyForcibly);
            watchdog.destroyForcibly();
        }
    }
}
