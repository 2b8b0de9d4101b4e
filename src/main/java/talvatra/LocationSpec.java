package talvatra;

import org.jetbrains.annotations.Nullable;

/**
 * One line of an svn:externals definition: the local path, the URL as written (possibly relative)
 * and its revisions.
 */
public interface LocationSpec {
  String getPath();

  /**
   * The URL as written in the definition, possibly relative and not yet resolved.
   */
  String getRelativePath();

  @Nullable
  Long getRevision();

  @Nullable
  Long getDefaultRevision();
}
