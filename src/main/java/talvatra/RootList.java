package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The working-copy roots of a project, in their order; immutable.
 */
public final class RootList implements Iterable<File> {
    private final List<File> files;

    public RootList(@NotNull File root) {
        this(Collections.singletonList(root));
    }

    public RootList(@NotNull Collection<File> roots) {
        // The roots are copied, so later changes to the caller's collection do not show here.
        // Order and duplicates are kept.
        this.files = Collections.unmodifiableList(new ArrayList<File>(roots));
    }

    @NotNull
    public static List toList(@NotNull RootList roots) {
        final List list = new ArrayList();
        for (File file : roots.files) {
            list.add(file.getPath());
        }
        return list;
    }

    @NotNull
    public static RootList fromList(@NotNull List paths) {
        final List<File> roots = new ArrayList<File>();
        for (Iterator it = paths.iterator(); it.hasNext();) {
            // Each element must be a String, or the cast throws.
            roots.add(new File((String) it.next()));
        }
        return new RootList(roots);
    }

    /**
     * Whether a root of one list is, or lies inside or above, a root of the other.
     */
    public static boolean overlaps(@NotNull RootList first, @NotNull RootList second) {
        for (File a : first.files) {
            for (File b : second.files) {
                // Checked both ways, so equal roots and roots nested either way overlap.
                if (isSameOrAncestor(a, b) || isSameOrAncestor(b, a)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean isSameOrAncestor(File ancestor, File file) {
        // Compared as absolute pathnames without resolving links or "..", so two spellings of one
        // directory do not match.
        final File target = ancestor.getAbsoluteFile();
        for (File f = file.getAbsoluteFile(); f != null; f = f.getParentFile()) {
            if (f.equals(target)) {
                return true;
            }
        }
        return false;
    }

    @NotNull
    public List<File> getFiles() {
        // The list is unmodifiable; getPaths returns a copy that may be changed.
        return files;
    }

    @NotNull
    public List<File> getPaths() {
        return new ArrayList<File>(files);
    }

    /**
     * The root that file lies at or below, or null.
     */
    @Nullable
    public File findRoot(@Nullable File file) {
        if (file == null) {
            return null;
        }
        // When roots nest, the first root in list order wins.
        for (File root : files) {
            if (isSameOrAncestor(root, file)) {
                return root;
            }
        }
        return null;
    }

    @NotNull
    public String getLabel() {
        return getDisplayName();
    }

    public Iterator<File> iterator() {
        return files.iterator();
    }

    /**
     * The names of the roots, e.g. "trunk, docs".
     */
    @NotNull
    public String getDisplayName() {
        final StringBuilder builder = new StringBuilder();
        for (File file : files) {
            if (builder.length() > 0) {
                builder.append(", ");
            }
            // Only the last name of each root is shown, so roots with the same name look alike.
            builder.append(file.getName());
        }
        return builder.toString();
    }

    /**
     * The full paths of the roots, one a line.
     */
    @NotNull
    public String getDescription() {
        final StringBuilder builder = new StringBuilder();
        for (File file : files) {
            if (builder.length() > 0) {
                builder.append('\n');
            }
            builder.append(file.getAbsolutePath());
        }
        return builder.toString();
    }

    public void appendTo(@NotNull StringBuilder builder) {
        for (File file : files) {
            // A separator is also added after text that was already in the builder before this
            // call.
            if (builder.length() > 0) {
                builder.append(File.pathSeparatorChar);
            }
            builder.append(file.getAbsolutePath());
        }
    }

    public int hashCode() {
        // Equality and hash follow the list, so the same roots in another order make a different
        // RootList.
        return files.hashCode();
    }

    public boolean equals(Object obj) {
        return obj instanceof RootList && files.equals(((RootList) obj).files);
    }

    public String toString() {
        return files.toString();
    }
}
