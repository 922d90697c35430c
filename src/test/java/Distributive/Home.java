package Distributive;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Test helper: a home folder of its own (classes and lib linked to the build's, properties
 * written by the test), and programs started from it in a child JVM.
 */
public class Home {
    public final Path dir;

    public Home() throws IOException {
        dir = Files.createTempDirectory("home");
        Path build = Paths.get("").toAbsolutePath();
        // the class root is hard-linked, not symlinked: the JVM resolves links on its class path,
        // and the home is found from where the classes lie
        Path classes = build.resolve("classes");
        try (java.util.stream.Stream<Path> files = Files.walk(classes)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                Path target = dir.resolve("classes").resolve(classes.relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(target);
                else {
                    try {
                        Files.createLink(target, p);
                    } catch (IOException e) {
                        Files.copy(p, target);   // on another file system
                    }
                }
            }
        }
        Files.createSymbolicLink(dir.resolve("lib"), build.resolve("lib"));
        Files.createDirectories(dir.resolve("properties"));
        Files.createDirectories(dir.resolve("logs"));
    }

    public Path write(String name, String text) throws IOException {
        Path p = dir.resolve(name);
        Files.createDirectories(p.getParent());
        return Files.writeString(p, text);
    }

    /** Writes the shipped properties/<name>.properties of each name, with ProxyPort set to port. */
    public void settings(int port, String... names) throws IOException {
        for (String name : names) {
            String text = new String(Files.readAllBytes(Paths.get("properties", name + ".properties")));
            write("properties/" + name + ".properties", text.replaceAll("(?m)^ProxyPort=.*$", "ProxyPort=" + port));
        }
    }

    public Process start(String mainClass) throws IOException {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        ProcessBuilder pb = new ProcessBuilder(java, "-cp", dir + "/classes:" + dir + "/lib/*", mainClass);
        pb.directory(dir.toFile());
        pb.redirectErrorStream(true);
        pb.redirectOutput(dir.resolve("logs/" + mainClass + ".out").toFile());
        return pb.start();
    }

    public static int freePort() throws IOException {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    public static boolean answers(int port) {
        try (Socket s = new Socket("127.0.0.1", port)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static void waitFor(int port, boolean up, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (answers(port) != up) {
            if (System.currentTimeMillis() > end) throw new AssertionError("port " + port + (up ? " does not answer" : " still answers"));
            Thread.sleep(100);
        }
    }
}
