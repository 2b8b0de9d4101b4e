/*
 * Result of the property load that, when executed on a dialog host, opens the collector's editor
 * for the node kind found during loading.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNNodeKind;

class PropertyLoadOperation implements OperationResult {
  final SVNNodeKind kind;
  final PropertyStateCollector owner;

  PropertyLoadOperation(PropertyStateCollector props, SVNNodeKind kind) {
    this.owner = props;
    this.kind = kind;
  }

  public void execute(@NotNull DialogHost dialogHost) {
    owner.openEditor(kind, dialogHost);
  }
}
