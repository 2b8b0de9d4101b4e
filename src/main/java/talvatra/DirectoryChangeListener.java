/*
 * Callback that receives the chosen check-out directory and depth.
 */
package talvatra;

import java.io.File;

public interface DirectoryChangeListener {

    void accept(File target, Depth depth);

}
