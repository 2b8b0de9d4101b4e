/*
 * Base class for owner-drawn columns, whose subclasses draw whole rows through measureRow,
 * eraseRow and paintRow via ExpansionColumnPainter. isDrawable tells a painter whether the event
 * is an ordinary row paint. On Windows it checks the clipping height, and on macOS it reads the
 * table's drawExpansion flag, which the static initializer looks up only on that platform. The
 * column's comparator treats all rows as equal.
 */
package talvatra;

import java.lang.reflect.Field;

import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Table;
import org.jetbrains.annotations.NotNull;

public abstract class ExpansionAwareRenderer implements com.miratra.app.gui.ColumnDescriptor, com.miratra.app.gui.ColumnComparator {
	private static final Field drawExpansionField;
	private final String name;

	// the table keeps its expansion-painting state in a private field, so it is read reflectively
	static {
		// On other platforms the field stays null and isDrawable never reads it.
		Field field = null;
		if(Platform2.isMacOS()) {
			try {
				field = Table.class.getDeclaredField("drawExpansion");
				field.setAccessible(true);
			} catch (final NoSuchFieldException e) {
				// A missing field stops class initialization, so the class cannot load at all on
				// macOS.
				throw new AssertionFailure(e);
			}
		}
		drawExpansionField = field;
	}

	public static boolean isDrawable(@NotNull final Event event) {
		if(event == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		if(Platform2.isWindows()) {
			final Rectangle clipping = event.gc.getClipping();
			// True only when the clip covers the full event height. A clipped partial paint
			// returns false.
			return event.height == clipping.height;
		} else if(Platform2.isMacOS()) {
			try {
				// The flag is read on the table that sent the event. A true flag gives false here.
				return !drawExpansionField.getBoolean(event.widget);
			} catch (final IllegalAccessException e) {
				throw new AssertionFailure(e);
			}
		} else {
			return true;
		}
	}

	protected ExpansionAwareRenderer(final String name) {
		this.name = name;
	}

	public final String getId() {
		return name;
	}

	public void setStyle(@NotNull final TableController model) {
		if(model == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
	}

	public void setFilter(@NotNull final TreeViewerBase treeViewer) {
		if(treeViewer == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
	}

	public boolean isCellRightAligned() {
		return false;
	}

	public boolean isVisible() {
		return true;
	}

	@NotNull
	public final CellLabelProvider getLabelProvider() {
		final ExpansionColumnPainter result = new ExpansionColumnPainter(this);
		if(result == null) throw new IllegalStateException("@NotNull method must not return null");
		return result;
	}

	@NotNull
	public final com.miratra.app.gui.ColumnComparator getComparator() {
		return this;
	}

	public int compare(@NotNull final Object row1, @NotNull final Object row2, final boolean directed) {
		if(row1 == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		if(row2 == null) throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		// Every pair compares equal, so sorting by this column keeps the existing order.
		return 0;
	}

	protected abstract void measureRow(@NotNull final Event event, final Object row);

	protected void eraseRow(final Event event, final Object row) {
		// Clearing FOREGROUND stops SWT drawing the default cell foreground, leaving it to
		// paintRow. Subclasses that override this must do the same if they draw the content.
		event.detail &= ~SWT.FOREGROUND;
	}

	protected abstract void paintRow(@NotNull final Event event, final Object row);

	@NotNull
	public final NullSafeRenderer createRenderer() {
		final NullSafeRenderer result = new NullSafeRenderer(this, name);
		if(result == null) throw new IllegalStateException("@NotNull method must not return null");
		return result;
	}	
}
