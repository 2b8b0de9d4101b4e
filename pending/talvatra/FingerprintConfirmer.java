package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Asks whether a server certificate fingerprint is to be trusted.
 */
public interface FingerprintConfirmer {
  boolean confirmChangedFingerprint(@NotNull RepositoryUrl url, @NotNull Fingerprint fingerprint);

  boolean confirmNewFingerprint(@NotNull RepositoryUrl url, @NotNull Fingerprint fingerprint);
}
