package talvatra;

import org.jetbrains.annotations.NotNull;

public interface PasswordHolder {
  boolean isStored();

  boolean hasText();

  @NotNull
  String getText();

  void setText(String text);

  /**
   * The result arrives through the callback, not as a return value.
   */
  void load(@NotNull ExecutionContext context, @NotNull OutcomeCallback callback);

  boolean store(@NotNull ExecutionContext context);

  boolean loadIfStored(@NotNull ExecutionContext context);
}
