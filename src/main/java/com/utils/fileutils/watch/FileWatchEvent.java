/*
 * Immutable record of one queued change: its kind and the entry's path, resolved against the
 * watched directory by FileWatchMrg.
 */
package com.utils.fileutils.watch;

public class FileWatchEvent {
	private final FileEventType kind;
	private final String pathFile;

	public FileWatchEvent(FileEventType kind, String pathFile) {
		this.kind = kind;
		this.pathFile = pathFile;
	}

	public FileEventType getKind() {
		return kind;
	}

	public String getPathFile() {
		return pathFile;
	}

}
