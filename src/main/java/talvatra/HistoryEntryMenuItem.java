/*
 * Menu action for one CheckOutStep, labelled with the step's message and enabled only while the
 * step reports itself available. Running it passes this item to the step as an ObjectSink, and
 * each object the step delivers is cast to String and inserted at the panel's selection.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

final class HistoryEntryMenuItem extends Action implements ObjectSink {
  private final CheckOutStep entry;
  private final MessageTextPanel panel;

  public HistoryEntryMenuItem(CheckOutStep entry, MessageTextPanel panel) {
    this.entry = entry;
    this.panel = panel;

    setText(entry.getMessage());
    setDescription("");

    finishInit();
  }

  @Override
  protected boolean isEnabled() {
    return super.isEnabled() && entry.isAvailable();
  }

  @Override
  protected void execute() {
    entry.execute(this);
  }

  public void apply(@NotNull String text) {
    MessageHistoryView.insertText(text, panel);
  }

  public void accept(Object o) {
    apply((String)o);
  }
}
