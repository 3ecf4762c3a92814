/*
 * Drives the upload command line end to end through App.main and reads its verdict from captured
 * standard output. The before/after pair swaps System.out for a UTF-8 buffer and restores it; run
 * clears that buffer each time so one test can call App.main repeatedly. The tests cover the help
 * text, a mirrored upload that also deletes, an unknown team and a missing required option.
 */
package tordenex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.beust.jcommander.ParameterException;
import com.utils.fileutils.ctrl.FileMrg;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs App.main against the rsync daemon of stubs/rsyncd.conf, which Surefire's CDN_SHARE and
 * RSYNC_CONNECT_PROG point at.
 */
public class AppTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private PrintStream savedOut;

	@Before
	public void captureOut() throws Exception {
		savedOut = System.out;
		System.setOut(new PrintStream(out, true, "UTF-8"));
	}

	@After
	public void restoreOut() {
		System.setOut(savedOut);
	}

	private String run(String... args) throws Exception {
		// Without reset, the second upload in one test would also see the first run's output.
		out.reset();
		App.main(args);
		return new String(out.toByteArray(), "UTF-8");
	}

	@Test
	public void helpPrintsTheOptions() throws Exception {
		String printed = run("--help");
		for (String option : new String[] { "--help", "--team_name", "--remote_path_name", "--local_path_name" }) {
			assertTrue(printed, printed.contains(option));
		}
		// Help carries the Chinese description of team_name, and neither the success nor the
		// failure message is printed.
		assertTrue(printed.contains("team_name是团队代号"));
		assertFalse(printed.contains("上传成功") || printed.contains("上传失败"));
	}

	@Test
	public void uploadMirrorsTheFolderWithDelete() throws Exception {
		// The team folder sits under the share named by CDN_SHARE; it is wiped and its cdn
		// subfolder recreated so each run starts empty.
		File team = new File(System.getenv("CDN_SHARE"), "mirror");
		FileMrg.del(team);
		FileMrg.ensuerPath(new File(team, "cdn"));
		File local = tmp.newFolder("site");
		FileMrg.saveStringAsFile(FileMrg.join(local.getPath(), "a.txt"), "a");
		FileMrg.saveStringAsFile(FileMrg.join(local.getPath(), "sub", "b.txt"), "b");
		String[] args = { "--team_name", "mirror", "--remote_path_name", "r1", "--local_path_name", local.getPath() };

		// The first run copies both files, nested folders included, to cdn/ under the remote path
		// name.
		assertEquals("上传成功", run(args).trim());
		File remote = new File(team, "cdn/r1");
		assertArrayEquals("b".getBytes(), FileMrg.load(new File(remote, "sub/b.txt")));
		assertTrue(new File(remote, "a.txt").isFile());

		FileMrg.del(new File(local, "a.txt"));
		assertEquals("上传成功", run(args).trim());
		assertFalse(new File(remote, "a.txt").exists());
		assertTrue(new File(remote, "sub/b.txt").isFile());
	}

	@Test
	public void uploadWithoutTeamFolderFails() throws Exception {
		File local = tmp.newFolder("site");
		FileMrg.saveStringAsFile(FileMrg.join(local.getPath(), "a.txt"), "a");
		// No folder for this team exists under the share, so the upload prints the failure
		// message.
		assertEquals("上传失败", run("--team_name", "no_such_team", "--remote_path_name", "r1", "--local_path_name",
				local.getPath()).trim());
	}

	@Test(expected = ParameterException.class)
	public void missingRequiredOptionIsRefused() throws Exception {
		// Leaving out --local_path_name makes the argument parser throw ParameterException out of
		// App.main.
		run("--team_name", "mirror", "--remote_path_name", "r1");
	}
}
