/*
 * Matches objects with CompareUtils.equal and ranks them by hashCode.
 */
package talvatra;

final class ObjectEquality implements Ranker {
    public boolean matches(Object x, Object y) {
        return CompareUtils.equal(x, y);
    }

    public int rank(Object x) {
        return x.hashCode();
    }
}
