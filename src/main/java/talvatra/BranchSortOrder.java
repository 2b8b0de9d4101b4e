/*
 * Defines the two shared branch comparators as named constants, plus an unmodifiable list of both
 * in name-then-revision order.
 */
package talvatra;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Each subclass implements compare over BranchNode arguments and is given its menu label through
 * NamedEnum.
 */
public abstract class BranchSortOrder extends NamedEnum implements Comparator {
    public static final BranchSortOrder NAME_ORDER = new NameSortOrder("Sort by Name");
    public static final BranchSortOrder REVISION_ORDER = new RevisionSortOrder("Sort by Revision");
    public static final List ALL_ORDERS = Collections.unmodifiableList(Arrays.asList(NAME_ORDER, REVISION_ORDER));

    BranchSortOrder(String string) {
        super(string);
    }
}
