/*
 * Pairs a directory to watch with the handler FileWatchMrg calls for changes in it; the directory
 * also serves as the session's lookup key.
 */
package com.utils.fileutils.watch;

import java.nio.file.Path;

public class WatcherSession {
	private final WatchInterface handler;
	private final Path dir;

	public WatcherSession(WatchInterface handler, Path dir) {
		this.handler = handler;
		this.dir = dir;
	}

	public WatchInterface getHandler() {
		return handler;
	}

	public Path getDir() {
		return dir;
	}

}
