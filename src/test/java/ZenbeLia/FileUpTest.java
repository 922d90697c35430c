/*
 * Drives the FileUp upload component with multipart POST bodies built by MultipartRequest, as a
 * page would. Each test hands it a request through setBuiltInObj and points setPath at a temporary
 * folder. It then saves the first file, a named form field's file or a database field, and reads
 * the result back to compare bytes. Failures are checked through getError rather than exceptions.
 * Two tests shape the body so parsing meets a truncated end, or a part boundary at a 16384-byte
 * mark.
 */
package ZenbeLia;

import static org.junit.Assert.*;

import halc.datatype.halctype;

import java.io.File;
import java.nio.file.Files;
import java.sql.DriverManager;
import java.sql.ResultSet;

import ADODB.Connection;
import ADODB.FIELD;
import ADODB.Recordset;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The FileUp component as a page calls it, on a multipart POST. */
public class FileUpTest {
	private String userDir;
	private File dir;

	/**
	 * Each test gets its own temporary folder, and user.dir points at it until restore puts back
	 * the value saved here, so anything the component places under user.dir lands in that folder.
	 */
	@Before
	public void cacheInTempFolder() throws Exception {
		dir = Files.createTempDirectory("fileup").toFile();
		userDir = System.getProperty("user.dir");
		System.setProperty("user.dir", dir.getPath());
	}

	@After
	public void restore() {
		System.setProperty("user.dir", userDir);
	}

	/** a script value: text, whole number or object */
	static halctype v(Object o) {
		halctype h = new halctype();
		// The type code follows the argument's class: 12 for a String, 4 for an Integer, 32 for
		// anything else. Only the slot among s, d and obj that matches the class is filled.
		h.type = (byte) (o instanceof String ? 12 : o instanceof Integer ? 4 : 32);
		h.s = o instanceof String ? (String) o : null;
		h.d = o instanceof Integer ? (Integer) o : 0;
		h.obj = o instanceof Connection ? o : null;
		return h;
	}

	private FileUp fileUp() {
		FileUp up = new FileUp();
		// The body holds two files and one text field, in that order. The first file's client name
		// is a Windows path, and the save test shows that only its last segment, report.txt, is
		// used on disk.
		up.setBuiltInObj(new MultipartRequest().file("file1", "C:\\My Documents\\report.txt", "line one\r\nline two")
				.file("file2", "/home/u/b.txt", "B").field("title", "Q3"), null, null);
		up.setPath(dir.getPath());
		return up;
	}

	private String read(String name) throws Exception {
		return new String(Files.readAllBytes(new File(dir, name).toPath()));
	}

	@Test
	public void saveAndSaveAsWriteTheFirstFile() throws Exception {
		FileUp up = fileUp();
		assertEquals("C:\\My Documents\\report.txt", up.getUserFileName());
		up.save();
		assertEquals("line one\r\nline two", read("report.txt"));
		// 18 is the content's byte count: "line one" (8) plus CRLF (2) plus "line two" (8).
		assertEquals(18, up.getTotalBytes());
		up.saveAs("copy.txt");
		assertEquals("line one\r\nline two", read("copy.txt"));
		assertEquals(0, up.getError());
	}

	@Test
	public void formFieldSavesItsOwnFile() throws Exception {
		FileUp up = fileUp();
		up.form("file2").saveAs("second.txt");
		assertEquals("B", read("second.txt"));
		assertEquals("Q3", up.form("title").getItem());
	}

	@Test
	public void aSaveThatCannotWriteReportsAnError() throws Exception {
		FileUp up = new FileUp();
		up.setBuiltInObj(new MultipartRequest().file("file1", "a.txt", "abc"), null, null);
		// The folder named here is never created, so save cannot write and getError must come back
		// as 1 instead of an exception being thrown.
		up.setPath(new File(dir, "missing").getPath());
		up.save();
		assertEquals(1, up.getError());
	}

	@Test(timeout = 20000)
	public void aBodyCutOffInAFileEndsItsParsing() throws Exception {
		// The closing delimiter "--" + BOUNDARY + "--\r\n" is BOUNDARY.length() + 6 bytes, so this
		// cut removes exactly that line while getContentLength still reports the full body. The
		// timeout fails the test instead of letting it hang if parsing waits for the missing
		// bytes.
		javax.servlet.http.HttpServletRequest cut = new MultipartRequest().file("file1", "a.txt", "abc").getRequest(MultipartRequest.BOUNDARY.length() + 6);
		FileUp up = new FileUp();
		up.setBuiltInObj(() -> cut, null, null);
		assertEquals("a.txt", up.getUserFileName());
	}

	@Test
	public void aFieldEndingAtTheEndOfTheReadBufferKeepsTheNextFile() throws Exception {
		String head = "--" + MultipartRequest.BOUNDARY + "\r\nContent-Disposition: form-data; name=\"title\"\r\n\r\n";
		// Head plus value fill 16383 bytes, so the field's CR is byte 16384, and its LF and the
		// next part's boundary start just past a 16384-byte mark.
		char[] value = new char[16383 - head.length()];
		java.util.Arrays.fill(value, 'x');
		FileUp up = new FileUp();
		up.setBuiltInObj(new MultipartRequest().field("title", new String(value)).file("file1", "a.txt", "line one"), null, null);
		up.setPath(dir.getPath());
		up.form("file1").saveAs("a.txt");
		assertEquals("line one", read("a.txt"));
	}

	@Test
	public void saveAsBlobFillsTheRecordsetField() throws Exception {
		// A nanoTime suffix gives each run its own table, which the finally block drops even when
		// an assertion fails.
		String table = "fileup_blob_" + System.nanoTime();
		Connection conn = new Connection();
		conn.setProp("ConnectionString", v("driver=org.mariadb.jdbc.Driver;url=jdbc:mariadb://127.0.0.1:3306/test;uid=root;pwd="));
		conn.invokeM("Open", new halctype[0]);
		conn.invokeM("Execute", v("CREATE TABLE " + table + " (id INT NOT NULL PRIMARY KEY, data LONGBLOB)"));
		try {
			FileUp up = fileUp();
			Recordset rs = new Recordset();
			rs.invokeM("Open", new halctype[] { v("SELECT * FROM " + table), v(conn),
					v(3), v(3) });
			rs.invokeM("AddNew", new halctype[0]);
			// An empty name reaches the recordset's default member, here setting field id to 1 on
			// the new row before Update.
			rs.setProp("", new halctype[] { v("id"), v(1) });
			up.saveAsBlob((FIELD) rs.invokeM("", v("data")).obj);
			rs.invokeM("Update", new halctype[0]);
			rs.invokeM("Close", new halctype[0]);
			ResultSet back = DriverManager.getConnection("jdbc:mariadb://127.0.0.1:3306/test", "root", "")
					.createStatement().executeQuery("SELECT data FROM " + table + " WHERE id = 1");
			assertTrue(back.next());
			// ISO-8859-1 maps each stored byte to one char, so the comparison checks the exact
			// bytes of file1 with no charset conversion.
			assertEquals("line one\r\nline two", new String(back.getBytes(1), "ISO-8859-1"));
		} finally {
			conn.invokeM("Execute", v("DROP TABLE " + table));
			conn.invokeM("Close", new halctype[0]);
		}
	}
}
