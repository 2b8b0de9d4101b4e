/*
 * Closed set of four refresh kinds, compared by identity (TransactionRefresher uses ==). toString
 * returns each kind's label string.
 */
package talvatra;

public final class RefreshType
{
    public static final RefreshType MANUAL = new RefreshType("update-manual");
    public static final RefreshType FORCED = new RefreshType("update-forced");
    public static final RefreshType AUTO = new RefreshType("update-auto");
    public static final RefreshType LOAD_ONLY = new RefreshType("load-only");
    private final String value;

    private RefreshType(String s)
    {
        value = s;
    }

    public String toString()
    {
        return value;
    }
}
