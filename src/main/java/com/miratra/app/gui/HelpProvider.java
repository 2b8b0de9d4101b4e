package com.miratra.app.gui;

import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Monitor;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

/**
 * Places a dialog: centered over its parent shell, or over the primary monitor when it has none,
 * and always inside the monitor it is on.
 */
public class HelpProvider {

	public HelpProvider() {
	}

	public void attachTo( @NotNull Shell shell ) {
		Composite parent = shell.getParent();
		// A disposed parent counts as none.
		Rectangle area = parent != null && !parent.isDisposed() ? parent.getBounds() : shell.getDisplay().getPrimaryMonitor().getBounds();
		Rectangle bounds = shell.getBounds();
		// With area 0,0,1000x800 and a shell of 400x300, the shell goes to 300,250.
		bounds.x = area.x + (area.width - bounds.width) / 2;
		bounds.y = area.y + (area.height - bounds.height) / 2;
		shell.setBounds( fitToMonitor( bounds, shell ) );
	}

	public void updateFor( @NotNull Shell shell ) {
		Rectangle bounds = shell.getBounds();
		Rectangle fitted = fitToMonitor( bounds, shell );
		// Bounds are set only on a change, so a shell that already fits is not touched.
		if( !fitted.equals( bounds ) )
			shell.setBounds( fitted );
	}

	/**
	 * Moves the bounds into the client area of the monitor that holds their center, shrinking
	 * them only when they are larger than that area.
	 */
	private static Rectangle fitToMonitor( Rectangle bounds, Shell shell ) {
		int centerX = bounds.x + bounds.width / 2;
		int centerY = bounds.y + bounds.height / 2;
		// Used when the center lies on no monitor.
		Rectangle area = shell.getDisplay().getPrimaryMonitor().getClientArea();
		for( Monitor monitor : shell.getDisplay().getMonitors() ) {
			if( monitor.getBounds().contains( centerX, centerY ) ) {
				area = monitor.getClientArea();
				break;
			}
		}
		// Size shrinks only when it is larger than the area.
		int width = Math.min( bounds.width, area.width );
		int height = Math.min( bounds.height, area.height );
		// With area x 0, width 1920 and a shell at x 1800, width 400, x becomes 1520. A shell as
		// wide as the area starts at area.x.
		int x = Math.max( area.x, Math.min( bounds.x, area.x + area.width - width ) );
		int y = Math.max( area.y, Math.min( bounds.y, area.y + area.height - height ) );
		return new Rectangle( x, y, width, height );
	}
}
