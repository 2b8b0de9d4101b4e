/*
 * Holds one SWT Color per Highlight, created from the style settings for the given display on
 * construction and again on each refresh. The cache owns these colors: disposeColors disposes and
 * forgets all of them, after which getColor returns null until refresh loads new ones.
 */
package talvatra;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;

public final class SyntaxColorCache {
    public static SyntaxColorCache create(SyntaxHighlightingSettings styleSource, Display display) {
        return new SyntaxColorCache(styleSource, display);
    }

    private final Map colors = new HashMap();
    private final SyntaxHighlightingSettings styleSource;
    private final Display display;

    private SyntaxColorCache(SyntaxHighlightingSettings styleSource, Display display) {
        this.styleSource = styleSource;
        this.display = display;
        this.loadColors();
    }

    @NotNull
    public Color getColor(@NotNull Highlight highlight) {
        return (Color)this.colors.get(highlight);
    }

    public void disposeColors() {
        Iterator iterator = this.colors.values().iterator();

        while(iterator.hasNext()) {
            Color color = (Color)iterator.next();
            color.dispose();
        }

        this.colors.clear();
    }

    /**
     * Disposing first means the replaced colors are released before new ones are created.
     */
    public void refresh() {
        this.disposeColors();
        this.loadColors();
    }

    private void loadColors() {
        Iterator iterator = Highlight.ALL.iterator();

        while(iterator.hasNext()) {
            Highlight highlight = (Highlight)iterator.next();
            // Each Highlight in Highlight.ALL gets a newly created Color, which disposeColors must
            // later release.
            this.colors.put(highlight, this.styleSource.getStyle(highlight).toSwtColor(this.display));
        }

    }
}
