/*
 * Table column that shows each file's folder as a path relative to the traversal root, read from
 * the model's map.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class RelativePathColumn extends TextColumn {
    final RelativePathModel model;

    RelativePathColumn(final RelativePathModel model, final String name) {
        super(name);
        this.model = model;
    }

    public String getRelativePath(@NotNull final FileNode file) {
        // Null when the last traversal did not record the file's parent folder.
        return (String)this.model.paths.get(file.getParent());
    }

    @Override
    public String getText(final Object file) {
        return this.getRelativePath((FileNode)file);
    }
}
