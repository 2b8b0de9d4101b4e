/*
 * Holds the result of a status scan as a parent-to-children tree and walks it from the root to
 * list the files to back up. init must come first, as StatusCollectTask does it, because getFiles
 * reads all four fields that init sets.
 */
package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class SelectionTree extends BackupFileSource {
	private Map statusMap;
	private Map externalsMap;
	private File root;
	private MultiMap tree;

	public SelectionTree() {
	}

	@Override
	public List getFiles(boolean recurseExternals, boolean recurseForeign) {
		return collect(this.root, recurseExternals, recurseForeign, new ArrayList());
	}

	public void init(File root, Map file2status, Map externalsMap) {
		this.root = root;
		this.statusMap = file2status;
		this.externalsMap = externalsMap;

		this.tree = MultiMap.create();
		for (File file : (Set<File>) file2status.keySet()) {
			// Every scanned file is filed under its parent, even a null one; externals entries
			// without a parent are left out.
			this.tree.addValue(file.getParentFile(), file);
		}
		for (File file : (Set<File>) externalsMap.keySet()) {
			File parent = file.getParentFile();
			if (parent != null) {
				this.tree.addValue(parent, file);
			}
		}
	}

	private List collect(File file, boolean recurseExternals, boolean recurseForeign, List files) {
		files.add(file);

		for (File child : (Set<File>) this.tree.getValues(file)) {
			EntryStatusKind status = (EntryStatusKind)this.statusMap.get(child);
			// A child with a versioned status is added without descending into it. A child found
			// only among the externals is looked up there instead, and a file present in both maps
			// is treated by its status.
			if (status != null) {
				if (!recurseExternals && status == EntryStatusKind.ignored) {
					continue;
				}
				files.add(child);
			} else {
				StatusCategory category = (StatusCategory)this.externalsMap.get(child);
				Diagnostics.checkNotNull(category);

				// foreign or nested working copies are taken as a whole, without status
				if (category == StatusCategory.IGNORED || category == StatusCategory.NESTED_ROOT) {
					if (!recurseForeign) {
						continue;
					}
					addRecursively(child, files);
				} else {
					collect(child, recurseExternals, recurseForeign, files);
				}
			}
		}
		return files;
	}
}
