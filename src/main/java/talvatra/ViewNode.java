package talvatra;

import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * A node of the working copy view: a folder, file or project with the entries it shows.
 */
public interface ViewNode {

  /**
   * Raw lists; this interface does not fix their element types.
   */
  List getChildren();

  List getFiles();

  @Nullable
  RepoPath getPath();

  @Nullable
  RepositoryLocation getNodeLocation();

  String getDisplayName();
}
