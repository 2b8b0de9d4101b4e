/*
 * Command that shows a base-versus-working property compare for a target. run builds a
 * PropertyComparison, stops when it is null, and asks before opening one whose properties are
 * identical. Otherwise it shows the comparison. run returns null on every path.
 */
package talvatra;

import java.io.File;

import org.tmatesoft.svn.core.wc.SVNRevision;

public final class PropertyCompareHandler implements Command {
  private final RepositoryLocation target;
  private final DialogHost owner;
  private final SessionRepositoryProvider sessionFactory;
  private final DialogFactory compareContext;
  private final DialogBuilderFactory settings;

  public PropertyCompareHandler(
      RepositoryLocation target,
      DialogHost owner,
      SessionRepositoryProvider sessionFactory,
      DialogFactory compareContext,
      DialogBuilderFactory settings) {
    this.target = target;
    this.owner = owner;
    this.sessionFactory = sessionFactory;
    this.compareContext = compareContext;
    this.settings = settings;
  }

  public ResourceConsumer run(Repository repository, ProgressLog logger, ApplyOptions parameters) {
    Preconditions.applyOptions(parameters, true);
    PropertyComparison propertyCompare = this.buildPropertyCompare(this.target);
    // A null comparison ends the command without any message.
    if (propertyCompare == null) {
      return null;
    } else if (propertyCompare.isIdentical() && !DialogHelper.askQuestion("Show Changes", "The properties are equal. Shall the property compare be opened anyway?", "There is no file content to show.", "Open", false, this.owner)) {
      // Reached when the properties are identical and the user declines the question, whose
      // default answer is false.
      return null;
    } else {
      propertyCompare.showComparison();
      return null;
    }
  }

  private PropertyComparison buildPropertyCompare(RepositoryLocation target) {
    PropertiesSource oldProperties = null;
    PropertiesSource newProperties = null;
    if (target != null) {
      File file = target.toFile();
      // Only a real directory gets BASE and WORKING sources. Any other target, and a null target,
      // leave both sources null for PropertyComparison.create.
      if (FileTypeUtil.isRealDirectory(file, target.isRoot())) {
        oldProperties = new FileRevisionProperties(file, SVNRevision.BASE, this.sessionFactory);
        newProperties = new FileRevisionProperties(file, SVNRevision.WORKING, this.sessionFactory);
      }
    }

    return PropertyComparison.create(
        oldProperties, newProperties, "Base Properties", "Working Copy Properties", this.compareContext, this.settings, this.owner
    );
  }
}
