/*
 * Sheet dialog with a single text field, prefilled with the given path, whose value is captured
 * for getSelectedEncoding.
 */
package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

final class EncodingDialog extends ExtendedDialog {

    private final InputField encodingField = new InputField();
    private final String path;
    private String encoding;

    public EncodingDialog(final String path, @NotNull final DialogHost host) {
        super(
                SWT.DIALOG_TRIM | SWT.SHEET,
                RepositoryBrowserTexts.getEncodingPrompt(),
                RepositoryBrowserTexts.getEncodingDescription(),
                host
        );

        this.path = path;
        setTitle(RepositoryBrowserTexts.getSetEncodingText());
    }

    @NotNull
    @Override
    protected Control createContent(@NotNull final Composite parent) {
        // The field is created and prefilled before it is attached to the binding context, and
        // bind runs only after the field is attached.
        final Composite content = encodingField.createField("Encoding", new TrackGroup(), parent);
        encodingField.setValue(path);

        final BindingContext ctx = BindingContext.create();
        encodingField.attachTo(ctx);
        ctx.bind();

        return content;
    }


    @Override
    protected void cancel2() {
        // The value is read before the superclass handling runs; until this method runs,
        // getSelectedEncoding returns null.
        encoding = encodingField.getValue();
        super.cancel2();
    }

    public String getSelectedEncoding() {
        return encoding;
    }
}
