package talvatra;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Highlights lines whose revision was merged in from another branch; lines of the file's own line
 * of history get no color.
 */
final class BranchHighlighter extends AbstractHighlighter {

    private final Display m_display;

    private Color m_mergedColor;
    private Color m_darkerColor;

    BranchHighlighter(@NotNull ColorScheme colorScheme, @NotNull Display display) {
        super(colorScheme);
        m_display = display;
    }

    @Override
    @Nullable
    protected Color getBackground(@NotNull BlameLine info) {
        // Before setRevisions the colors are null, so merged lines get no color then either.
        return colorIfMerged(m_mergedColor, info);
    }

    @Override
    @Nullable
    protected Color getForeground(@NotNull BlameLine info) {
        return colorIfMerged(m_darkerColor, info);
    }

    public void setRevisions(@NotNull BlameModel blameModel) {
        if (m_mergedColor == null) {
            // Colors are created once and reused by later calls until disposeColors releases them.
            m_mergedColor = new Color(m_display, 255, 240, 216);
        }
        if (m_darkerColor == null) {
            m_darkerColor = new Color(m_display, 178, 168, 151);
        }
    }

    @Override
    public void disposeColors() {
        if (m_mergedColor != null) {
            m_mergedColor.dispose();
            // Nulled so a later setRevisions creates new colors instead of reusing disposed ones.
            m_mergedColor = null;
        }
        if (m_darkerColor != null) {
            m_darkerColor.dispose();
            m_darkerColor = null;
        }
    }

    @Nullable
    private static Color colorIfMerged(@Nullable Color color, @NotNull BlameLine info) {
        final BlameRevision revision = info.getRevision();
        // A line without revision counts as not merged.
        return revision != null && revision.isMerged() ? color : null;
    }
}
