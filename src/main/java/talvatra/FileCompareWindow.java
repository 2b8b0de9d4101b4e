package talvatra;

import com.miratra.app.gui.SwtThreads;

import org.jetbrains.annotations.NotNull;

/**
 * Compare window for two single files; the diff model is created lazily by createGuard and
 * then drives state, readiness and applying changes.
 */
public final class FileCompareWindow extends AbstractComparePanel {
  private final ContentWriter leftRoot;
  private final ContentWriter rightRoot;

  /** The diff model currently used */
  private FileCompareModel model;

  /**
   * Callers may be on any thread; the window is built and shown on the SWT thread through
   * CompareLauncher.
   */
  public static void launch(@NotNull CompareSide left, @NotNull CompareSide right, @NotNull DialogFactory context, @NotNull TaskExecutor callback) {
    SwtThreads.runInSwtThread(new CompareLauncher(left, right, context, callback));
  }

  FileCompareWindow(@NotNull CompareSide left, @NotNull CompareSide right, DialogFactory context, @NotNull TaskExecutor callback) {
    super("[" + left.getName() + "] vs. [" + right.getName() + "] - File Compare", left, right, context, callback);
    this.leftRoot = left.getRevisionSpec();
    this.rightRoot = right.getRevisionSpec();
    // Called only after both roots are assigned, so createGuard can read them.
    initWindow();
  }

  @Override
  @NotNull
  public Action createGuard() {
    // The model is created once per window; a second call fails this check.
    Diagnostics.check(model == null);

    model = new FileCompareModel(leftRoot, rightRoot, this, getDiffPanel(), getUndoContext());

    return model;
  }

  @Override
  @NotNull
  protected ExecutionMode getExecutionMode() {
    return model.isChanged() ? ExecutionMode.CONFIRM : ExecutionMode.DIRECT;
  }

  @Override
  protected void runOnUiThread(@NotNull Runnable runnable) {
    // With no pending modification the runnable runs at once; otherwise the model decides when to
    // run it.
    if (getExecutionMode() == ExecutionMode.DIRECT) {
      runnable.run();
    } else {
      model.runWhenReady(runnable);
    }
  }

  @Override
  protected void updateContent(final ContentWriter leftRoot, final ContentWriter rightRoot, final SaveTarget leftNode, final SaveTarget rightNode) {
    model.apply(leftNode, rightNode);
  }


}
