package talvatra;

import org.eclipse.swt.graphics.Image;

import com.miratra.app.gui.SwtThreads;

/**
 * Holds the images of the compare preview.
 */
public class CompareImages {
	/**
	 * The getters return null until loadImages has run.
	 */
	private static Image failureImage;
	private static Image nextDiffImage;
	private static Image previousDiffImage;
	private static Image refreshImage;
	private static Image undoImage;

	/**
	 * Loads the images.
	 */
	public static void loadImages() {
		// Must run before showError uses getFailureImage.
		failureImage = loadImage("failure.png");

		nextDiffImage = loadImage("small-diff-next.png");
		previousDiffImage = loadImage("small-diff-previous.png");
		refreshImage = loadImage("small-refresh.png");
		undoImage = loadImage("small-undo.png");
	}

	/**
	 * Returns the failure image.
	 *
	 * @return image
	 */
	public static Image getFailureImage() {
		return failureImage;
	}

	/**
	 * Returns the refresh image.
	 *
	 * @return image
	 */
	public static Image getRefreshImage() {
		return refreshImage;
	}

	/**
	 * Returns the "previous diff" image.
	 *
	 * @return image
	 */
	public static Image getPreviousDiffImage() {
		return previousDiffImage;
	}

	/**
	 * Returns the "next diff" image.
	 *
	 * @return image
	 */
	public static Image getNextDiffImage() {
		return nextDiffImage;
	}

	private static Image loadImage(String name) {
		// Every name is looked up under "/images/comparepreview/".
		return SwtThreads.getResources().getImage("/images/comparepreview/" + name);
	}
}
