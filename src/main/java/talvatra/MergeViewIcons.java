package talvatra;

import org.eclipse.swt.graphics.Image;

import com.miratra.app.gui.SwtThreads;

/**
 * Tool bar images of the merge view's layouts and conflict navigation.
 */
public final class MergeViewIcons {
	public static Image layoutAll() {
		return loadImage("layout-all.png");
	}

	public static Image layoutLeftMerge() {
		return loadImage("layout-left-merge.png");
	}

	public static Image layoutRightMerge() {
		return loadImage("layout-right-merge.png");
	}

	public static Image layoutLeftRightAboveMerge() {
		return loadImage("layout-left-right-above-merge.png");
	}

	public static Image previousConflict() {
		return loadImage("conflict-previous.png");
	}

	public static Image nextConflict() {
		return loadImage("conflict-next.png");
	}

	private static Image loadImage(String name) {
		// Every name resolves under /images/merge/ through the shared resources of SwtThreads.
		return SwtThreads.getResources().getImage("/images/merge/" + name);
	}
}
