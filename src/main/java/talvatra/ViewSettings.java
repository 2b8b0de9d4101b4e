/*
 * Mutable holder for status view options: a Depth filter and seven flags choosing which entry
 * states to show. Setters store values as given and getters return them, with no checks or
 * defaults beyond Java's.
 */
package talvatra;

public class ViewSettings {

  /**
   * Null until setFilter is called.
   */
  private Depth filter;

  /**
   * Like the six flags below, false until set, so a new instance has every state flag off.
   */
  private boolean showUnversioned;
  private boolean showModified;
  private boolean showAdded;
  private boolean showDeleted;
  private boolean showMissing;
  private boolean showConflicted;
  private boolean showExternals;

  public Depth getFilter() {
    return filter;
  }

  public boolean isShowUnversioned() {
    return showUnversioned;
  }

  public boolean isShowModified() {
    return showModified;
  }

  public boolean isShowAdded() {
    return showAdded;
  }

  public boolean isShowDeleted() {
    return showDeleted;
  }

  public boolean isShowMissing() {
    return showMissing;
  }

  public boolean isShowConflicted() {
    return showConflicted;
  }

  public boolean isShowExternals() {
    return showExternals;
  }

  public void setFilter(Depth filter) {
    this.filter = filter;
  }

  public void setShowUnversioned(boolean showUnversioned) {
    this.showUnversioned = showUnversioned;
  }

  public void setShowModified(boolean showModified) {
    this.showModified = showModified;
  }

  public void setShowAdded(boolean showAdded) {
    this.showAdded = showAdded;
  }

  public void setShowDeleted(boolean showDeleted) {
    this.showDeleted = showDeleted;
  }

  public void setShowMissing(boolean showMissing) {
    this.showMissing = showMissing;
  }

  public void setShowConflicted(boolean showConflicted) {
    this.showConflicted = showConflicted;
  }

  public void setShowExternals(boolean showExternals) {
    this.showExternals = showExternals;
  }
}
