/*
 * Import wizard that collects a local directory, a repository location, a target folder and the
 * project settings through its four pages, then imports the directory. Pages push their results
 * into the wizard through setTargetFile, setSourceUrl and setTargetRevision. onFinish copies the
 * project choices from the add-to-project page. execute depends on all of these having been set.
 * It builds a command that checks out the chosen repository folder into the directory, adds and
 * commits its contents, and then opens or loads the project.
 */
package talvatra;

import java.io.File;

import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.wc2.SvnCommit;
import org.tmatesoft.svn.core.wc2.SvnOperationFactory;
import org.tmatesoft.svn.core.wc2.SvnScheduleForAddition;
import org.tmatesoft.svn.core.wc2.SvnTarget;

import com.miratra.app.gui.SwtThreads;
import org.eclipse.swt.widgets.Shell;

final class ProjectWizard extends WizardDialogBase {
    private final boolean manageFlag;
    private final TreeFlattener project;
    private final ServiceContext2 remoteSource;
    private final Logger4 wizardSettings;
    /**
     * Package-visible so that WizardRunnable can show this page.
     */
    ConflictOptionsPage optionsPage;
    private ProjectMergePage mergePage;
    private AddToProjectPage addProjectPage;

    private File targetFile;
    private RepositoryUrl sourceUrl;
    private RepoPath targetRevision;
    private String projectName;
    private boolean addToCurrent;
    private ProjectGroup selectedProject;

    public ProjectWizard(boolean manageFlag, TreeFlattener project, ServiceContext2 remoteSource, Logger4 wizardSettings, DialogHost owner) {
        super(268437616, owner);
        if (project == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (remoteSource == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        if (wizardSettings == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        }
        if (owner == null) {
            throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
        }

        this.manageFlag = manageFlag;
        this.project = project;
        this.remoteSource = remoteSource;
        this.wizardSettings = wizardSettings;

        setTitle(ImportTexts.getTitle());
        getButtons().getPrimary().setText(ImportTexts.getActionLabel());
    }

    @Override
    protected void initViews() {
        // The file page is not kept in a field; it reaches the wizard only through its call to
        // setTargetFile.
        new ProjectFilePage(getOwner(), this);
        optionsPage = new ConflictOptionsPage(remoteSource.getContext(), this);
        mergePage = new ProjectMergePage(this, wizardSettings, remoteSource, getOwner());
        addProjectPage = new AddToProjectPage(manageFlag, project, this);
    }

    @Override
    protected void initShell(Shell shell) {
        if (shell == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        super.initShell(shell);

        // After the base shell setup, the location page applies its pending values and the
        // add-to-project panel commits its changes.
        optionsPage.applyPending();
        addProjectPage.reset();
    }

    @Override
    protected void onFinish() {
        // The choices are copied here because execute runs later and reads only these fields.
        addToCurrent = addProjectPage.isCurrentProject();
        projectName = addProjectPage.getSelectedName();
        selectedProject = addProjectPage.getSelectedProject();
    }

    public void setSourceUrl(RepositoryUrl sourceUrl) {
        this.sourceUrl = sourceUrl;

        // sourceUrl is assigned only here, so the browser page shows the URL that execute will
        // check out from; a null URL is stored but then rejected by setInput with
        // IllegalArgumentException.
        mergePage.setInput(sourceUrl);
    }

    public void setTargetFile(File targetFile) {
        this.targetFile = targetFile;
        // The directory's name becomes the default project name, so /work/app suggests app; a null
        // file throws here.
        addProjectPage.setSelectedName(targetFile.getName());
    }

    public void setTargetRevision(RepoPath targetRevision) {
        this.targetRevision = targetRevision;
    }

    public void runInBackground() {
        // The page switch is queued on the SWT thread, so this can be called from a background
        // thread.
        SwtThreads.runInSwtThread(new WizardRunnable(this));
    }

    public void execute(ProjectView ev) {
        ProjectDefaults defaults = remoteSource.getOptions();
        ProjectView ev1;
        Runnable runnable;
        // When adding to the current project, the open action targets the project of the given
        // view. Otherwise a new working copy project, named from the add-to-project page, is
        // loaded into the toolbar's project view, which is refreshed first.
        if (addToCurrent) {
            // reuse existing eb
            WorkingCopyProject eb = ev.getProject();
            ev1 = ev;
            runnable = ev1.getToolbar().createOpenAction(targetFile, eb);
        } else {
            // create new eb
            WorkingCopyProject eb = WorkingCopyProject.create(targetFile, defaults);
            eb.setName(projectName);

            ev1 = ev.getToolbar().getProject();
            ev1.refresh();

            runnable = ev1.getToolbar().createLoadAction(eb, selectedProject);
        }

        // Source and target are the same URL at the chosen path: the directory becomes a working
        // copy of it, its files are added and committed, then the project is opened.
        RepositoryUrl m = sourceUrl.withPath(targetRevision);
        // The checkout goes to infinite depth into the target directory, and the open or load
        // action is attached so it runs after the checkout.
        final CheckOutThenRunner checkOut = new CheckOutThenRunner(new CheckOutOperation(new PathPair(m, m), null, targetFile, Depth.INFINITY, false), runnable);
        final File directory = targetFile;
        WindowServiceContext file = new SingleFileInfo(directory, ev1.getTree());
        file.getJobManager().execute(CommandExecution.create(file, (repository, sink, monitor, progress, options) -> {
            // The checkout comes first because add and commit can only act on the directory once
            // it is a working copy.
            checkOut.createCommand(repository, sink, monitor, progress, options);
            SvnOperationFactory factory = repository.createOperationFactory(sink.createHandler(progress, options, new SvnProgressAdapter(progress, options)));
            SvnScheduleForAddition add = factory.createScheduleForAddition();
            add.setSingleTarget(SvnTarget.fromFile(directory));
            add.setDepth(SVNDepth.INFINITY);
            // Force lets the recursive add pass over items that are already versioned, such as the
            // directory just checked out.
            add.setForce(true);
            add.run();
            SvnCommit commit = factory.createCommit();
            commit.setSingleTarget(SvnTarget.fromFile(directory));
            commit.setDepth(SVNDepth.INFINITY);
            // The wizard title doubles as the commit message.
            commit.setCommitMessage(ImportTexts.getTitle());
            commit.run();
            return new RunnableCompletion(checkOut);
        }, ViewSpec.create(ImportTexts.getTitle(), true)));
    }
}
