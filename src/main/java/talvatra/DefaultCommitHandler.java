package talvatra;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNProperties;
import org.tmatesoft.svn.core.wc2.SvnCommitItem;
import org.tmatesoft.svn.core.wc2.hooks.ISvnCommitHandler;

/**
 * Commits with the message given to the operation, asking nothing: a missing message becomes an
 * empty one, and the revision properties pass unchanged.
 */
public final class DefaultCommitHandler implements ISvnCommitHandler {
  public String getCommitMessage(String message, SvnCommitItem[] commitables) throws SVNException {
    return message != null ? message : "";
  }

  public SVNProperties getRevisionProperties(String message, SvnCommitItem[] commitables, SVNProperties revisionProperties) throws SVNException {
    // A fresh empty set replaces null, so the commit never receives null properties.
    return revisionProperties != null ? revisionProperties : new SVNProperties();
  }
}
