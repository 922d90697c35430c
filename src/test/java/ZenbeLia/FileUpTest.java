package ZenbeLia;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The FileUp component as a page calls it, on a multipart POST. */
public class FileUpTest {
	private String userDir;
	private File dir;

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

	private FileUp fileUp() {
		FileUp up = new FileUp();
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
}
