/*
 * Commits a list of property values to one file or directory at a fixed revision, as a task that
 * returns no follow-up consumer. The repository is opened at the node's parent URL, so the commit
 * editor can open the node by its path below that root. When the URL has no parent, the node
 * itself is the root directory. Each property is set through the editor, then the edit is closed,
 * or aborted if a step throws.
 */
package talvatra;

import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNNodeKind;
import org.tmatesoft.svn.core.SVNProperty;
import org.tmatesoft.svn.core.SVNPropertyValue;
import org.tmatesoft.svn.core.io.ISVNEditor;
import org.tmatesoft.svn.core.io.SVNRepository;

final class CommitPropertiesAction extends SvnTask {
  private final FixedUrlRevision revisionInfo;
  private final SVNNodeKind nodeKind;
  private final List changes;
  private final String commitMessage;

  public CommitPropertiesAction(@NotNull SessionRepositoryProvider provider, @NotNull DialogHost context, @NotNull FixedUrlRevision revisionInfo,
      @NotNull SVNNodeKind nodeKind, @NotNull List changes, @NotNull String commitMessage) {
    super(provider, context);

    // doRun relies on this check and throws an assertion failure for any other node kind.
    Diagnostics.check(nodeKind == SVNNodeKind.FILE || nodeKind == SVNNodeKind.DIR);

    this.revisionInfo = revisionInfo;
    this.nodeKind = nodeKind;
    this.changes = changes;
    this.commitMessage = commitMessage;
  }

  @Override
  protected ResourceConsumer doRun(Repository repo, ProgressLog progressMonitor, ApplyOptions applyOptions) throws SVNException {
    final RepositoryUrl url = this.revisionInfo.getUrl().getParent();
    final long revision = this.revisionInfo.getRevision();

    final String path = this.revisionInfo.getUrl().getPathOrNull();

    SVNRepository repository;
    // With no parent, the node's own URL is opened and the editor root is the node itself, so no
    // nested directory is opened or closed.
    if (url == null) {
      repository = repo.openRepository(this.revisionInfo.getUrl(), true);
    } else {
      repository = repo.openRepository(url, true);
    }

    ISVNEditor editor = repository.getCommitEditor(commitMessage, null);
    try {
      editor.openRoot(revision);
      
      if (nodeKind == SVNNodeKind.DIR) {
        if (url != null) {
          editor.openDir(path, revision);
        }
      } else if (nodeKind == SVNNodeKind.FILE) {
        editor.openFile(path, revision);
      } else {
        throw new AssertionFailure();
      }
      
      for (Iterator iterator2 = changes.iterator(); iterator2.hasNext();) {
        SvnProperty prop = (SvnProperty) iterator2.next();
        
        String name = prop.getName();
        String text = prop.getValue();
        
        // Properties in the svn: namespace have platform line separators turned into LF before
        // they are sent.
        if (SVNProperty.isSVNProperty(name) && text != null) {
          text = text.replaceAll(SystemProperties.lineSeparator, "\n");
        }
        
        SVNPropertyValue value = SVNPropertyValue.create(text);
        
        if (nodeKind == SVNNodeKind.DIR) {
          editor.changeDirProperty(name, value);
        } else if (nodeKind == SVNNodeKind.FILE) {
          editor.changeFileProperty(path, name, value);
        } else {
          throw new AssertionFailure();
        }
      }
      // Closing runs in reverse order of opening: the file or nested directory first, then the
      // root.
      if (nodeKind == SVNNodeKind.FILE) {
        editor.closeFile(path, null);
      } else if (url != null) {
        editor.closeDir();
      }
      editor.closeDir();
      editor.closeEdit();
      return null;
    } catch (SVNException e) {
      // Aborting ends the open commit before the exception propagates to the caller.
      editor.abortEdit();
      throw e;
    }
  }
}
