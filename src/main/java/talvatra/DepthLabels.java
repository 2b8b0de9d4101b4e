package talvatra;

/**
 * Default labels for the depth combo box and the recurse checkbox.
 */
public class DepthLabels
{
    public static String getDepthLabel()
    {
        return "Depth";
    }

    public static String getRecurseLabel()
    {
        return "Recurse into subdirectories";
    }
}
