package talvatra;

import org.tmatesoft.svn.core.SVNNodeKind;

public interface ChangedPath
	{
	String getPath();

	/**
	 * One-character action code; PathRange treats 'A' and 'R' as add and replace.
	 */
	char getAction();

	/**
	 *
	 * @return SVNNodeKind.UNKNOWN|FILE|DIR|NONE|null
	 * @see org.tmatesoft.svn.core.SVNNodeKind
	 */
	SVNNodeKind getKind();

	/**
	 * Get the path this entry was copied from.  null if not copied.
	 */
	String getCopyPath();

	long getCopyRevision();
	}
