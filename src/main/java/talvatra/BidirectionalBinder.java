package talvatra;

/**
 * Links two revision fields by registering a copying listener on each of them.
 */
public class BidirectionalBinder {

    /**
     * Links two revision fields in both directions.
     *
     * @param leftField first revision field
     * @param rightField second revision field
     * @param allowPropagation flag passed to the listener of the first field
     */
    public static void link(
            RevisionField leftField,
            RevisionField rightField,
            boolean allowPropagation)
    {
        // Only the left-to-right copier honours allowPropagation; the reverse copier always gets
        // false.
        leftField.addListener(new RevisionFieldCopier(leftField, rightField, allowPropagation));
        rightField.addListener(new RevisionFieldCopier(rightField, leftField, false));
    }
}
