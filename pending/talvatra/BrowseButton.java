package talvatra;

/**
 * Browse button; once initialized it receives the chosen revision from the model holder.
 */
class BrowseButton extends ButtonEditor implements ObjectSink<Long> {
  private final ModelHolder browser;
  private final NumberSpinner spinner;

  public BrowseButton(final NumberSpinner spinner, final ModelHolder modelHolder) {
    super(UiImages.getEditorChooserIcon(), UiStrings2.appendEllipsis("Browse"));
    browser = modelHolder;
    this.spinner = spinner;
  }

  @Override
  protected void onInit() {
    // Registers as the callback here rather than in the constructor, so results arrive only after
    // init.
    browser.setCallback(this);
  }

  public void setValue(final Long value) {
    if (value==null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    // The long revision is narrowed to int; values above Integer.MAX_VALUE wrap.
    spinner.setValue((int)(long)value);
  }
}
