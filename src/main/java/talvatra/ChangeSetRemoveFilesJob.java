/*
 * SVN task that applies the dialog's message (revisionText) to a change set. It sets the change
 * list for the entry's paths through IgnoreList. It then renames the stored change set to that
 * text and passes the paths that were not returned to the store's assign with a null target. It
 * returns ChangeSetRemoveFilesCallback, which calls finish on the callback.
 */
package talvatra;

import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.wc2.SvnOperationFactory;

final class ChangeSetRemoveFilesJob extends SvnTask
{
  private final ProjectWorkingCopies changeSet;
  private final StatusIndexEntry selection;
  private final ChangeSetStore changeSetStore;
  final ChangeSetCallback callback;
  private final String revisionText;
  private final StatusCallback options;

  public ChangeSetRemoveFilesJob(ProjectWorkingCopies changeSet, StatusIndexEntry selection, String revisionText, ChangeSetStore changeSetStore, ChangeSetCallback callback, @NotNull SessionRepositoryProvider changeSetModel, @NotNull DialogHost progress, StatusCallback options)
  {
    super(changeSetModel, progress);

    this.changeSet = changeSet;
    this.selection = selection;
    this.changeSetStore = changeSetStore;
    this.callback = callback;
    this.revisionText = revisionText;
    this.options = options;
  }

  @Override
  protected ResourceConsumer doRun(Repository repository, ProgressLog log, ApplyOptions options)
  {
    SvnOperationFactory opFactory = repository.createOperationFactory(null);

    IgnoreList ignoreList = new IgnoreList(this.changeSet);
    // The working copies' lock is taken first, and the store's monitor is taken inside it. Both
    // are held while the change list and the store are updated together.
    synchronized(this.changeSet.getLock())
    {
      Set files = ignoreList.setChangelist(this.revisionText, this.selection.getPaths(), this.selection.getKeepFilesFlag(), opFactory, repository, this.options);

      // Example: paths {a, b, c} with setChangelist returning {a, c} leaves {b} to be passed to
      // assign.
      Set removeFilesFromChangeSet = new HashSet(this.selection.getPaths());
      removeFilesFromChangeSet.removeAll(files);

      synchronized(this.changeSetStore)
      {
        // The store entry is found by the key of the selected change set, or created if none
        // exists, before being renamed.
        ChangeSetKey key = ChangeSetKey.fromChangeSet(this.selection);
        StatusIndexEntry changeSet = this.changeSetStore.findOrCreate(key);
        this.changeSetStore.rename(changeSet, this.revisionText);
        this.changeSetStore.assign(removeFilesFromChangeSet, null, false);
      }
    }

    return new ChangeSetRemoveFilesCallback(this);
  }
}
