package talvatra;

import com.miratra.app.gui.ColorValue;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The change state of a property row, from its base and working values: modified, added,
 * removed or unchanged, each with the colour its name is shown in.
 */
public enum StatusLookup {
  PRIORITY_HIGH(new ColorValue(0x00, 0x00, 0xc0)),
  PRIORITY_MEDIUM(new ColorValue(0x00, 0x80, 0x00)),
  PRIORITY_LOW(new ColorValue(0xc0, 0x00, 0x00)),
  /**
   * UNCHANGED has no colour, so getColor returns null for it.
   */
  UNCHANGED(null);

  private final ColorValue color;

  StatusLookup(ColorValue color) {
    this.color = color;
  }

  @Nullable
  public ColorValue getColor() {
    return color;
  }

  /**
   * Each case depends only on which of base and working content is null. Neither is UNCHANGED.
   * Only working is PRIORITY_MEDIUM. Only base is PRIORITY_LOW. Both present are UNCHANGED if
   * equal and PRIORITY_HIGH if not.
   */
  @NotNull
  public static StatusLookup of(@NotNull FileContent file) {
    final byte[] base = file.getBaseContent();
    final byte[] working = file.getWorkingContent();
    if (base == null) {
      return working == null ? UNCHANGED : PRIORITY_MEDIUM;
    }
    if (working == null) {
      return PRIORITY_LOW;
    }
    return CompareUtils.bytesEqual(base, working) ? UNCHANGED : PRIORITY_HIGH;
  }

  @NotNull
  public static StatusLookup lookup(@NotNull FileContent file) {
    return of(file);
  }
}
