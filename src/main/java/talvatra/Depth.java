package talvatra;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.tmatesoft.svn.core.SVNDepth;

/**
 * Depth of an operation or a status scan, from EMPTY (the item alone) up to INFINITY (the whole
 * tree), named and ordered as SVNKit's depths. UNKNOWN and EXCLUDE come from working copies and
 * cover nothing.
 */
public final class Depth extends NamedEnum {
    public static final Depth EMPTY = new Depth(SVNDepth.EMPTY);
    public static final Depth FILES = new Depth(SVNDepth.FILES);
    public static final Depth IMMEDIATES = new Depth(SVNDepth.IMMEDIATES);
    public static final Depth INFINITY = new Depth(SVNDepth.INFINITY);
    public static final Depth UNKNOWN = new Depth(SVNDepth.UNKNOWN);
    public static final Depth EXCLUDE = new Depth(SVNDepth.EXCLUDE);

    /**
     * The aliases are the same instances, so comparing by identity treats them alike.
     */
    public static final Depth DEFAULT = INFINITY;
    public static final Depth INFINITE = INFINITY;
    public static final Depth FULL = INFINITY;
    public static final Depth RECURSIVE = INFINITY;
    public static final Depth NONE = EMPTY;
    public static final Depth MINIMUM = EMPTY;

    /**
     * The depths a user may choose, from the smallest up.
     */
    public static final List VALUES = Collections.unmodifiableList(Arrays.asList(new Depth[]{EMPTY, FILES, IMMEDIATES, INFINITY}));

    private final SVNDepth svnDepth;

    private Depth(SVNDepth svnDepth) {
        super(svnDepth.getName());
        this.svnDepth = svnDepth;
    }

    /**
     * Whether an operation of the given depth reaches what required needs: INFINITY covers all,
     * EMPTY only EMPTY.
     */
    public static boolean covers(Depth depth, Depth required) {
        // Depths outside VALUES, like UNKNOWN or EXCLUDE, never cover and are never covered; e.g.
        // IMMEDIATES covers FILES, but FILES does not cover IMMEDIATES.
        return VALUES.contains(depth) && VALUES.contains(required) && depth.svnDepth.compareTo(required.svnDepth) >= 0;
    }
}
