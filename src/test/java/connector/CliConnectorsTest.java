/*
 * Runs the command-line connector tools on temporary Apache configuration folders and checks the
 * files they leave. Each rewriter runs twice and must add its module, alias and IaspConfig lines
 * only once, while turning the commented ServerName into an active one. The jserv variants must
 * also edit their property files, and a missing folder must yield the tool's printed message.
 */
package connector;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Consumer;

import org.junit.Test;

public class CliConnectorsTest {
    private static final String CONF = "ServerRoot \"/srv/www\"\nListen 80\n#ServerName www.example.com\nDocumentRoot \"/srv/www/htdocs\"\n";

    /**
     * Counts lines that start with the prefix, ignoring case. Lines beginning with '#' or with
     * whitespace do not match, so only active, unindented entries are counted.
     */
    private static long active(String text, String prefix) {
        return text.lines().filter(l -> l.toLowerCase().startsWith(prefix.toLowerCase())).count();
    }

    /** Runs the tool twice on a fresh httpd.conf and checks its lines. */
    private static void runTwice(String fileName, Consumer<Path> tool) throws Exception {
        // Each call gets a fresh folder, and the tools are given the folder rather than the file.
        Path dir = Files.createTempDirectory("conf");
        Path conf = Files.writeString(dir.resolve(fileName), CONF);
        tool.accept(dir);
        tool.accept(dir);
        String text = Files.readString(conf);
        // CONF's third line is the commented ServerName. After the runs that place must read
        // ServerName localhost, with the first two lines unchanged.
        assertTrue(text, text.startsWith("ServerRoot \"/srv/www\"\nListen 80\nServerName localhost\n"));
        assertEquals(text, 1, active(text, "LoadModule iasp_module"));
        assertEquals(text, 1, active(text, "Alias /iasp"));
        assertEquals(text, 1, active(text, "IaspConfig server"));
        assertEquals(text, 1, active(text, "IaspConfig rules"));
    }

    @Test
    public void rewritersAddTheirLinesOnce() throws Exception {
        runTwice("httpd.conf", dir -> calranor.iasp_connector.main(new String[] { "turbo", dir.toString() }));
        runTwice("httpd.conf", dir -> peldedex.iasp_connector.main(new String[] { dir.toString() }));
        runTwice("httpd.conf", dir -> peldedex.turbo_connector.main(new String[] { dir.toString() }));
        Path dir = Files.createTempDirectory("conf");
        Path conf = Files.writeString(dir.resolve("apache.conf"), "Listen 80\n");
        // This tool takes a server kind and the file path itself rather than a folder. Running it
        // twice must still leave one LoadModule line.
        macosxconnector.main(new String[] { "apache", conf.toString() });
        macosxconnector.main(new String[] { "apache", conf.toString() });
        String text = Files.readString(conf);
        assertTrue(text.startsWith("Listen 80\n"));
        assertEquals(text, 1, active(text, "LoadModule iasp_module"));
    }

    @Test
    public void jservFilesKeepOneActiveEntry() throws Exception {
        Path dir = Files.createTempDirectory("conf"), jserv = Files.createDirectory(dir.resolve("jserv"));
        Files.writeString(dir.resolve("httpd.conf"), CONF);
        Files.writeString(jserv.resolve("jserv.conf"), "");
        Files.writeString(jserv.resolve("jserv.properties"), "a=b\nzones=root\n");
        Files.writeString(jserv.resolve("zone.properties"), "");
        for (int i = 0; i < 2; i++) calranor.iasp_connector.main(new String[] { "turbo", dir.toString() });
        String props = Files.readString(jserv.resolve("jserv.properties")), conf = Files.readString(dir.resolve("httpd.conf"));
        assertTrue(props, props.startsWith("a=b\n"));
        // trim lets an indented zones= line count too, so the file must hold exactly one, however
        // it is indented.
        assertEquals(props, 1, props.lines().filter(l -> l.trim().startsWith("zones=")).count());
        // CONF has one DocumentRoot line, and after both runs the file must hold exactly two.
        assertEquals(conf, 2, conf.lines().filter(l -> l.trim().startsWith("DocumentRoot")).count());
    }

    @Test
    public void xlinuxJservPropertiesNameAJava() throws Exception {
        Path dir = Files.createTempDirectory("conf"), jserv = Files.createDirectory(dir.resolve("jserv"));
        Files.writeString(dir.resolve("httpd.conf"), CONF);
        for (String f : new String[] { "jserv.conf", "jserv.properties", "zone.properties" }) Files.writeString(jserv.resolve(f), "");
        calranor.iasp_connector.main(new String[] { "xlinux", dir.toString() });
        String props = Files.readString(jserv.resolve("jserv.properties"));
        // The empty properties file must gain a wrapper.bin line, indented by two spaces, naming
        // /usr/bin/java. No key may be written with the value null.
        assertTrue(props, props.contains("  wrapper.bin=/usr/bin/java\n") && !props.contains("=null"));
    }

    @Test
    public void wrongFolderGivesTheToolsMessage() throws Exception {
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            peldedex.iasp_connector.main(new String[] { "/no/such/conf" });
        } finally {
            System.setOut(old);
        }
        // The expected text keeps the tool's two spaces before "not found".
        assertEquals("file \"/no/such/conf/httpd.conf\"  not found. Unable to continue.", out.toString().trim());
    }
}
