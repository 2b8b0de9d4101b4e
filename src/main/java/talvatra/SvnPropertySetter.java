package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import lombok.SneakyThrows;

import com.miratra.svn.status.StatusScanner;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNNodeKind;
import org.tmatesoft.svn.core.SVNPropertyValue;
import org.tmatesoft.svn.core.wc2.SvnOperationFactory;
import org.tmatesoft.svn.core.wc2.SvnSetProperty;
import org.tmatesoft.svn.core.wc2.SvnTarget;

/**
 * Sets a property on the targets, or deletes it for a null value. A directory that is not included
 * itself passes the property on to its versioned children, as far as the depth reaches.
 */
final class SvnPropertySetter implements CommandFactory {
  private final List targets;
  private final String name;
  private final String value;
  private final Depth depth;
  private final boolean includeDirectory;
  private final boolean force;
  private final StatusResolver resolver;

  public SvnPropertySetter(@NotNull List targets, @NotNull String name, @Nullable String value, @NotNull Depth depth, boolean includeDirectory, boolean force, @NotNull StatusResolver resolver) {
    this.targets = targets;
    this.name = name;
    this.value = value;
    this.depth = depth;
    this.includeDirectory = includeDirectory;
    this.force = force;
    this.resolver = resolver;
  }

  /**
   * SVNException from the set operations leaves this method through SneakyThrows without being
   * declared.
   */
  @SneakyThrows
  public ResourceConsumer createCommand(Repository repository, ResultSink resultSink, ProgressMonitor progressMonitor, ProgressLog log, @Nullable ApplyOptions options) {
    Log.debug("Set property " + name + " on " + targets + " (depth=" + depth + ";includeDirectory=" + includeDirectory + ")");
    final SvnOperationFactory factory = repository.createOperationFactory(resultSink.createHandler(log, options));
    final SVNDepth svnDepth = SvnDepthConverter.toSvnDepth(depth);
    // Targets that take the property themselves go into files; children stand in for directories
    // that are not included.
    final List files = new ArrayList();
    final List children = new ArrayList();
    for (Iterator it = targets.iterator(); it.hasNext();) {
      final File file = ((RepositoryLocation)it.next()).toFile();
      // A directory that is not included never gets the property itself. With EMPTY depth it is
      // skipped entirely; otherwise its direct children are collected instead.
      if (includeDirectory || !file.isDirectory()) {
        files.add(file);
      }
      else if (svnDepth != SVNDepth.EMPTY) {
        // With FILES depth only the child files are collected, not the subdirectories.
        addChildren(file, svnDepth == SVNDepth.FILES, children, repository);
      }
    }
    setProperty(factory, files, svnDepth);
    // The children are already one level down, so they recurse only for INFINITY. Example:
    // IMMEDIATES on a directory sets the property on each versioned child file and subdirectory,
    // but not below them.
    setProperty(factory, children, svnDepth == SVNDepth.INFINITY ? SVNDepth.INFINITY : SVNDepth.EMPTY);
    // The properties are set during this call, so no consumer is returned.
    return null;
  }

  private void addChildren(File directory, boolean filesOnly, List children, CancelToken repository) {
    final File[] files = directory.listFiles();
    // listFiles gives null when the directory cannot be listed; such a directory then contributes
    // no children.
    if (files == null) {
      return;
    }
    for (int i = 0; i < files.length; i++) {
      final File child = files[i];
      final SVNNodeKind kind = child.isDirectory() ? SVNNodeKind.DIR : SVNNodeKind.FILE;
      // A child counts only if the resolver has a status for it and the scanner sees it as
      // versioned. With filesOnly, subdirectories are dropped before either check.
      if ((filesOnly && kind == SVNNodeKind.DIR) || resolver.findStatusOrNull(child, kind) == null || !StatusScanner.isVersioned(child, repository)) {
        continue;
      }
      children.add(child);
    }
  }

  private void setProperty(SvnOperationFactory factory, List files, SVNDepth svnDepth) throws SVNException {
    // SvnSetProperty takes a single target, so each file gets its own operation.
    for (Iterator it = files.iterator(); it.hasNext();) {
      final SvnSetProperty setProperty = factory.createSetProperty();
      setProperty.setSingleTarget(SvnTarget.fromFile((File)it.next()));
      setProperty.setPropertyName(name);
      // A null value passes a null property value, which deletes the property.
      setProperty.setPropertyValue(value != null ? SVNPropertyValue.create(value) : null);
      setProperty.setDepth(svnDepth);
      setProperty.setForce(force);
      setProperty.run();
    }
  }
}
