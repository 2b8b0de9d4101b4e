package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNPropertyValue;
import org.tmatesoft.svn.core.wc2.SvnOperationFactory;
import org.tmatesoft.svn.core.wc2.SvnSetProperty;
import org.tmatesoft.svn.core.wc2.SvnTarget;

/**
 * Sets one property to one value on every given working-copy path; a null value deletes it.
 */
public class PropertyChange implements CommandFactory {
  private final List paths;
  private final String name;
  private final String value;
  private final boolean force;
  private final SVNDepth depth;

  public PropertyChange(@NotNull Collection paths, @NotNull String name, @Nullable String value, boolean force) {
    // EMPTY depth applies the property to each path itself, not to its children.
    this(paths, name, value, force, SVNDepth.EMPTY);
  }

  protected PropertyChange(@NotNull Collection paths, @NotNull String name, @Nullable String value, boolean force, @NotNull SVNDepth depth) {
    // The paths are copied, so later changes to the caller's collection do not alter the command.
    this.paths = new ArrayList(paths);
    this.name = name;
    this.value = value;
    this.force = force;
    this.depth = depth;
  }

  public ResourceConsumer createCommand(Repository repository, ResultSink context, ProgressMonitor statusStack, ProgressLog progress, ApplyOptions options) throws SVNException {
    final SvnOperationFactory factory = repository.createOperationFactory(context.createHandler(progress, options));
    // SvnSetProperty takes a single target, so each path gets its own operation.
    for (Iterator it = paths.iterator(); it.hasNext();) {
      final SvnSetProperty setProperty = factory.createSetProperty();
      setProperty.setPropertyName(name);
      setProperty.setPropertyValue(value != null ? SVNPropertyValue.create(value) : null);
      setProperty.setForce(force);
      setProperty.setDepth(depth);
      setProperty.setSingleTarget(SvnTarget.fromFile(((RepositoryLocation) it.next()).toFile()));
      setProperty.run();
    }
    // Status marks come after all sets have run; if one set throws, no path is marked.
    for (Iterator it = paths.iterator(); it.hasNext();) {
      final RepositoryLocation path = (RepositoryLocation) it.next();
      // EMPTY-depth changes mark only the path itself; any other depth marks it modified instead.
      if (depth == SVNDepth.EMPTY) {
        statusStack.markAs(path, Depth.EMPTY);
      } else {
        statusStack.markModified(path);
      }
    }
    return null;
  }
}
