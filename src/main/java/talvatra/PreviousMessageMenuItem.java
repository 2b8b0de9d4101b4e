/*
 * Menu action that inserts a stored previous message at the panel's selection. The label turns
 * newlines into slashes and keeps at most 40 characters plus "...", so "fix\nbug" shows as
 * "fix/bug".
 */
package talvatra;

final class PreviousMessageMenuItem extends Action {
  private final String message;
  private final MessageTextPanel panel;

  PreviousMessageMenuItem(String message, MessageTextPanel panel) {
    this.message = message;
    this.panel = panel;

    String label = message.replace('\n', '/');
    if (label.length() > 40) {
      label = label.substring(0, 40) + "...";
    }

    setText(label);
    setDescription("");
  }

  @Override
  protected void execute() {
    // The full message is inserted, not the shortened label.
    MessageHistoryView.insertText(message, panel);
  }
}
