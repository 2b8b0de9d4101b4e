package talvatra;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNPropertyValue;
import org.tmatesoft.svn.core.wc.SVNRevision;
import org.tmatesoft.svn.core.wc2.SvnOperationFactory;
import org.tmatesoft.svn.core.wc2.SvnSetProperty;
import org.tmatesoft.svn.core.wc2.SvnTarget;

/**
 * Rewrites one property on every given working-copy path from its current value; a path whose value
 * stays the same is not written, and a null result deletes the property.
 */
public abstract class PropertyTransformCommand implements CommandFactory {
  private final List paths;
  private final String name;
  private final boolean force;

  /**
   * The paths are copied, so later changes to the caller's collection don't change what gets
   * written.
   */
  protected PropertyTransformCommand(@NotNull Collection paths, @NotNull String name, boolean force) {
    this.paths = new ArrayList(paths);
    this.name = name;
    this.force = force;
  }

  /**
   * Gets the current bytes, or null when the property is not set, and returns the new bytes, or
   * null to delete the property.
   */
  @Nullable
  protected abstract byte[] transform(@Nullable byte[] value);

  public ResourceConsumer createCommand(Repository repository, ResultSink context, ProgressMonitor statusStack, ProgressLog progress, ApplyOptions options) throws SVNException {
    final SvnOperationFactory factory = repository.createOperationFactory(context.createHandler(progress, options));
    for (final ProgressIterator iterator = new ProgressIterator(paths, progress, "Setting property on {0}"); iterator.hasNext();) {
      // Checked before each path, so a cancel leaves the paths already handled written.
      Preconditions.checkCanceled(options);
      final RepositoryLocation path = iterator.advance();
      final SvnProperty current = PropertyReader.getPropertyFromUrl(path, name, SVNRevision.WORKING, repository);
      final byte[] oldValue = current != null ? current.getBytes() : null;
      final byte[] newValue = transform(oldValue);
      // Arrays.equals treats two nulls as equal, so an unset property that stays unset is skipped
      // as well.
      if (Arrays.equals(oldValue, newValue)) {
        continue;
      }
      final SvnSetProperty setProperty = factory.createSetProperty();
      setProperty.setSingleTarget(SvnTarget.fromFile(path.toFile()));
      setProperty.setPropertyName(name);
      setProperty.setPropertyValue(newValue != null ? SVNPropertyValue.create(name, newValue) : null);
      setProperty.setForce(force);
      // EMPTY limits the change to the path itself, not its children.
      setProperty.setDepth(SVNDepth.EMPTY);
      setProperty.run();
      statusStack.markAs(path, Depth.EMPTY);
    }
    return null;
  }
}
