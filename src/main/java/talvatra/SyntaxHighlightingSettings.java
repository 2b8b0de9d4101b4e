package talvatra;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.ColorValue;

/**
 * The text color of each syntax highlight; a highlight without a stored color gets its default on
 * initialize.
 */
public final class SyntaxHighlightingSettings implements Visitor {
    /**
     * Shared by every instance and filled once when the class loads.
     */
    private static final Map defaults = new HashMap();

    static {
        // Several highlights share a color: declaration and keyword, string and attribute value,
        // and plain text, punctuation and source.
        defaults.put(Highlight.ANNOTATION, new ColorValue(0x64, 0x64, 0x64));
        defaults.put(Highlight.ATTRIBUTE_NAME, new ColorValue(0x7f, 0x00, 0x7f));
        defaults.put(Highlight.ATTRIBUTE_VALUE, new ColorValue(0x2a, 0x00, 0xff));
        defaults.put(Highlight.COMMENT, new ColorValue(0x3f, 0x7f, 0x5f));
        defaults.put(Highlight.DECLARATION, new ColorValue(0x7f, 0x00, 0x55));
        defaults.put(Highlight.KEYWORD, new ColorValue(0x7f, 0x00, 0x55));
        defaults.put(Highlight.LITERAL, new ColorValue(0x00, 0x00, 0xc0));
        defaults.put(Highlight.NO_CODE, new ColorValue(0x80, 0x80, 0x80));
        defaults.put(Highlight.PLAIN_TEXT, new ColorValue(0x00, 0x00, 0x00));
        defaults.put(Highlight.PUNCTUATION, new ColorValue(0x00, 0x00, 0x00));
        defaults.put(Highlight.SOURCE, new ColorValue(0x00, 0x00, 0x00));
        defaults.put(Highlight.STRING, new ColorValue(0x2a, 0x00, 0xff));
        defaults.put(Highlight.TAG, new ColorValue(0x3f, 0x7f, 0x7f));
        defaults.put(Highlight.TYPE, new ColorValue(0x00, 0x00, 0x80));
    }

    public static SettingsTypeRegistry createRegistry() {
        final DefaultRegistry registry = new DefaultRegistry();
        // Each creation through the registry yields a fresh instance with no colors until it is
        // loaded or initialized.
        registry.registerClassCreator("SyntaxHighlightingSettings", SyntaxHighlightingSettings.class, new NodeCreator() {
            public Visitor create() {
                return new SyntaxHighlightingSettings();
            }
        });
        return registry;
    }

    private final Map colors = new HashMap();

    public void initialize() {
        for (Iterator it = Highlight.ALL.iterator(); it.hasNext();) {
            final Highlight highlight = (Highlight) it.next();
            // Only missing colors are filled, so colors that were loaded or set earlier survive.
            if (colors.get(highlight) == null) {
                colors.put(highlight, defaults.get(highlight));
            }
        }
    }

    /**
     * Only valid after initialize.
     */
    @NotNull
    public ColorValue getStyle(@NotNull Highlight highlight) {
        return (ColorValue) colors.get(highlight);
    }

    public void setStyle(@NotNull Highlight highlight, @NotNull ColorValue color) {
        colors.put(highlight, color);
    }

    public void visit(@NotNull WritableSettings settings) {
        for (Iterator it = Highlight.ALL.iterator(); it.hasNext();) {
            final Highlight highlight = (Highlight) it.next();
            // Each color is stored under the highlight's toString, the same key that the readable
            // visit reads back.
            ColorValue.saveColor(settings, highlight.toString(), (ColorValue) colors.get(highlight));
        }
    }

    public void visit(@NotNull ReadableSettings settings) {
        for (Iterator it = Highlight.ALL.iterator(); it.hasNext();) {
            final Highlight highlight = (Highlight) it.next();
            // Each highlight's entry is replaced by what loadColor returns for its key, given the
            // current color.
            colors.put(highlight, ColorValue.loadColor(settings, highlight.toString(), (ColorValue) colors.get(highlight)));
        }
    }
}
