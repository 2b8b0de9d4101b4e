/*
 * Settings page where the user chooses the commit scope depth and one checkbox option, with a link
 * to skip this page in future commits. createControl must run before applySettings or
 * storeSettings, because both use the checkbox it creates. storeSettings loads values from a
 * ViewSettings into the widgets and applySettings writes them back.
 */
package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Link;

import com.miratra.app.gui.Panels;

/**
 * Configuration page which allows to choose the scope of the commit operation
 */
final class ConfigWizardPage implements SettingsHolder, HistoryView {
    private final DepthSelector pageModel;
    private final ControlFactory panelFactory;
    final CommitWorkflowContext context;
    private CheckBoxField skipPanel;
    final DialogHost listener;

    public ConfigWizardPage(CommitWorkflowContext context, DialogHost listener, boolean altLayout) {
        this.context = context;
        this.listener = listener;
        pageModel = new DepthSelector(context);
        panelFactory = new ControlFactory(altLayout);
    }

    public HistoryView getView() {
        return this;
    }

    public String getTitle() {
        String text = CommitTexts.getConfigurationTitle();
        if (text == null) {
            throw new IllegalStateException();
        }
        return text;
    }

    public String getDescription() {
        return CommitTexts.getScanDescription();
    }

    public Control createControl(Composite parentContainer) {
        if (parentContainer == null) {
            throw new IllegalArgumentException();
        }
        Composite cc = Panels.createPanel(parentContainer);
        TrackGroup tracker = new TrackGroup();
        Control scopePanel = pageModel.createControl(tracker, cc);
        // The checkbox uses the descend-externals label, but its value is read and written as the
        // showUnversioned setting.
        skipPanel = panelFactory.createCheckBox(CommitTexts.getDescendExternalsLabel(), cc);

        BindingContext bindingContext = BindingContext.create();
        pageModel.bind(bindingContext);
        skipPanel.bind(bindingContext);
        bindingContext.bindAll();

        Link skipLink = new Link(cc, SWT.NONE);
        skipLink.setText("<a>Skip this page?</a>");
        // Clicking the link opens a confirmation dialog; confirming saves the commit options and
        // hides this link.
        skipLink.addSelectionListener(new SkipLinkListener(this, skipLink));

        // Five columns (two flexible, one resizable, padding, another resizable) and six rows are
        // declared here; the placement indices below refer to this grid.
        GridBuilder gb = new GridBuilder(cc);
        gb.addDefaultColumnFlexible();
        gb.addDefaultColumnFlexible();
        gb.addColumnResizable();
        gb.addDefaultColumnPadding();
        gb.addColumnResizable();
        gb.addRowFixed();
        gb.addDefaultRowGap();
        gb.addRowFixed();
        gb.addRowResizable();
        gb.addRowFixed();
        gb.addDefaultRowPadding();

        gb.placeControl(scopePanel, 0, 0, 1, 5);
        gb.placeControl(skipPanel.getControl(), 2, 1, 1, 4, false, true, false, false);
        gb.placeControl(skipLink, 4, 0, 1, 5, true, false, true, true);
        if (cc == null) {
            throw new IllegalStateException();
        }
        return cc;
    }

    public Control createButtons() {
        return null;
    }

    /**
     * Depth always comes from the selector; the checkbox only overrides showUnversioned while it
     * is enabled.
     */
    public void applySettings(ViewSettings e) {
        e.setFilter(pageModel.getDepth());
        e.setShowUnversioned(resolveFlag(skipPanel, e.isShowUnversioned()));
    }

    /**
     * Requires createControl to have run, since skipPanel is null until then.
     */
    public void storeSettings(ViewSettings e) {
        pageModel.setDepth(e.getFilter());
        skipPanel.setChecked(e.isShowUnversioned());
        e.isShowUnversioned();
    }

    /**
     * Uses the checkbox value only while it is enabled, otherwise keeps def; e.g. disabled and
     * unchecked with def true yields true.
     */
    private boolean resolveFlag(CheckBoxField model, boolean def) {
        return model.isEnabled() ? model.isChecked() : def;
    }
}
