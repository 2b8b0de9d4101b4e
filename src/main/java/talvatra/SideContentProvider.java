package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * The two fixed sides of a compare preview, and the settings its comparisons run with.
 */
public final class SideContentProvider implements ContentProvider {
	private final CompareSide leftSide;
	private final CompareSide rightSide;
	private final CompareOptions diffSettings;

	public SideContentProvider(@NotNull String leftName, @NotNull String rightName, @NotNull CompareOptions diffSettings) {
		// Each side holds only its name, given as both its first and last argument. The four
		// values between stay null.
		this.leftSide = new CompareSide(leftName, null, null, null, null, leftName);
		this.rightSide = new CompareSide(rightName, null, null, null, null, rightName);
		this.diffSettings = diffSettings;
	}

	public CompareSide getLeftSide() {
		return leftSide;
	}

	public CompareSide getRightSide() {
		return rightSide;
	}

	public CompareOptions getDiffSettings() {
		return diffSettings;
	}
}
