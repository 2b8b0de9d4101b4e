package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.widgets.Menu;

/**
 * A window that owns a list of child dialogs. Children register and unregister through
 * addChildFrame and removeChildFrame, and the window's menu lists them. Disposing the window first
 * closes every registered child. Adding a child twice, or removing one that is not registered,
 * fails with AssertionFailure.
 */
public abstract class ParentFrame extends AbstractWindow {
    private static final Logger3 LOG = LoggerFactory3.getLogger("talvatra.frameManager.parentFrame");

    /**
     * Holds each child at most once, in registration order. Outside code sees it only through an
     * unmodifiable view.
     */
    private final List childFrames = new ArrayList();

    protected ParentFrame(TaskExecutor executor) {
        super(executor);
        if (executor == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
    }

    @Override
    protected WindowListMenu createMenu(Menu parent) {
        // Supplies a menu that lists this frame's children in addition to the base entries.
        return new ChildFrameMenu(parent, this);
    }

    //  dispose
    //--------------------------------------------------------------------------------

    @Override
    protected void onDispose() {
        // Children are closed before the base class disposes this window.
        closeChildFrames();
        super.onDispose();
    }

    @Override
    public void closeChildFrames() {
        // Iterates over a copy, so the list can change while children close without breaking this
        // loop.
        for (Iterator i = new ArrayList(childFrames).iterator(); i.hasNext();) {
            DelegateHostDialog frame = (DelegateHostDialog)i.next();
            frame.close();
        }
    }

    //  access
    //--------------------------------------------------------------------------------

    final List getChildFrames() {
        // A live read-only view that reflects later changes. ChildFrameMenu copies it before
        // sorting.
        return Collections.unmodifiableList(childFrames);
    }

    final void addChildFrame(DelegateHostDialog frame) {
        if (frame == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // contains uses equals, so a frame equal to one already listed also counts as a duplicate.
        if (childFrames.contains(frame)) {
            throw new AssertionFailure("Could not add duplicate childframe " + ControlNames.describe(frame));
        }
        LOG.fine("Added childframe " + ControlNames.describe(frame));
        childFrames.add(frame);
    }

    final void removeChildFrame(DelegateHostDialog frame) {
        if (frame == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (!childFrames.contains(frame)) {
            throw new AssertionFailure("Could not remove childframe " + ControlNames.describe(frame));
        }
        LOG.fine("Removed childframe " + ControlNames.describe(frame));
        // remove drops the first element that is equal to frame.
        childFrames.remove(frame);
    }
}
