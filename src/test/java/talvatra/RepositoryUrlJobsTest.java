package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Collections;

import org.junit.Test;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.internal.wc.SVNFileUtil;
import org.tmatesoft.svn.core.wc.SVNCopySource;
import org.tmatesoft.svn.core.wc.SVNRevision;

/**
 * Each test gets a fresh fixture whose repository is at revision 2 and has trunk/a.txt containing
 * "one\n".
 */
public class RepositoryUrlJobsTest {

    @Test
    public void checkOutFetchesTheUrlIntoTheTarget() throws Exception {
        final JobFixture f = new JobFixture();
        final RepositoryUrl trunk = f.url("trunk");
        final File target = new File(f.temp, "co");
        // The lower and upper URL are both trunk, so trunk's contents land directly in the target.
        assertEquals("Checked out revision 2", f.run(new CheckOutOperation(new PathPair(trunk, trunk), null, target, Depth.INFINITY, true)));
        assertEquals("one\n", JobFixture.read(new File(target, "a.txt")));
    }

    @Test
    public void checkOutWithParentsNestsTheUrlBelowEmptyParents() throws Exception {
        final JobFixture f = new JobFixture();
        final File target = new File(f.temp, "co");
        // With the root as upper URL, the target becomes a working copy of the root and trunk sits
        // below it.
        f.run(new CheckOutOperation(new PathPair(f.url("trunk"), f.url("")), null, target, Depth.INFINITY, true));
        assertEquals(f.root, f.status(target).getURL());
        assertEquals("one\n", JobFixture.read(new File(target, "trunk/a.txt")));
    }

    @Test
    public void exportWritesUnversionedFilesBelowTheUpperUrl() throws Exception {
        final JobFixture f = new JobFixture();
        final File target = new File(f.temp, "export");
        // The same pairing for export nests trunk below the target, but with no .svn folder.
        assertEquals("Exported revision 2", f.run(new SvnExportOperation(new PathPair(f.url("trunk"), f.url("")), null, target, Depth.INFINITY, EolStyle.AS_IS, false)));
        assertEquals("one\n", JobFixture.read(new File(target, "trunk/a.txt")));
        assertFalse(new File(target, "trunk/.svn").exists());
    }

    @Test
    public void switchPointsTheWorkingCopyAtTheBranch() throws Exception {
        final JobFixture f = new JobFixture();
        final SVNURL branch = f.root.appendPath("branches/b", false);
        // The branch copy is revision 3, and parents are made, so branches/ is created along with
        // it.
        f.svn.getCopyClient().doCopy(new SVNCopySource[]{new SVNCopySource(SVNRevision.HEAD, SVNRevision.HEAD, f.root.appendPath("trunk", false))},
                branch, false, true, true, "branch", null);
        final String title = f.run(new SwitchOperation(f.location(f.wc), UrlRevision.create(RepositoryUrl.fromUrl(branch), null), null,
                Depth.INFINITY, false, false, false, false, null, null, new FormStateStore()));
        assertTrue(title, title.endsWith(" at revision 3"));
        assertEquals(branch, f.status(f.wc).getURL());
    }

    @Test
    public void relocateMovesTheWorkingCopyToTheNewRootAndRemembersIt() throws Exception {
        final JobFixture f = new JobFixture();
        // A copy of the repository on disk stands for a server that moved to a new root URL.
        SVNFileUtil.copyDirectory(new File(f.temp, "repo"), new File(f.temp, "moved"), false, null);
        final RepositoryUrl moved = RepositoryUrl.fromUrl(SVNURL.fromFile(new File(f.temp, "moved")));
        final RelocationHistory history = new RelocationHistory();
        // Relocates from the old root to the moved one; the working copy's own trunk path is kept,
        // as the next assertion shows.
        f.run(new RelocateOperation(f.location(f.wc), f.url(""), moved, history, null));
        assertEquals(SVNURL.fromFile(new File(f.temp, "moved/trunk")), f.status(f.wc).getURL());
        // The history then lists the new root as the only target for the old one.
        assertEquals(Collections.singletonList(moved), history.targetsFrom(f.url("")));
    }
}
