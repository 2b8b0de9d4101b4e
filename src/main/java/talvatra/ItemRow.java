package talvatra;

import org.eclipse.swt.graphics.Image;

/**
 * One change shown as a row. Only the selected flag can change after construction.
 */
public final class ItemRow implements ChangeEntry {
   private final Image image;
   private final ItemAction kind;
   private final ChangeItem change;
   private final String description;
   private final boolean recursive;
   private boolean selected;

   public ItemRow(ChangeItem var1, Image var2, ItemAction var3, boolean var4, boolean var5) {
      this.change = var1;
      this.image = var2;
      this.kind = var3;
      this.recursive = var4;
      // Computed once: the extension of the entry's location, or null for the root entry.
      this.description = this.computeDescription();
      this.selected = var5;
   }

   /**
    * Both path and name are read from the change's entry on every call, never cached.
    */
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

   public void setSelected(boolean var1) {
      this.selected = var1;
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
      ChangePath var1 = this.change.getEntry();
      return var1.isRoot()?null:com.miratra.app.gui.StringUtil.getExtension(var1.getName());
   }
}
