package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNErrorCode;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNNodeKind;
import org.tmatesoft.svn.core.io.SVNRepository;
import org.tmatesoft.svn.core.io.SVNRepositoryFactory;
import org.tmatesoft.svn.core.wc.SVNRevision;
import org.tmatesoft.svn.core.wc.SVNStatusType;

public class CopyMoveIgnoreTest {

    @Test
    public void moveOfTwoFilesIntoAFolderKeepsTheirHistory() throws Exception {
        final JobFixture f = new JobFixture();
        final File b = f.file("b.txt");
        JobFixture.write(b, "bee\n");
        f.file("docs").mkdir();
        f.svn.getWCClient().doAdd(new File[]{b, f.file("docs")}, false, false, false, SVNDepth.EMPTY, false, false, false);
        f.commit(f.wc);
        // Both files are moved into docs. a.txt comes from the fixture's checkout, and the move
        // keeps its history as a copy.
        f.run(new CopyOrMoveOperation(Arrays.asList(f.location(f.file("a.txt")), f.location(b)), f.location(f.file("docs")), true));
        assertFalse(b.exists());
        assertTrue(f.status(f.file("docs/a.txt")).isCopied());
        assertEquals("bee\n", JobFixture.read(f.file("docs/b.txt")));
        // The move leaves the source scheduled for deletion.
        assertEquals(SVNStatusType.STATUS_DELETED, f.status(f.file("a.txt")).getNodeStatus());
    }

    @Test
    public void copiesInTheRepositoryAreMadeAndRefusedOntoAnExistingPath() throws Exception {
        final JobFixture f = new JobFixture();
        final Repository repository = f.getProvider().getSessionRepository();
        f.run(new RemoteCopyCommand(f.location(f.file("a.txt")), f.url("trunk/c.txt"), "copy", false, null));
        CopyUrlUrlCommand.performRemoteCopy(Collections.singletonList(UrlRevision.create(f.url("trunk/a.txt"), null)), null, f.url("d.txt"), false, false, "url copy", repository);
        final SVNRepository remote = SVNRepositoryFactory.create(f.root);
        // Revision -1 asks for the latest revision.
        assertEquals(SVNNodeKind.FILE, remote.checkPath("trunk/c.txt", -1));
        assertEquals(SVNNodeKind.FILE, remote.checkPath("d.txt", -1));
        try {
            // The second copy targets d.txt, which the copy above already made, so it must fail
            // with FS_ALREADY_EXISTS.
            CopyUrlUrlCommand.performRemoteCopy(Collections.singletonList(UrlRevision.create(f.url("trunk/a.txt"), null)), null, f.url("d.txt"), false, false, "again", repository);
            fail();
        } catch (SVNException e) {
            assertEquals(SVNErrorCode.FS_ALREADY_EXISTS, e.getErrorMessage().getErrorCode());
        }
    }

    @Test
    public void ignorePatternsAddedInTheEditorAreSetOnTheFolder() throws Exception {
        final JobFixture f = new JobFixture();
        // The editor's Add gives a new row its working value, as PropertyValueDialog does.
        final FileContent ignore = new FileContent();
        ignore.setName("svn:ignore");
        // Each ignore pattern sits on its own line, and the value ends with a newline.
        ignore.update(SvnProperty.encode("*.log\nbuild\n"), false);
        assertEquals(StatusLookup.PRIORITY_MEDIUM, StatusLookup.of(ignore));
        f.run(new PropertyApplyOperation(f.location(f.wc), Collections.singletonList(ignore), false, true));
        assertEquals("*.log\nbuild\n", f.svn.getWCClient().doGetProperty(f.wc, "svn:ignore", SVNRevision.WORKING, SVNRevision.WORKING).getValue().getString());
    }

    @Test
    public void imagesAskedForAndProfileCopiesExist() throws Exception {
        for (String name : new String[]{"rename", "properties.edit"}) {
            assertNotNull(name, RenameDialog.class.getResource("/images/talvatra/" + name + ".png"));
        }
        // A profile whose svnserve settings were never accessed writes no node for them; its copy
        // must still be made, as the authentication manager makes one for every login.
        final SvnServeProfile profile = new SvnServeProfile(PasswordHolderStore.DEFAULT, "127.0.0.1", "/repo", 3690, null);
        final Object copy = new ProfileCopier(profile, new ConnectorRegistry(PasswordHolderStore.DEFAULT, new SvnserveSettings())).copy();
        assertEquals(profile.getRepository(), ((SvnServeProfile) copy).getRepository());
    }
}
