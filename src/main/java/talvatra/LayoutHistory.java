package talvatra;

/**
 * Remembers the last layout of a view, so it opens the way it was left.
 */
public interface LayoutHistory {
    /**
     * The text last given to setLayout is what the view reopens with.
     */
    String getLayout();

    void setLayout(String layout);
}
