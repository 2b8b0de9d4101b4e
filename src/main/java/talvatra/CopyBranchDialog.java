package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.wc.SVNRevision;
import org.tmatesoft.svn.core.wc2.SvnCopySource;
import org.tmatesoft.svn.core.wc2.SvnOperationFactory;
import org.tmatesoft.svn.core.wc2.SvnRemoteCopy;
import org.tmatesoft.svn.core.wc2.SvnTarget;

import com.miratra.app.gui.WidgetFactory;

/**
 * Copies a repository location to a new branch in one remote commit. The branch is named by the
 * user and goes into the branches folder of the location's layout; the copy runs in the session.
 */
final class CopyBranchDialog extends ExtendedDialog {
  private final RepositoryUrl source;
  private final String label;
  private final RunnableManager session;
  private final TextPanelFactory textPanelFactory;
  private final RepositoryUrl branches;
  private SingleLineTextField nameField;
  private InputBase messagePanel;

  CopyBranchDialog(@NotNull RepositoryUrl source, @NotNull String label, @NotNull LayoutContext layoutContext, @NotNull RunnableManager session,
                   @NotNull TextPanelFactory textPanelFactory, @NotNull DialogHost host) {
    // The label is the location's text as the caller gives it, shown in the message.
    super(SWT.DIALOG_TRIM | SWT.RESIZE, "Copy " + label + " to a new branch", "Enter the name of the branch and the commit message.", host);
    this.source = source;
    this.label = label;
    this.session = session;
    this.textPanelFactory = textPanelFactory;
    // Null when no layout with a branches folder is known for the location; validate then refuses.
    final TagBranchLayout layout = layoutContext.getLayoutRegistry().findLayout(source, true);
    this.branches = layout != null ? layout.getMatcher().getBranches() : null;
    setTitle("Create Branch");
    getOkButton().setText("Create Branch");
  }

  @Override
  @NotNull
  protected Control createContent(@NotNull Composite parent) {
    final Composite content = WidgetFactory.createComposite(parent);
    this.nameField = SingleLineTextField.createSingleLine("Branch name:", content);
    this.messagePanel = textPanelFactory.create(null, getHost(), content);
    this.messagePanel.setText("Created branch from " + label + ".");

    final GridBuilder layout = new GridBuilder(content);
    layout.addColumnResizable();
    layout.addRowFixed();
    layout.addDefaultRowGap();
    layout.addRowResizable(50);
    layout.placeControl(this.nameField, 0, 0);
    // Row 2, because row 1 is the default gap.
    layout.placeControl(this.messagePanel.getControl(), 2, 0);
    return content;
  }

  @Override
  protected void validate() throws DialogException {
    super.validate();
    if (this.branches == null) {
      throw new DialogException("No branches folder is configured for " + source.getDecodedUrl() + ".");
    }
    // A null name fails here, so onFinish can parse the name without a check.
    if (this.nameField.getTextOrNull() == null) {
      throw new DialogException("Enter the name of the branch.");
    }
  }

  @Override
  protected void onFinish() {
    // validate has already ensured branches and the name are not null; the branch becomes a child
    // of the branches folder.
    final RepositoryUrl target = this.branches.getChild(RepoPath.parse(this.nameField.getTextOrNull()));
    // The message is read at finish, so edits to the default text are kept.
    this.session.handle(new BranchCopyTask(this.source, target, this.messagePanel.getText(), getHost()));
  }

  /**
   * Copies the HEAD of the source to the target; the target must not exist yet, its parents are
   * created as needed.
   */
  private static final class BranchCopyTask implements TaskRunner2 {
    private final RepositoryUrl source;
    private final RepositoryUrl target;
    private final String commitMessage;
    private final DialogHost host;

    BranchCopyTask(RepositoryUrl source, RepositoryUrl target, String commitMessage, DialogHost host) {
      this.source = source;
      this.target = target;
      this.commitMessage = commitMessage;
      this.host = host;
    }

    public ResourceConsumer execute(@NotNull ProgressLog progress, @NotNull ApplyOptions options) {
      final SvnOperationFactory factory = new SvnOperationFactory();
      try {
        final SvnRemoteCopy copy = factory.createRemoteCopy();
        // HEAD is resolved when the copy runs, not when the dialog opened.
        copy.addCopySource(SvnCopySource.create(SvnTarget.fromURL(this.source.toUrl()), SVNRevision.HEAD));
        copy.setSingleTarget(SvnTarget.fromURL(this.target.toUrl()));
        copy.setMove(false);
        // An existing branch of the same name fails the commit instead of getting the copy nested
        // inside it.
        copy.setFailWhenDstExists(true);
        // Missing folders above the branch are created in the same commit.
        copy.setMakeParents(true);
        copy.setCommitMessage(this.commitMessage);
        copy.run();
      } catch (SVNException e) {
        // Errors go to the host; the task returns null on every path.
        SvnTask.handleError(e, this.host);
      } finally {
        // The factory is disposed whether the copy succeeded or failed.
        factory.dispose();
      }
      return null;
    }
  }
}
