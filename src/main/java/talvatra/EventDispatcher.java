/*
 * Reacts to any TagBranchLayout change by posting a DispatchTask to the SWT thread; the event's
 * content is not read.
 */
package talvatra;

import com.miratra.app.gui.SwtThreads;
import com.miratra.app.gui.ValueListener;

class EventDispatcher implements ValueListener<TagBranchLayout> {
    final ProjectFrame context;

    EventDispatcher(ProjectFrame context) {
        this.context = context;
    }

    public void onChange(TagBranchLayout event) {
        SwtThreads.runInSwtThread(new DispatchTask(this));
    }
}
