package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Rewrites a field's text on change, but only while the field still holds the text this tracker
 * last wrote, so user edits are kept.
 */
public final class SuggestedTextTracker implements ChangeListener2 {

    private final InputBase source;
    private final TextSupplier supplier;
    /**
     * Null until the first change or refresh.
     */
    private String lastValue;

    public SuggestedTextTracker(InputBase source, TextSupplier supplier)
    {
        this.source = source;
        this.supplier = supplier;
    }

    public void onChanged(@NotNull AbstractEditor source)
    {
String current = this.source.getText();
        String next = supplier.getSuggestedText();

        // only replace the text while it still shows the last supplied value
        if (CompareUtils.equal(
                current,
                lastValue))
        {
            this.source.setText(next);
        }

        // Updated even when the text was kept. A user's edit then survives until it happens to
        // equal a later suggestion.
        lastValue = next;
    }

    /**
     * Unlike onChange, overwrites the field unconditionally and resets the remembered value.
     */
    public void refresh()
    {
        lastValue = supplier.getSuggestedText();
        source.setText(lastValue);
    }

    /**
     * Both register this tracker, so changes to the field or option call onChanged.
     */
    public void acceptField(SingleLineTextField field)
    {
        field.addListener(this);
    }

    public void acceptVisitor(OptionField visitor)
    {
        visitor.addListener(this);
    }
}
