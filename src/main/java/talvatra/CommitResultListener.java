/*
 * Gets collected commit contexts, null when collection was cancelled or failed.
 */
package talvatra;

import java.util.Set;

public interface CommitResultListener {
	void onCommitFinished(Set committables, boolean affectsRoot);
}
