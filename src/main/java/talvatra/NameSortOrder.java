/*
 * Orders branches by name using a natural, case-insensitive comparison; an argument that is not a
 * BranchNode fails the cast in compare.
 */
package talvatra;

final class NameSortOrder extends BranchSortOrder {
    NameSortOrder(String string) {
        super(string);
    }

    public int compareNames(BranchNode branch1, BranchNode branch2) {
        return CompareUtils.compareNaturalIgnoreCase(branch1.getName(), branch2.getName());
    }

    public int compare(Object o1, Object o2) {
        return compareNames((BranchNode) o1, (BranchNode) o2);
    }
}
