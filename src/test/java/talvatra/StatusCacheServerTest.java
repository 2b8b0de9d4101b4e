/*
 * Status cache tests. A started StatusCacheMain serves the states of files under a cache root, set
 * through a CacheClient, over a line-based socket. A StatusStore drops a scan result that was
 * taken before a later change to the same file. A directory scan does not report a copied file as
 * locked.
 */
package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.internal.io.fs.FSRepositoryFactory;
import org.tmatesoft.svn.core.internal.wc.DefaultSVNOptions;
import org.tmatesoft.svn.core.io.SVNRepositoryFactory;
import org.tmatesoft.svn.core.wc.SVNClientManager;
import org.tmatesoft.svn.core.wc.SVNCopySource;
import org.tmatesoft.svn.core.wc.SVNRevision;

public class StatusCacheServerTest {

    @Test
    public void servesStatesOfCacheRoot() throws Exception {
        // Everything the test writes, including the program's settings, the cache and its port
        // file, lives under this temporary directory.
        final File temp = Files.createTempDirectory("statuscache").toFile();
        System.setProperty("user.home", new File(temp, "home").getPath());
        // The port file read below lies under this cache home, at cache/port.
        System.setProperty("statuscache.home", new File(temp, "cache").getPath());
        // The repository is reached over file://, which the program rejects unless told otherwise.
        RepositoryUrl.setProtocols(new HashSet());

        FSRepositoryFactory.setup();
        final SVNURL url = SVNRepositoryFactory.createLocalRepository(new File(temp, "repo"), true, false);
        final File wc = new File(temp, "wc");
        final SVNClientManager svn = SVNClientManager.newInstance();
        svn.getUpdateClient().doCheckout(url, wc, SVNRevision.HEAD, SVNRevision.HEAD, SVNDepth.INFINITY, false);
        final File file = new File(wc, "a.txt");
        final File same = new File(wc, "b.txt");
        write(file, "one\n");
        write(same, "same\n");
        svn.getWCClient().doAdd(new File[]{file, same}, false, false, false, SVNDepth.EMPTY, false, false, false);
        svn.getCommitClient().doCommit(new File[]{wc}, false, "add", null, null, false, false, SVNDepth.INFINITY);
        // After the commit, a.txt is changed again and b.txt is not, so the server should report
        // one file as modified and the other as unchanged.
        write(file, "two, longer\n");

        new StatusCacheMain().run(new String[0]);

        // Finds the command server that the run above started; null here would mean that no server
        // is listening.
        final Socket socket = CommandServer.connectToRunning(null);
        assertNotNull(socket);
        final CacheClient client = new CacheClient(socket);
        client.setCacheRoots(Collections.singletonList(wc), false);
        // The client sends the root as given, and the server reports it back as an absolute file.
        assertEquals(Collections.singletonList(wc.getAbsoluteFile()), client.getCacheRoots());
        client.disconnect();
        socket.close();

        // The first line of the port file holds the port of the states server.
        final BufferedReader portFile = new BufferedReader(new FileReader(new File(temp, "cache/port")));
        final Socket states = new Socket("127.0.0.1", Integer.parseInt(portFile.readLine()));
        portFile.close();
        final Writer out = new OutputStreamWriter(states.getOutputStream(), "UTF-8");
        // A request is the command on its own line, then one absolute path per line, then an empty
        // line that ends the list.
        out.write("get-states\n" + file.getAbsolutePath() + "\n" + same.getAbsolutePath() + "\n\n");
        out.flush();
        final BufferedReader in = new BufferedReader(new InputStreamReader(states.getInputStream(), "UTF-8"));
        // Replies come in request order as path, a tab and the state, and an empty line ends them.
        assertEquals(file.getAbsolutePath() + "\tmodified", in.readLine());
        assertEquals(same.getAbsolutePath() + "\tunchanged", in.readLine());
        assertEquals("", in.readLine());
        // Once the output side is closed, the server closes the connection, so the next read
        // returns null.
        states.shutdownOutput();
        assertNull(in.readLine());
        states.close();
    }

    @Test
    public void aScanStartedBeforeAChangeDoesNotStoreTheChangedFilesOldStatus() throws Exception {
        final File home = Files.createTempDirectory("statusstore").toFile();
        final CachePreferences preferences = new CachePreferences();
        preferences.setCacheRoots(Collections.singleton(home.getPath()));
        final StatusStore store = new StatusStore(home, preferences);
        final File file = new File(home, "a.txt");
        // The scan takes its revision first, say n; the change to the file gets n+1.
        final Revision scan = store.nextRevision();
        store.update(WorkingFile.of(file), store.nextRevision());
        // This scan result carries revision n, older than the change, so the store must not keep
        // it for this file.
        store.update(scan, Collections.singletonList(WorkingCopyStatus.create(file, NodeKind.FILE, NodeStatus.NORMAL, PropertyStatus.UNCHANGED, false, false, ExternalStatus.UNVERSIONED)));
        store.commit();
        assertNull(store.getStatus(WorkingFile.of(file)));
    }

    @Test
    public void aCopiedFileIsNotReportedLocked() throws Exception {
        final JobFixture f = new JobFixture();
        // Copies a.txt to b.txt within the working copy as a copy, not a move. No parent
        // directories are made, and the copy fails if b.txt already exists.
        f.svn.getCopyClient().doCopy(new SVNCopySource[]{new SVNCopySource(SVNRevision.WORKING, SVNRevision.WORKING, f.file("a.txt"))}, f.file("b.txt"), false, false, true);
        final List statuses = new ArrayList();
        // Scans the working copy down to its immediate children and collects each status into the
        // list.
        SvnDirectoryScanner.loadStatus(f.wc, Depth.IMMEDIATES, new WorkspaceLock(new DefaultSVNOptions())).scanPath(f.wc, Depth.IMMEDIATES, false, new WorkingCopyStatusCollector(statuses));
        assertEquals(3, statuses.size());
        for (Object status : statuses) {
            assertFalse(status.toString(), ((WorkingCopyStatus) status).isLocked());
        }
    }

    private static void write(final File file, final String text) throws Exception {
        // FileWriter uses the platform's default charset; the texts written here are plain ASCII.
        final FileWriter writer = new FileWriter(file);
        writer.write(text);
        writer.close();
    }
}
