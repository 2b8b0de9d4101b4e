package talvatra;

/**
 * Maps an object to an int rank.
 */
public interface Ranker extends ObjectPairMatcher {
  public static final Ranker NATURAL_ORDER = new IdentityStrategy();

  public static final Ranker REVERSE_ORDER = new ObjectEquality();

  /**
   * Implementations return an int rank for any object passed in.
   */
  public int rank(final Object o);
}
