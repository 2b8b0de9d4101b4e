/*
 * Message input built on InputBase around a bordered, wrapping, vertically scrolling StyledText
 * with a preferred size of 300 by 120. Its value is the widget's raw text, with spaces, tabs,
 * carriage returns and newlines set as trim characters, and once addListeners runs every edit
 * reaches the panel's change listeners through MessageModifyListener.
 */
package talvatra;

import com.miratra.app.gui.LayoutHelper;
import com.miratra.app.gui.TextLengthLimit;
import com.miratra.app.gui.WidgetFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

final class MessageTextPanel extends InputBase {
  private final StyledText textWidget;

  public MessageTextPanel(String label, @NotNull Composite parent) {
    super(label, parent);

    setTrimChars(" \t\r\n");

    textWidget = WidgetFactory.createStyledText(parent, SWT.BORDER | SWT.V_SCROLL | SWT.WRAP);
    LayoutHelper.setPreferredSize(textWidget, new Point(300, 120));
    new TextLengthLimit(textWidget, Integer.MAX_VALUE);
  }

  @Override
  public void setText(String text) {
    TextFieldHelper.setText(text, textWidget);
  }

  @NotNull
  public StyledText getTextWidget() {
    return textWidget;
  }

  @Override
  protected String getValue() {
    return textWidget.getText();
  }

  @Override
  protected void addListeners() {
    textWidget.addModifyListener(new MessageModifyListener(this));
  }

  @Override
  @NotNull
  public Control getControl() {
    return textWidget;
  }

  @Override
  protected void updateEnabled() {
    final boolean enabled = isEnabled();

    textWidget.setEnabled(enabled);
    // When enabled, a null background restores the widget's default colour; when disabled it takes
    // the system widget background.
    textWidget.setBackground(enabled ? null : textWidget.getDisplay().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));

    if (label != null) {
      label.setEnabled(enabled);
    }
  }

  /**
   * Installs content assist fed by the given provider; MessageHistoryView passes its path
   * completion provider here.
   */
  public void bindHandler(CompletionProvider completionProvider) {
    ContentAssist.install(textWidget, completionProvider);
  }

  public void setSize(@NotNull Point size) {
    LayoutHelper.setPreferredSize(textWidget, size);
  }

  @Override
  public Control getDisplayControl() {
    return getTextWidget();
  }
}
