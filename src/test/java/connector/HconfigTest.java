/*
 * Drives the hconfig wizard without a user: the tests set its file paths and fields, step through
 * screens with GotoScreen and actionPerformed, then call WriteConfig and read the files back. They
 * check that existing content survives, that each added entry appears exactly once after a
 * repeated write, that long files are not cut short, and that a missing file keeps the wizard on
 * screen 2 with a wrapped message.
 */
package connector;

import static org.junit.Assert.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

public class HconfigTest {
    private static int count(String text, String part) {
        int n = 0;
        // Counts overlapping matches, since the search restarts one character after the last hit:
        // count("aaa", "aa") is 2.
        for (int i = text.indexOf(part); i != -1; i = text.indexOf(part, i + 1)) n++;
        return n;
    }

    @Test
    public void wizardWritesTheThreeFilesOnce() throws Exception {
        Path dir = Files.createTempDirectory("hconfig");
        Path javacfg = Files.writeString(dir.resolve("java.cfg"), "JAVA_HOME=sys:\\java\n");
        Path urlmap = Files.writeString(dir.resolve("urlmap.properties"), "*.jsp=JspServlet\n");
        Path objconf = Files.writeString(dir.resolve("obj.conf"),
                "# server objects\n<Object name=\"default\">\nNameTrans fn=\"pfx2dir\" from=\"/docs\"\n</Object>\n");

        hconfig h = new hconfig();
        h.javacfg = javacfg.toString();
        h.urlmap = urlmap.toString();
        h.objconf = objconf.toString();
        h.GotoScreen("next");
        h.field.setText("SRV\\SYS");
        h.GotoScreen("next");        // the three files are found, so it runs on to the last screen
        assertEquals(5, h.curScreen);
        h.iaspDir = "SYS:\\iasp\\";
        h.iaspFile = "index.html";
        // Next is enabled by hand so the action event is handled like a click, which moves the
        // wizard to screen 6; WriteConfig then writes the files again, and the counts of 1 below
        // must hold after both writes.
        h.next.setEnabled(true);
        h.actionPerformed(new java.awt.event.ActionEvent(h.next, 0, ""));
        assertEquals(6, h.curScreen);
        h.WriteConfig();             // a second run
        h.dispose();

        String cfg = Files.readString(javacfg);
        assertTrue(cfg.startsWith("JAVA_HOME=sys:\\java"));
        // Exactly one CLASSPATH line after two writes shows the entry is not appended a second
        // time.
        assertEquals(1, count(cfg, "CLASSPATH=$CLASSPATH;SYS:\\iasp\\lib\\iasplib.jar"));
        String map = Files.readString(urlmap);
        assertTrue(map.contains("*.jsp=JspServlet"));
        assertEquals(1, count(map, "*.asp=Dispatcher.DispatcherServlet"));
        String obj = Files.readString(objconf);
        assertTrue(obj.contains("NameTrans fn=\"pfx2dir\" from=\"/docs\""));
        assertEquals(1, count(obj, "from=\"/*.asp\""));
    }

    @Test
    public void longFilesAreKeptWhole() throws Exception {
        Path dir = Files.createTempDirectory("hconfig");
        hconfig h = new hconfig();
        // 600 lines of "x=1\n" make a 2400-character file, and obj.conf gets the same length;
        // urlmap starts empty.
        h.javacfg = Files.writeString(dir.resolve("java.cfg"), "x=1\n".repeat(600)).toString();
        h.urlmap = Files.writeString(dir.resolve("urlmap.properties"), "").toString();
        h.objconf = Files.writeString(dir.resolve("obj.conf"), "# c\n".repeat(600)).toString();
        h.iaspDir = "SYS:\\iasp\\";
        h.WriteConfig();
        h.dispose();
        assertEquals(600, count(Files.readString(dir.resolve("java.cfg")), "x=1\n"));
        assertEquals(600, count(Files.readString(dir.resolve("obj.conf")), "# c\n"));
    }

    @Test
    public void missingFileGivesTheWizardsMessage() throws Exception {
        hconfig h = new hconfig();
        h.javacfg = "/no/such/folder/java.cfg";
        h.GotoScreen("next");
        h.field.setText("SRV\\SYS");
        h.GotoScreen("next");
        h.dispose();
        assertEquals(2, h.curScreen);
        assertTrue(h.area.getText().replace('\n', ' ').contains("/no/such/folder/java.cfg but was unsuccessful"));
        // Each line of the message area must fit in 60 characters, so the long path is wrapped;
        // above, newlines become spaces so the phrase still matches when a wrap splits it.
        for (String line : h.area.getText().split("\n")) assertTrue(line, line.length() <= 60);
    }
}
