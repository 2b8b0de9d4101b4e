/*
 * Dialog that asks whether to show property changes, the file Change Report, or both, for a
 * compared directory. The two constructor flags say which kinds of change exist, and at least one
 * of them must be true. createContent disables the options that do not apply and moves the
 * starting selection off a disabled one. The chosen option is stored when the dialog's button
 * handling runs. The two is...Selected methods answer from that stored value, and
 * ModifiedFilesAction reads them afterwards.
 */
package talvatra;

import com.miratra.app.gui.PanelFactory;
import com.miratra.app.gui.Named;
import com.miratra.app.gui.SimpleNamed;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

final class ChangeReportOptionsPage extends ButtonDialog {
    private static final Named PROPERTIES_ONLY = new SimpleNamed("Show property changes only");
    private static final Named REPORT_ONLY = new SimpleNamed("Show file Change Report only");
    private static final Named BOTH = new SimpleNamed("Show property changes and file Change Report");

    private final boolean hasProperties;
    private final boolean hasReport;

    private ComboBoxField panel;
    private Object selection;

    public ChangeReportOptionsPage(boolean hasProperties, boolean hasReport, DialogHost owner) {
        super(268437600, owner);
        if (owner == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }

        this.hasProperties = hasProperties;
        this.hasReport = hasReport;
        Diagnostics.check(hasProperties || hasReport);

        setTitle(CompareMessages.getShowChangesLabel());
    }

    @Override
    protected Control createContent(Composite composite) {
        if (composite == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        Composite content = PanelFactory.createPanel(composite);

        panel = ComboBoxField.create(CompareMessages.getShowChangesLabel(), new TrackGroup(), content);

        panel.addOption(PROPERTIES_ONLY);
        panel.addOption(REPORT_ONLY);
        panel.addOption(BOTH);
        // PROPERTIES_ONLY is the starting choice; the checks below move the selection when that
        // option is not enabled.
        panel.select(PROPERTIES_ONLY);

        panel.refresh();
        panel.setOptionEnabled(PROPERTIES_ONLY, hasProperties);
        panel.setOptionEnabled(REPORT_ONLY, hasReport);
        panel.setOptionEnabled(BOTH, hasProperties && hasReport);

        // i is read only once, so the second check sees the original choice. With hasProperties
        // false, i is PROPERTIES_ONLY, the first check selects REPORT_ONLY and the second check
        // leaves that in place. With both flags true, PROPERTIES_ONLY stays selected.
        Named i = (Named)panel.getSelectedOption();
        if (!hasProperties && i == PROPERTIES_ONLY || i == BOTH) {
            panel.select(REPORT_ONLY);
        }
        if (!hasReport && i == REPORT_ONLY || i == BOTH) {
            panel.select(PROPERTIES_ONLY);
        }

        BindingContext lt1 = BindingContext.create();
        panel.bind(lt1);
        lt1.apply();
        if (content == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return content;
    }

    @Override
    protected void cancel2() {
        // The selection is stored before the base handling, so the queries below still work after
        // the dialog closes; until this runs, selection is null and both queries return false.
        this.selection = panel.getSelectedOption();
        super.cancel2();
    }

    public boolean isPropertiesSelected() {
        // BOTH counts as yes for each query, so choosing it shows both kinds of change.
        return selection == PROPERTIES_ONLY || selection == BOTH;
    }

    public boolean isReportSelected() {
        return selection == REPORT_ONLY || selection == BOTH;
    }
}
