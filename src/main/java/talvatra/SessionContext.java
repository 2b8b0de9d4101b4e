package talvatra;

import java.io.File;

import org.jetbrains.annotations.Nullable;
import org.tmatesoft.svn.core.SVNNodeKind;

/**
 * Resolves working copy paths for a command and hands on the repository provider it was built with.
 */
public final class SessionContext extends SvnPathResolver implements ProviderHolder
{
  private final ProviderHolder providerHolder;

  public SessionContext(ProviderHolder providerHolder)
  {
    this.providerHolder = providerHolder;
  }

  @Nullable
  public SessionRepositoryProvider getProvider()
  {
    return providerHolder.getProvider();
  }

  /**
   * A file below a root of the window's project is located in that root, as the project's models
   * hold it; any other file as its absolute path.
   */
  public ChangePath findStatusOrNull(File file, SVNNodeKind kind)
  {
    // Only a ProjectProvider has a project; without one, or for a file below none of its roots,
    // the inherited lookup is used.
    final WorkingCopyProject project = providerHolder instanceof ProjectProvider ? ((ProjectProvider) providerHolder).getProject() : null;
    final File root = project != null ? project.getRoots().findRoot(file) : null;
    // The root's own name is passed as its label.
    return root != null ? WorkingCopyInfo.of(root, root.getName()).findStatusOrNull(file, kind) : super.findStatusOrNull(file, kind);
  }
}
