package talvatra;

/**
 * Titles of the check-out dialog and of the export it can run instead.
 */
final class PanelTitles {
    private PanelTitles() {
    }

    public static String panelTitle() {
        return CheckOutTexts.getProjectCheckOutTitle();
    }

    public static String titleFor(String source) {
        // The source is inserted as given; "trunk" gives "Export trunk".
        return "Export " + source;
    }
}
