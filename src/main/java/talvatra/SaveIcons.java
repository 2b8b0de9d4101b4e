package talvatra;

import org.eclipse.swt.graphics.Image;

import com.miratra.app.gui.SwtThreads;

/**
 * The tool bar image of the save action.
 */
public final class SaveIcons {
	public static Image save() {
		// Loaded through the shared resources by its classpath path.
		return SwtThreads.getResources().getImage("/images/actions/save.png");
	}
}
