/*
 * Settings page for the native end-of-line style, with four options in one RadioGroup mapping to
 * LineEnding.PLATFORM, LF, CR and CRLF. The first option is built directly, while the other three
 * come from the OptionsHost passed in. saveSettings returns without writing anything when that
 * host reports it is not enabled. loadSettings selects the option for the stored value, and
 * saveSettings reads back whichever option reports true; each throws AssertionFailure when nothing
 * matches. createControl must run first, since it creates the four option fields.
 */
package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.ControlFactory;
import com.miratra.app.gui.RadioGroup;
import com.miratra.app.gui.LabelFactory;
import com.miratra.app.gui.SwtThreads;

final class LineEndingPanel implements WorkingCopySettingsPage {
    private final OptionsHost owner;

    private CheckBoxField2 platformDefaultOption;
    private CheckBoxField2 unixOption;
    private CheckBoxField2 macOption;
    private CheckBoxField2 windowsOption;

    public LineEndingPanel(OptionsHost owner) {
        this.owner = owner;
    }

    @Override
    @NotNull
    public Control createControl(@NotNull Composite parent) {
        final Composite top = ControlFactory.createContainer(parent);

        // Options
        final RadioGroup group = new RadioGroup();
        platformDefaultOption = new CheckBoxField2("Platform-dependent (recommended)", group, top);
        unixOption = owner.createRadio("LF (Unix/Linux)", group, top);
        macOption = owner.createRadio("CR (Mac)", group, top);
        windowsOption = owner.createRadio("CR+LF (Windows)", group, top);

        final BindingContext context = BindingContext.create();
        platformDefaultOption.bind(context);
        unixOption.bind(context);
        macOption.bind(context);
        windowsOption.bind(context);
        context.apply();

        // There are three columns: a fixed label column, a padding column and a resizable option
        // column. Six fixed rows sit at even indices, with gap rows between them.
        final GridBuilder l = new GridBuilder(top);
        l.addColumnFixed();
        l.addDefaultColumnPadding();
        l.addColumnResizable();
        l.addRowFixed();
        l.addDefaultRowGap();
        l.addRowFixed();
        l.addDefaultRowGap();
        l.addRowFixed();
        l.addDefaultRowGap();
        l.addRowFixed();
        l.addDefaultRowGap();
        l.addRowFixed();
        l.addDefaultRowGap();
        l.addRowFixed();

        // line walks rows 0 to 10 in steps of two. The two description labels span all three
        // columns at rows 0 and 2. Row 4 holds a label in column 0 beside the first option in
        // column 2, and the other options follow in column 2 at rows 6, 8 and 10.
        int line = 0;
        Control description = LabelFactory.createLabel(ProjectSettingsStrings.getNativeEolDescription(), SwtThreads.getResources().getDefaultFont(), 400, top);
        Control explanation = LabelFactory.createLabel(ProjectSettingsStrings.getNativeEolExplanation(), SwtThreads.getResources().getBoldFont(), 400, top);
        l.placeControl(description, line, 0, 1, 3);
        l.placeControl(explanation, line += 2, 0, 1, 3);
        l.placeControl(LabelFactory.createLabel(ProjectSettingsStrings.getNativeEolLabel(), top), line += 2, 0);
        l.placeControl(platformDefaultOption.getControl(), line, 2, 1, 1, true, true, true, false);
        l.placeControl(unixOption.getControl(), line += 2, 2, 1, 1, true, true, true, false);
        l.placeControl(macOption.getControl(), line += 2, 2, 1, 1, true, true, true, false);
        l.placeControl(windowsOption.getControl(), line += 2, 2, 1, 1, true, true, true, false);
        return top;
    }

    @Override
    public String getTitle() {
        return ProjectSettingsStrings.getNativeLabel();
    }

    @Override
    public void loadSettings(WorkingCopySettings settings) {
        final LineEnding le = settings.getNativeEolStyle();
        if (le == LineEnding.PLATFORM) {
            platformDefaultOption.show();
        } else if (le == LineEnding.LF) {
            unixOption.show();
        } else if (le == LineEnding.CR) {
            macOption.show();
        } else if (le == LineEnding.CRLF) {
            windowsOption.show();
        } else throw new AssertionFailure();
    }

    @Override
    public void saveSettings(WorkingCopySettings settings) {
        if (!owner.isEnabled()) {
            return;
        }

        final LineEnding le;
        if (platformDefaultOption.getValue()) {
            le = LineEnding.PLATFORM;
        } else if (unixOption.getValue()) {
            le = LineEnding.LF;
        } else if (macOption.getValue()) {
            le = LineEnding.CR;
        } else if (windowsOption.getValue()) {
            le = LineEnding.CRLF;
        } else throw new AssertionFailure();
        settings.setNativeEolStyle(le);
    }
}
