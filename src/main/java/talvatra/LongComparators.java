package talvatra;

import org.jetbrains.annotations.Nullable;

public final class LongComparators {

    /**
     * Nulls sort last regardless of direction; two nulls are equal.
     */
    public static int compareNullable(@Nullable Long first, @Nullable Long second, boolean ascending)
    {
        boolean firstNull = first == null;
        boolean secondNull = second == null;

        if (firstNull)
        {
            if (secondNull)
                return 0;

            /*
             * Null last.
             */
            return 1;
        }

        if (secondNull)
        {
            /*
             * Null last.
             */
        return -1;
        }

        int result = CompareUtils.compareNullsLast(
            first,
            second);

        // The directed result is negated again before returning, so ascending true gives
        // ascending order.
        result = CompareUtils.compareDirected(result, ascending);

return -result;

    }
}
