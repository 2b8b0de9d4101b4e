package talvatra;

/**
 * Browse button; once pressed it receives the chosen revision from the model holder.
 */
class BrowseButton extends IconButtonEditor implements ObjectSink<Long> {
  private final ModelHolder browser;
  private final SpinnerField spinner;

  public BrowseButton(final SpinnerField spinner, final ModelHolder modelHolder) {
    super(UiImages.getEditorChooserIcon(), UiStrings2.appendEllipsis("Browse"));
    browser = modelHolder;
    this.spinner = spinner;
  }

  @Override
  protected void onPressed() {
    // Registering as the callback opens the browser, which hands the chosen revision to setValue.
    browser.setCallback(this);
  }

  public void accept(final Long value) {
    if (value==null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    // The long revision is narrowed to int; values above Integer.MAX_VALUE wrap.
    spinner.setValue((int)(long)value);
  }
}
