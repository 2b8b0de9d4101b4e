/*
 * Pairs the profile that a password authentication was built from with the credentials returned
 * while that profile was set up; the profile must not be null.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class CachedAuthentication {
  final AuthenticatedRepository profile;
  final Pair credentials;

  CachedAuthentication(final @NotNull AuthenticatedRepository profile, final Pair credentials) {
    if (profile == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else {
      this.profile = profile;
      this.credentials = credentials;
    }
  }
}
