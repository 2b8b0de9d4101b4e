package talvatra;

import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashSet;

import org.junit.Test;
import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.internal.io.fs.FSRepositoryFactory;
import org.tmatesoft.svn.core.io.SVNRepositoryFactory;
import org.tmatesoft.svn.core.wc.SVNClientManager;
import org.tmatesoft.svn.core.wc.SVNRevision;

public class StatusCacheAnswersTest {

    @Test
    public void answersFilesOfASubFolderAfterARecursiveRefreshOfTheRoot() throws Exception {
        final File temp = Files.createTempDirectory("statuscache").toFile();
        // Both homes are set before the cache starts, so its port file and data go under temp.
        System.setProperty("user.home", new File(temp, "home").getPath());
        System.setProperty("statuscache.home", new File(temp, "cache").getPath());
        RepositoryUrl.setProtocols(new HashSet());
        FSRepositoryFactory.setup();
        final SVNURL url = SVNRepositoryFactory.createLocalRepository(new File(temp, "repo"), true, false);
        final File wc = new File(temp, "wc");
        final SVNClientManager svn = SVNClientManager.newInstance();
        svn.getUpdateClient().doCheckout(url, wc, SVNRevision.HEAD, SVNRevision.HEAD, SVNDepth.INFINITY, false);
        final File sub = new File(wc, "sub");
        sub.mkdir();
        final File file = new File(sub, "x.txt");
        final FileWriter writer = new FileWriter(file);
        writer.write("x\n");
        writer.close();
        svn.getWCClient().doAdd(sub, false, false, false, SVNDepth.INFINITY, false, false);
        // After the commit, sub/x.txt is versioned and unchanged.
        svn.getCommitClient().doCommit(new File[]{wc}, false, "add", null, null, false, false, SVNDepth.INFINITY);

        // Starts the cache; connectToRunning reaches it, and setCacheRoots makes the working copy
        // a cached root.
        new StatusCacheMain().run(new String[0]);
        final Socket socket = CommandServer.connectToRunning(null);
        final CacheClient client = new CacheClient(socket);
        client.setCacheRoots(Collections.singletonList(wc), false);
        client.disconnect();
        socket.close();

        // The cache writes its port to the first line of port in its home.
        final BufferedReader portFile = new BufferedReader(new FileReader(new File(temp, "cache/port")));
        final Socket states = new Socket("127.0.0.1", Integer.parseInt(portFile.readLine()));
        portFile.close();
        final Writer out = new OutputStreamWriter(states.getOutputStream(), "UTF-8");
        final BufferedReader in = new BufferedReader(new InputStreamReader(states.getInputStream(), "UTF-8"));
        // A request is "get-states", then a path, then an empty line; the answer is the path, a
        // tab, and the state.
        out.write("get-states\n" + wc.getAbsolutePath() + "\n\n");
        out.flush();
        assertEquals(wc.getAbsolutePath() + "\troot", in.readLine());
        // The line after the root's answer is read past before the next request.
        in.readLine();
        out.write("get-states\n" + file.getAbsolutePath() + "\n\n");
        out.flush();
        // A file in a sub-folder is answered, though only the root was registered.
        assertEquals(file.getAbsolutePath() + "\tunchanged", in.readLine());
        states.close();
    }
}
