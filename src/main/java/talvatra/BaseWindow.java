package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

/**
 * Top-level window opened from a parent frame and built from hooks: the contents, then the
 * actions, then the control above the contents. Closing asks getCloseResult whether to close at
 * once or to confirm first.
 */
public abstract class BaseWindow extends com.miratra.app.gui.BaseWindow {
  protected BaseWindow(Shell parent) {
    super(Display.getCurrent());
  }

  protected final void initialize() {
    init();
  }

  @Override
  protected final void createContents(Shell shell) {
    GridLayout layout = new GridLayout(1, false);
    layout.marginWidth = 0;
    layout.marginHeight = 0;
    // No margins or gaps, so the upper control sits flush on the contents.
    layout.verticalSpacing = 0;
    shell.setLayout(layout);
    // The cast selects the abstract overload; without it this final method would call itself.
    Composite contents = createContents((Composite)shell);
    setUpActions(shell);
    Control control = createControls(shell);
    if (control != null) {
      control.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
      // Contents are created first, so the control has to be moved above them to come first in the
      // grid.
      control.moveAbove(contents);
    }
    contents.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
    // The window opens at its computed size; no stored bounds are applied here.
    shell.setSize(computeSize());
  }

  @Override
  protected final void onCreated(@NotNull Shell shell) {
    attachListeners(shell);
  }

  @Override
  protected final void onOpen() {
    // The shell hook runs before initializeLater.
    onOpen(getShell());
    initializeLater();
  }

  @Override
  protected final void onCloseRequested() {
    // Any result other than CLOSE goes through confirmClose, with exit false.
    if (getCloseResult() == CloseResult.CLOSE) {
      dispose();
    }
    else {
      confirmClose(false);
    }
  }

  @Override
  protected final void onClosed() {
    disposeResources();
  }

  public boolean isDisposed() {
    return getShell().isDisposed();
  }

  @NotNull
  protected abstract Composite createContents(@NotNull Composite composite);

  protected void setUpActions(Shell shell) {
  }

  protected void attachListeners(@NotNull Shell shell) {
  }

  protected Control createControls(@NotNull Shell shell) {
    return null;
  }

  protected void onOpen(@NotNull Shell shell) {
  }

  protected void initializeLater() {
  }

  @NotNull
  protected CloseResult getCloseResult() {
    return CloseResult.CLOSE;
  }

  /**
   * Closes the window; exit tells that the application exits with it.
   */
  protected void confirmClose(boolean exit) {
    dispose();
  }

  protected void disposeResources() {
  }
}
