package talvatra;

import com.miratra.app.gui.Captions;

import org.jetbrains.annotations.NotNull;

/**
 * The title of the output window: its caption followed by the product name.
 */
final class TitleProvider {

  private TitleProvider() {
  }

  @NotNull
  public static String getTitle(@NotNull Captions captions) {
    // Gives, for example, "<output caption> - <product name>".
    return captions.getCaption("output") + " - " + AppInfo.getProductName();
  }
}
