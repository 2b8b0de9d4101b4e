/*
 * Colors the lines whose revision sits at or after the selected revision in the model's revision
 * list. It uses a background color and a darker foreground shade. setRevisions stores the list,
 * selects its last entry and creates both colors on first use. disposeColors releases the colors,
 * so a later setRevisions creates them again.
 */
package talvatra;

import java.util.List;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class SelectionHighlighter extends AbstractHighlighter{

    private final Display m_display;

    private BlameRevision m_selectedRevision;
    private Color m_selectedColor;
    private Color m_darkerColor;
    private List m_revisions;

    SelectionHighlighter(@NotNull ColorScheme colorScheme, @NotNull Display display) {
        super(colorScheme);
        m_display = display;
    }

    @Override
    @Nullable
    protected Color getBackground(@NotNull BlameLine info) {
        return colorIfInRange(m_selectedColor, info);
    }

    @Override
    @Nullable
    protected Color getForeground(@NotNull BlameLine info) {
        return colorIfInRange(m_darkerColor, info);
    }

    public void setRevisions(@NotNull BlameModel blameModel) {
        m_revisions = blameModel.getRevisions();
        // An empty list leaves nothing selected, so no line is colored.
        m_selectedRevision = m_revisions.size() > 0 ? (BlameRevision)CollectionUtils.last(m_revisions) : null;

        if (m_selectedColor == null) {
            m_selectedColor = new Color(m_display, 224, 232, 255);
        }
        if (m_darkerColor == null) {
            // Derived from the selected color: 224, 232, 255 becomes 156, 162, 178.
            m_darkerColor = darken(m_selectedColor);
        }
    }

    @Override
    public void disposeColors() {
        if (m_selectedColor != null) {
            m_selectedColor.dispose();
            m_selectedColor = null;
        }
        if (m_darkerColor != null) {
            m_darkerColor.dispose();
            m_darkerColor = null;
        }
    }

    public void setSelected(@Nullable BlameRevision revision) {
        m_selectedRevision = revision;
    }

    @Nullable
    private Color colorIfInRange(@Nullable Color color, @NotNull BlameLine info) {
        if (m_selectedRevision == null) {
            return null;
        }
        BlameRevision revision = info.getRevision();
        // A line gets no color if it has no revision, or if its revision comes earlier in the list
        // than the selected one. With the selection at index 2, a line at index 4 is colored and
        // one at index 1 is not.
        if (revision == null || CompareUtils.compareInts(m_revisions.indexOf(revision), m_revisions.indexOf(m_selectedRevision)) < 0) {
            return null;
        }
        return color;
    }

    private static Color darken(Color color) {
        // Each channel is scaled by 0.7 and truncated toward zero.
        final int r = Math.max((int)(color.getRed() * .7), 0);
        final int g = Math.max((int)(color.getGreen() * .7), 0);
        final int b = Math.max((int)(color.getBlue() * .7), 0);
        return new Color(color.getDevice(), r, g, b);
    }
}
