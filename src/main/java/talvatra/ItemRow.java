/*
 * Wraps one ChangeItem as a row and pairs it with an image, an ItemAction kind and a recursive
 * flag. Name and path are read through the change's entry on every call. The description is
 * computed once, in the constructor, and only the selected flag can change afterwards.
 */
package talvatra;

import org.eclipse.swt.graphics.Image;

public final class ItemRow implements ChangeEntry {
   private final Image image;
   private final ItemAction kind;
   private final ChangeItem change;
   private final String description;
   private final boolean recursive;
   private boolean selected;

   public ItemRow(ChangeItem change, Image image, ItemAction kind, boolean recursive, boolean selected) {
      this.change = change;
      this.image = image;
      this.kind = kind;
      this.recursive = recursive;
      // This must run after change is assigned, because computeDescription reads it.
      this.description = this.computeDescription();
      this.selected = selected;
   }

   public RepoPath getEntry() {
      return this.change.getEntry().getRepoPath();
   }

   public String toString() {
      return this.getName();
   }

   public String getName() {
      return this.change.getEntry().getName();
   }

   public Image getImage() {
      return this.image;
   }

   public ItemAction getKind() {
      return this.kind;
   }

   public boolean isSelected() {
      return this.selected;
   }

   public void setSelected(boolean selected) {
      this.selected = selected;
   }

   public ChangeItem getChange() {
      return this.change;
   }

   public String getDescription() {
      return this.description;
   }

   public boolean isRecursive() {
      return this.recursive;
   }

   private String computeDescription() {
      ChangePath entry = this.change.getEntry();
      // The root entry gets a null description. Any other entry gets the extension of its name, as
      // StringUtil.getExtension returns it.
      return entry.isRoot()?null:com.miratra.app.gui.StringUtil.getExtension(entry.getName());
   }
}
