package talvatra;

import java.util.List;
import java.util.Set;

public interface CommitWorkflow {
    SettingsHolder getPage();
    /**
     * A raw list of HistoryPresenter pages; CommitWorkflowAdapter casts each element.
     */
    List getPages();

    /**
     * Returns the set to go on with, or null to stop the commit.
     */
    Set validate(Set images);

    EntryFilter getFilter();
    ChangeProcessor getProcessor();
}
