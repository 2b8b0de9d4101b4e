/*
 * Groups the editor's font, color, action and syntax-highlighting settings under one node and
 * reads and writes them as named child nodes. The static registry maps each settings type name to
 * its class and factory so readers can rebuild the tree. The getters create missing children
 * lazily, so a read that leaves a child null still yields defaults later.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class EditorSettings implements Visitor {
    private FontSettings fontSettings;
    private ColorSettings2 colorSettings;
    private TextActionSettings actionSettings;
    private SyntaxHighlightingSettings syntaxSettings;
    
    /**
     * Registers the four node types under their type names and then copies in the
     * syntax-highlighting registry, so one registry can rebuild the whole settings tree.
     */
    public static SettingsTypeRegistry createSettingsRegistry() {
        final DefaultRegistry res = new DefaultRegistry();
        res.registerClassCreator("GlobalTextSettings", EditorSettings.class, new EditorSettingsFactory());
        res.registerClassCreator("FontSettings", FontSettings.class, new FontSettingsFactory());
        res.registerClassCreator("ColorSettings", ColorSettings2.class, new ColorSettingsFactory());
        res.registerClassCreator("TextActionSettings", TextActionSettings.class, new TextActionSettingsFactory());
        res.mergeFrom(SyntaxHighlightingSettings.createRegistry());
        return res;
    }
    
    @NotNull
    public FontSettings getFontSettings() {
        // Lazily creates defaults on first access. The same instance is returned on later calls
        // until a read replaces it.
        if (this.fontSettings == null) {
            this.fontSettings = new FontSettings();
        }
        final FontSettings fontSettings = this.fontSettings;
        if (fontSettings == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return fontSettings;
    }
    
    @NotNull
    public ColorSettings2 getColorSettings() {
        if (this.colorSettings == null) {
            this.colorSettings = new ColorSettings2();
        }
        final ColorSettings2 colorSettings = this.colorSettings;
        if (colorSettings == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return colorSettings;
    }
    
    @NotNull
    public TextActionSettings getActionSettings() {
        if (this.actionSettings == null) {
            this.actionSettings = new TextActionSettings();
        }
        final TextActionSettings actionSettings = this.actionSettings;
        if (actionSettings == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return actionSettings;
    }
    
    @NotNull
    public SyntaxHighlightingSettings getSyntaxSettings() {
        // initialize runs only on the freshly created instance, and again after each read in
        // visit(ReadableSettings).
        if (this.syntaxSettings == null) {
            (this.syntaxSettings = new SyntaxHighlightingSettings()).initialize();
        }
        final SyntaxHighlightingSettings syntaxSettings = this.syntaxSettings;
        if (syntaxSettings == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return syntaxSettings;
    }
    
    /**
     * Writes the raw fields, so a child that was never accessed through its getter is passed as
     * null.
     */
    @Override
    public void visit(@NotNull final WritableSettings s) {
        if (s == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        s.setNode("font", this.fontSettings);
        s.setNode("colors", this.colorSettings);
        s.setNode("actions", this.actionSettings);
        s.setNode("syntaxHighlightingSettings", this.syntaxSettings);
    }
    
    /**
     * Replaces all four children with whatever the reader yields. A child that comes back null is
     * recreated as a default by its getter on next access.
     */
    @Override
    public void visit(@NotNull final ReadableSettings s) {
        if (s == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        this.fontSettings = (FontSettings)s.getNode("font", (Visitor)null);
        this.colorSettings = (ColorSettings2)s.getNode("colors", (Visitor)null);
        this.actionSettings = (TextActionSettings)s.getNode("actions", (Visitor)null);
        this.syntaxSettings = (SyntaxHighlightingSettings)s.getNode("syntaxHighlightingSettings", (Visitor)null);
        if (this.syntaxSettings != null) {
            this.syntaxSettings.initialize();
        }
    }
}
