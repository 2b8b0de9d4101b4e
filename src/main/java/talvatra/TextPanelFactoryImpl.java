/*
 * Factory bound to one SpellCheckHost that creates panels through MessageHistoryView.createPanel,
 * so each gets spell checking for the given dialog host; the text argument becomes the panel's
 * label, since createPanel passes it to the MessageTextPanel constructor.
 */
package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

public final class TextPanelFactoryImpl implements TextPanelFactory {
  private final SpellCheckHost context;

  public static TextPanelFactory of(@NotNull SpellCheckHost context) {
    return new TextPanelFactoryImpl(context);
  }

  private TextPanelFactoryImpl(@NotNull SpellCheckHost context) {
    this.context = context;
  }

  public MessageTextPanel create(String text, @NotNull DialogHost dialogHost, @NotNull Composite parent) {
    return MessageHistoryView.createPanel(text, context, dialogHost, parent);
  }
}
