/*
 * Paints the about page's credits onto the logo. It picks a small platform font, draws a one-pixel
 * outline in the second color by repeating the text at four diagonal offsets, adds a border in the
 * third color when one is given, and draws the text in the first color on top. A font created here
 * lives for one paint only and is disposed in the finally block; the shared default font is not.
 */
package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;

import com.miratra.app.gui.SwtThreads;

class LogoPaintListener implements PaintListener {

	public void paintControl(PaintEvent paintEvent_) {
		Font nonTransparencyFont = null;

		// macOS and other platforms create no font and fall back to the default font from the
		// resources.
		if(Platform2.isWindows()) {
			nonTransparencyFont = new Font(paintEvent_.display, "Verdana", 8, SWT.NORMAL); //$NON-NLS-1$
		} else if((Platform2.isUnix()) && (!Platform2.isMacOs())) {
			nonTransparencyFont = new Font(paintEvent_.display, "Sans", 7, SWT.NORMAL); //$NON-NLS-1$
		} //otherwise choose the default font, immediately

		try {
			paintEvent_.gc.setFont(nonTransparencyFont != null ? nonTransparencyFont : SwtThreads.getResources().getDefaultFont());

			paintEvent_.gc.setAntialias(SWT.ON);

			Rectangle bounds = image.getBounds();
			int height = bounds.height;

			int[] colors = page.getColors();
			if(colors.length > 1) {
				Color textColor = paintEvent_.display.getSystemColor(colors[1]);

				// outline: draw the text shifted by one pixel in each diagonal direction
				page.drawCredits(paintEvent_.gc, textColor, height, -1, 1);

				page.drawCredits(paintEvent_.gc, textColor, height, +1, 1);
				page.drawCredits(paintEvent_.gc, textColor, height, -1, -1);
				page.drawCredits(paintEvent_.gc, textColor, height, +1, -1);
			}

			if(colors.length > 2) {
				paintEvent_.gc.setForeground(paintEvent_.display.getSystemColor(colors[2]));
				// Width and height minus one keep the line inside the image: for a 200 by 100
				// image the border runs from (0,0) to (199,99).
				paintEvent_.gc.drawRectangle(0, 0, bounds.width - 1, height - 1);
			}

			// Drawn last so that the main text covers the outline passes.
			Color textColor = paintEvent_.display.getSystemColor(colors[0]);
			page.drawCredits(paintEvent_.gc, textColor, height, 0, 0);
		} finally {
			if(nonTransparencyFont != null) {
				nonTransparencyFont.dispose();
			}
		}
	}

	LogoPaintListener(AbstractAboutPage page, Image image) {
		this.page = page;
		this.image = image;
	}

	final Image image;
	final AbstractAboutPage page;

}
