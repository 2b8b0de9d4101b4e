/*
 * A callback that takes one File, for code that passes files to a consumer.
 */
package talvatra;

import java.io.File;

public interface FileCallback {
	void accept(File file);
}
