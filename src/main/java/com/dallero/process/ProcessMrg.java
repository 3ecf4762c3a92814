package com.dallero.process;

import com.google.inject.Inject;
import com.utils.fileutils.ctrl.FileMrg;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

/**
 * Runs a command of several lines as one script, so that a drive change or a cd on one line holds
 * for the lines after it.
 */
public class ProcessMrg {
	private boolean systemTmpPath = true;

	@Inject
	public ProcessMrg() {

	}

	/**
	 * true puts the script file in the system temp folder, false in the folder it runs in.
	 */
	public void setSystemTmpPath(boolean systemTmpPath) {
		this.systemTmpPath = systemTmpPath;
	}

	/**
	 * Writes cmd to a script file, runs it in path and waits; the file is removed afterwards.
	 * 
	 * @param showOutput
	 *            whether the script's output shows on the console
	 * @return the script's exit code
	 */
	public int osSync(String cmd, String path, boolean showOutput) throws IOException, InterruptedException {
		// Windows runs the script through cmd /c as a .bat. Every other system hands a .sh to sh.
		boolean windows = System.getProperty("os.name").toLowerCase().indexOf("windows") >= 0;
		File scriptDir = new File(systemTmpPath ? System.getProperty("java.io.tmpdir") : path);
		// createTempFile picks a name not yet in scriptDir, so runs at the same time never
		// overwrite each other's script.
		File script = File.createTempFile("process", windows ? ".bat" : ".sh", scriptDir);
		try {
			FileMrg.saveBytesAsFile(script.getAbsolutePath(), cmd.getBytes(Charset.defaultCharset()));
			ProcessBuilder pb = windows ? new ProcessBuilder("cmd", "/c", script.getAbsolutePath())
					: new ProcessBuilder("sh", script.getAbsolutePath());
			// Stderr is merged into stdout so that both show or both are discarded. Stderr is
			// never left in a pipe nobody reads.
			pb.directory(new File(path)).redirectErrorStream(true);
			if (showOutput) {
				pb.inheritIO();
			} else {
				pb.redirectOutput(ProcessBuilder.Redirect.DISCARD);
			}
			return pb.start().waitFor();
		} finally {
			// The script is removed even when writing it, starting the process or waiting fails.
			FileMrg.del(script);
		}
	}
}
