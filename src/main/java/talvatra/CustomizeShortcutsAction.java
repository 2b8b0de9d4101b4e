package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.ActionSource;
import com.miratra.app.gui.BoundsStore;

/**
 * Opens the dialog that edits the key strokes of one window's commands; confirmed strokes are
 * stored and apply from the next opening of the window.
 */
public final class CustomizeShortcutsAction extends Action {
  public static final ActionKey command = ActionKey.of("customize-shortcuts");

  private final KeyBindingManager bindings;
  private final MenuContributions menuBar;
  private final MenuItemRegistry registry;
  private final ActionSource states;
  private final DialogHost host;

  public static CustomizeShortcutsAction create(@NotNull KeyBindingManager bindings, @NotNull MenuContributions menuBar, @NotNull MenuItemRegistry registry, @NotNull SharedSettings shared, @NotNull ActionSource states, @NotNull DialogHost host) {
    return new CustomizeShortcutsAction(bindings, menuBar, registry, states, host);
  }

  private CustomizeShortcutsAction(KeyBindingManager bindings, MenuContributions menuBar, MenuItemRegistry registry, ActionSource states, DialogHost host) {
    super("Customize Shortcuts...");
    this.bindings = bindings;
    this.menuBar = menuBar;
    this.registry = registry;
    this.states = states;
    this.host = host;
  }

  @Override
  protected void execute() {
    // Each run builds a new editor and dialog. Bounds are kept under the "customizeShortcuts"
    // node, and the dialog result is discarded.
    new ShortcutsDialog(AcceleratorEditor.create(menuBar, registry, host), bindings, states.getNode("customizeShortcuts"), host).open(DialogResultHandler.NO_OP);
  }

  private static final class ShortcutsDialog extends ButtonDialog {
    private final AcceleratorEditor editor;
    private final KeyBindingManager bindings;
    private final BoundsStore bounds;

    ShortcutsDialog(AcceleratorEditor editor, KeyBindingManager bindings, BoundsStore bounds, DialogHost host) {
      super(SWT.SHEET | SWT.RESIZE | SWT.BORDER | SWT.CLOSE | SWT.TITLE, host);
      this.editor = editor;
      this.bindings = bindings;
      this.bounds = bounds;
      setTitle("Customize Shortcuts");
    }

    @NotNull
    @Override
    protected Control createContent(@NotNull Composite composite) {
      final Control control = editor.createControl(composite);
      // The current bindings are loaded only after the editor's control exists.
      editor.importBindings(bindings);
      return control;
    }

    @Override
    protected void placeDialog(@NotNull Shell shell) {
      // The default placement runs first. Stored bounds, when present, then replace it.
      super.placeDialog(shell);
      final Rectangle stored = bounds.getBounds(shell);
      if (stored != null) {
        shell.setBounds(stored);
      }
    }

    @Override
    protected void close(int result) {
      // Bounds are stored on every close, whatever the result, so the next opening restores them.
      bounds.setBounds(getDialogShell().getBounds());
      super.close(result);
    }

    @Override
    protected void cancel2() {
      // The edited strokes are written back to the bindings before cancel2 of the base dialog
      // runs.
      editor.exportBindings(bindings);
      super.cancel2();
    }
  }
}
