/*
 * Holds the command-line options JCommander parses in App: a help flag and three required values
 * naming the team, the remote folder and the local folder to upload. WorldSelf reads them to build
 * the rsync command.
 */
package tordenex;

import com.beust.jcommander.Parameter;
import com.google.inject.Inject;

public class ParamMrg {
	/**
	 * help = true lets --help be parsed without the three required options.
	 */
	@Parameter(names = "--help", help = true, description = "-d打印所有参数", order = 0)
	private boolean help;

	@Parameter(names = "--team_name", required = true, description = "team_name是团队代号", order = 1)
	private String team_name;

	@Parameter(names = "--remote_path_name", required = true, description = "remote_path_name远程cdn文件夹的名字", order = 2)
	private String remote_path_name;

	@Parameter(names = "--local_path_name", required = true, description = "local_path_name是本地需要上传的路径", order = 3)
	private String local_path_name;

	/**
	 * Guice uses this no-argument constructor; the fields stay unset until JCommander.parse fills
	 * them.
	 */
	@Inject
	public ParamMrg() {

	}

	public boolean isHelp() {
		return help;
	}

	public String getRemote_path_name() {
		return remote_path_name;
	}

	public String getLocal_path_name() {
		return local_path_name;
	}

	public String getTeam_name() {
		return team_name;
	}

}
