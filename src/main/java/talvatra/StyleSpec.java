/*
 * Holds arrays of offsets, names, lengths and labels, together with bold and underline flags. All
 * four arrays must be non-null at construction. The getters return the stored arrays themselves,
 * so a change made to a returned array changes this spec.
 */
package talvatra;

public final class StyleSpec {

    private final int[] offsets;
    private final String[] names;
    private final int[] lengths;
    private final String[] labels;
    private final boolean bold;
    private final boolean underlined;

    /**
     * The arrays are kept as passed, without copying, so later changes by the caller show through,
     * and the underline argument becomes the underlined field.
     */
    public StyleSpec(int[] offsets, String[] names, int[] lengths, String[] labels, boolean bold, boolean underline) {
        if (offsets == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if (names == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else if (lengths == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        } else if (labels == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        } else {
            this.offsets = offsets;
            this.names = names;
            this.lengths = lengths;
            this.labels = labels;
            this.bold = bold;
            this.underlined = underline;
        }
    }

    public String[] getNames() {
        // This check cannot fail, since the constructor rejects null and the field is final.
        if (this.names == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return this.names;
        }
    }

    public int[] getLengths() {
        if (this.lengths == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return this.lengths;
        }
    }

    public String[] getLabels() {
        if (this.labels == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return this.labels;
        }
    }

    public boolean isUnderlined() {
        return this.underlined;
    }
}
