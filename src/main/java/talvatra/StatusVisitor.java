package talvatra;

/**
 * Called once per cached entry, in depth-first order.
 */
interface StatusVisitor {

    void accept(CachedStatus entry);

}
