/*
 * A final subclass of ComparisonOptions that adds no members of its own.
 */
package talvatra;

public final class ComparisonDefaults extends ComparisonOptions {
}
