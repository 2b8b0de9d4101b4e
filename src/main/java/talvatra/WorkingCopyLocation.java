/*
 * Finds the bugtraq settings that apply to a location and turns the bugtraq URL into an absolute
 * one. findWorkingCopy first climbs from the location to the nearest working-copy directory. It
 * then reads that directory's properties and repository root, moving up to parent directories
 * while no bugtraq value is found, and returns null if it finds none. getUrl resolves a
 * root-relative or repository-relative URL against the repository root that was read along with
 * the properties.
 */
package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.miratra.svn.status.StatusScanner;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.wc.SVNRevision;

public final class WorkingCopyLocation {
	@Nullable
	public static WorkingCopyLocation findWorkingCopy(@Nullable final Repository repository, @Nullable final RepositoryLocation location) {
		final boolean isWorkingCopyRoot;

		isWorkingCopyRoot = WorkingCopy.isWorkingCopyDirectory(location.toFile(), repository);
		// A location that is not itself a working-copy directory starts the search at its parent,
		// and a null parent ends the search with null.
		RepositoryLocation currentLocation = isWorkingCopyRoot ? location : location.getParent(false);

		if (currentLocation == null) {
			return null;
		}

		// Stops at the first working-copy directory, or at the topmost location, which is then
		// used even if it is not a working-copy directory.
		while (currentLocation.getParent(false) != null && !WorkingCopy.isWorkingCopyDirectory(currentLocation.toFile(), repository)) {
			currentLocation = currentLocation.getParent(false);
		}

		File currentWorkingCopyPath = currentLocation.toFile();
		BugtraqProperties properties;
		RepositoryUrl repositoryInfo;

		do {
			List propertyList;
			try {
				propertyList = PropertyReader.readProperties(currentWorkingCopyPath, SVNRevision.WORKING, repository);
				repositoryInfo = WorkingCopy.getRepositoryRoot(currentWorkingCopyPath, repository);
			} catch (SVNException exception) {
				// A read failure counts as no properties and no root, so the search goes on upward
				// unless a stop condition holds.
				propertyList = new ArrayList();
				repositoryInfo = null;
			}

			properties = BugtraqProperties.fromProperties(propertyList);
			// Stops once any bugtraq value is set, at a working-copy root, or at the file-system
			// root.
			if (!isUnversioned(properties)
					|| StatusScanner.isWcRoot(currentWorkingCopyPath, repository)
					|| currentWorkingCopyPath.getParentFile() == null) {
				break;
			}

			// no bugtraq properties here: look at the parent directory
			currentWorkingCopyPath = currentWorkingCopyPath.getParentFile();

			try {
				// The loop also ends when this status lookup returns null, returns a
				// non-persistent status, or throws.
				final StatusCategory status = StatusHelper.findStatus(currentLocation, repository);
				if (status == null) {
					break;
				} else if (!status.isPersistent()) {
					break;
				}
			}
			catch (SVNException e) {
				break;
			}
		} while (true);

		return !isUnversioned(properties) ? new WorkingCopyLocation(properties, repositoryInfo) : null;
	}

	@Nullable
	public static BugtraqProperties getInfo(@Nullable final WorkingCopyLocation location) {
		return location != null ? location.info : null;
	}

	private WorkingCopyLocation(@NotNull final BugtraqProperties info, @Nullable final RepositoryUrl repositoryInfo) {
		if (info == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		this.info = info;
		this.repositoryInfo = repositoryInfo;
	}

	@NotNull
	public BugtraqProperties getInfo() {
		final BugtraqProperties info = this.info;
		if (info == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return info;
	}

	@Nullable
	public String getUrl() {
		final String url = info != null ? info.getUrl() : null;
		RepositoryUrl repositoryInfo = this.repositoryInfo;
		if (repositoryInfo != null && url != null) {
			if (url.startsWith("/")) {
				final StringBuilder builder = new StringBuilder();
				builder.append(repositoryInfo.getProtocol());
				builder.append("://");
				builder.append(repositoryInfo.getHost());
				if (url.startsWith("/:")) {
					builder.append(url.substring(1));
				} else if (repositoryInfo.getPort() != null) {
					builder.append(":");
					builder.append(repositoryInfo.getPort());
					builder.append(url);
				} else {
					builder.append(url);
				}
				return builder.toString();
			} else if (url.startsWith("^/")) {
				String remaining = url.substring(2);
				while (remaining.startsWith("../")) {
					remaining = remaining.substring(3);
					repositoryInfo = repositoryInfo.getParent() != null ? repositoryInfo.getParent() : repositoryInfo;
				}
				if (remaining.startsWith("/")) {
					remaining = remaining.substring(1);
				}
				String repositoryUrl = repositoryInfo.getDecodedUrl();
				// The trailing slash is cut so that joining with "/" leaves exactly one separator.
				if (repositoryUrl.endsWith("/")) {
					repositoryUrl = repositoryUrl.substring(0, repositoryUrl.length() - 1);
				}
				return repositoryUrl + "/" + remaining;
			} else {
				// Any other URL, such as one that is already absolute, is returned unchanged.
				return url;
			}
		} else {
			return url;
		}
	}

	/**
	 * The search treats a directory as having no bugtraq settings when URL, message and message
	 * regex are all null; other bugtraq values are not checked.
	 */
	private static boolean isUnversioned(BugtraqProperties info) {
		return info.getUrl() == null && info.getMessage() == null && info.getMessagePartRegex() == null;
	}

	private final BugtraqProperties info;
	private final RepositoryUrl repositoryInfo;
}
