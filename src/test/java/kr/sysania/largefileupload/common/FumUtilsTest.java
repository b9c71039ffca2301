/*
 * Tests the FumUtils helpers: size and duration labels, MIME types from file names, FumFile
 * conversion from a map and round trips through JSON, zipping a single file, and running a task
 * through FumExecutor. The TemporaryFolder rule gives each test its own directory, which is
 * removed afterwards.
 */
package kr.sysania.largefileupload.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipFile;

import kr.sysania.largefileupload.backgroundexc.FumExecutor;
import kr.sysania.largefileupload.model.FumFile;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FumUtilsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void sizesAndTimesAreFormatted() {
		// A null size gives an empty label rather than an exception.
		assertEquals("", FumUtils.formatSize(null));
		assertEquals("1023 bytes", FumUtils.formatSize(1023L));
		// 1536 bytes is 1.5 KB but is expected as "2 KB", while 1536 × 1024 bytes keeps "1.5 MB",
		// so KB labels round to whole numbers.
		assertEquals("2 KB", FumUtils.formatSize(1536L));
		assertEquals("1.5 MB", FumUtils.formatSize(1536L * 1024));
		assertEquals("2 GB", FumUtils.formatSize(2L * 1024 * 1024 * 1024));
		// Below 1000 ms the value stays in ms; 1500 ms rounds to 2 seconds, 90000 ms is 1.5
		// minutes and 7200000 ms is 2 hours. The double space before "Hours" is part of the
		// expected text.
		assertEquals("999 mini seconds", FumUtils.formatTimeSize(999L));
		assertEquals("2 seconds", FumUtils.formatTimeSize(1500L));
		assertEquals("1.5 Minutes", FumUtils.formatTimeSize(90000L));
		assertEquals("2  Hours", FumUtils.formatTimeSize(7200000L));
	}

	@Test
	public void mimeTypesComeFromTheFileName() {
		assertEquals("image/gif", FumUtils.getContentType("a.gif"));
		assertTrue(FumUtils.isImage("photo.jpg"));
		assertTrue(FumUtils.isVideo("clip.mpg"));
		// A name that counts as video is not also an image.
		assertFalse(FumUtils.isImage("clip.mpg"));
	}

	@Test
	public void fumFileGoesToJsonAndBack() {
		Map<String, Object> m = new HashMap<String, Object>();
		m.put("uniqueIdentifier", "42");
		m.put("fileName", "report.pdf");
		m.put("fileSize", "2048");
		// The map gives the size as the string "2048", which becomes Long 2048, and the type "pdf"
		// comes from the file name's extension.
		m.put("uploadDate", new Timestamp(0));
		m.put("uploaded", Boolean.TRUE);
		FumFile file = new FumFile(m);
		assertTrue(file.isUploaded() && file.getUploadDate() != null);
		assertEquals("42", file.getUniqueIdentifier());
		assertEquals("pdf", file.getFileType());
		assertEquals(Long.valueOf(2048), file.getFileSize());

		// Two copies of the same FumFile go to JSON and back; the label for 2048 bytes is
		// recomputed as "2 KB".
		List<FumFile> back = FumUtils.getJsontoFumFile(FumUtils.getFumFiletoJson(Arrays.asList(file, file)));
		assertEquals(2, back.size());
		assertEquals("report.pdf", back.get(1).getFileName());
		assertEquals("2 KB", back.get(1).getFileSizeLabel());
		// Text that is not JSON yields null instead of an exception.
		assertEquals(null, FumUtils.getJsontoFumFile("not json"));
	}

	@Test
	public void oneFileIsZippedUnderItsEntryName() throws Exception {
		File in = tmp.newFile("in.txt");
		FileUtils.writeStringToFile(in, "content", StandardCharsets.UTF_8);
		// The returned path is opened as a zip; the entry size of 7 is the length of "content".
		String out = FumUtils.doZippingFile(in.getPath(), tmp.getRoot() + "/out.zip", "entry.txt");
		ZipFile zip = new ZipFile(out);
		try {
			assertEquals(7, zip.getEntry("entry.txt").getSize());
		} finally {
			zip.close();
		}
	}

	@Test
	public void executorRunsInTheBackground() throws Exception {
		final CountDownLatch done = new CountDownLatch(1);
		// The latch is counted down only by the background task; await returns false after 5
		// seconds if the task never ran.
		FumExecutor.runInBackground(new Runnable() {
			public void run() {
				done.countDown();
			}
		});
		assertTrue(done.await(5, TimeUnit.SECONDS));
	}
}
