package talvatra;

/**
 * Combines conflict handling with input access for merges.
 */
public interface MergeContext2 extends ConflictHandler2, InputSource {
}
