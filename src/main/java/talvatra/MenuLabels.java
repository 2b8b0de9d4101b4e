package talvatra;

/**
 * Titles of the menus and of the menu items that several windows share. Fixed English texts, not
 * localized, like {@link MenuNames}.
 */
public final class MenuLabels {

    /**
     * The four main menu titles come from MenuNames, so these labels always match the menu names.
     */
    public static String fileLabel() {
        return MenuNames.fileMenuName();
    }

    public static String editLabel() {
        return MenuNames.editMenuName();
    }

    public static String viewLabel() {
        return MenuNames.viewMenuName();
    }

    public static String goToLabel() {
        return MenuNames.goToMenuName();
    }

    /**
     * The other labels are fixed here rather than in MenuNames.
     */
    public static String queryLabel() {
        return "Query";
    }

    public static String propertiesLabel() {
        return "Properties";
    }

    public static String locksLabel() {
        return "Locks";
    }

    public static String windowLabel() {
        return "Window";
    }

    public static String newProjectWindowLabel() {
        return "New Project Window";
    }

    public static String newProjectWindowDescription() {
        return "Open a new project window.";
    }

    /**
     * Delegates to UiStrings2.
     */
    public static String appendEllipsis(String label) {
        return UiStrings2.appendEllipsis(label);
    }
}
