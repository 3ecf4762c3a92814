/*
 * The three kinds of change FileWatchMrg reports for a directory entry.
 */
package com.utils.fileutils.watch;

public enum FileEventType {
	CREATE, DELETE, MODIFY;
}
