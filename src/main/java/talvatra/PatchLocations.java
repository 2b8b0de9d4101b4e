/*
 * Holds a repository URL together with a from path and an optional to path, both relative to that
 * URL. Saves and restores the three values as settings under the keys profile, from and to.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class PatchLocations implements Visitor {

	/**
	 * Both paths are made relative to profile. from must resolve; to may be null, but if given it
	 * must resolve too, or a diagnostic check fails.
	 */
	public static PatchLocations create(@NotNull RepositoryUrl profile, @NotNull RepositoryUrl from, RepositoryUrl to) {
		PatchLocations locations = new PatchLocations();
		locations.profile = profile;
		locations.fromSpec = from.getRelativePath(profile);
		locations.toSpec = to == null ? null : to.getRelativePath(profile);

		Diagnostics.check(locations.fromSpec != null);
		Diagnostics.check(to == null || locations.toSpec != null);

		return locations;
	}

	/**
	 * All three fields stay null until visit reads settings into them.
	 */
	public static PatchLocations createEmpty() {
		return new PatchLocations();
	}

	private RepositoryUrl profile;
	private RepoPath fromSpec;
	private RepoPath toSpec;

	private PatchLocations() {
	}

	public RepositoryUrl getProfile() {
		return profile;
	}

	public RepoPath getFrom() {
		return fromSpec;
	}

	public RepoPath getTo() {
		return toSpec;
	}

	public void visit(@NotNull WritableSettings settings) {
		SvnValueConverters.setUrl(settings, "profile", profile);
		SvnValueConverters.setPath(settings, "from", fromSpec);
		SvnValueConverters.setPath(settings, "to", toSpec);
	}

	public void visit(@NotNull ReadableSettings settings) throws SettingsException {
		profile = SvnValueConverters.getUrl(settings, "profile", profile);
		fromSpec = SvnValueConverters.getPath(settings, "from", fromSpec);
		toSpec = SvnValueConverters.getPath(settings, "to", toSpec);
	}

}
