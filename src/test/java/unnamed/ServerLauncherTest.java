package unnamed;

import org.junit.Test;

import Distributive.Home;

public class ServerLauncherTest {
    @Test
    public void launchedServerAnswers() throws Exception {
        int port = Home.freePort();
        Home home = new Home();
        home.write("properties/server.properties", "ProxyPort=" + port + "\n");
        home.start("unnamed.ServerLauncher");
        try {
            Home.waitFor(port, true, 30000);
        } finally {
            // the server runs on in a JVM of its own: find it by its class path
            ProcessHandle.allProcesses()
                .filter(p -> p.info().commandLine().orElse("").contains(home.dir + "/classes"))
                .forEach(ProcessHandle::destroyForcibly);
        }
    }
}
