/*
 * Wraps a StoredPassword, caching its stored flag after the first isStored query and letting text
 * set here shadow the source's text. Id and loadIfStored go straight to the source, while load and
 * store only set the cached flag to true, and load reports success at once.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public class CachedStoredPassword implements PasswordHolder {
  private final StoredPassword source;

  private Boolean storedCache;
  private String textOverride;

  public CachedStoredPassword(@NotNull StoredPassword source) {
    this.source = source;
  }

  public boolean isStored() {
    if (storedCache == null) {
      storedCache = source.isStored();
    }

    return storedCache;
  }

  public boolean hasText() {
    return textOverride != null || source.hasText();
  }

  @NotNull
  public String getText() {
    return textOverride != null ? textOverride : source.getText();
  }

  public void setText(String text) {
    this.textOverride = text;

    storedCache = false;
  }

  public void load(@NotNull ExecutionContext context, @NotNull OutcomeCallback callback) {
    storedCache = true;

    callback.onSuccess();
  }

  public boolean store(@NotNull ExecutionContext context) {
    storedCache = true;

    return true;
  }

  public boolean loadIfStored(@NotNull ExecutionContext context) {
    return source.loadIfStored(context);
  }

  public int getId() {
    return source.getId();
  }

  /**
   * Copies the source's raw text into the override on the first call, so hasText and getText then
   * answer from that copy.
   */
  public String getRawText() {
    if (textOverride == null) {
      textOverride = source.getRawText();
    }

    return textOverride;
  }
}
