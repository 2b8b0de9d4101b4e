package talvatra;

import java.io.File;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The files that a backup export writes.
 */
abstract class BackupFileSource {
	/**
	 * @param recurseExternals whether externals and what lies below them are included
	 * @param recurseForeign whether foreign and nested working copies are included as a whole
	 */
	public abstract List getFiles(boolean recurseExternals, boolean recurseForeign);

	/**
	 * Adds the file and, for a directory, everything below it.
	 */
	protected static void addRecursively(@NotNull File file, @NotNull List files) {
		// The file comes before its contents.
		files.add(file);
		// isDirectory is false for a missing path, so such a path is added alone.
		if (file.isDirectory()) {
			files.addAll(FileUtils2.listFilesRecursive(file, true));
		}
	}
}
