/*
 * Callback that FileWatchMrg.tick invokes for each dispatched change, with its kind, file name and
 * absolute path.
 */
package com.utils.fileutils.watch;

public interface WatchInterface {
	public void event(FileEventType kind, String context, String fullName);

}
