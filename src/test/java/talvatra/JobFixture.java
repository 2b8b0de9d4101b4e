package talvatra;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.internal.io.fs.FSRepositoryFactory;
import org.tmatesoft.svn.core.io.SVNRepositoryFactory;
import org.tmatesoft.svn.core.wc.SVNClientManager;
import org.tmatesoft.svn.core.wc.SVNRevision;
import org.tmatesoft.svn.core.wc.SVNStatus;

/**
 * A repository with trunk (revision 1) and trunk/a.txt (revision 2), a working copy of trunk, and
 * an application context that queues commands the way the program's CommandExecution does.
 */
final class JobFixture implements WindowServiceContext, EventReporter, DialogHost, TaskSource {
    final File temp;
    final SVNURL root;
    final File wc;
    final SVNClientManager svn = SVNClientManager.newInstance();
    final List events = new ArrayList();
    private final SessionRepositoryProvider provider = RepositoryProviderFactory.create(StorageHandle.create(), null, null);
    /**
     * The queue takes its jobs from this fixture, which acts as the TaskSource.
     */
    private final RunnableManager queue = RunnableManager.create(this);
    String title;
    boolean completed;
    ResourceConsumer result;

    JobFixture() throws Exception {
        temp = Files.createTempDirectory("jobs").toFile();
        // Points the user's home into the temp directory, so nothing a command reads or writes
        // there comes from the real home.
        System.setProperty("user.home", new File(temp, "home").getPath());
        RepositoryUrl.setProtocols(new HashSet());
        FSRepositoryFactory.setup();
        root = SVNRepositoryFactory.createLocalRepository(new File(temp, "repo"), true, false);
        // r1 creates trunk.
        svn.getCommitClient().doMkDir(new SVNURL[]{root.appendPath("trunk", false)}, "trunk");
        wc = checkOut("wc", SVNDepth.INFINITY);
        write(file("a.txt"), "one\n");
        svn.getWCClient().doAdd(file("a.txt"), false, false, false, SVNDepth.EMPTY, false, false);
        // r2 adds trunk/a.txt.
        commit(wc);
    }

    File checkOut(String name, SVNDepth depth) throws Exception {
        final File dir = new File(temp, name);
        // Always checks out trunk at HEAD; a smaller depth gives a sparse working copy.
        svn.getUpdateClient().doCheckout(root.appendPath("trunk", false), dir, SVNRevision.HEAD, SVNRevision.HEAD, depth, false);
        return dir;
    }

    void commit(File dir) throws Exception {
        svn.getCommitClient().doCommit(new File[]{dir}, false, "change", null, null, false, false, SVNDepth.INFINITY);
    }

    /**
     * Runs the command to its end and returns the title its output view was left with.
     */
    String run(CommandFactory command) throws InterruptedException {
        // Cleared first, so a command that never calls finish leaves null instead of the title of
        // an earlier run.
        title = null;
        result = null;
        CommandExecution.execute(this, command, ViewSpec.create("test"));
        waitForQueue();
        return title;
    }

    void run(Command command) throws InterruptedException {
        CommandWrapper.register(this, command);
        waitForQueue();
    }

    private void waitForQueue() throws InterruptedException {
        // A display of this thread keeps dispatching, as the program's does, so the commands' events reach it.
        final Display display = Display.getCurrent();
        // No timeout: a job that never ends hangs the test here.
        while (!queue.isIdle()) {
            // Without a display on this thread, the loop only sleeps between checks of the queue.
            if (display == null || !display.readAndDispatch())
                Thread.sleep(10);
        }
    }

    File file(String name) {
        return new File(wc, name);
    }

    ChangePath path(File file) {
        return getWorkingCopy().findStatus(file, null);
    }

    RepositoryLocation location(File file) {
        return path(file).getLocation();
    }

    RepositoryUrl url(String path) throws Exception {
        return RepositoryUrl.fromUrl(root.appendPath(path, false));
    }

    SVNStatus status(File file) throws Exception {
        return svn.getStatusClient().doStatus(file, false);
    }

    static void write(File file, String text) throws Exception {
        final FileWriter writer = new FileWriter(file);
        writer.write(text);
        writer.close();
    }

    static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }

    /**
     * Always ready, so commands never wait for the context.
     */
    public boolean isReady() {
        return true;
    }

    public RunnableManager getJobManager() {
        return queue;
    }

    public DialogHost getWindow() {
        return this;
    }

    public EventReporter createView(ViewSpec viewSpec) {
        return this;
    }

    public List getItems() {
        return Collections.emptyList();
    }

    public StatusResolver getWorkingCopy() {
        return WorkingCopyInfo.of(wc, "wc");
    }

    public Logger4 getSettings() {
        return null;
    }

    public RefreshController getPreferences() {
        return new RefreshController(getCache(), ChangeDetector.NONE, new PropertyFilter(Collections.emptyList()), this);
    }

    public Cache getCache() {
        return Collections::emptyList;
    }

    public ChangeDetector getEventBus() {
        return ChangeDetector.NONE;
    }

    public SessionRepositoryProvider getProvider() {
        return provider;
    }

    /**
     * Kept for assertions in the order they were published.
     */
    public void publish(ChangeEvent event) {
        events.add(event);
    }

    /**
     * Reports are dropped; tests look at events, title and result instead.
     */
    public void report(EventKind kind, ChangePath path, String text, EventSeverity severity) {
    }

    /**
     * Records what run(CommandFactory) returns and whether the command completed.
     */
    public void finish(String title, boolean completed) {
        this.title = title;
        this.completed = completed;
    }

    public void submit(ResourceConsumer result) {
        this.result = result;
    }

    public Shell getShell() {
        return null;
    }

    public boolean canClose(ShellDialog dialog) {
        return false;
    }

    public void onDialogOpened(ShellDialog dialog) {
    }
}
