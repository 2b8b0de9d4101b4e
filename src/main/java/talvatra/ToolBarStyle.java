package talvatra;

/**
 * How a tool bar shows its buttons: with or without the text below the icon.
 */
public final class ToolBarStyle {
  /**
   * Text shows below the icon until it is set otherwise.
   */
  private boolean textBelowIcon = true;

  public boolean getTextBelowIcon() {
    return textBelowIcon;
  }

  public void setTextBelowIcon(boolean textBelowIcon) {
    this.textBelowIcon = textBelowIcon;
  }
}
