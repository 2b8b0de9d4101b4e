/*
 * Settings page with Font, Behavior, Colors and Languages tabs. createControl builds the tab
 * panels and fills them from a temporary BindingContext, which it disposes once loading ends.
 * readFrom copies values from an EditorSettings into every panel. writeTo saves the font, color,
 * behavior and general panels back into the settings.
 */
package talvatra;

import com.miratra.app.gui.GuiUtils;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.TabFolder;

public final class EditorOptionsPage implements SettingsPage {

    private final String name;
    private final GeneralSettings editorSettings;
    private final BehaviorSettings behaviorSettings;
    private final ColorSettings colorSettings;
    private final LanguageSettings languageSettings;
    private final FontSizePanel fontSettings;


    /**
     * The panels are built here without widgets, which come only from createControl; only the
     * language panel receives the host.
     */
    public EditorOptionsPage(String pageName, DialogHost host) {
        this.fontSettings = new FontSizePanel();
        this.colorSettings = new ColorSettings();
        this.behaviorSettings = new BehaviorSettings();
        this.editorSettings = new GeneralSettings();
        this.languageSettings = new LanguageSettings(host);

        this.name = pageName;
    }

    public String getTitle() {
        return this.name;
    }

    public Control createControl(Composite parent) {
        if (parent == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            // Tabs are created in Font, Behavior, Colors, Languages order, which is the order they
            // appear in the folder.
            TabFolder panel = GuiUtils.createTabFolder(parent);
            this.fontSettings.createControl(GuiUtils.createTab(panel, "Font"));
            this.layoutBehaviorTab(GuiUtils.createTab(panel, "Behavior"));
            this.colorSettings.createControl(GuiUtils.createTab(panel, "Colors"));
            this.languageSettings.createControl(GuiUtils.createTab(panel, "Languages"));
            // Supplies the initial values for all panels and is disposed right after the last
            // load.
            BindingContext context = BindingContext.create();
            this.fontSettings.setDocument(context.getSettings());
            // Here the color panel loads from one settings object, while readFrom gives it the
            // color and syntax settings separately.
            this.colorSettings.loadSettings(context.getSettings());
            BindingContext settings = context.getSettings();
            this.behaviorSettings.loadSettings(settings);
            // One settings object feeds both the behavior and general panels, as in readFrom,
            // where both read getActionSettings.
            this.editorSettings.loadSettings(settings);
            this.languageSettings.loadSettings(context.getSettings());
            context.dispose();
            if (panel == null) {
                throw new IllegalStateException("@NotNull method must not return null");
            } else {
                return panel;
            }
        }
    }

    public void readFrom(EditorSettings settings) {
        this.fontSettings.loadSettings(settings.getFontSettings());
        this.colorSettings.loadSettings(settings.getColorSettings(), settings.getSyntaxSettings());
        this.behaviorSettings.loadSettings(settings.getActionSettings());
        this.editorSettings.loadSettings(settings.getActionSettings());
        this.languageSettings.loadSettings(settings.getSyntaxSettings());
    }

    /**
     * An InvalidFieldException from a panel stops the saving there, and the panels saved before it
     * keep their values already written.
     */
    public void writeTo(EditorSettings settings) throws InvalidFieldException {
        this.fontSettings.saveSettings(settings.getFontSettings());
        this.colorSettings.saveSettings(settings.getColorSettings(), settings.getSyntaxSettings());
        this.behaviorSettings.saveSettings(settings.getActionSettings());
        this.editorSettings.saveSettings(settings.getActionSettings());
    }

    /**
     * Builds one resizable column over three rows (fixed, padding, fixed), and the two panels take
     * indices 0 and 2, with the padding row between them.
     */
    private void layoutBehaviorTab(Composite parent) {
        Composite content = GuiUtils.createTabPage(parent);
        GridBuilder builder = new GridBuilder(content);
        builder.addColumnResizable();
        builder.addRowFixed();
        builder.addDefaultRowPadding();
        builder.addRowFixed();
        builder.placeControl(this.editorSettings.createControl(content), 0, 0);
        builder.placeControl(this.behaviorSettings.createControl(content), 2, 0);
    }
}
