/*
 * Holds the user-visible texts for metadata validation.
 */
package talvatra;

public final class ValidateTexts {

    public static String getTitle() {
        // The title is the name passed through UiStrings2.appendEllipsis.
        return UiStrings2.appendEllipsis(getName());
    }

    public static String getDescription() {
        return "Validate working copy metadata (.svn directory).";
    }

    public static String getName() {
        return "Validate Working Copy Metadata";
    }


}
