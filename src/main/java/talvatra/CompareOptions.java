package talvatra;

/**
 * What a comparison ignores, and how its changes are cut.
 */
public final class CompareOptions {
    public static final CompareOptions DEFAULT = new CompareOptions(false, false, DiffAlgorithm.STANDARD);

    /**
     * One factory is shared by all options objects; only algorithmKind differs between them.
     */
    private static final DiffAlgorithm.Factory ALGORITHMS = new DiffAlgorithm.Factory();

    private final boolean ignoreWhitespace;
    private final boolean ignoreCase;
    private final int algorithmKind;

    public CompareOptions(boolean ignoreWhitespace, boolean ignoreCase, int algorithmKind) {
        this.ignoreWhitespace = ignoreWhitespace;
        this.ignoreCase = ignoreCase;
        this.algorithmKind = algorithmKind;
    }

    /**
     * Returns the whitespace flag as it stands; getHashOption returns the case flag.
     */
    public boolean getHashMode() {
        return ignoreWhitespace;
    }

    public boolean getHashOption() {
        return ignoreCase;
    }

    public DiffAlgorithm.Factory getAlgorithmFactory() {
        return ALGORITHMS;
    }

    public int getAlgorithmKind() {
        return algorithmKind;
    }
}
