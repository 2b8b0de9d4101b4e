/*
 * Map key that compares strings after folding them with a shared StringHasher, so two keys are
 * equal when their folded forms match. The hash is computed once in the constructor by passing
 * each character through the hasher's step function. equals compares these hashes first, so it can
 * skip folding when the keys differ.
 */
package talvatra;

final class FoldedKey {

    private static final StringHasher hasher = new StringHasher(true, true, true);
    private final String key;
    private final int hash;

    public FoldedKey(String key) {
        if (key == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            this.key = key;
            this.hash = computeHash(key);
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj.getClass() == this.getClass()) {
            FoldedKey other = (FoldedKey)obj;
            if (other.hash != this.hash) {
                return false;
            } else {
                // Both keys are folded anew on each equals call whose hashes match, because no
                // folded form is stored.
                String myFolded = hasher.fold(this.key);
                String theirFolded = hasher.fold(other.key);
                return myFolded.equals(theirFolded);
            }
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return this.hash;
    }

    private static int computeHash(String text) {
        int result = 0;

        for (int i = 0; i < text.length(); ++i) {
            char c = text.charAt(i);
            result = hasher.step(c, result);
        }

        return result;
    }
}
