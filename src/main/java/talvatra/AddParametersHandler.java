/*
 * Supplies SVNKit's add parameters: whenever a file with inconsistent line endings is added, the
 * answer is the action read from the repository storage when install was called.
 */
package talvatra;

import java.io.File;

import org.tmatesoft.svn.core.wc2.ISvnAddParameters;
import org.tmatesoft.svn.core.wc2.SvnScheduleForAddition;

public final class AddParametersHandler
  implements ISvnAddParameters {
  public static void install(final SvnScheduleForAddition add, final StorageHandle storage) {
    add.setAddParameters(new AddParametersHandler(storage.getAddAction()));
  }
  
  private AddParametersHandler(final Action importOption) {
    importAction = importOption;
  }

  public Action onInconsistentEOLs(final File path) {
    return importAction;
  }
  
  private final Action importAction;
}
