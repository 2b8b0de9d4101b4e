package talvatra;

import org.tmatesoft.svn.core.SVNDepth;

/**
 * Converts between the program's depths and SVNKit's.
 */
public final class SvnDepthConverter {
  /**
   * DEPTHS and SVN_DEPTHS pair by index, so both must keep the same order and length. For example,
   * index 2 maps IMMEDIATES to IMMEDIATES.
   */
  private static final Depth[] DEPTHS = {Depth.EMPTY, Depth.FILES, Depth.IMMEDIATES, Depth.INFINITY, Depth.UNKNOWN, Depth.EXCLUDE};
  private static final SVNDepth[] SVN_DEPTHS = {SVNDepth.EMPTY, SVNDepth.FILES, SVNDepth.IMMEDIATES, SVNDepth.INFINITY, SVNDepth.UNKNOWN, SVNDepth.EXCLUDE};

  private SvnDepthConverter() {
  }

  public static Depth convert(SVNDepth depth) {
    for (int i = 0; i < SVN_DEPTHS.length; i++) {
      if (SVN_DEPTHS[i] == depth) {
        return DEPTHS[i];
      }
    }
    // This also covers null, which matches no entry.
    throw new IllegalArgumentException("Unknown depth " + depth);
  }

  public static SVNDepth convert(Depth depth) {
    // Same as toSvnDepth.
    return toSvnDepth(depth);
  }

  public static SVNDepth toSvnDepth(Depth depth) {
    for (int i = 0; i < DEPTHS.length; i++) {
      if (DEPTHS[i] == depth) {
        return SVN_DEPTHS[i];
      }
    }
    throw new IllegalArgumentException("Unknown depth " + depth);
  }
}
