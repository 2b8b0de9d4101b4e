/*
 * Commit parameters that answer without asking: missing files and directories are skipped, and
 * both deletion callbacks return false.
 */
package talvatra;

import java.io.File;

import org.tmatesoft.svn.core.wc2.ISvnCommitParameters;

public final class SilentCommitParameters implements ISvnCommitParameters {
  @Override
  public Action onMissingFile(File file) {
    return Action.SKIP;
  }

  @Override
  public Action onMissingDirectory(File file) {
    return Action.SKIP;
  }

  @Override
  public boolean onDirectoryDeletion(File directory) {
    return false;
  }

  @Override
  public boolean onFileDeletion(File file) {
    return false;
  }
}
