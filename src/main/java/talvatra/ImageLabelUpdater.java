/*
 * Shows each image from ImageUpdater on the dialog's image label, and skips it once that label is
 * disposed.
 */
package talvatra;

import org.eclipse.swt.graphics.Image;

class ImageLabelUpdater extends ImageUpdater {
	final RevisionSelectDialog dialog;

	ImageLabelUpdater(RevisionSelectDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	protected void display(final Image image) {
		if (dialog.imageLabel.isDisposed()) {
			return;
		}

		dialog.imageLabel.setImage(image);
	}
}
