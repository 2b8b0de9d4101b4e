/*
 * Row model for one status entry: the displayed item, its files, the event kind, content and
 * property statuses, node, revision URL, sort key and a selection flag. Every field except
 * selected is fixed at construction. toString shows the item, or "null" when there is none.
 */
package talvatra;

import com.miratra.app.gui.Named;

public class StatusItem {
  private final Named item;
  private final ItemFiles files;
  private final EventChangeStatus kind;
  private final ChangeStatus status;
  private final ChangeStatus propStatus;
  private final PathRevision node;
  private final RepositoryUrl revisionInfo;
  /**
   * Ordering value supplied by whoever creates the item; this class only stores it.
   */
  private final int sortKey;
  private boolean selected;

  public StatusItem(
      Named item,
      ItemFiles files,
      EventChangeStatus kind,
      ChangeStatus status,
      ChangeStatus propStatus,
      PathRevision node,
      RepositoryUrl revisionInfo,
      int sortKey) {
    this.item = item;
    this.files = files;
    this.kind = kind;
    this.status = status;
    this.propStatus = propStatus;
    this.node = node;
    this.revisionInfo = revisionInfo;
    this.sortKey = sortKey;
    // New items start selected; only code in the same package can change this through setSelected.
    this.selected = true;
  }

  @Override
  public String toString() {
    return String.valueOf(this.item);
  }

  public Named getItem() {
    return this.item;
  }

  public ItemFiles getFiles() {
    return this.files;
  }

  public EventChangeStatus getKind() {
    return this.kind;
  }

  public ChangeStatus getStatus() {
    return this.status;
  }

  public ChangeStatus getPropStatus() {
    return this.propStatus;
  }

  public PathRevision getNode() {
    return this.node;
  }

  public RepositoryUrl getRevisionInfo() {
    return this.revisionInfo;
  }

  public int getSortKey() {
    return this.sortKey;
  }

  boolean isSelected() {
    return this.selected;
  }

  void setSelected(boolean selected) {
    this.selected = selected;
  }
}
