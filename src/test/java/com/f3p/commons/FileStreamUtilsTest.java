/*
 * Tests FileStreamUtils in a JUnit temporary folder that is removed after each test. It first
 * round-trips bytes through files, strings and streams. It then checks the helpers for file names,
 * extensions, safe names, free names, temp files, sizes and path splitting.
 */
package com.f3p.commons;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileStreamUtilsTest
{
	@Rule
	public TemporaryFolder m_tmp = new TemporaryFolder();

	@Test
	public void copiesBytesFilesAndStreams() throws Exception
	{
		File file = new File(m_tmp.getRoot(), "a.txt");
		// "caffè" has a two-byte character in UTF-8, so the string checks depend on the charset
		// being honoured.
		byte[] bytes = "caffè".getBytes("UTF-8");
		FileStreamUtils.bytesToFile(bytes, file);
		assertArrayEquals(bytes, FileStreamUtils.fileToBytes(file));
		assertEquals("caffè", FileStreamUtils.fileToString(file, "UTF-8"));
		ByteArrayInputStream is = new ByteArrayInputStream(bytes);
		assertEquals("caffè", FileStreamUtils.streamToString(is, "UTF-8"));
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		FileStreamUtils.transferStream(new ByteArrayInputStream(bytes), os);
		assertArrayEquals(bytes, os.toByteArray());
		FileStreamUtils.closeStream(is);
		// closeStream takes null without throwing.
		FileStreamUtils.closeStream((ByteArrayInputStream)null);
	}

	@Test
	public void buildsNamesAndPaths() throws Exception
	{
		assertEquals("txt", FileStreamUtils.getFileExtension("a.b.txt"));
		// A name without a dot has no extension, and setFileExtension then appends one.
		assertNull(FileStreamUtils.getFileExtension("readme"));
		assertEquals("a.b", FileStreamUtils.getNameWithoutExt("a.b.txt"));
		assertEquals("a.pdf", FileStreamUtils.setFileExtension("a.txt", "pdf"));
		assertEquals("readme.md", FileStreamUtils.setFileExtension("readme", "md"));
		// Accents are stripped, the outer spaces trimmed, and the disallowed '?' replaced by the
		// passed '_'. The inner space is kept. An empty name gives null.
		assertEquals("Cafe Unicode_.txt", FileStreamUtils.convertToSafeFilename(" Café Ünïcode?.txt ", '_'));
		assertNull(FileStreamUtils.convertToSafeFilename("", '_'));
		File file = m_tmp.newFile("report.txt");
		// report.txt already exists, so the next free name puts _1 before the extension.
		assertEquals(new File(m_tmp.getRoot(), "report_1.txt"), FileStreamUtils.createNewFileName(file.getPath()));
		assertTrue(FileStreamUtils.getTempFile("pre", ".tmp").getName().matches("pre\\d+\\.tmp"));
		assertEquals("512 B", FileStreamUtils.formatAsFileSize(512));
		assertEquals("2 KB", FileStreamUtils.formatAsFileSize(2048));
		// 3L << 20 is 3 × 1,048,576 bytes. The units step by 1024: 2048 bytes give 2 KB and 1L <<
		// 30 gives 1 GB.
		assertEquals("3 MB", FileStreamUtils.formatAsFileSize(3L << 20));
		assertEquals("1 GB", FileStreamUtils.formatAsFileSize(1L << 30));
		List<String> parts = FileStreamUtils.splitPath("/usr/local/lib");
		// An absolute path keeps "/" as its first part, so buildPath can rebuild the same absolute
		// file.
		assertEquals(Arrays.asList("/", "usr", "local", "lib"), parts);
		assertEquals(new File("/usr/local/lib"), FileStreamUtils.buildPath(parts));
		// Empty segments from the leading, doubled and trailing slashes are dropped.
		assertEquals(Arrays.asList("a", "b"), FileStreamUtils.splitUrlPath("/a//b/"));
		assertEquals(Arrays.asList("report.txt"), Arrays.asList(m_tmp.getRoot().list(new SuffixFilenameFilter(".txt"))));
	}
}
