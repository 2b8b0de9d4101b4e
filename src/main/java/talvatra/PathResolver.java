/*
 * Maps between stored path strings and files. On the way in it expands the installation and
 * settings variables, a ${talvatra.home} alias and a leading ~/. On the way out it turns absolute
 * paths back into variables.
 */
package talvatra;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public final class PathResolver implements FilePathMapper
{
	private final String installationPath;
	private final String settingsPath;
	private final PathMappings variables;

	public PathResolver(final ProjectDirs dirs)
	{
		this.installationPath=dirs.getAppRoot().getAbsolutePath();
		this.settingsPath=dirs.getSettingsDir().getAbsolutePath();
		this.variables=PathMappings.create();
		this.variables.put("${talvatra.installation}", this.installationPath);
		this.variables.put("${talvatra.settings}", this.settingsPath);
	}

	@Override
    @NotNull
    public File toFile(@NotNull String path)
	{
		// Checks run in order and only one prefix is replaced. For example,
		// "${talvatra.settings}/x.cfg" becomes the settings path plus "/x.cfg".
		if (path.startsWith("${talvatra.installation}"))
		{
			path=this.installationPath+path.substring("${talvatra.installation}".length());
		}
		else if (path.startsWith("${talvatra.settings}"))
		{
			path=this.settingsPath+path.substring("${talvatra.settings}".length());
		}
		else if (this.variables.getHome().contains("~") && path.startsWith("~/"))
		{
			path=SystemProperties.userHome+path.substring(1);
		}
		else
		{
			// ${talvatra.home} also resolves to the settings directory
			final String var="${talvatra.home}";
			if (path.startsWith(var))
			{
				path=this.settingsPath+path.substring(var.length());
			}
			else if (path.startsWith("/"+var))
			{
				// A leading slash before the variable is dropped too. For example,
				// "/${talvatra.home}/a" becomes the settings path followed by "/a".
				path=this.settingsPath+path.substring(var.length()+1);
			}
		}

		// Paths that match no prefix pass through unchanged.
		return new File(path);
	}

	@Override
    @NotNull
    public String toPath(@NotNull final File file)
	{
		return this.variables.toVariable(file.getAbsolutePath());
	}
}
