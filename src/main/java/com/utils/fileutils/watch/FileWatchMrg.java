/*
 * Watches registered directories on a background daemon thread and delivers their changes to
 * per-directory handlers on whichever thread calls tick. The producer thread blocks on the
 * WatchService, turns each create, delete or modify event into a FileWatchEvent and appends it to
 * a concurrent queue. tick removes one event per call and dispatches it through the WatcherSession
 * registered for the file's parent directory. The queue and the sessions map are the state shared
 * between the two threads.
 */
package com.utils.fileutils.watch;

import com.google.inject.Inject;

import java.io.File;
import java.io.IOException;
import java.nio.file.ClosedWatchServiceException;
import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public class FileWatchMrg {
	private final ConcurrentLinkedQueue<FileWatchEvent> eventQueue = new ConcurrentLinkedQueue<>();
	/**
	 * Keyed by the registered directory Path; events are resolved against that same Path, so tick
	 * can recover the key as the event path's parent.
	 */
	private final Map<Path, WatcherSession> sessions = new ConcurrentHashMap<>();
	private final WatchService watchService;

	/**
	 * Starts a daemon thread that turns the watch service's events into queued FileWatchEvents.
	 */
	@Inject
	public FileWatchMrg() throws IOException {
		watchService = FileSystems.getDefault().newWatchService();
		Thread producer = new Thread(this::produce, "FileWatchMrg");
		producer.setDaemon(true);
		producer.start();
	}

	/**
	 * Watches the session's folder, not its subfolders, for created, deleted and modified entries.
	 */
	public void watch(WatcherSession session) throws IOException {
		// The session is stored before registration so that any event the producer queues for this
		// directory already has a handler to find; watching the same directory again replaces its
		// session.
		sessions.put(session.getDir(), session);
		session.getDir().register(watchService, StandardWatchEventKinds.ENTRY_CREATE,
				StandardWatchEventKinds.ENTRY_DELETE, StandardWatchEventKinds.ENTRY_MODIFY);
	}

	private void produce() {
		try {
			while (true) {
				WatchKey key = watchService.take();
				Path dir = (Path) key.watchable();
				for (WatchEvent<?> event : key.pollEvents()) {
					FileEventType kind;
					if (event.kind() == StandardWatchEventKinds.ENTRY_CREATE) {
						kind = FileEventType.CREATE;
					} else if (event.kind() == StandardWatchEventKinds.ENTRY_DELETE) {
						kind = FileEventType.DELETE;
					} else if (event.kind() == StandardWatchEventKinds.ENTRY_MODIFY) {
						kind = FileEventType.MODIFY;
					} else {
						continue; // OVERFLOW carries no path
					}
					eventQueue.add(new FileWatchEvent(kind, dir.resolve((Path) event.context()).toString()));
				}
				// reset re-arms the key; without it this directory would deliver no further
				// events.
				key.reset();
			}
		} catch (InterruptedException | ClosedWatchServiceException e) {
			// Interruption or closing the watch service ends the producer thread.
			return;
		}
	}

	public void tick() {
		// Only one event is handled per call, so a burst of ten changes takes ten ticks to drain.
		FileWatchEvent watchEvent = eventQueue.poll();
		if (null == watchEvent) {
			return;
		}
		File file = new File(watchEvent.getPathFile());
		// A DELETE reaches the handler only if a regular file exists again at that path when tick
		// runs; events for directories are dropped here too.
		if (!file.isFile()) { // 可能已经被删除
			return;
		}
		WatcherSession session = sessions.get(file.toPath().getParent());
		// The handler receives the bare file name as context and the absolute path as fullName.
		session.getHandler().event(watchEvent.getKind(), file.getName(), file.getAbsolutePath());
	}

}
