package talvatra;

/**
 * Texts of the font settings panel.
 */
public final class FontStrings {
    public static String fontLabel() {
        return "Font";
    }

    public static String sizeLabel() {
        return "Size";
    }

    public static String previewLabel() {
        return "Preview";
    }

    /**
     * Lower case, unlike sizeLabel.
     */
    public static String sizeName() {
        return "font size";
    }
}
