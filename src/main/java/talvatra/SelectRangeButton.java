/*
 * A Select button that opens the log browser for a range choice and stores the returned string in
 * the range input.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * 可以选择修改历史范围的按钮
 */
class SelectRangeButton extends ButtonAction implements ObjectSink {

    private final LogBrowser logBrowser;
    private final RevisionRangeInput rangeInput;

    public SelectRangeButton(RevisionRangeInput rangeInput, LogBrowser logBrowser) {
        super(UiImages.getEditorChooserIcon(), UiStrings2.appendEllipsis("Select"));
        this.logBrowser = logBrowser;
        this.rangeInput = rangeInput;
    }

    // 按钮被按下后的行为
    @Override
    protected void onAction() {
        logBrowser.browseEnd(this);
    }

    public void accept(@NotNull String sink) {
        if (sink == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        rangeInput.setRevisions(sink);
    }

    /**
     * The browser delivers results as objects; anything but a String throws ClassCastException,
     * and null is rejected.
     */
    public void accept(Object o) {
        accept((String) o);
    }
}
