/*
 * Defines the revision column of a log table. A cell shows the item's text followed by its
 * revision in parentheses, or only the revision when there is no text. An optional per-row icon
 * comes from the callback, and rows sort by revision. The Object-typed overrides cast to
 * LogEntryItem and delegate to the typed methods.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.app.gui.ImagePainter;
import com.miratra.app.gui.LayeredImage;
import com.miratra.app.gui.StyleSink;

final class RevisionTableModel extends ColumnDescriptor
{
	public static final String title = LogStrings.getRevisionLabel();
	private final LogBrowserCallback revisionSource;

	public RevisionTableModel(final LogBrowserCallback revisionSource)
	{
		super(RevisionTableModel.title);
		this.revisionSource = revisionSource;
	}

	protected void renderCell(@NotNull final LogEntryItem item, @NotNull final StyleSink style)
	{
		final String txt = item.getText();
		if (txt != null)
		{
			style.append(txt);
			style.append(" ");
			// For text "trunk" and revision 42 this renders "trunk (42)", with colour 15 set just
			// before "(42)".
			style.setColor(15);
			style.append("(");
			style.append(String.valueOf(item.getLogEntry().getRevision()));
			style.append(")");
		}
		else
		{
			style.append(String.valueOf(item.getLogEntry().getRevision()));
		}
	}

	@Override
	public boolean isCellRightAligned()
	{
		// The cells are not right-aligned.
		return false;
	}

	@Nullable
	protected ImagePainter rowStyleFor(@NotNull final LogEntryItem logItem)
	{
		// Without a callback there is no icon; otherwise the callback picks the icon from the
		// revision number.
		if (revisionSource == null)
		{
			return null;
		}

		final long revision = logItem.getLogEntry().getRevision();
		return LayeredImage.createWithImage(revisionSource.getRevisionIcon(revision));
	}

	public int compareRevisions(@NotNull final LogEntryItem left, @NotNull final LogEntryItem right, final boolean ascending)
	{
		final long leftRev = left.getLogEntry().getRevision();
		final long rightRev = right.getLogEntry().getRevision();
		// The ascending flag is passed through, so one comparison serves both sort directions.
		return LongComparators.compareNullable(leftRev, rightRev, ascending);
	}

	@Override
	protected void renderCell(final Object value, final StyleSink style)
	{
		renderCell((LogEntryItem) value, style);
	}

	@Override
	protected ImagePainter getEditor(final Object value)
	{
		return rowStyleFor((LogEntryItem) value);
	}

	public int compare(final Object left, final Object right, final boolean ascending)
	{
		return compareRevisions((LogEntryItem) left, (LogEntryItem) right, ascending);
	}
}
