package talvatra;

import java.io.IOException;

/**
 * Represents a preview source.
 */
public interface PreviewSource {
	/**
	 * Returns the source of the preview.
	 *
	 * @return path of the source
	 */
	RepoPath getPreview();

	/**
	 * Loads the preview.
	 *
	 * @param options the options
	 * @return preview
	 * @throws IOException if an I/O error occurs
	 * @throws Preconditions if the preview cannot be loaded
	 */
	PreviewResult load(ApplyOptions options)
		throws IOException, Preconditions;
}
