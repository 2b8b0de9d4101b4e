package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.HashSet;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;
import org.tmatesoft.svn.core.SVNNodeKind;
import org.tmatesoft.svn.core.io.SVNRepository;
import org.tmatesoft.svn.core.wc.SVNDiffOptions;
import org.tmatesoft.svn.core.wc.SVNPropertyData;
import org.tmatesoft.svn.core.wc.SVNRevision;

import com.miratra.app.gui.SwtThreads;

public class TagMergeDialogsTest {
    @Test
    public void tagAndBranchOfTheWorkingCopyThenReintegrateOfTheBranchIntoTrunk() throws Exception {
        final JobFixture f = new JobFixture();
        // The working copy is brought to HEAD before it is tagged and branched.
        f.svn.getUpdateClient().doUpdate(f.wc, SVNRevision.HEAD, org.tmatesoft.svn.core.SVNDepth.INFINITY, false, false);
        f.run(new WorkingCopyCopyOperation(f.url("tags/v1"), f.location(f.wc), "tag", true, false, false, false, null, f));
        f.run(new WorkingCopyCopyOperation(f.url("branches/b1"), f.location(f.wc), "branch", true, true, true, false, null, f));
        final SVNRepository repository = f.getProvider().getSessionRepository().openRepository(RepositoryUrl.fromUrl(f.root), false);
        // Revision -1 asks for HEAD.
        assertEquals(SVNNodeKind.FILE, repository.checkPath("tags/v1/a.txt", -1));
        assertEquals(SVNNodeKind.FILE, repository.checkPath("branches/b1/a.txt", -1));

        final File branch = new File(f.temp, "b1");
        f.svn.getUpdateClient().doCheckout(f.root.appendPath("branches/b1", false), branch, SVNRevision.HEAD, SVNRevision.HEAD, org.tmatesoft.svn.core.SVNDepth.INFINITY, false);
        JobFixture.write(new File(branch, "b.txt"), "branch\n");
        // Depth EMPTY adds just the file.
        f.svn.getWCClient().doAdd(new File(branch, "b.txt"), false, false, false, org.tmatesoft.svn.core.SVNDepth.EMPTY, false, false);
        f.commit(branch);
        // Reintegrate needs a working copy at a single revision, so trunk is updated after the
        // branch commit.
        f.svn.getUpdateClient().doUpdate(f.wc, SVNRevision.HEAD, org.tmatesoft.svn.core.SVNDepth.INFINITY, false, false);
        f.run(new ReintegrateMerge(f.location(f.wc), UrlRevision.create(f.url("branches/b1"), null), new SVNDiffOptions()));
        assertEquals("branch\n", JobFixture.read(new File(f.wc, "b.txt")));
        final SVNPropertyData mergeInfo = f.svn.getWCClient().doGetProperty(f.wc, "svn:mergeinfo", SVNRevision.WORKING, SVNRevision.WORKING);
        // The mergeinfo has to name the branch path; the message shows the actual value if it does
        // not.
        assertTrue(mergeInfo.getValue().getString(), mergeInfo.getValue().getString().startsWith("/branches/b1:"));
    }

    @Test
    public void browserDialogsPlaceEachFieldWithItsLabelAndLayoutPathsStayRelative() throws Exception {
        final Display display = SwtThreads.createDisplay("talvatra");
        final Shell shell = new Shell(display);
        final DialogHost host = new DialogHost() {
            public Shell getShell() {
                return shell;
            }

            public boolean canClose(ShellDialog dialog) {
                return true;
            }

            public void onDialogOpened(ShellDialog dialog) {
            }
        };
        final TextPanelFactory texts = TextPanelFactoryImpl.of(null);
        // Building each dialog's content on an unopened shell must not throw.
        new CreateDirectoryDialog(RepoPath.parse("proj"), true, texts, host).createContent(shell);
        new CreateBranchDialog(RepositoryUrl.parseDecoded("svn://127.0.0.1/trunk"), texts, host).createContent(shell);
        final CopyOrMovePage copy = new CopyOrMovePage(java.util.List.of(new SelectedEntry(RepoPath.parse("trunk/a.txt"), false)), RepoPath.parse("tags"),
                RepoPath.ROOT, null, true, false, texts, host);
        copy.createContent(shell);
        // The suggestion joins the target directory with the source's file name.
        assertEquals("Copied /trunk/a.txt to /tags/a.txt.", copy.getSuggestedText());

        final SingleLineTextField field = SingleLineTextField.create("Trunk", shell);
        final PathInputController trunk = new PathInputController(field);
        // The path is shown without a leading slash and validates back to the same path.
        trunk.setPath(RepoPath.parse("trunk"));
        assertEquals("trunk", field.getText());
        assertEquals(RepoPath.parse("trunk"), trunk.getValidatedPath(false));
        shell.dispose();
    }
}
