/*
 * Reads the SVN properties of a single target, never its children, through SVNKit's
 * SvnGetProperties with depth EMPTY, collecting them with an SvnPropertiesReceiver. Working-copy
 * reads take a File and accept only the WORKING or BASE revision; URL reads use the repository's
 * operation factory. The overloads named read, readProperty and readProperties only delegate.
 * Subclasses supply buildResult. run reads the WORKING properties of the stored location, either
 * the one named property or all of them, and passes the list on.
 */
package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import lombok.SneakyThrows;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.wc.SVNRevision;
import org.tmatesoft.svn.core.wc2.SvnGetProperties;
import org.tmatesoft.svn.core.wc2.SvnOperationFactory;
import org.tmatesoft.svn.core.wc2.SvnTarget;

public abstract class PropertyReader implements Command {
  private final RepositoryLocation context;
  /**
   * Null means all properties are read.
   */
  private final String propertyName;

  @SneakyThrows
  public static SvnProperty getPropertyFromUrl(RepositoryLocation url, String name, SVNRevision pegRevision, CancelToken cancelToken) {
    if (url == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else {
      return getPropertyFromFile(url.toFile(), name, pegRevision, cancelToken);
    }
  }

  public static SvnProperty readProperty(RepositoryLocation url, String name, SVNRevision pegRevision, CancelToken cancelToken) {
    return getPropertyFromUrl(url, name, pegRevision, cancelToken);
  }

  public static SvnProperty read(RepositoryLocation url, String name, SVNRevision pegRevision, CancelToken cancelToken) {
    return getPropertyFromUrl(url, name, pegRevision, cancelToken);
  }

  public static SvnProperty readProperty(File file, String name, SVNRevision pegRevision, CancelToken cancelToken) throws SVNException {
    return getPropertyFromFile(file, name, pegRevision, cancelToken);
  }

  public static List readProperties(RepositoryLocation url, SVNRevision pegRevision, Repository repository) {
    return getProperties(url, pegRevision, repository);
  }

  public static List readProperties(RepositoryUrl url, SVNRevision pegRevision, Repository repository) {
    return getPropertiesFromUrl(url, pegRevision, repository);
  }

  public static List readProperties(File file, SVNRevision pegRevision, CancelToken cancelToken) throws SVNException {
    return getPropertiesFromFile(file, pegRevision, cancelToken);
  }

  /**
   * Every property whose name equals name exactly is collected; the check asserts there is at most
   * one. The result is that one, or null when none match; for example, asking for svn:ignore on a
   * target without it returns null.
   */
  public static SvnProperty getPropertyFromFile(File file, String name, SVNRevision pegRevision, CancelToken cancelToken) throws SVNException {
    List properties = new ArrayList();
    Iterator iterator = getPropertiesFromFile(file, pegRevision, cancelToken).iterator();

    while(iterator.hasNext()) {
      SvnProperty p = (SvnProperty)iterator.next();
      if (p.getName().equals(name)) {
        properties.add(p);
      }
    }

    Diagnostics.check(properties.size() <= 1);
    return properties.size() == 1 ? (SvnProperty)properties.get(0) : null;
  }

  @SneakyThrows
  public static List getProperties(RepositoryLocation url, SVNRevision pegRevision, Repository repository) {
    Log.info("Getting properties of " + url + " at " + pegRevision);
    return getPropertiesFromFile(url.toFile(), pegRevision, repository);
  }

  @SneakyThrows
  public static List getPropertiesFromUrl(RepositoryUrl url, SVNRevision pegRevision, Repository repository) {
    SvnPropertiesReceiver receiver = new SvnPropertiesReceiver();
    SvnGetProperties getProperties = repository.createOperationFactory(null).createGetProperties();
    getProperties.setSingleTarget(SvnTarget.fromURL(url.toUrl(), pegRevision));
    getProperties.setRevision(pegRevision);
    // Depth EMPTY limits the read to the target itself, and the peg revision is also used as the
    // operative revision.
    getProperties.setDepth(SVNDepth.EMPTY);
    getProperties.setReceiver(receiver);
    getProperties.run();
    return receiver.getProperties();
  }

  public static List getPropertiesFromFile(File file, SVNRevision pegRevision, CancelToken cancelToken) throws SVNException {
    // Only WORKING or BASE pass this check.
    Diagnostics.check(pegRevision == SVNRevision.WORKING || pegRevision == SVNRevision.BASE);
    SvnPropertiesReceiver receiver = new SvnPropertiesReceiver();
    // The operation factory is built on the cancel token's working-copy context.
    SvnGetProperties getProperties = new SvnOperationFactory(cancelToken.getWcContext()).createGetProperties();
    getProperties.setSingleTarget(SvnTarget.fromFile(file, pegRevision));
    getProperties.setRevision(pegRevision);
    getProperties.setDepth(SVNDepth.EMPTY);
    getProperties.setReceiver(receiver);
    getProperties.run();
    return receiver.getProperties();
  }

  /**
   * With a name, the list holds that property or is empty; with null, it holds all properties of
   * the target. For example, name svn:ignore on a target that lacks it gives an empty list.
   */
  public static List getPropertyOrAll(RepositoryLocation url, String name, SVNRevision pegRevision, Repository repository) {
    Diagnostics.check(pegRevision == SVNRevision.WORKING || pegRevision == SVNRevision.BASE);
    List properties = new ArrayList();
    if (name != null) {
      SvnProperty property = getPropertyFromUrl(url, name, pegRevision, repository);
      if (property != null) {
        properties.add(property);
      }
    } else {
      properties.addAll(getProperties(url, pegRevision, repository));
    }

    return properties;
  }

  protected abstract ResourceConsumer buildResult(RepositoryLocation location, List properties, Repository repository);

  protected PropertyReader(RepositoryLocation context, String propertyName) {
    if (context == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else {
      this.context = context;
      this.propertyName = propertyName;
    }
  }

  /**
   * Always reads the WORKING revision; the progress log and the apply options are not used here.
   */
  public ResourceConsumer run(Repository repository, ProgressLog log, ApplyOptions fileData) {
    List properties = getPropertyOrAll(this.context, this.propertyName, SVNRevision.WORKING, repository);
    return this.buildResult(this.context, properties, repository);
  }
}
