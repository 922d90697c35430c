package Quadazo;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import ZenbeLia.MultipartRequest;

/** The upload component as a page calls it, on a multipart POST. */
public class UploadTest {
	private String userDir;
	private File dir;

	@Before
	public void cacheInTempFolder() throws Exception {
		dir = Files.createTempDirectory("upload").toFile();
		userDir = System.getProperty("user.dir");
		System.setProperty("user.dir", dir.getPath());
	}

	@After
	public void restore() {
		System.setProperty("user.dir", userDir);
	}

	private Upload upload(MultipartRequest req) {
		Upload up = new Upload();
		up.setBuiltInObj(req, null, null);
		return up;
	}

	@Test
	public void saveWritesFilesAndReadsFields() throws Exception {
		Upload up = upload(new MultipartRequest().field("title", "hello world")
				.file("file1", "C:\\docs\\a.txt", "alpha\r\nbeta").field("note", "n"));
		File to = new File(dir, "saved");
		to.mkdir();
		assertEquals(1, up.save(to.getPath()));
		assertEquals("alpha\r\nbeta", new String(Files.readAllBytes(new File(to, "a.txt").toPath())));
		assertEquals("hello world", up.form("title").getValue());
		assertEquals("n", up.form(2).getValue());
		assertEquals("file1", up.files(1).getName());
		assertEquals(11, up.files("file1").getSize());
		assertEquals("a.txt", up.files("file1").extractFileName());
	}

	@Test
	public void maxSizeRejectsLargeFile() throws Exception {
		Upload up = upload(new MultipartRequest().file("big", "big.txt", "0123456789"));
		up.setMaxSize(4, true);
		up.save(dir.getPath());
		assertFalse(new File(dir, "big.txt").exists());
	}

	@Test
	public void fileGoesIntoDatabaseAndBack() throws Exception {
		String table = "upload_blob_" + System.nanoTime();
		String conn = "driver=org.mariadb.jdbc.Driver;url=jdbc:mariadb://127.0.0.1:3306/test;uid=root;pwd=";
		Connection db = DriverManager.getConnection("jdbc:mariadb://127.0.0.1:3306/test", "root", "");
		db.createStatement().execute("create table " + table + " (id int, data longblob)");
		try {
			Upload up = upload(new MultipartRequest().file("pic", "p.bin", "\u00ff\u0001binary\r\ndata"));
			up.save(dir.getPath());
			up.files(1).toDataBase(conn, "insert into " + table + " (id,data) values(7,?)");
			File out = new File(dir, "back.bin");
			up.fromDataBase(conn, "select data from " + table + " where id = 7", out.getPath());
			assertArrayEquals(Files.readAllBytes(new File(dir, "p.bin").toPath()), Files.readAllBytes(out.toPath()));
			assertEquals(14, out.length());
		} finally {
			db.createStatement().execute("drop table " + table);
			db.close();
		}
	}
}
