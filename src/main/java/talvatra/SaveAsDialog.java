/*
 * A dialog that saves a repository item to a local file, either as a plain export or as a checkout
 * into a new project. On open it fills the path panel and may start a layout check. The file and
 * depth arrive through accept, saveState copies the panel values into fields, and save then acts
 * on those fields. accept and saveState must therefore run before save, or the file is still null
 * and the options are unset.
 */
package talvatra;

import java.io.File;

import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.wc.ISVNEventHandler;

final class SaveAsDialog extends PanelBase
  implements DirectoryChangeListener
{
  @NotNull
  private final PathPair context;
  private final Long revision;

  @NotNull
  private final RepoPath sourceUrl;

  @NotNull
  private final RepoPath targetUrl;

  @NotNull
  private final TreeFlattener options;

  @NotNull
  private final CheckOutStateProvider fileSelector;

  @NotNull
  private final LayoutRegistry layoutRegistry;

  @NotNull
  private final ProviderHolder sessionProvider;

  @NotNull
  private final Logger4 progressMonitor;
  private CheckOutPage pathPanel;
  private InputPanel targetPanel;
  private ProgressRunner progressRunner;
  private File file;
  /**
   * Stays at the default until accept supplies a depth.
   */
  private Depth depth = Depth.DEFAULT;
  private boolean isBinary;
  private EolStyle eolStyle;
  private boolean expandKeywords;
  private String encoding;
  private ProjectSource filterOptions;

  /**
   * Only stores its arguments and sets the title; the panels are built later, in createChildren.
   */
  public SaveAsDialog(@NotNull PathPair context, Long revision, @NotNull RepoPath sourceUrl, @NotNull RepoPath targetUrl, @NotNull TreeFlattener options, @NotNull CheckOutStateProvider fileSelector, @NotNull LayoutRegistry layoutRegistry, @NotNull ProviderHolder providerHolder, @NotNull Logger4 logger, @NotNull DialogHost host)
  {
    super(268437616, host);

    this.revision = revision;
    this.context = context;
    this.sourceUrl = sourceUrl;
    this.targetUrl = targetUrl;
    this.options = options;
    this.fileSelector = fileSelector;
    this.layoutRegistry = layoutRegistry;
    this.sessionProvider = providerHolder;
    this.progressMonitor = logger;

    setTitle(CheckOutTexts.getCheckOutCaption());
  }

  @Override
  protected void createChildren()
  {
    // Fields set here stay null until this method runs, and onOpen, saveState and close all use
    // them.
    this.pathPanel = new CheckOutPage(null, this.fileSelector, this, this, getHost());
    this.targetPanel = new InputPanel(this, false, false, this.options);
    this.progressRunner = new ProgressRunner(this, true, this.progressMonitor);
  }

  /**
   * Stores the chosen file and depth for save and shows the file's name in the target panel; for
   * example, /tmp/out/readme.txt shows as readme.txt.
   */
  public void accept(@NotNull File file, Depth depth)
  {
    this.file = file;
    this.depth = depth;

    this.targetPanel.setTargetName(file.getName());
  }

  @Override
  protected void onOpen(@NotNull Shell shell)
  {
    super.onOpen(shell);

    // The second argument is true only while the context reports no change.
    this.pathPanel.setSelectedPath(RepoPath.resolve(this.targetUrl, this.sourceUrl), !this.context.isChanged());
    this.pathPanel.loadState();

    this.targetPanel.loadState();

    // The layout check runs only when CheckOutOperation.needsCheckOut says so for this context and
    // registry.
    if (CheckOutOperation.needsCheckOut(this.context, this.layoutRegistry)) {
      this.progressRunner.run(CheckOutTexts.getCheckOutCaption(), CheckOutTexts.getLayoutCheckingMessage(), new CheckLayoutJob(this.layoutRegistry, this.context.getSource(), this.sessionProvider.getProvider(), this, getHost()));
    }
  }

  protected void updateTargetPath()
  {
    // Recomputes the selected path from the same inputs as onOpen, so both places must stay in
    // step.
    this.pathPanel.setSelectedPath(RepoPath.resolve(this.targetUrl, this.sourceUrl), !this.context.isChanged());
  }

  @Override
  protected void close(int returnCode)
  {
    super.close(returnCode);
    // The base close runs before the runner is closed.
    this.progressRunner.close();
  }

  @Override
  protected void saveState()
  {
    this.pathPanel.saveState();

    // Panel values land in fields under different names: isLocal sets the binary flag, isForced
    // the keyword flag, getMessage the encoding text and getResult the filter options.
    this.isBinary = this.targetPanel.isLocal();
    this.eolStyle = this.targetPanel.getEolStyle();
    this.expandKeywords = this.targetPanel.isForced();
    this.encoding = this.targetPanel.getMessage();
    this.filterOptions = this.targetPanel.getResult();
  }

  public void save(@NotNull ProjectStore projectStore)
  {
    // The binary flag selects an export, run as the browser's own jobs run, without a project
    // window. Otherwise a project is built from the store options and checked out into a new
    // project window.
    if (this.isBinary)
    {
      // The export operation is built now from the saved fields and captured by the task below.
      final SvnExportOperation exportOperation = new SvnExportOperation(this.context, this.revision, this.file, this.depth, this.eolStyle, this.expandKeywords);
      ((RepositoryConnection)this.sessionProvider).getListeners().submit(new SvnTask(this.sessionProvider.getProvider(), getHost()) {
        protected ResourceConsumer doRun(Repository repository, ProgressLog progressLog, ApplyOptions applyOptions) throws SVNException {
          return exportOperation.createCommand(repository, new ResultSink() {
            // No event handler is supplied; only reported titles reach the task's progress log.
            public ISVNEventHandler createEventHandler(ProgressLog log, ApplyOptions options, SvnEventProgressListener... listeners) {
              return null;
            }

            public void report(String title) {
              progressLog.setTitle(title);
            }
          }, null, progressLog, applyOptions);
        }
      });
    }
    else
    {
      // A project view is required, and it is refreshed before the project is built.
      ProjectView projectView = Diagnostics.checkNotNull(projectStore.getFilterSet());

      projectView.refresh();

      WorkingCopyProject project = WorkingCopyProject.create(this.file, projectStore.getOptions());
      // The project name comes from the text saved as encoding, which is the target panel's
      // message.
      project.setName(this.encoding);
      ProjectLoadTask loadTask = new ProjectLoadTask(project, this.filterOptions, projectView, projectStore);

      // The checkout writes into the chosen file with the saved depth and loads the project
      // through loadTask.
      new CheckOutOperation(this.context, this.revision, this.file, this.depth, true).checkOut(this.file, projectView.getTree(), loadTask);
    }
  }
}
