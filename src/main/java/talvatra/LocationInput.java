package talvatra;

import org.jetbrains.annotations.Nullable;

/**
 * A field in which a repository location is entered.
 */
public interface LocationInput {
  String getUrl();

  /**
   * Null when the entered text gives no location.
   */
  @Nullable
  RepositoryUrl tryResolve();
}
