/*
 * Observer of master-password events. Set and reset receive the store and a sink, while a change
 * receives the new and old passwords and a source string.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PasswordListener {
  void onPasswordSet(@NotNull PassPhraseStore source, @NotNull FinishableSink finishableSink);

  void onPasswordReset(@NotNull PassPhraseStore source, @NotNull FinishableSink finishableSink);

  void onPasswordChanged(@Nullable String newPassword, String oldPassword, String source);
}
