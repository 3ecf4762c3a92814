/*
 * Splits a byte array into lines on the 0x0A byte, returning one line per readLine call and
 * advancing a cursor past each newline it consumes.
 */
package com.utils.fileutils.misc;

/**
 * 读取行
 */
public class LineReader {
	private byte[] arr;
	private int pos;

	public LineReader(byte[] arr) {
		this.arr = arr;
		this.pos = 0;
	}

	public byte[] readLine() {
		for (int i = this.pos, len = this.arr.length; i < len; i++) {
			int v = arr[i] & 0xFF;
			if (v == 0x0a) {
				byte[] lineBytes = new byte[i - this.pos];
				System.arraycopy(this.arr, this.pos, lineBytes, 0, lineBytes.length);
				this.pos = (i + 1);
				return lineBytes;
			}
		}
		// Bytes after the last newline are never returned; readLen then reports the index where
		// that unterminated tail begins.
		return null;
	}

	public int readLen() {
		return pos;
	}

}
