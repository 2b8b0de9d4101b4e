package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RepoPathTest {
    @Test
    public void parsingNormalisesSeparators() {
        // Repeated and trailing separators collapse, and a leading slash makes no difference to
        // equality.
        final RepoPath path = RepoPath.parse("trunk//src/");
        assertEquals(RepoPath.parse("/trunk/src"), path);
        assertEquals("/trunk/src", path.getPathString());
        assertEquals("trunk/src", path.getPath());
        // isAbsolute stays false although getPathString starts with a slash.
        assertFalse(path.isAbsolute());
        // An empty string parses to the root.
        assertTrue(RepoPath.parse("").isRoot());
        assertFalse(RepoPath.isCanonical("trunk//src"));
        assertFalse(RepoPath.isValid("a\nb"));
    }

    @Test
    public void relationsFollowSegmentsNotText() {
        final RepoPath trunk = RepoPath.parse("/trunk");
        // /trunk2 shares text with /trunk but not a segment.
        assertNull(RepoPath.parse("/trunk2/a").relativeTo(trunk));
        assertFalse(trunk.isAncestorOf(RepoPath.parse("/trunk2")));
        // A path is not its own ancestor.
        assertFalse(trunk.isAncestorOf(trunk));
        assertEquals(RepoPath.parse("a/b"), RepoPath.parse("/trunk/a/b").relativeTo(trunk));
        assertEquals(trunk, RepoPath.parse("/trunk/a").getCommonPath(RepoPath.parse("/trunk/b")));
        assertNull(RepoPath.ROOT.getParent());
    }

    @Test
    public void depthLimitsWhatAChangeCovers() {
        final RepoPath dir = RepoPath.parse("/dir");
        final RepoPath child = RepoPath.parse("/dir/file");
        final RepoPath grandChild = RepoPath.parse("/dir/sub/file");
        // The last argument is true for files. FILES takes a direct child only when it is a file;
        // IMMEDIATES takes either kind.
        assertTrue(PathWithDepth.covers(new PathWithDepth(dir, Depth.EMPTY), dir, false));
        assertFalse(PathWithDepth.covers(new PathWithDepth(dir, Depth.EMPTY), child, true));
        assertTrue(PathWithDepth.covers(new PathWithDepth(dir, Depth.FILES), child, true));
        assertFalse(PathWithDepth.covers(new PathWithDepth(dir, Depth.FILES), child, false));
        assertTrue(PathWithDepth.covers(new PathWithDepth(dir, Depth.IMMEDIATES), child, false));
        assertFalse(PathWithDepth.covers(new PathWithDepth(dir, Depth.IMMEDIATES), grandChild, true));
        assertTrue(PathWithDepth.covers(new PathWithDepth(dir, Depth.INFINITY), grandChild, true));
        assertFalse(PathWithDepth.covers(new PathWithDepth(dir, Depth.INFINITY), RepoPath.parse("/dir2"), true));
        // EXCLUDE covers nothing, not even EMPTY.
        assertFalse(Depth.covers(Depth.EXCLUDE, Depth.EMPTY));
    }
}
