package talvatra;

/**
 * The two sides of a diff: their lines and the number of each line, equal lines having equal
 * numbers.
 */
final class DiffInput {
    /**
     * Both sides take ids from one table, so leftIds[i] == rightIds[j] means equal lines. The
     * arrays are kept as given, not copied.
     */
    private final int[] leftIds;
    private final int[] rightIds;
    private final String[] leftLines;
    private final String[] rightLines;

    public DiffInput(int[] leftIds, int[] rightIds, String[] leftLines, String[] rightLines) {
        this.leftIds = leftIds;
        this.rightIds = rightIds;
        this.leftLines = leftLines;
        this.rightLines = rightLines;
    }

    public int[] getLeftIds() {
        return leftIds;
    }

    public int[] getRightIds() {
        return rightIds;
    }

    public String[] getLeftLines() {
        return leftLines;
    }

    public String[] getRightLines() {
        return rightLines;
    }
}
