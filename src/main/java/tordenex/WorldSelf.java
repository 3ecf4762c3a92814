/*
 * Uploads the local folder to a remote rsync module by running a shell script through ProcessMrg.
 * On Windows it first unpacks a bundled cwRsync archive into an rsyncexe folder under the working
 * directory and runs its rsync.exe, deleting that folder afterwards whether or not the upload
 * succeeded; on other systems it calls rsync by name. The script changes into the local folder's
 * parent and syncs that folder by its name, deleting remote files that no longer exist locally.
 */
package tordenex;

import com.google.inject.Inject;
import com.dallero.process.ProcessMrg;
import com.utils.fileutils.ctrl.FileMrg;

import java.io.File;
import java.io.IOException;

import jodd.io.ZipUtil;

public class WorldSelf {
	private final ParamMrg paramMrg;
	private final ProcessMrg processMrg;

	@Inject
	public WorldSelf(ParamMrg paramMrg, ProcessMrg processMrg) {
		this.paramMrg = paramMrg;
		this.processMrg = processMrg;
		this.processMrg.setSystemTmpPath(false);
	}

	public void start() throws IOException, InterruptedException {
		String basePath = new File("").getAbsolutePath();
		if (isWindows()) {
			String rsyncExeBasePath = FileMrg.join(basePath, "rsyncexe");
			// Removing any leftover folder first keeps files from an earlier interrupted run out
			// of the fresh unzip.
			FileMrg.del(rsyncExeBasePath);
			try {
				byte[] rsyncExeBytes = FileMrg.readStreamAsBytes(
						getClass().getClassLoader().getResourceAsStream("cwRsync_5.5.0_x86_Free.zip"));
				FileMrg.saveBytesAsFile(FileMrg.join(rsyncExeBasePath, "rsync.zip"), rsyncExeBytes);

				ZipUtil.unzip(FileMrg.join(rsyncExeBasePath, "rsync.zip"), FileMrg.join(rsyncExeBasePath, "rsyncexe"));

				// The path points into the archive's own folder layout, so it has to match the
				// bundled zip's structure.
				upload(FileMrg.join(rsyncExeBasePath, "rsyncexe/cwRsync_5.5.0_x86_Free/bin/rsync.exe"));
			} finally {
				FileMrg.del(rsyncExeBasePath);
			}
		} else {
			upload("rsync");
		}
	}

	private void upload(String rsyncExecutePath) throws InterruptedException, IOException {
		File localPathFile = new File(paramMrg.getLocal_path_name());
		StringBuffer cmdBuilder = new StringBuffer();
		// In cmd, cd alone does not switch drives, so for a path such as D:\work\res the script
		// first runs D: and only then cd.
		if (isWindows() && paramMrg.getLocal_path_name().contains(":")) {// windows环境下，如果路径里带有盘符，则需要将盘符单独执行
			String drive = paramMrg.getLocal_path_name().split(":")[0];
			cmdBuilder.append(drive + ":").append("\n");
		}
		cmdBuilder.append(String.format("cd \"%s\"", localPathFile.getParent())).append("\n");
		// For local path /data/res, team t1 and remote r1, this builds rsync -avP --port 873
		// --delete "./res/" root@rsync-server.example::cdn_share/t1/cdn/r1; the trailing slash
		// syncs the folder's contents rather than nesting the folder itself.
		cmdBuilder.append(String.format("%s -avP --port %s --delete \"./%s/\" root@%s::cdn_share/%s/cdn/%s", rsyncExecutePath,
				873, localPathFile.getName(), "rsync-server.example",

				paramMrg.getTeam_name(), paramMrg.getRemote_path_name()));
		try {
			int exitCode = processMrg.osSync(cmdBuilder.toString(), new File("").getAbsolutePath(), true);
			if (exitCode == 0) {
				System.out.println("上传成功");
			} else {
				System.out.println("上传失败");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private boolean isWindows() {
		return System.getProperty("os.name").toLowerCase().indexOf("windows") >= 0;
	}

}
