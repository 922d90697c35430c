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
				.file("file1", "C:\\docs\\a.txt", "alpha\r\nbeta").field("note", "n").field("rule", "----------"));
		File to = new File(dir, "saved");
		to.mkdir();
		assertEquals(1, up.save(to.getPath()));
		assertEquals("alpha\r\nbeta", new String(Files.readAllBytes(new File(to, "a.txt").toPath())));
		assertEquals("hello world", up.form("title").getValue());
		assertEquals("n", up.form(2).getValue());
		assertEquals("file1", up.files(1).getName());
		assertEquals(11, up.files("file1").getSize());
		assertEquals("a.txt", up.files("file1").extractFileName());
		assertEquals("----------", up.form("rule").getValue());
	}

	@Test
	public void cacheFileIsDeletedWhenTheUploadIsReleased() throws Exception {
		assertEquals(1, upload(new MultipartRequest().file("file1", "a.txt", "alpha")).save(dir.getPath()));
		for (int i = 0; i < 100 && dir.list().length > 1; i++) {
			System.gc();
			System.runFinalization();
			Thread.sleep(10);
		}
		assertArrayEquals(new String[] {"a.txt"}, dir.list());
	}

	@Test
	public void keptFileGetsANumberedName() throws Exception {
		Files.write(new File(dir, "readme").toPath(), "old".getBytes());
		Upload up = upload(new MultipartRequest().file("file1", "readme", "new"));
		up.setOverWriteFiles(false);
		assertEquals(1, up.save(dir.getPath()));
		assertEquals("new", new String(Files.readAllBytes(new File(dir, "readme(1)").toPath())));
	}

	@Test
	public void moveTakesTheFileToAnotherFolder() throws Exception {
		Upload up = upload(new MultipartRequest().file("file1", "a.txt", "alpha"));
		File from = new File(dir, "from"), to = new File(dir, "to");
		from.mkdir();
		to.mkdir();
		up.save(from.getPath());
		up.files(1).move(to.getPath());
		assertEquals("alpha", new String(Files.readAllBytes(new File(to, "a.txt").toPath())));
		assertFalse(new File(from, "a.txt").exists());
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
			db.createStatement().execute("insert into " + table + " (id,data) values(8,'x')");
			up.files(1).toDataBase(conn, "UPDATE " + table + " SET data = ? WHERE id = 8");
			up.fromDataBase(conn, "select data from " + table + " where id = 8", out.getPath());
			assertEquals(14, out.length());
		} finally {
			db.createStatement().execute("drop table " + table);
			db.close();
		}
	}
}
