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

    /**
     * The depth's name with a capital first letter, e.g. "Immediates".
     */
    public static String getLabel(Depth depth)
    {
        final String name = depth.name();
        return Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }

    public static String getRecurseLabel()
    {
        return "Recurse into subdirectories";
    }
}
