package com.miratra.app.gui;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.jetbrains.annotations.NotNull;

/**
 * Finds a position for a new window inside an area, cascading down and to the right from the
 * area's top left corner past the corners of the windows already there.
 */
public final class BoundsPlacer {

	private static final int STEP = 24;

	private final Rectangle area;
	private final List<Rectangle> occupied = new ArrayList<Rectangle>();

	public BoundsPlacer( @NotNull Rectangle area ) {
		this.area = area;
	}

	public void addOccupied( @NotNull Rectangle bounds ) {
		occupied.add( bounds );
	}

	/**
	 * The first cascade position whose corner no occupied window shares is taken; when the size
	 * no longer fits below or right of a position, the cascade starts again at the top left.
	 */
	@NotNull
	public Point place( @NotNull Point size ) {
		// Clamped at the area's edge, so a window wider than the area still starts at area.x.
		// Example: area x 0 and width 800 with size x 900 gives maxX 0.
		int maxX = Math.max( area.x, area.x + area.width - size.x );
		int maxY = Math.max( area.y, area.y + area.height - size.y );
		int x = area.x;
		int y = area.y;
		// At most occupied.size() + 1 steps are taken. Once they run out, the last position is
		// returned without checking it.
		int tries = occupied.size() + 1;
		while( tries-- > 0 && isTaken( x, y ) ) {
			x += STEP;
			y += STEP;
			if( x > maxX || y > maxY ) {
				x = area.x;
				y = area.y;
				// Wrapping returns the top left corner even when a window already sits there.
				break;
			}
		}
		return new Point( x, y );
	}

	private boolean isTaken( int x, int y ) {
		for( Rectangle bounds : occupied ) {
			// A corner counts as shared when it is less than STEP, 24 pixels, away on both axes.
			if( Math.abs( bounds.x - x ) < STEP && Math.abs( bounds.y - y ) < STEP )
				return true;
		}
		return false;
	}
}
