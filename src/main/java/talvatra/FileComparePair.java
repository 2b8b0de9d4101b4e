/*
 * A save-changes dialog with a "Left" and a "Right" section. performSave records whether each
 * section reports changes, and isLeftLoaded and isRightLoaded return those values. Both stay false
 * until performSave has run.
 */
package talvatra;

public final class FileComparePair extends SaveChangesDialog {
  private final SaveSection leftSide;
  private final SaveSection rightSide;
  private boolean leftLoaded;
  private boolean rightLoaded;

  public FileComparePair(boolean leftSelected, boolean rightSelected, boolean option, DialogHost host) {
    // Both sections are enabled and have no description.
    this(leftSelected, true, (String)null, rightSelected, true, (String)null, option, host);
    if (host == null) {
      throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
    }
  }

  public FileComparePair(boolean leftSelected, boolean leftEnabled, String leftDescription, boolean rightSelected, boolean rightEnabled, String rightDescription, boolean option, DialogHost host) {
    super(option, host);
    if (host == null) {
      throw new IllegalArgumentException("Argument 7 for @NotNull parameter must not be null");
    } else {
      this.leftSide = this.addSection("Left", leftSelected, leftEnabled, leftDescription);
      this.rightSide = this.addSection("Right", rightSelected, rightEnabled, rightDescription);
    }
  }

  @Override
  protected void performSave() {
    this.leftLoaded = this.leftSide.hasChanges();
    this.rightLoaded = this.rightSide.hasChanges();
  }

  public boolean isLeftLoaded() {
    return this.leftLoaded;
  }

  public boolean isRightLoaded() {
    return this.rightLoaded;
  }
}
