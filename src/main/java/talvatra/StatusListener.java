/*
 * Callback taking either a computed WorkingCopyStatus or a plain File.
 */
package talvatra;

import java.io.File;

public interface StatusListener
{
	void onStatus(WorkingCopyStatus workingCopyStatus);

	void onFile(File file);
}
