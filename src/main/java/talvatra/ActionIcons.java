package talvatra;

import org.eclipse.swt.graphics.Image;

import com.miratra.app.gui.SwtThreads;

/**
 * Tool bar images of the actions that take changes over and move between panes.
 */
public final class ActionIcons {
	public static Image moveRight() {
		return loadImage("move-right.png");
	}

	public static Image moveLeft() {
		return loadImage("move-left.png");
	}

	public static Image previousPane() {
		return loadImage("pane-previous.png");
	}

	public static Image nextPane() {
		return loadImage("pane-next.png");
	}

	private static Image loadImage(String name) {
		// All images are expected under /images/actions/ on the class path and come through the
		// shared resources.
		return SwtThreads.getResources().getImage("/images/actions/" + name);
	}
}
