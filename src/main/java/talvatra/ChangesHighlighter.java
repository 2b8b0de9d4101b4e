package talvatra;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Highlights lines whose revision is not older than the set age, counted back from the newest
 * revision of the model; older lines get no color.
 */
final class ChangesHighlighter extends AbstractHighlighter {

    private final Display m_display;

    private long m_age;
    private Date m_newestDate;
    private Color m_changedColor;
    private Color m_darkerColor;

    ChangesHighlighter(@NotNull ColorScheme colorScheme, @NotNull Display display) {
        super(colorScheme);
        m_display = display;
    }

    @Override
    @Nullable
    protected Color getBackground(@NotNull BlameLine info) {
        return colorIfRecent(m_changedColor, info);
    }

    @Override
    @Nullable
    protected Color getForeground(@NotNull BlameLine info) {
        return colorIfRecent(m_darkerColor, info);
    }

    public void setRevisions(@NotNull BlameModel blameModel) {
        // Reset first, so a model with no dated revision leaves no stale date, which turns
        // highlighting off.
        m_newestDate = null;
        for (Iterator iterator = blameModel.getRevisions().iterator(); iterator.hasNext();) {
            final Date date = ((BlameRevision)iterator.next()).getDate();
            if (date != null && (m_newestDate == null || date.after(m_newestDate))) {
                m_newestDate = date;
            }
        }

        // The colors are made once and kept across models; after disposeColors the next call here
        // makes them again.
        if (m_changedColor == null) {
            m_changedColor = new Color(m_display, 224, 255, 224);
        }
        if (m_darkerColor == null) {
            m_darkerColor = new Color(m_display, 156, 178, 156);
        }
    }

    /**
     * The age in milliseconds; a negative age highlights nothing.
     */
    public void setAge(long age) {
        m_age = age;
    }

    @Override
    public void disposeColors() {
        // Nulled after dispose, so a second call skips them and setRevisions rebuilds them.
        if (m_changedColor != null) {
            m_changedColor.dispose();
            m_changedColor = null;
        }
        if (m_darkerColor != null) {
            m_darkerColor.dispose();
            m_darkerColor = null;
        }
    }

    @Nullable
    private Color colorIfRecent(@Nullable Color color, @NotNull BlameLine info) {
        final BlameRevision revision = info.getRevision();
        // Undated revisions are never colored, and nothing is colored when no revision has a date.
        if (m_age < 0 || m_newestDate == null || revision == null || revision.getDate() == null) {
            return null;
        }
        // Example: newest 10000 ms, revision 4000 ms, age 6000 gives 6000 <= 6000, so the line is
        // colored; age 5999 leaves it plain.
        return m_newestDate.getTime() - revision.getDate().getTime() <= m_age ? color : null;
    }
}
