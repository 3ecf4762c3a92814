/*
 * Checks that a FileWatchMrg taken from the ModuleFileUtils injector hands a file created in a
 * watched folder to the session's handler on tick, and drops a file that is gone by then. JUnit
 * makes a new instance per test, so each test gets its own injector, watcher and calls list.
 */
package com.utils.fileutils.watch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.inject.Guice;
import com.utils.fileutils.ctrl.FileMrg;
import com.utils.fileutils.module.ModuleFileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileWatchMrgTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final List<String> calls = new ArrayList<>();
	private final FileWatchMrg fileWatchMrg = Guice.createInjector(new ModuleFileUtils()).getInstance(FileWatchMrg.class);

	/**
	 * Polls tick every 10 ms until the handler has run or 3 seconds pass, because file system
	 * events arrive asynchronously; on timeout it returns quietly and the caller's assertions
	 * decide.
	 */
	private void tickUntilCalled() throws InterruptedException {
		for (long end = System.currentTimeMillis() + 3000; calls.isEmpty() && System.currentTimeMillis() < end;) {
			fileWatchMrg.tick();
			Thread.sleep(10);
		}
	}

	@Test
	public void createdFileReachesTheHandler() throws Exception {
		// The handler receives the event kind, the name relative to the watched folder and the
		// absolute path.
		fileWatchMrg.watch(new WatcherSession((kind, context, fullName) -> calls.add(kind + " " + context + " " + fullName),
				tmp.getRoot().toPath()));
		File file = new File(tmp.getRoot(), "a.txt");
		FileMrg.saveStringAsFile(file.getPath(), "a");
		tickUntilCalled();
		assertEquals("CREATE a.txt " + file.getAbsolutePath(), calls.get(0));
	}

	@Test
	public void fileDeletedBeforeTickIsNotHandedOn() throws Exception {
		fileWatchMrg.watch(new WatcherSession((kind, context, fullName) -> calls.add(context), tmp.getRoot().toPath()));
		File file = new File(tmp.getRoot(), "gone.txt");
		FileMrg.saveStringAsFile(file.getPath(), "a");
		// The file is gone before any tick, so the test waits the full 3 seconds to show no call
		// arrives.
		FileMrg.del(file);
		tickUntilCalled();
		assertTrue(calls.isEmpty());
	}
}
