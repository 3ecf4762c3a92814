package com.utils.fileutils.watch;

import java.nio.file.StandardWatchEventKinds;

public interface WatchInterface {
	/**
	 * Called once per watched change with its kind, context and full name.
	 */
	public void event(StandardWatchEventKinds kind, String context, String fullName);

}
