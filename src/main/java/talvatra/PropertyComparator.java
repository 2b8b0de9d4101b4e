/*
 * Name column for a property table. Cells show the property name, svn: properties are drawn gray,
 * and sorting puts svn: properties before custom ones and then orders by name. The Object-typed
 * overrides cast and delegate to the typed methods, which reject null rows.
 */
package talvatra;

import com.miratra.app.gui.ColorValue;

final class PropertyComparator extends SortedColumn {
  public static final String nameHeader = PropertyStrings.nameLabel();

  PropertyComparator() {
    super(nameHeader);
  }

  public static com.miratra.app.gui.ColorValue iconFor(SvnProperty property) {
    return property != null && SvnProperty.isSvnName(property.getName()) ? ColorValue.GRAY : null;
  }

  /**
   * CompareUtils.compareNullity orders nulls first. Then a property whose name starts with svn:
   * ranks before one that does not, and two of the same kind compare by name with null names last.
   * The ascending flag is applied once at the end through compareDirected. For example, svn:ignore
   * against author gives -1 before direction is applied.
   */
  public static int comparePropertiesWithState(SvnProperty o1, SvnProperty o2, boolean ascending) {
    int nullity = CompareUtils.compareNullity(o1, o2);
    if (nullity != 0) {
      return CompareUtils.compareDirected(nullity, ascending);
    } else {
      int stateDiff;
      label28: {
        boolean o1SvnProperty = SvnProperty.isSvnProperty(o1);
        if (o1SvnProperty == SvnProperty.isSvnProperty(o2)) {
          stateDiff = CompareUtils.compareNullsLast(o1.getName(), o2.getName());
          break label28;
        }

        stateDiff = o1SvnProperty ? -1 : 1;
      }

      return CompareUtils.compareDirected(stateDiff, ascending);
    }
  }

  public String textOf(SvnProperty property) {
    if (property == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else {
      return property.getName();
    }
  }

  public int compareProperties(SvnProperty o1, SvnProperty o2, boolean ascending) {
    if (o1 == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else if (o2 == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    } else {
      return comparePropertiesWithState(o1, o2, ascending);
    }
  }

  protected com.miratra.app.gui.ColorValue iconOf(SvnProperty property) {
    if (property == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else {
      return iconFor(property);
    }
  }

  @Override
  protected ColorValue getForegroundKey(Object row) {
    return this.iconOf((SvnProperty)row);
  }

  @Override
  public String formatValue(Object o) {
    return this.textOf((SvnProperty)o);
  }

  public int compareObjects(Object o1, Object o2, boolean ascending) {
    return this.compareProperties((SvnProperty)o1, (SvnProperty)o2, ascending);
  }
}
