package talvatra;

import java.util.Comparator;

import com.miratra.app.gui.Named;

class StatusItemComparator implements Comparator {
    final CandidateNode owner;

    StatusItemComparator(CandidateNode owner) {
        this.owner = owner;
    }

    /**
     * Orders by sort key, then by the item's default name order for equal keys.
     */
    public int compareItems(StatusItem left, StatusItem right) {
        // Sort key decides first; names only break ties between equal keys.
        int result = CompareUtils.compareInts(left.getSortKey(), right.getSortKey());
        if (result != 0) {
            return result;
        }
        else {
            result = Named.DEFAULT.compare(left.getItem(), right.getItem());
            return result;
        }
    }

    public int compare(Object left, Object right) {
        return this.compareItems((StatusItem)left, (StatusItem)right);
    }
}
