/*
 * Opens a text file, after passing it to FileMrg.ensuerFile, and on each tick reads every line
 * available since the previous read, logging and returning them. A single BufferedReader is kept
 * open across ticks, so its read position carries over from one tick to the next; close releases
 * it.
 */
package com.utils.fileutils.misc;

import com.utils.fileutils.ctrl.FileMrg;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.LinkedList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TailFile implements AutoCloseable {
	private BufferedReader bufferedReader;
	private static final Logger logger = LoggerFactory.getLogger(TailFile.class);

	public TailFile(String filePath, Charset charset) {
		this(new File(filePath), charset);
	}

	public TailFile(File filePath, Charset charset) {
		try {
			FileMrg.ensuerFile(filePath);
			bufferedReader = new BufferedReader(
					new InputStreamReader(new FileInputStream(filePath), charset));
		} catch (Exception e) {
			// Any failure here leaves bufferedReader null, so tick then returns an empty list
			// instead of throwing.
			logger.error("", e);
		}

	}

	@Override
	public void close() throws Exception {
		if (bufferedReader != null) {
			try {
				bufferedReader.close();
			} catch (Exception e) {
				logger.error("", e);
			}
		}
	}

	public List<String> tick() {
		List<String> rt = new LinkedList<>();
		if (bufferedReader == null) {
			return rt;
		}
		try {
			String singleLine = "";
			// readLine returns null at the current end of the file, which ends this tick; the next
			// tick calls readLine again on the same reader and so continues from the same
			// position.
			while ((singleLine = bufferedReader.readLine()) != null) {
				rt.add(singleLine);
				logger.info(singleLine);
			}
		} catch (IOException e) {
			logger.error("", e);
		}
		return rt;
	}

}
