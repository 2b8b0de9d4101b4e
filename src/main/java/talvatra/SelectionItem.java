/*
 * Immutable selection entry holding a value text, a display name and two flags.
 */
package talvatra;

final class SelectionItem implements SelectionValue {
    final boolean first;
    final boolean second;
    private final String text;
    final String displayName;

    public SelectionItem(boolean first, boolean second, String value, String displayName) {
        this.first = first;
        this.second = second;
        this.text = value;
        this.displayName = displayName;
    }

    public String getText() {
        return text;
    }

    public int getLength() {
        // This is the length of the value text, not of the display name. A null value makes it
        // throw NullPointerException.
        return text.length();
    }

    public String getDisplayName() {
        return displayName;
    }
}
