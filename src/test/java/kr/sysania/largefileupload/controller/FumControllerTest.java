/*
 * Drives FumController directly with Spring mock requests and responses over a temporary upload
 * folder. It covers each endpoint the servlet routes to: folder check, resume checks, chunk tests
 * and posts, completion and file move, form upload, downloads with session progress, zipping,
 * deletion and the scheduled temp-file cleanup. setUp points FumConfig.DEFAULT_UPLOAD_DIR at the
 * folder once for the whole class and writes outside.txt next to it, so tests can show that "../"
 * paths never reach that file. Upload state lives in the shared FumLargeFileUploadInfoStorage, so
 * each test uses its own identifiers.
 */
package kr.sysania.largefileupload.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.servlet.ServletException;

import kr.sysania.largefileupload.config.FumConfig;
import kr.sysania.largefileupload.exception.FumErrorCodeEnumImpl;
import kr.sysania.largefileupload.exception.FumException;
import kr.sysania.largefileupload.model.FumFile;
import kr.sysania.largefileupload.model.FumLargeFileUploadInfo;
import kr.sysania.largefileupload.model.FumLargeFileUploadInfoStorage;
import kr.sysania.largefileupload.services.FumServiceImpl;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

import com.fasterxml.jackson.databind.ObjectMapper;

public class FumControllerTest {
	/**
	 * A class rule, so one folder serves every test and the static setUp can create files in it.
	 */
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();
	private static FumController fum;
	private static File dir;
	/**
	 * Shared by all tests; distinct ids such as pre1, get1 and done1 keep their entries apart.
	 */
	private static FumLargeFileUploadInfoStorage storage = FumLargeFileUploadInfoStorage.getInstance();
	private static ObjectMapper json = new ObjectMapper();
	/**
	 * JUnit creates a new instance per test, so each test starts with a fresh response. Tests that
	 * reuse it across calls see the status of the latest call.
	 */
	private MockHttpServletResponse res = new MockHttpServletResponse();

	@BeforeClass
	public static void setUp() throws Exception {
		dir = tmp.newFolder("upload");
		FileUtils.writeStringToFile(new File(tmp.getRoot(), "outside.txt"), "x", StandardCharsets.UTF_8);
		// Every upload, download, zip and delete in these tests resolves paths under this folder.
		FumConfig.DEFAULT_UPLOAD_DIR = dir.getPath();
		fum = FumController.getInstance();
	}

	/**
	 * Params are name/value pairs taken two at a time, e.g. req("GET", "a", "b") adds a=b; an odd
	 * count runs past the array.
	 */
	private static MockHttpServletRequest req(String method, String... params) {
		MockHttpServletRequest req = new MockHttpServletRequest(method, "/fum");
		for (int i = 0; i < params.length; i += 2) {
			req.addParameter(params[i], params[i + 1]);
		}
		return req;
	}

	/**
	 * A chunk request for a 25-byte file cut into 10-byte chunks, i.e. chunks 1 to 3 of 10, 10 and
	 * 5 bytes, matching the "1, 2, 3" expected when none is uploaded.
	 */
	private static MockHttpServletRequest chunk(String method, String id, String number) {
		return req(method, "largefileuploadChunkNumber", number, "largefileuploadChunkSize", "10",
				"largefileuploadTotalSize", "25", "largefileuploadIdentifier", id,
				"largefileuploadFilename", "movie.mp4", "largefileuploadRelativePath", "movie.mp4");
	}

	/**
	 * Registers in storage the upload state for id with the same sizes as chunk and a temp file
	 * named <id>.temp in the upload folder.
	 */
	private static FumLargeFileUploadInfo info(String id) {
		return storage.get(10, 25, id, "movie.mp4", "movie.mp4", dir + File.separator + id + ".temp");
	}

	private static File file(String name, String content) throws Exception {
		File f = new File(dir, name);
		FileUtils.writeStringToFile(f, content, StandardCharsets.UTF_8);
		return f;
	}

	@Test
	public void folderCheckTellsWhetherTheUploadFolderExists() throws Exception {
		MockHttpServletRequest req = req("GET");
		// An existing folder gives "true, " followed by the session id.
		assertEquals("true, " + req.getSession().getId(), fum.folderCheck(req, res));
		// The finally block restores the real folder so later tests still find their files.
		FumConfig.DEFAULT_UPLOAD_DIR = new File(dir, "missing").getPath();
		try {
			assertTrue(fum.folderCheck(req, res).startsWith("false, "));
		} finally {
			FumConfig.DEFAULT_UPLOAD_DIR = dir.getPath();
		}
	}

	@Test
	public void preUploadRefusesAResumeWithOtherSizes() throws Exception {
		// pre1 is known with chunk size 10 and total 25, and pre2 is unknown.
		info("pre1");
		String files = "[{\"largefileuploadIdentifier\":\"pre1\",\"largefileuploadChunkSize\":10,\"largefileuploadTotalSize\":25},"
				+ "{\"largefileuploadIdentifier\":\"pre1\",\"largefileuploadChunkSize\":10,\"largefileuploadTotalSize\":26},"
				+ "{\"largefileuploadIdentifier\":\"pre2\",\"largefileuploadChunkSize\":10,\"largefileuploadTotalSize\":25}]";
		// Same sizes can resume (true), a changed total of 26 is refused (false), and an unknown
		// id is accepted (true).
		assertEquals("true, false, true", fum.preUpload(req("POST", "files", files)));
	}

	@Test
	public void testChunkAnswersUploadedOrNoContent() throws Exception {
		info("get1").uploadedChunks.add(new FumLargeFileUploadInfo.LargeFileUploadChunkNumber(1));
		// Chunk 1 is recorded, so the test GET answers 200 with the FumFile JSON marked Uploaded.
		FumFile model = json.readValue(fum.upload(chunk("GET", "get1", "1"), res), FumFile.class);
		assertEquals("Uploaded", model.getStatus());
		assertEquals("get1", model.getUniqueIdentifier());
		assertEquals(200, res.getStatus());

		fum.upload(chunk("GET", "get1", "2"), res);
		// Chunk 2 was never recorded, so the same response now carries 204.
		assertEquals(204, res.getStatus());

		for (String id : new String[] { "../outside", "get2" }) {
			MockHttpServletRequest bad = chunk("GET", id, "1");
			// With the relative path removed, both a "../" id and a plain id are rejected with the
			// same ServletException message.
			bad.removeParameter("largefileuploadRelativePath");
			try {
				fum.upload(bad, res);
				fail(id);
			} catch (ServletException e) {
				assertEquals("Invalid request params.", e.getMessage());
			}
		}
	}

	@Test
	public void chunkPostIsRefusedWithoutALicence() throws Exception {
		// Covers a request without licenseKey and one with a key that does not validate.
		for (String key : new String[] { null, "bm90IGEgbGljZW5jZQ==" }) {
			MockHttpServletRequest req = chunk("POST", "post1", "1");
			if (key != null) {
				req.addParameter("licenseKey", key);
			}
			req.setContent("0123456789".getBytes());
			// A new response each time, so the 400 checked below comes from this call.
			res = new MockHttpServletResponse();
			String body = fum.upload(req, res);
			assertEquals(400, res.getStatus());
			assertEquals("BUSINESS_ERROR", json.readTree(body).get("errorCode").asText());
			assertEquals("license error", json.readTree(body).get("messageCode").asText());
		}
		// The refused chunk leaves no temp file in the upload folder.
		assertFalse(new File(dir, "post1.temp").exists());
	}

	@Test
	public void licenceIsRefusedForAnyKey() {
		// Each of these keys fails validateLicense with LICENSE_ERROR.
		for (String key : new String[] { null, "", "bm90IGEgbGljZW5jZQ==", "0123456789abcdef0123456789abcdef" }) {
			try {
				FumServiceImpl.getInstance().validateLicense(key);
				fail(key);
			} catch (FumException e) {
				assertEquals(FumErrorCodeEnumImpl.LICENSE_ERROR, e.getErrorCode());
			}
		}
	}

	@Test
	public void uploadCompletesWhenEveryChunkIsThereAndMovesTheFile() throws Exception {
		FumLargeFileUploadInfo info = info("done1");
		assertFalse(info.checkIfUploadFinished());
		// With nothing recorded, checkUploadComplete lists every missing chunk number.
		assertEquals("1, 2, 3", fum.checkUploadComplete(req("GET", "largefileuploadIdentifier", "done1"), res));
		info.uploadedChunks.add(new FumLargeFileUploadInfo.LargeFileUploadChunkNumber(2));
		// Chunks added out of order still count; only 3 is missing afterwards.
		info.uploadedChunks.add(new FumLargeFileUploadInfo.LargeFileUploadChunkNumber(1));
		assertFalse(info.checkIfUploadFinished());
		assertEquals("3", fum.checkUploadComplete(req("GET", "largefileuploadIdentifier", "done1"), res));
		info.uploadedChunks.add(new FumLargeFileUploadInfo.LargeFileUploadChunkNumber(3));
		assertTrue(info.checkIfUploadFinished());
		// Once all three chunks are recorded, the answer is "true".
		assertEquals("true", fum.checkUploadComplete(req("GET", "largefileuploadIdentifier", "done1"), res));

		// 25 bytes, the declared total size.
		file("done1.temp", "0123456789abcdefghij01234");
		info.saveFile();
		assertFalse(new File(dir, "done1.temp").exists());
		// saveFile moves the temp file to a generated name that keeps the .mp4 extension of
		// movie.mp4, stored as a path relative to the folder.
		assertTrue(info.getPathFile().endsWith(".mp4"));
		assertEquals(25, new File(dir, info.getPathFile()).length());
		try {
			// The temp file is gone after the first move, so a second saveFile fails with
			// RENAME_ERROR.
			info.saveFile();
			fail("moved twice");
		} catch (FumException e) {
			assertEquals(FumErrorCodeEnumImpl.RENAME_ERROR, e.getErrorCode());
		}
	}

	@Test
	public void errorCodesLookUpTheirFirstConstant() {
		assertEquals(FumErrorCodeEnumImpl.UNKNOWN_ERROR, FumErrorCodeEnumImpl.get("UNKNOWN_ERROR"));
		// LICENSE_ERROR's code is BUSINESS_ERROR, as the licence test's JSON shows, and get with
		// that code returns LICENSE_ERROR.
		assertEquals(FumErrorCodeEnumImpl.LICENSE_ERROR, FumErrorCodeEnumImpl.get("BUSINESS_ERROR"));
	}

	@Test
	public void clearUploadDeletesTheTempFileAndForgetsTheUpload() throws Exception {
		info("clear1");
		File temp = file("clear1.temp", "0123456789");
		assertEquals("", fum.clearUpload(req("POST", "files", "[{\"largefileuploadIdentifier\":\"clear1\"}]")));
		assertFalse(temp.exists());
		// storage.check now accepts other sizes (99/99) for clear1, which shows the stored entry
		// is gone.
		assertTrue(storage.check("clear1", 99, 99));
	}

	@Test
	public void formUploadSavesEachFileUnderAGeneratedName() throws Exception {
		// A hand-built multipart body with boundary XyZ and two file parts; the part names id1 and
		// id2 become the files' unique identifiers.
		String body = "--XyZ\r\nContent-Disposition: form-data; name=\"id1\"; filename=\"a.txt\"\r\n\r\nhello\r\n"
				+ "--XyZ\r\nContent-Disposition: form-data; name=\"id2\"; filename=\"b.tar.gz\"\r\n\r\nworld!\r\n--XyZ--\r\n";
		MockHttpServletRequest req = req("POST");
		req.setContentType("multipart/form-data; boundary=XyZ");
		req.setContent(body.getBytes(StandardCharsets.UTF_8));
		FumFile[] files = json.readValue(fum.ieUpload(req, res), FumFile[].class);
		assertEquals(2, files.length);
		assertEquals("id2", files[1].getUniqueIdentifier());
		assertEquals("b.tar.gz", files[1].getFileName());
		assertEquals("ALL_FINISHED", files[1].getStatus());
		// The saved name keeps only the last extension of b.tar.gz, and the stored content is
		// "world!".
		assertTrue(files[1].getFilePath().endsWith(".gz"));
		assertEquals("world!", FileUtils.readFileToString(new File(dir, files[1].getFilePath()), StandardCharsets.UTF_8));
		// A request that is not multipart returns an empty string.
		assertEquals("", fum.ieUpload(req("POST", "a", "b"), res));
	}

	@Test
	public void getFilesWritesWhatTheServiceReturns() throws Exception {
		// The service returns null here, which the controller writes as the JSON text "null".
		assertEquals("null", fum.getFiles(req("GET"), res));
	}

	@Test
	public void downloadKeepsItsProgressInTheSession() throws Exception {
		File f = file("dl1.txt", "download me");
		MockHttpServletRequest req = req("GET", "filePath", "dl1.txt", "fileName", "2024", "uniqueIdentifier", "1234", "licenseKey", "x");
		// The map holds the file under the upload folder, the download name exactly as given, and
		// the FumFile kept in the session under "info".
		Map info = fum.downloadFile(req, res);
		assertEquals(f, info.get("file"));
		assertEquals("2024", info.get("fileNameDownload"));
		((FumFile) info.get("info")).setDownloadSize(5L);

		MockHttpServletRequest progress = req("GET", "uniqueIdentifier", "1234");
		// Sharing the session lets progressDownloadFile find the same FumFile by uniqueIdentifier:
		// 5 bytes sent, and a file size of 11, the length of "download me".
		progress.setSession(req.getSession());
		FumFile p = json.readValue(fum.progressDownloadFile(progress, res), FumFile.class);
		assertEquals(Long.valueOf(5), p.getDownloadSize());
		assertEquals(Long.valueOf(11), p.getFileSize());

		// A missing file and a path leaving the folder both raise a FumException, which
		// handleCustomException turns into a 400 with messageCode file_not_found_error.
		for (String path : new String[] { "nothing.txt", "../outside.txt" }) {
			try {
				fum.downloadFile(req("GET", "filePath", path, "fileName", "x", "uniqueIdentifier", "x"), res);
				fail(path);
			} catch (FumException e) {
				String body = fum.handleCustomException(e, req, res);
				assertEquals(400, res.getStatus());
				assertEquals("file_not_found_error", json.readTree(body).get("messageCode").asText());
			}
		}
	}

	@Test
	public void zipFilesWritesOneDownloadableZip() throws Exception {
		file("z1.txt", "one");
		file("z2.txt", "two");
		// Only the first entry carries contextPath "/app", which the zip's FumFile reports.
		String files = "[{\"filePath\":\"z1.txt\",\"fileName\":\"first.txt\",\"contextPath\":\"/app\"},"
				+ "{\"filePath\":\"z2.txt\",\"fileName\":\"second.txt\"}]";
		FumFile zip = json.readValue(fum.zipFiles(req("POST", "files", files), res), FumFile.class);
		assertEquals("/app", zip.getContextPath());
		assertTrue(zip.getFilePath().endsWith(".zip"));

		// The zip sits in the upload folder at the returned relative path and holds two entries
		// named by fileName, not by filePath.
		ZipFile zf = new ZipFile(new File(dir, zip.getFilePath()));
		try {
			ZipEntry second = zf.getEntry("second.txt");
			assertEquals("two", IOUtils.toString(zf.getInputStream(second), StandardCharsets.UTF_8));
			assertEquals(2, zf.size());
		} finally {
			zf.close();
		}
		// The zip can be fetched through downloadFile. Its file name equals its path because the
		// zip lies at the top of the folder.
		assertEquals(zip.getFilePath(), ((File) fum.downloadFile(req("GET", "filePath", zip.getFilePath(),
				"fileName", zip.getFileName(), "uniqueIdentifier", "z"), res).get("file")).getName());
	}

	@Test
	public void deleteFilesIgnoresPathsOutsideTheFolder() throws Exception {
		file("d1.txt", "1");
		file("d2.txt", "2");
		// filePaths is comma-separated; the empty item and ../outside.txt are skipped, so 2 files
		// are deleted, and the other parameter x=y is echoed in the JSON.
		String body = fum.deleteFiles(req("POST", "filePaths", "d1.txt,,d2.txt,../outside.txt", "x", "y"), res);
		assertEquals(2, json.readTree(body).get("totalFileDeleted").asInt());
		assertEquals("y", json.readTree(body).get("x").asText());
		assertFalse(new File(dir, "d1.txt").exists() || new File(dir, "d2.txt").exists());
		assertTrue(new File(tmp.getRoot(), "outside.txt").exists());
		// Without filePaths, the result has no totalFileDeleted key.
		assertNull(json.readTree(fum.deleteFiles(req("POST"), res)).get("totalFileDeleted"));
	}

	@Test
	public void deleteTempFileAnswersOkOnce() throws Exception {
		file("t1.temp", "x");
		// pFilename is given without ".temp"; "t1" removes t1.temp and answers OK, and a second
		// call finds nothing and answers ERROR.
		assertEquals("OK", fum.deleteTempFile(req("POST", "pFilename", "t1"), res));
		assertEquals("ERROR", fum.deleteTempFile(req("POST", "pFilename", "t1"), res));
	}

	@Test(timeout = 30000)
	public void staleTempFilesAreCleanedByTheScheduledJob() throws Exception {
		// Only stale.temp is both old and a .temp file; fresh.temp is recent and stale.txt has
		// another extension.
		File old = file("stale.temp", "x");
		File fresh = file("fresh.temp", "x");
		File oldOther = file("stale.txt", "x");
		long twoDaysAgo = System.currentTimeMillis() - 2L * 24 * 60 * 60 * 1000;
		old.setLastModified(twoDaysAgo);
		oldOther.setLastModified(twoDaysAgo);
		// The test waits for a scheduled job already running in the background to remove the
		// two-day-old temp file, and the 30-second timeout fails it if none does.
		while (old.exists()) {
			Thread.sleep(200);
		}
		// The cleanup spares recent temp files and old files with other extensions.
		assertTrue(fresh.exists() && oldOther.exists());
	}
}
