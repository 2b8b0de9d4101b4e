/*
 * Holds one compared item: a fixed left and right location plus the change found between them, as
 * an overall change type, a content-only change type and a properties flag. The locations are
 * fixed at construction, while StatusDiffCollector fills in the three change values afterwards
 * through the setters.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class ChangeNode {
  private final FixedUrlRevision leftLocation;
  private final FixedUrlRevision rightLocation;

  /**
   * Starts as UNCHANGED, so directories created only as ancestors of changed entries report no
   * change.
   */
  private ChangeType changeType;
  /**
   * Stays null until a setter runs, unlike changeType, so readers must allow for null.
   */
  private ChangeType contentChangeType;
  private boolean propertiesModified;

  public ChangeNode(
      @NotNull FixedUrlRevision leftLocation,
      @NotNull FixedUrlRevision rightLocation) {
    this.leftLocation = leftLocation;
    this.rightLocation = rightLocation;

    changeType = ChangeType.UNCHANGED;
  }

  public FixedUrlRevision getLeftLocation() {
    return leftLocation;
  }

  public FixedUrlRevision getRightLocation() {
    return rightLocation;
  }

  public ChangeType getChangeType() {
    return changeType;
  }

  public void setChangeType(ChangeType changeType) {
    this.changeType = changeType;
  }

  public ChangeType getContentChangeType() {
    return contentChangeType;
  }

  public void setContentChangeType(ChangeType contentChangeType) {
    this.contentChangeType = contentChangeType;
  }

  public boolean isPropertiesModified() {
    return propertiesModified;
  }

  public void setPropertiesModified(boolean propertiesModified) {
    this.propertiesModified = propertiesModified;
  }
}
