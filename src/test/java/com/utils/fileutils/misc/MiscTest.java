/*
 * Tests TailFile, whose tick returns only lines appended since the previous tick, and LineReader,
 * which splits a byte array at newlines and tracks how many bytes it has consumed.
 */
package com.utils.fileutils.misc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MiscTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void tailReturnsOnlyAppendedLines() throws Exception {
		File file = new File(tmp.getRoot(), "grow.log");
		// TailFile is built before the file exists; the FileOutputStream then creates it in append
		// mode, and both close at the end of the block.
		try (TailFile tailFile = new TailFile(file, StandardCharsets.UTF_8);
				FileOutputStream fos = new FileOutputStream(file, true)) {
			fos.write("one\ntwo\n".getBytes(StandardCharsets.UTF_8));
			assertEquals(Arrays.asList("one", "two"), tailFile.tick());
			fos.write("three\n".getBytes(StandardCharsets.UTF_8));
			// Lines already returned by the first tick are not repeated.
			assertEquals(Arrays.asList("three"), tailFile.tick());
		}
	}

	@Test
	public void lineReaderSplitsAtNewlines() {
		LineReader lineReader = new LineReader("ab\n\ncd".getBytes(StandardCharsets.UTF_8));
		assertArrayEquals("ab".getBytes(StandardCharsets.UTF_8), lineReader.readLine());
		assertArrayEquals(new byte[0], lineReader.readLine());
		// readLen counts consumed bytes including each newline: "ab\n" is 3, the empty line's "\n"
		// adds 1, giving 4.
		assertEquals(4, lineReader.readLen());
		assertNull(lineReader.readLine());
		// "cd" has no trailing newline, so the third readLine gives null and leaves it unread;
		// readLen stays 4.
		assertEquals(4, lineReader.readLen());
	}
}
