/*
 * Checks MD5Mrg's hex digests of a string, of a byte array and of a file on disk.
 */
package com.utils.fileutils.ctrl;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MD5MrgTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void hashesStringsAndFiles() throws Exception {
		MD5Mrg md5Mrg = new MD5Mrg();
		assertEquals("900150983cd24fb0d6963f7d28e17f72", md5Mrg.calcuMD5("abc"));

		File file = new File(tmp.getRoot(), "f.bin");
		// 300000 bytes cycling through every byte value; the file's digest must equal the digest
		// of the same array.
		byte[] content = new byte[300000];
		for (int i = 0; i < content.length; i++) {
			content[i] = (byte) i;
		}
		FileMrg.saveBytesAsFile(file.getPath(), content);
		assertEquals(md5Mrg.calcuMD5(content), md5Mrg.fileMD5(file));
		// A missing file yields the string "-1" instead of an exception.
		assertEquals("-1", md5Mrg.fileMD5(new File(tmp.getRoot(), "missing")));
	}
}
