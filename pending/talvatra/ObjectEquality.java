package talvatra;

/**
 * Hashing has no null guard, so a null value throws NullPointerException.
 */
final class ObjectEquality implements EqualityStrategy {
    public boolean areEqual(Object x, Object y) {
        return CompareUtils.equal(x, y);
    }

    public int hashOf(Object x) {
        return x.hashCode();
    }
}
