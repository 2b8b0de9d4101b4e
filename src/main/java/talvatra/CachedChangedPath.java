/*
 * Holds one changed path of a log entry, stored relative to the entry's root path; the ChangedPath
 * views getPath and getCopyPath rebuild full paths by prefixing that root. The constructor checks
 * that the root is empty or ends with a slash and that no relative path starts with one, so plain
 * concatenation always yields a well-formed path.
 */
package talvatra;

import org.tmatesoft.svn.core.SVNNodeKind;

public class CachedChangedPath implements ChangedPath
	{
	private final String relativePath;
	private final char action;
	private final SVNNodeKind kind;
	private final String copyRelativePath;
	private final long copyRevision;
	// The common ancestor of the changed and copied paths in the log entry which contains this path.
	// Must be empty or end with a slash.
	private final String rootPath;

	public CachedChangedPath(String relativePath, char action, SVNNodeKind kind, String copyRelativePath, long copyRevision, String rootPath)
		{
		Diagnostics.check(rootPath.length() == 0 || rootPath.endsWith("/"), rootPath);
		// An empty relative path is allowed only when the root is empty too.
		Diagnostics.check(!relativePath.startsWith("/") && (relativePath.length() > 0 || rootPath.length() == 0), relativePath);
		// The copy path may be null; otherwise it follows the same rules as the relative path.
		Diagnostics.check(copyRelativePath == null || !(copyRelativePath.startsWith("/") || (copyRelativePath.length() == 0 && rootPath.length() != 0)), copyRelativePath);
		this.copyRelativePath = copyRelativePath;
		this.copyRevision = copyRevision;
		this.kind = kind;
		this.relativePath = relativePath;
		this.action = action;
		this.rootPath = rootPath;
		}

	public String getPath()
		{
		return getFullPath();
		}

	public char getAction()
		{
		return action;
		}

	public SVNNodeKind getKind()
		{
		return kind;
		}

	public String getCopyPath()
		{
		return getFullCopyPath();
		}

	public long getCopyRevision()
		{
		return copyRevision;
		}

	public String getRelativePath()
		{
		return relativePath;
		}

	public String getFullPath()
		{
		// Example: root "trunk/" and relative path "src/A.java" give "trunk/src/A.java"; with an
		// empty root the relative path is already the full path.
		return rootPath + relativePath;
		}

	public String getCopyRelativePath()
		{
		return copyRelativePath;
		}

	public String getFullCopyPath()
		{
		// A missing copy source stays null instead of becoming the bare root.
		return copyRelativePath != null ? rootPath + copyRelativePath : null;
		}
	}
