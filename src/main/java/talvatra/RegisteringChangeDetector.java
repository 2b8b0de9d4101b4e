/*
 * Change detector that can also register handlers for files, optionally together with a RepoPath.
 */
package talvatra;

import java.io.File;

public interface RegisteringChangeDetector extends ChangeDetector {
    void addWatch(final ChangeHandler p0, final File p1, final RepoPath p2);

    void addWatch(final ChangeHandler p0, final File p1);
}
