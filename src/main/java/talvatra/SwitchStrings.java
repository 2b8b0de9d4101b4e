/*
 * Fixed English UI texts for the switch feature. The name and the title both come from
 * getShortName, and getDisplayTitle appends an ellipsis to the name.
 */
package talvatra;

public final class SwitchStrings {
    public static String getDisplayTitle() {
        return UiStrings2.appendEllipsis(getName());
    }

    public static String getName() {
        return getShortName();
    }

    public static String getDescription() {
        return "Switch local working copy to the trunk, a tag or a branch.";
    }

    public static String getShortName() {
        return "Switch";
    }

    public static String getSwitchToLabel() {
        return "Switch To";
    }

    public static String getLocationLabel() {
        return "Location";
    }

    public static String getForceLabel() {
        return "Allow unversioned obstructions (\"Force\")";
    }

    public static String getAtLabel() {
        return "At";
    }

    public static String getTitleText() {
        return getShortName();
    }

    public static String getAncestryLabel() {
        return "Proceed even if there is no common ancestry";
    }
}
