/*
 * Decides whether the user accepts a server fingerprint, either seen for the first time or
 * changed; true means accept.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public interface FingerprintConfirmer {
  boolean confirmNewFingerprint(@NotNull RepositoryUrl url, @NotNull Fingerprint fingerprint);

  boolean confirmChangedFingerprint(@NotNull RepositoryUrl url, @NotNull Fingerprint fingerprint);
}
