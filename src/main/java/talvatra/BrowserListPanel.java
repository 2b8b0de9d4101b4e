package talvatra;

import org.jetbrains.annotations.Nullable;

/**
 * A list of repository locations to browse; its selection is the location the browser opens.
 */
public interface BrowserListPanel {
  /**
   * May be null, so callers check before using it.
   */
  @Nullable
  UrlRevision getSelection();
}
