/*
 * Pairs the PatchSpec chosen in the repository patch dialog with its diff options, so the page can
 * hand both over as one value.
 */
package talvatra;

import org.tmatesoft.svn.core.wc.SVNDiffOptions;

public final class RepositoryPatchSettings {

	private final PatchSpec spec;
	private final SVNDiffOptions diffOptions;

	public RepositoryPatchSettings(PatchSpec spec, SVNDiffOptions diffOptions) {
		this.spec = spec;
		this.diffOptions = diffOptions;
	}

	public PatchSpec getSpec() {
		return spec;
	}

	public SVNDiffOptions getDiffOptions() {
		return diffOptions;
	}

}
