/*
 * Handles the properties dialog's primary choice: it reads the edited properties and commit
 * message, and queues a CommitPropertiesAction through the session's listeners only when the
 * properties differ from those originally loaded.
 */
package talvatra;

import java.util.ArrayList;
import java.util.List;

import org.tmatesoft.svn.core.SVNNodeKind;

class PropertyCommitJob extends PrimaryChoiceListener {
  final PropertiesEditDialog dialog;
  final List originalProps;
  final DialogHost context;
  final FixedUrlRevision revision;
  final SVNNodeKind nodeKind;
  final EditPropertiesAction owner;

  PropertyCommitJob(EditPropertiesAction owner, PropertiesEditDialog dialog, List originalProps, DialogHost context,
      FixedUrlRevision revision, SVNNodeKind nodeKind) {
    this.owner = owner;
    this.dialog = dialog;
    this.originalProps = originalProps;
    this.context = context;
    this.revision = revision;
    this.nodeKind = nodeKind;
  }

  @Override
  protected void onPrimary() {
    ArrayList list = new ArrayList(dialog.getEditedProperties());

    String commitMessage = dialog.getEnteredCommitMessage();
    // An unchanged list, even after edits that were undone, commits nothing and creates no
    // revision.
    if (EditPropertiesAction.propertiesDiffer(originalProps, list)) {
      TaskRunner2 reloadTask = owner.session.wrapListener(new CommitPropertiesAction(owner.getContext(), context, revision, nodeKind, list, commitMessage));
      owner.session.getListeners().handle(reloadTask);
    }
  }
}
