/*
 * Exercises FileMrg's copy, delete, listing, read/write and path-join helpers against a fresh
 * JUnit temporary folder for each test. Each test builds its files with saveStringAsFile on paths
 * whose parent folders don't exist yet, then checks the result through load or java.io.File.
 */
package com.utils.fileutils.ctrl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileMrgTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The relative part may use /, and join gives the same result for \\, as readsAndWritesFiles
	 * checks.
	 */
	private String path(String relative) {
		return FileMrg.join(tmp.getRoot().getPath(), relative);
	}

	private String read(String relative) throws Exception {
		return new String(FileMrg.load(path(relative)), "UTF-8");
	}

	@Test
	public void copiesFilesAndFolders() throws Exception {
		FileMrg.saveStringAsFile(path("src/a.txt"), "a");
		FileMrg.saveStringAsFile(path("src/sub/b.txt"), "b");

		FileMrg.copyFileToFile(path("src/a.txt"), path("copy.txt"));
		assertEquals("a", read("copy.txt"));

		// copyFileToPath creates the missing target folder and keeps the file's own name.
		FileMrg.copyFileToPath(path("src/a.txt"), path("new/dir"));
		assertEquals("a", read("new/dir/a.txt"));

		// a folder inside src whose path repeats the text of src's own path
		FileMrg.saveStringAsFile(FileMrg.join(path("src"), path("src"), "n.txt"), "n");
		FileMrg.saveStringAsFile(path("replaced/old.txt"), "old");
		// The target's earlier content is removed, and each file keeps its path relative to src,
		// even where that path holds src's text again.
		FileMrg.copyPathBePath(path("src"), path("replaced"));
		assertFalse(new File(path("replaced/old.txt")).exists());
		assertEquals("b", read("replaced/sub/b.txt"));
		assertTrue(FileMrg.existFile(FileMrg.join(path("replaced"), path("src"), "n.txt")));

		FileMrg.saveStringAsFile(path("merged/own.txt"), "own");
		// copyPathContentToPath merges: files already in the target stay, and src's files and
		// subfolders are added beside them.
		FileMrg.copyPathContentToPath(path("src"), path("merged"));
		assertEquals("own", read("merged/own.txt"));
		assertEquals("a", read("merged/a.txt"));
		assertEquals("b", read("merged/sub/b.txt"));
	}

	@Test
	public void deletesTreesAndEmptyFolders() throws Exception {
		FileMrg.saveStringAsFile(path("tree/x/y.txt"), "y");
		// del removes a whole non-empty folder tree, not only single files.
		FileMrg.del(path("tree"));
		assertFalse(new File(path("tree")).exists());

		FileMrg.saveStringAsFile(path("dir/a.txt"), "a");
		FileMrg.saveStringAsFile(path("dir/sub/b.log"), "b");
		FileMrg.ensuerPath(path("dir/empty/deeper"));
		// Folders holding no files are pruned, including a chain of empty ones, while folders with
		// files keep them.
		FileMrg.delPathEmptyPath(path("dir"));
		assertEquals("a", read("dir/a.txt"));
		assertEquals("b", read("dir/sub/b.log"));
		assertFalse(new File(path("dir/empty")).exists());

		FileMrg.ensuerPath(path("only/empty"));
		// When every subfolder is empty, the given folder itself is kept; only what lies below it
		// goes.
		FileMrg.delPathEmptyPath(path("only"));
		assertTrue(FileMrg.existPath(path("only")));
		assertFalse(new File(path("only/empty")).exists());
	}

	@Test
	public void listsFilesByRegexAndExclusion() throws Exception {
		FileMrg.saveStringAsFile(path("a.txt"), "");
		FileMrg.saveStringAsFile(path("b.log"), "");
		FileMrg.saveStringAsFile(path("skip/c.txt"), "");
		FileMrg.saveStringAsFile(path("keep/d.txt"), "");

		// Three .txt files sit in the root, skip and keep; b.log fails the pattern.
		List<File> txt = FileMrg.recurseDirs(tmp.getRoot(), ".*\\.txt");
		assertEquals(3, txt.size());

		// A folder named skip is not descended into, so c.txt drops out.
		List<File> kept = FileMrg.recurseDirs(tmp.getRoot(), ".*\\.txt", Collections.singleton("skip"));
		assertEquals(2, kept.size());
		assertFalse(kept.contains(new File(path("skip/c.txt"))));
		// With no pattern, every file outside skip counts: a.txt, b.log and d.txt.
		assertEquals(3, FileMrg.recurseDirs(tmp.getRoot(), Collections.singleton("skip")).size());

		// listFiles gives null for a folder that can't be read; root reads every folder, hence this
		File unreadable = new File(path("keep")) {
			@Override
			public File[] listFiles() {
				return null;
			}
		};
		// Each recurseDirs overload and delPathEmptyPath must treat a null listing as an empty
		// folder rather than fail.
		assertTrue(FileMrg.recurseDirs(unreadable).isEmpty());
		assertTrue(FileMrg.recurseDirs(unreadable, Collections.singleton("skip")).isEmpty());
		assertTrue(FileMrg.recurseDirs(unreadable, ".*", Collections.singleton("skip")).isEmpty());
		FileMrg.delPathEmptyPath(unreadable);
	}

	@Test
	public void readsAndWritesFiles() throws Exception {
		FileMrg.saveStringAsFile(path("s/t.txt"), "文字");
		// Non-ASCII text round-trips, so saving writes the UTF-8 that read decodes.
		assertEquals("文字", read("s/t.txt"));

		byte[] bytes = { 0, 1, 2, (byte) 0xff };
		// Saving over an existing file replaces its content with the stream's bytes.
		FileMrg.saveInputStreamAsFile(path("s/t.txt"), new ByteArrayInputStream(bytes));
		assertArrayEquals(bytes, FileMrg.readFileAsBytes(new File(path("s/t.txt"))));

		// A missing file reads as an empty array, not an exception.
		assertEquals(0, FileMrg.readFileAsBytes(new File(path("missing"))).length);
		assertEquals(path("s/t.txt"), FileMrg.join(tmp.getRoot().getPath(), "s\\t.txt"));
		// A leading slash on a later part doesn't reset the path to the root.
		assertEquals(path("s/t.txt"), FileMrg.join(tmp.getRoot().getPath(), "/s", "t.txt"));
	}
}
