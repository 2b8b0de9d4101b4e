/*
 * Immutable key made of a revision reference and a transaction range, both rejected at
 * construction when null. It defines no equals or hashCode of its own, so two instances are equal
 * only when they are the same object. A HashSet of them therefore never merges two keys built from
 * equal parts.
 */
package talvatra;

final class RefreshTarget
{
    private final RevisionRef root;
    private final TransactionRange kind;

    public RefreshTarget(RevisionRef ref,
                         TransactionRange range)
    {
        if (ref == null)
        {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }

        if (range == null)
        {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }

        root = ref;
        kind = range;
    }

    public String toString()
    {
        // Renders as the ref and the range separated by one space.
        return root + " " + kind;
    }

    public RevisionRef getRoot()
    {
        final RevisionRef revisionRef = root;
        if (revisionRef == null)
        {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return revisionRef;
    }

    public TransactionRange getKind()
    {
        final TransactionRange range = kind;
        if (range == null)
        {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return range;
    }
}
