package talvatra;

import java.util.ArrayList;
import java.util.Collections;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.PanelFactory;

public final class FontSizePanel implements ChangeListener2 {
    private final FontSettings settings;
    private ListComboField fontCombo;
    private ComboField sizeCombo;
    private Text previewText;
    private Font previewFont;
    private boolean updating;

    public FontSizePanel() {
        settings = new FontSettings();
    }

    public void onChanged(@NotNull final AbstractEditor editor) {
        if (this.updating) {
            return;
        }
        this.refreshPreview();
    }

    public void loadSettings(final FontSettings settings) {
        this.updating = true;
        try {
            settings.loadFonts(this.previewText.getDisplay());
            final String name = settings.getName();
            if (this.fontCombo.getItemCount() == 0) {
                this.fontCombo.setItems(Collections.singletonList(name));
            }
            this.fontCombo.setText(name);
            this.sizeCombo.setText(String.valueOf(settings.getSize()));
        } finally {
            this.updating = false;
        }
        this.refreshPreview();
    }

    public void saveSettings(final FontSettings settings) throws InvalidFieldException {
        final int size;
        try {
            size = Integer.parseInt(this.sizeCombo.getText());
        } catch (NumberFormatException e) {
            throw new InvalidFieldException(this.sizeCombo, "Please enter a " + FontStrings.sizeName() + " in the range from " + 6 + " to " + 40 + ".");
        }
        if (!MathUtil.isInRange((long)6, size, (long)40)) {
            throw new InvalidFieldException(this.sizeCombo, "The entered " + FontStrings.sizeName() + " is not within the range from " + 6 + " to " + 40 + ".");
        }
        settings.setName(this.fontCombo.getText());
        settings.setSize(size);
    }

    public void createControl(final Composite parent) {
        final Composite panel = PanelFactory.createPanel(parent);
        this.fontCombo = new ListComboField(FontStrings.fontLabel(), panel);
        final ArrayList fonts = new ArrayList(FontSettings.listFonts(panel.getDisplay()));
        Collections.sort(fonts, CompareUtils.naturalOrder);
        this.fontCombo.setItems(fonts);
        (this.sizeCombo = new ComboField(FontStrings.sizeLabel(), panel)).clear();
        // sizes step by 1 up to 20, then by 2 up to 40
        int size = 6;
        while (size <= 40) {
            this.sizeCombo.addItem(String.valueOf(size));
            size += ((++size > 20) ? 2 : 1);
        }
        (this.previewText = new Text(panel, SWT.BORDER | SWT.MULTI)).setText(this.buildSampleText());
        this.previewText.addDisposeListener(new WidgetDisposeListener(this));
        this.fontCombo.addListener(this);
        this.sizeCombo.addListener(this);
        final GridBuilder gridBuilder = new GridBuilder(panel);
        gridBuilder.addColumnFixed();
        gridBuilder.addDefaultColumnPadding();
        gridBuilder.addColumnResizable();
        gridBuilder.addDefaultColumnGap();
        gridBuilder.addColumnFixed();
        gridBuilder.addDefaultColumnPadding();
        gridBuilder.addColumnFixed();
        gridBuilder.addRowFixed();
        gridBuilder.addDefaultRowPadding();
        gridBuilder.addRowFixed();
        gridBuilder.addDefaultRowGap();
        gridBuilder.addRowResizable();
        gridBuilder.placePanel(this.fontCombo, 0, 0);
        gridBuilder.placePanel(this.sizeCombo, 0, 4);
        gridBuilder.placeControl(Labels.create(FontStrings.previewLabel(), panel), 2, 0, 1, 7, false, true, false, false);
        gridBuilder.placeControl(this.previewText, 4, 0, 1, 7);
    }

    public void setDocument(final BindingContext document) {
        this.fontCombo.setDocument(document);
        this.sizeCombo.setDocument(document);
    }

    private void refreshPreview() {
        try {
            this.saveSettings(this.settings);
        } catch (InvalidFieldException e) {
            return;
        }
        final Font font = this.settings.createFont(this.previewText.getDisplay());
        this.previewText.setFont(font);
        this.disposePreviewFont();
        this.previewFont = font;
    }

    final void disposePreviewFont() {
        if (this.previewFont == null) {
            return;
        }
        this.previewFont.dispose();
        this.previewFont = null;
    }

    // printable ASCII characters, 16 per line
    private String buildSampleText() {
        final StringBuilder sb = new StringBuilder();
        for (char ch = ' '; ch < '\u0080'; ++ch) {
            if ((ch & '\u000f') == '\0' && sb.length() > 0) {
                sb.append('\n');
            }
            sb.append(ch);
        }
        return sb.toString();
    }
}
