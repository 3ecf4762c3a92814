package com.utils.fileutils.watch;

import com.google.inject.Inject;

import java.io.File;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Events are queued in a concurrent queue, so producers on other threads may add while tick polls.
 */
public class FileWatchMrg {
	private final ConcurrentLinkedQueue<FileWatchEvent> eventQueue = new ConcurrentLinkedQueue<>();

	@Inject
	public FileWatchMrg() {

	}

	/**
	 * Handles at most one queued event per call; an empty queue returns at once.
	 */
	public void tick() {
		FileWatchEvent watchEvent = eventQueue.poll();
		if (null == watchEvent) {
			return;
		}
		File file = new File(watchEvent.getPathFile());
		if (!file.isFile()) { // 可能已经被删除
			return;
		}
	}

}
