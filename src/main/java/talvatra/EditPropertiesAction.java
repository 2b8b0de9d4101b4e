/*
 * Loads the properties of a repository node at a given or the latest revision, and for a file also
 * downloads its content to a temporary file. doRun does the repository work and returns a
 * PropertyCommitTask, whose accept calls runCommit to show the edit dialog. The dialog's commit
 * choice reaches a PropertyCommitJob, which uses propertiesDiffer to skip a commit when nothing
 * changed, so the original list travels through each step.
 */
package talvatra;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNNodeKind;
import org.tmatesoft.svn.core.io.SVNRepository;

final class EditPropertiesAction extends SvnTask {
  private final UrlRevision nodeLocation;
  private final ProjectContext repoConnector;

  final RepositoryConnection session;

  public EditPropertiesAction(@NotNull RepositoryConnection session, @NotNull SessionRepositoryProvider provider, @NotNull ProjectContext repoConnector,
      @NotNull DialogHost context, @NotNull UrlRevision nodeLocation) {
    super(provider, context);
    this.session = session;
    this.repoConnector = repoConnector;
    this.nodeLocation = nodeLocation;
  }

  @Override
  protected ResourceConsumer doRun(Repository repo, ProgressLog progressLog, ApplyOptions options) throws SVNException {
    final RepositoryUrl url = nodeLocation.getUrl();
    final Long revision = nodeLocation.getRevision();

    final List props = PropertyReader.readProperties(url, RevisionSpec.fromNullable(revision), repo);
    SVNRepository repository = repo.openRepository(url, true);

    // A null revision is pinned to the latest number here, so the download and the later commit
    // use one revision.
    long rev = revision != null ? revision.longValue() : repository.getLatestRevision();
    FixedUrlRevision fixed = new FixedUrlRevision(url, rev);
    RemoteNode remote = RemoteNode.forFixed(repository, fixed);

    final SVNNodeKind kind = remote.getKind();
    // Other kinds, such as a node that does not exist, are rejected before any download or dialog.
    if (kind != SVNNodeKind.FILE && kind != SVNNodeKind.DIR) {
      throw new OfflineException("Can't edit properties of " + url.getDecodedUrl() + " as it is neither file not directory.");
    }

    final File file;
    if (kind == SVNNodeKind.FILE) {
      try {
        // The revision feeds the temporary file's name; for revision 42 the suffix argument is
        // "r42".
        file = TempFiles.createTempFile("repositoryEditProperties", "r" + rev, url.getPathOrNull());
        try (FileOutputStream output = new FileOutputStream(file)) {
          repository.getFile(ModelUtils.toRelativePath(remote.getPath()), rev, null, output);
        }
      } catch (IOException e) {
        throw new OfflineException(e);
      }
    } else {
      file = null;
    }

    return new PropertyCommitTask(this, props, fixed, kind, file);
  }

  /**
   * Wraps each property in an editor row whose base and current value both start as the stored
   * value, so the dialog can tell edited properties apart from unchanged ones.
   */
  final void runCommit(@NotNull List props, @NotNull FixedUrlRevision fixed, @NotNull SVNNodeKind kind, File file,
      @NotNull DialogHost context) {
    final List copies = new LinkedList();
    for (Iterator iterator2 = props.iterator(); iterator2.hasNext();) {
      SvnProperty prop = (SvnProperty) iterator2.next();
      final FileContent entry = new FileContent();
      entry.setBaseContent(prop.getBytes());
      entry.update(prop.getBytes(), prop.isBinary());
      entry.setName(prop.getName());
      copies.add(entry);
    }

    FileContentSource contentSource = null;
    // Directories have no content, so the dialog gets no content source.
    if (file != null) {
      contentSource = new FileContentSource(this, file);
    }

    PropertiesEditDialog dialog = new PropertiesEditDialog(PathUtils.getName(fixed.getUrl().getPath()), contentSource, copies,
        kind, repoConnector, session.getDefinition().getEventBus(), context);

    // The job keeps the unedited list so it can compare it with the dialog's result.
    dialog.show(new PropertyCommitJob(this, dialog, props, context, fixed, kind));
  }

  /**
   * True when sizes differ or any new property has no old one with the same name and value,
   * regardless of order. Example: old [a=1, b=2] against new [b=2, a=1] gives false, against new
   * [a=1, b=3] gives true since b=3 has no match.
   */
  static boolean propertiesDiffer(@NotNull List oldProps, @NotNull List newProps) {
    if (newProps.size() != oldProps.size()) {
      return true;
    }
    for (Iterator iterator = newProps.iterator(); iterator.hasNext();) {
      SvnProperty newProp = (SvnProperty) iterator.next();
      boolean equal = false;
      for (Iterator iterator2 = oldProps.iterator(); iterator2.hasNext();) {
        SvnProperty oldProp = (SvnProperty) iterator2.next();
        if (CompareUtils.equal(newProp.getName(), oldProp.getName()) && CompareUtils.equal(newProp.getValue(), oldProp.getValue())) {
          equal = true;
          break;
        }
      }
      if (!equal) {
        return true;
      }
    }
    return false;
  }
}
