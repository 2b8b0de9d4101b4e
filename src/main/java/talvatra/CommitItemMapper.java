/*
 * Maps each ChangeItem to a fresh CommitItemAdapter, one new object per call.
 */
package talvatra;

import com.miratra.openapi.talvatra.command.commit.CommitItem;

public class CommitItemMapper implements Mapper<ChangeItem, CommitItem> {

    @Override
    public CommitItem map(ChangeItem item) {
        return new CommitItemAdapter(item);
    }
}
