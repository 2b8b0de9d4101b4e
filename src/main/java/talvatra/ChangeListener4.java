package talvatra;

import java.util.List;

/**
 * Called with the items of a subscription when they change.
 */
public interface ChangeListener4 {
    void onChanged(List list);
}
