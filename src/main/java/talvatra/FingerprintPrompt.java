/*
 * Answers fingerprint questions by opening a FingerprintDialog and reporting whether the user said
 * yes. Without a DialogHost every question is answered false, so the fingerprint counts as
 * rejected.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class FingerprintPrompt implements FingerprintConfirmer {
  final DialogHost context;

  public FingerprintPrompt(DialogHost context) {
    this.context = context;
  }

  public boolean confirmChangedFingerprint(@NotNull final RepositoryUrl url, @NotNull final Fingerprint fingerprint) {
    if (this.context == null) return false;

    return new BlockingResultTask() {
      @NotNull
      @Override
      protected ShellDialog createHandle() {
        // A changed fingerprint is shown with defaultAccept true; a new one, below, with false.
        return new FingerprintDialog(url, fingerprint, "The server fingerprint has changed! Is the change correct?", "This might indicate a security problem! When in doubt, contact your server administrator.", true, FingerprintPrompt.this.context);
      }
    }.isYes();
  }

  public boolean confirmNewFingerprint(@NotNull final RepositoryUrl url, @NotNull final Fingerprint fingerprint) {
    if (this.context == null) return false;

    return new BlockingResultTask() {
      @NotNull
      @Override
      protected ShellDialog createHandle() {
        return new FingerprintDialog(url, fingerprint, "Is the following server fingerprint correct?", "When in doubt, contact your server administrator.", false, FingerprintPrompt.this.context);
      }
    }.isYes();
  }
}
