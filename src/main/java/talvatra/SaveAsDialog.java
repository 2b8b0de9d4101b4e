package talvatra;

import java.io.File;

import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.wc.ISVNEventHandler;

/**
 * Dialog that saves one repository file revision to a local file, either as an export or as a
 * checkout into a new project.
 */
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
  private final LayoutRegistry repositoryInfo;

  @NotNull
  private final ProviderHolder sessionProvider;

  @NotNull
  private final Logger4 progressMonitor;
  private CheckOutPage pathPanel;
  private InputPanel targetPanel;
  private ProgressRunner toolbar;
  private File file;
  private Depth revisionKind = Depth.DEFAULT;
  private boolean isBinary;
  private EolStyle keywordSettings;
  private boolean expandKeywords;
  private String encoding;
  private ProjectSource filterOptions;

  public SaveAsDialog(@NotNull PathPair paramPathPair, Long paramLong, @NotNull RepoPath paramRepoPath1, @NotNull RepoPath paramRepoPath2, @NotNull TreeFlattener paramTreeFlattener, @NotNull CheckOutStateProvider paramFileSelectorModel, @NotNull LayoutRegistry paramLayoutRegistry, @NotNull ProviderHolder paramProviderHolder, @NotNull Logger4 paramLogger4, @NotNull DialogHost paramDialogHost)
  {
    // The numeric style flags are passed through unchanged to the base dialog.
    super(268437616, paramDialogHost);

    this.revision = paramLong;
    this.context = paramPathPair;
    this.sourceUrl = paramRepoPath1;
    this.targetUrl = paramRepoPath2;
    this.options = paramTreeFlattener;
    this.fileSelector = paramFileSelectorModel;
    this.repositoryInfo = paramLayoutRegistry;
    this.sessionProvider = paramProviderHolder;
    this.progressMonitor = paramLogger4;

    setTitle(CheckOutTexts.getCheckOutCaption());
  }

  @Override
  protected void createChildren()
  {
    // This dialog is passed twice, as two different listener roles of the path page.
    this.pathPanel = new CheckOutPage(null, this.fileSelector, this, this, getHost());
    this.targetPanel = new InputPanel(this, false, false, this.options);
    this.toolbar = new ProgressRunner(this, true, this.progressMonitor);
  }

  public void accept(@NotNull File paramFile, Depth paramDepth)
  {
    // Remembers the chosen file and depth so that save() can use them after the dialog has closed.
    this.file = paramFile;
    this.revisionKind = paramDepth;

    this.targetPanel.setTargetName(paramFile.getName());
  }

  @Override
  protected void onOpen(@NotNull Shell paramShell)
  {
    super.onOpen(paramShell);

    // The selected path is the source resolved against the target. The flag passed is the inverse
    // of isChanged().
    this.pathPanel.setSelectedPath(RepoPath.resolve(this.targetUrl, this.sourceUrl), !this.context.isChanged());
    this.pathPanel.loadState();

    this.targetPanel.loadState();

    // The layout check job only runs when a checkout is needed for this context and layout
    // registry.
    if (CheckOutOperation.needsCheckOut(this.context, this.repositoryInfo)) {
      this.toolbar.run(CheckOutTexts.getCheckOutCaption(), CheckOutTexts.getLayoutCheckingMessage(), new CheckLayoutJob(this.repositoryInfo, this.context.getSource(), this.sessionProvider.getProvider(), this, getHost()));
    }
  }

  protected void updateTargetPath()
  {
    // Recomputes the selected path from the same inputs as onOpen, so both places must stay in
    // step.
    this.pathPanel.setSelectedPath(RepoPath.resolve(this.targetUrl, this.sourceUrl), !this.context.isChanged());
  }

  @Override
  protected void close(int paramInt)
  {
    super.close(paramInt);
    // The base close runs before the runner is closed.
    this.toolbar.close();
  }

  @Override
  protected void saveState()
  {
    // Copies the panel values into fields so that save() does not read widgets after the dialog is
    // disposed.
    this.pathPanel.saveState();

    this.isBinary = this.targetPanel.isLocal();
    this.keywordSettings = this.targetPanel.getEolStyle();
    this.expandKeywords = this.targetPanel.isForced();
    this.encoding = this.targetPanel.getMessage();
    this.filterOptions = this.targetPanel.getResult();
  }

  public void save(@NotNull ProjectStore paramProjectStore)
  {
    // The binary flag selects an export, run as the browser's own jobs run, without a project
    // window. Otherwise a project is built from the store options and checked out into a new
    // project window.
    if (this.isBinary)
    {
      final SvnExportOperation localExport = new SvnExportOperation(this.context, this.revision, this.file, this.revisionKind, this.keywordSettings, this.expandKeywords);
      ((RepositoryConnection)this.sessionProvider).getListeners().submit(new SvnTask(this.sessionProvider.getProvider(), getHost()) {
        protected ResourceConsumer doRun(Repository paramRepository, ProgressLog paramProgressLog, ApplyOptions paramApplyOptions) throws SVNException {
          return localExport.createCommand(paramRepository, new ResultSink() {
            public ISVNEventHandler createEventHandler(ProgressLog paramLog, ApplyOptions paramOptions, SvnEventProgressListener... paramListeners) {
              return null;
            }

            public void report(String paramString) {
              paramProgressLog.setTitle(paramString);
            }
          }, null, paramProgressLog, paramApplyOptions);
        }
      });
    }
    else
    {
      // Fails fast when the store has no filter set. The view is refreshed before its tree is used.
      ProjectView localProjectView = Diagnostics.checkNotNull(paramProjectStore.getFilterSet());

      localProjectView.refresh();

      WorkingCopyProject localProject = WorkingCopyProject.create(this.file, paramProjectStore.getOptions());
      // The encoding value is what gets passed to setName.
      localProject.setName(this.encoding);
      ProjectLoadTask localRequest = new ProjectLoadTask(localProject, this.filterOptions, localProjectView, paramProjectStore);

      new CheckOutOperation(this.context, this.revision, this.file, this.revisionKind, true).checkOut(this.file, localProjectView.getTree(), localRequest);
    }
  }
}
