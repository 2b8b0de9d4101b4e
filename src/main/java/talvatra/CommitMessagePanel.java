package talvatra;

import com.miratra.app.gui.WidgetFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/**
 * Message dialog that embeds a text panel. It keeps the panel text captured on confirm so it can
 * still be read after the widgets are gone.
 */
public final class CommitMessagePanel extends ExtendedDialog {
  private final String title2;
  private final TextPanelFactory panelFactory;
  private InputBase panel;
  private String selectedText;

  public CommitMessagePanel(String message, String text, String title, String dialogId, Image image, String title2, TextPanelFactory panelFactory, @NotNull DialogHost host) {
    super(SWT.SHEET | SWT.DIALOG_TRIM | SWT.RESIZE, title, dialogId, image, host);
    setTitle(title);

    this.title2 = title2;
    this.panelFactory = panelFactory;

    setMessage(message);
    getMessageView().setText(text);
  }

  @Override
  @NotNull
  protected Control createContent(@NotNull Composite parent) {
    final Composite content = WidgetFactory.createComposite(parent);

    this.panel = panelFactory.create(null, getHost(), content);
    panel.setText(title2);

    final GridBuilder layout = new GridBuilder(content);
    layout.addColumnResizable();
    layout.addRowResizable(50);
    layout.placeControl(panel.getControl(), 0, 0);

    return content;
  }

  @Override
  protected void cancel2() {
    // The text is read before super.cancel2(), since the panel's widget may be disposed after that
    // call.
    this.selectedText = panel.getText();
    super.cancel2();
  }

  /**
   * Returns the text captured on confirm, or null if the dialog was never confirmed.
   */
  public String getEnteredMessage() {
    return selectedText;
  }
}
