package talvatra;

/**
 * Fixed English texts of the merge view's layout and move actions.
 */
public final class MergeViewStrings {
    public static String layoutAllName() {
        return "Left, Merge and Right";
    }

    public static String layoutAllDescription() {
        return "Show the left, the merge and the right pane side by side.";
    }

    public static String leftMergeName() {
        return "Left and Merge";
    }

    public static String leftMergeShortName() {
        return "Left";
    }

    public static String leftMergeDescription() {
        return "Show the left and the merge pane.";
    }

    public static String rightMergeName() {
        return "Merge and Right";
    }

    public static String rightMergeShortName() {
        return "Right";
    }

    public static String rightMergeDescription() {
        return "Show the merge and the right pane.";
    }

    public static String leftRightAboveMergeName() {
        return "Left and Right Above Merge";
    }

    public static String leftRightAboveMergeShortName() {
        return "Above";
    }

    public static String leftRightAboveMergeDescription() {
        return "Show the left and the right pane above the merge pane.";
    }

    /**
     * The name says where the change goes and the short name where it comes from: moveRight takes
     * over from the left pane.
     */
    public static String moveRightName() {
        return "Take Over from Left";
    }

    public static String moveRightShortName() {
        return "From Left";
    }

    public static String moveRightDescription() {
        return "Take the current change of the left pane over into the merge pane.";
    }

    /**
     * moveLeft is the mirror case and takes over from the right pane.
     */
    public static String moveLeftName() {
        return "Take Over from Right";
    }

    public static String moveLeftShortName() {
        return "From Right";
    }

    public static String moveLeftDescription() {
        return "Take the current change of the right pane over into the merge pane.";
    }
}
