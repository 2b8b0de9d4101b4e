package talvatra;

import com.miratra.app.gui.ColorValue;
import org.jetbrains.annotations.NotNull;

/**
 * Name column for property rows; sorting goes through PropertyComparator and colors come from
 * StatusLookup.
 */
final class PropertyNameColumn extends SortedColumn {
  /**
   * Read once when the class loads; the title does not follow a later change of the text.
   */
  public static final String TITLE = PropertyStrings.nameLabel();

  public PropertyNameColumn() {
    super(TITLE);
  }

  public String describe(@NotNull FileContent file) {
    return file.getName();
  }

  public int compare(@NotNull FileContent left, @NotNull FileContent right, boolean preferDefault) {
    return PropertyComparator.comparePropertiesWithState(left, right, preferDefault);
  }

  /**
   * checkNotNull requires a StatusLookup for every file; the color it returns may still be null.
   */
  protected ColorValue getCachedStatus(FileContent file) {
    StatusLookup lookup = StatusLookup.lookup(file);
    return Diagnostics.checkNotNull(lookup).getColor();
  }

  /**
   * Foreground and background exclude each other: with a status color, it becomes the foreground
   * and the background is null; without one, the background comes from PropertyComparator.iconFor.
   */
  protected ColorValue getStatus(@NotNull FileContent file) {
    FileContent binding = file;
    ColorValue color = getCachedStatus(binding);

    if (color != null) {
      return null;
    } else {
      return PropertyComparator.iconFor(binding);
    }
  }

  @Override
  protected ColorValue getBackgroundKey(Object item) {
    FileContent fileContent = (FileContent) item;
    // Background and foreground each look up the status, so the lookup runs twice for each cell.
    return this.getStatus(fileContent);
  }

  @Override
  protected ColorValue getForegroundKey(Object item) {
    FileContent fileContent = (FileContent) item;
    return this.getCachedStatus(fileContent);
  }

  @Override
  public String formatValue(Object item) {
    FileContent fileContent = (FileContent) item;
    return this.describe(fileContent);
  }

  @Override
  public int compare(Object first, Object second, boolean ascending) {
    FileContent leftContent = (FileContent) first;
    FileContent rightContent = (FileContent) second;
    // The ascending flag goes into the preferDefault parameter of the typed compare.
    return this.compare(leftContent, rightContent, ascending);
  }
}
