/*
 * Modeless dialog that asks for an export target file and whether to expand keywords. This class
 * validates the file chooser's editor and accepts only absolute paths. cancel2 captures both
 * values, and the superclass handling goes ahead only after the overwrite confirmation succeeds.
 * getTargetFile and isExpandKeywords return null and false until cancel2 has run.
 */
package talvatra;

import java.io.File;

import com.miratra.app.gui.R;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

public final class ExportDialog extends ExtendedDialog implements DialogListener2 {

    private final String path;
    private final DialogHost host;

    private FileChooser fileChooser;
    private CheckBoxField options;

    private File file;
    private boolean expandKeywords;

    public ExportDialog(final String path, @NotNull final DialogHost host) {
        super(
                SWT.DIALOG_TRIM | SWT.RESIZE | SWT.MODELESS,
                SaveAsTexts.getSaveFileTitle(),
                SaveAsTexts.getTargetPathHint(),
                Icons.getCheckoutAsIcon(),
                host
        );

        this.path = path;
        this.host = host;
        setTitle(SaveAsTexts.getSaveAsText());
        getHeader().setText(SaveAsTexts.getSaveAsCaption());
    }

    @NotNull
    @Override
    protected Control createContent(@NotNull final Composite parent) {
        final Composite content = R.wrapInPanel(parent);

        final FileDialogs dialogs = FileDialogs.create(null, DialogUtil.strip(UiStrings2.getSaveFileTitle()), null);
        fileChooser = FileChooser.create(SaveAsTexts.getTargetPathLabel(), dialogs, host, content);
        fileChooser.setValue(path);

        options = new CheckBoxField(SaveAsTexts.getExpandKeywordsLabel(), content);

        // Registers this dialog as the validator for the path editor, which is why validate
        // insists that the source is that editor.
        getFormContext().bind(fileChooser.getEditor(), this);

        final BindingContext ctx = BindingContext.create();
        fileChooser.attachTo(ctx);
        options.attachTo(ctx);
        ctx.bind();

        // The grid has five columns (fixed, padding, resizable, padding, fixed) and three rows,
        // the middle one a gap.
        final GridBuilder builder = new GridBuilder(content);
        builder.addColumnFixed();
        builder.addDefaultColumnPadding();
        builder.addColumnResizable();
        builder.addDefaultColumnPadding();
        builder.addColumnFixed();
        builder.addRowFixed();
        builder.addDefaultRowGap();
        builder.addRowFixed();

        int row = 0;
        builder.placeControl(fileChooser.getEditor(), row, 0);
        // Column 4 is the last fixed column, so the browse button sits at the right edge while the
        // editor takes column 0.
        builder.placeControl(fileChooser.getBrowseButton(), row, 4);
        // skip the gap row
        row += 2;
        // The checkbox spans all five columns of the third row.
        builder.placeControl(options.getControl(), row, 0, 1, 5, true, true, true, false);

        return content;
    }

    @Override
    protected void cancel2() {
        file = fileChooser.getFile();
        expandKeywords = options.isChecked();
        // If the overwrite confirmation does not succeed, super.cancel2 is not called, though file
        // and expandKeywords already hold the new values.
        DialogUtil.confirmOverwrite(file, SaveAsTexts.getSaveAsText(), host, new OutcomeCallback() {
            public void onSuccess() {
                ExportDialog.super.cancel2();
            }
        });
    }

    @Override
    public void validate(@NotNull final AbstractEditor source) throws DialogException {
        Diagnostics.check(source == fileChooser.getEditor());
        final File file = fileChooser.getFile();
        // A relative entry such as out.txt is rejected, with the target path hint as the message.
        if(file == null || !file.isAbsolute()) {
            throw new DialogException(SaveAsTexts.getTargetPathHint());
        }
    }

    public File getTargetFile() {
        return file;
    }

    public boolean isExpandKeywords() {
        return expandKeywords;
    }
}
