/*
 * Defines a fixed set of change kinds. Each has a display label, a 16x16 tile cut from the
 * commit-changes image, and an ordinal. The static initializer numbers them in declaration order,
 * so REMOVE gets 0 and UNCOMMITTABLE gets 5.
 */
package talvatra;

import org.eclipse.swt.graphics.Image;

import com.miratra.app.gui.TiledImage;

public final class ItemAction {
   private static final TiledImage iconSet;
   /**
    * Only the static initializer advances this counter, so reordering the constants there changes
    * every later ordinal.
    */
   private static int nextOrdinal;
   public static final ItemAction REMOVE;
   public static final ItemAction ADD;
   public static final ItemAction COPY;
   public static final ItemAction REPLACE;
   public static final ItemAction MODIFY;
   public static final ItemAction UNCOMMITTABLE;
   private final String label;
   private final Image icon;
   private final int ordinal;

   private ItemAction(String label, Image icon, int ordinal) {
      this.label = label;
      this.icon = icon;
      this.ordinal = ordinal;
   }

   public String getLabel() {
      return this.label;
   }

   public Image getIcon() {
      return this.icon;
   }

   public int getOrdinal() {
      return this.ordinal;
   }

   static {
      iconSet = new TiledImage(Icons.getCommitChangesIcon(), 16, 16, 0);
      REMOVE = new ItemAction("Remove", iconSet.getTile(0, 1), nextOrdinal++);
      ADD = new ItemAction("Add", iconSet.getTile(0, 0), nextOrdinal++);
      COPY = new ItemAction("Copy", iconSet.getTile(0, 2), nextOrdinal++);
      REPLACE = new ItemAction("Replace", iconSet.getTile(0, 3), nextOrdinal++);
      MODIFY = new ItemAction("Modify", iconSet.getTile(0, 4), nextOrdinal++);
      // Uses the same tile as MODIFY, so the two kinds look alike and differ only in label and
      // ordinal.
      UNCOMMITTABLE = new ItemAction("Uncommittable", iconSet.getTile(0, 4), nextOrdinal++);
   }
}
