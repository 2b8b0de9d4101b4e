package talvatra;

import java.io.File;
import java.util.List;

public interface StatusDirectoryScanner {

  /**
   * Returns the directories whose status could be scanned.
   */
  List scan(File directory, boolean isRecursive, StatusListener visitor);
  /**
   * Takes only the directory, so the answer does not depend on a scan.
   */
  boolean isVersioned(File directory);

}
