/*
 * Passes the dialog host it receives to the owning merge notice, which opens an editor for the
 * stored name and target.
 */
package talvatra;

class ActionCallback implements ResourceConsumer {
  final String name;
  final RepositoryLocation target;
  final MergeNotice owner;

  ActionCallback(MergeNotice owner, String name, RepositoryLocation target) {
    this.owner = owner;
    this.name = name;
    this.target = target;
  }

  public void accept(DialogHost owner) {
    assert owner != null;

    // The parameter hides the field here, so this.owner is the merge notice and owner is the
    // dialog host.
    this.owner.openEditor(name, target, owner);
  }
}
