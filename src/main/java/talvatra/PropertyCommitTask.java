/*
 * Consumer returned by EditPropertiesAction.doRun that carries the loaded properties, fixed
 * revision, node kind and optional temporary file, then hands them with the dialog host to
 * runCommit when accepted, so the dialog opens after the loading work.
 */
package talvatra;

import java.io.File;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNNodeKind;

class PropertyCommitTask implements ResourceConsumer {
  final List properties;
  final FixedUrlRevision revisionInfo;
  final SVNNodeKind nodeKind; final File tempFile;final EditPropertiesAction owner;

  PropertyCommitTask(EditPropertiesAction owner, List properties, FixedUrlRevision revisionInfo, SVNNodeKind nodeKind, File tempFile) {
    this.owner = owner;
    this.properties = properties;
    this.revisionInfo = revisionInfo;
    this.nodeKind = nodeKind;
    this.tempFile = tempFile;
  }

  public void accept(@NotNull DialogHost context) {
    owner.runCommit(properties, revisionInfo, nodeKind, tempFile, context);
  }
}
