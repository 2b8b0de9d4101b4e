/*
 * Wraps a PropertyEditorPanel in a button dialog and keeps the panel's refresh listener on the
 * event bus while the content exists. The listener is registered in createContent, after the panel
 * has built its control, and unregistered in disposeContent.
 */
package talvatra;

import java.util.Collection;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNNodeKind;

public final class PropertyEditDialog extends ButtonDialog {

  private final PropertyEditorPanel editor;
  private final SvnServices context;
  private Refreshable refreshListener;

  public PropertyEditDialog(
      @NotNull String title, InputSource contentSource, @NotNull Collection properties, @NotNull SVNNodeKind kind, @NotNull PropertyEditorContext context, boolean isDiffEnabled, @NotNull DialogHost dialogHost) {
    super(2160, dialogHost);
    this.context = context;
    editor = new PropertyEditorPanel(properties, title, contentSource, kind, context, isDiffEnabled, dialogHost);
    setTitle(PropertyStrings.getEditTitleFor(title));
    setTitle(context.getRepository().getFormatter().getText("properties.edit", new Object[] {title}));
  }

  @Override
  @NotNull
  protected Control createContent(@NotNull Composite parent) {
    Control pane = editor.createControl(parent);
    // Kept in a field so that disposeContent unregisters the same object that was registered.
    refreshListener = editor.getRefreshListener();
    context.getEventBus().register(refreshListener);
    return pane;
  }

  @Override
  protected void disposeContent() {
    super.disposeContent();
    context.getEventBus().unregister(refreshListener);
  }

  public Collection getProperties() {
    // Gives an unmodifiable view of the editor's current rows, which hold any changes made in the
    // dialog.
    return editor.getProperties();
  }

}
