/*
 * Maps each of the nine pairs of horizontal and vertical offsets (-1, 0, 1) to a resize direction.
 * Each constant carries an SWT system cursor id, or null for the center. The shell's edgeAt
 * produces the offsets, fromOffsets finds the matching constant, and applyCursor shows its cursor.
 */
package talvatra;

import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

enum ResizeDirection
{
    // the third value is the SWT system cursor id, null for the default cursor
    TOP_LEFT(-1, -1, 17),
    TOP(0, -1, 10),
    TOP_RIGHT(1, -1, 14),
    LEFT(-1, 0, 13),
    CENTER(0, 0, null),
    RIGHT(1, 0, 12),
    BOTTOM_LEFT(-1, 1, 16),
    BOTTOM(0, 1, 11),
    BOTTOM_RIGHT(1, 1, 15);

    private ResizeDirection(int dx, int dy, Integer cursorId)
    {
        this.dx = dx;
        this.dy = dy;
        this.cursorId = cursorId;
    }

    public void applyCursor(@NotNull Control compositeControl)
    {
        // CENTER has no id, so the control falls back to its default cursor.
        if (this.cursorId == null)
        {
            compositeControl.setCursor(null);
        }
        else
        {
            Cursor cursor = compositeControl.getDisplay().getSystemCursor(this.cursorId.intValue());
            compositeControl.setCursor(cursor);
        }
    }

    @NotNull
    public static ResizeDirection fromOffsets(int dx, int dy)
    {
        // A linear scan over the nine constants; offsets outside -1 to 1 match none and raise
        // IllegalArgumentException.
        ResizeDirection[] variants = values();

        for (ResizeDirection variant : variants)
        {
            if (variant.dx == dx && variant.dy == dy)
            {
                return variant;
            }
        }

        throw new IllegalArgumentException();
    }

    private final Integer cursorId;
    private final int dx;
    private final int dy;


}
