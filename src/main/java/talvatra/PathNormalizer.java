package talvatra;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

/**
 * Brings paths into the form they are matched in: unchanged where names are case-sensitive, in
 * lower case below a root on a file system that ignores case.
 */
public final class PathNormalizer {
    /**
     * Both instances are shared. Each call to of() probes the disk again to choose between them.
     */
    public static final PathNormalizer DEFAULT = new PathNormalizer(false);
    private static final PathNormalizer IGNORING_CASE = new PathNormalizer(true);

    private final boolean ignoreCase;

    private PathNormalizer(boolean ignoreCase) {
        this.ignoreCase = ignoreCase;
    }

    /**
     * The normalizer for paths below root, after the case rule of root's file system.
     */
    @NotNull
    public static PathNormalizer of(@NotNull File root) {
        return isCaseInsensitive(root) ? IGNORING_CASE : DEFAULT;
    }

    @NotNull
    public static PathNormalizer normalize(@NotNull File root) {
        return of(root);
    }

    /**
     * Paths in a repository are always case-sensitive, but a file:// repository lies on a local file
     * system and follows its rule.
     */
    @NotNull
    public static PathNormalizer forUrl(@NotNull RepositoryUrl url) {
        if ("file".equals(url.getProtocol())) {
            return of(new File(url.getPath().getPathString()));
        }
        return DEFAULT;
    }

    @NotNull
    public RepoPath normalize(@NotNull RepoPath path) {
        if (!ignoreCase) {
            return path;
        }
        final List names = path.getSegments();
        final List lower = new ArrayList(names.size());
        for (int i = 0; i < names.size(); i++) {
            // Locale.ROOT keeps the result the same whatever the default locale is.
            lower.add(((String) names.get(i)).toLowerCase(Locale.ROOT));
        }
        // Returns the same instance when nothing changed. For example, "/Trunk/Src" becomes
        // "/trunk/src".
        return lower.equals(names) ? path : RepoPath.parse((path.isAbsolute() ? "/" : "") + String.join("/", lower));
    }

    /**
     * Looks for the nearest existing name, from file upwards, that has letters, and checks
     * whether the same name with its case swapped reaches the same file.
     */
    private static boolean isCaseInsensitive(@NotNull File file) {
        // Stops below the file-system root. If no name decides the question, case-sensitive is
        // assumed.
        for (File f = file.getAbsoluteFile(); f != null && f.getParentFile() != null; f = f.getParentFile()) {
            final String name = f.getName();
            final String swapped = swapCase(name);
            // A name without letters, or one that does not exist, says nothing about case, so go
            // one level up.
            if (swapped.equals(name) || !f.exists()) {
                continue;
            }
            final File other = new File(f.getParentFile(), swapped);
            if (!other.exists()) {
                // The swapped spelling does not exist, so this file system tells case apart.
                return false;
            }
            try {
                // Both spellings exist. They are one file only where case is ignored; a
                // case-sensitive system can hold two distinct files.
                return Files.isSameFile(f.toPath(), other.toPath());
            } catch (IOException e) {
                return false;
            }
        }
        return false;
    }

    private static String swapCase(String name) {
        final StringBuilder sb = new StringBuilder(name.length());
        for (int i = 0; i < name.length(); i++) {
            final char c = name.charAt(i);
            sb.append(Character.isUpperCase(c) ? Character.toLowerCase(c) : Character.toUpperCase(c));
        }
        return sb.toString();
    }
}
