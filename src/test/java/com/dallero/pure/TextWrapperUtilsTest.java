/*
 * Checks the box that TextWrapperUtils.printWrappedStringList prints, by capturing what it writes
 * to System.out.
 */
package com.dallero.pure;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class TextWrapperUtilsTest {
	private static String print(List<String> strList) throws Exception {
		PrintStream savedOut = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			TextWrapperUtils.printWrappedStringList(strList);
		} finally {
			System.setOut(savedOut);
		}
		// Platform line separators become \n, so the expected strings match on any OS.
		return new String(out.toByteArray(), "UTF-8").replace(System.lineSeparator(), "\n");
	}

	@Test
	public void printsABoxPaddedToTheLongest() throws Exception {
		assertEquals("+-----+\n|abc  |\n|abcde|\n+-----+\n", print(Arrays.asList("abc", "abcde")));
		// An empty list still prints the top and bottom borders, with zero width between the
		// corners.
		assertEquals("++\n++\n", print(Collections.<String>emptyList()));
	}
}
