/*
 * Holds the fixed English texts of the About action and page, each returned by its own static
 * getter. The title and the menu label return the same text. The remaining getters return single
 * field labels such as Email, Name or User Count.
 */
package talvatra;

public final class AboutStrings {
    public static String getAboutTitle() {
        return "About TalvaTra";
    }

    public static String getAboutDescription() {
        return "Shows information about TalvaTra.";
    }

    public static String getAboutMenuLabel() {
        return "About TalvaTra";
    }

    public static String getFreeUpdatesLabel() {
        return "Free Updates Until";
    }

    public static String getDemoUntilLabel() {
        return "Demo Until";
    }

    public static String getValidUntilLabel() {
        return "Valid Until";
    }

    public static String getProgramEditionLabel() {
        return "Program Edition";
    }

    public static String getEmailLabel() {
        return "Email";
    }

    public static String getAddressLabel() {
        return "Address";
    }

    public static String getNameLabel() {
        return "Name";
    }

    public static String getUserCountLabel() {
        return "User Count";
    }
}
