/*
 * Watches mouse, key and resize events of one editor's text widget, along with selection on its
 * horizontal bar. On each event it posts a ScrollSyncTask to an EventQueue instead of syncing at
 * once. lastPixel keeps the last horizontal offset sent to the peers, so tasks skip a position
 * that has not changed.
 */
package talvatra;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class ScrollSyncListener implements Listener {

    final EditorPane editor;
    final List peers;
    /**
     * -1 is below any horizontal pixel offset, so the first task always syncs.
     */
    int lastPixel = -1;
    private final EventQueue dispatcher = new EventQueue(0);

    public ScrollSyncListener(EditorPane editor, List peers) {
        this.editor = editor;
        this.peers = peers;
        final StyledText control = editor.getStyledText();
        // The widget must have a horizontal bar, because both this listener and the task use it.
        Diagnostics.checkNotNull(control.getHorizontalBar());

        control.addListener(SWT.MouseDown, this);
        control.addListener(SWT.MouseMove, this);
        control.addListener(SWT.MouseUp, this);
        control.addListener(SWT.KeyDown, this);
        control.addListener(SWT.KeyUp, this);
        control.addListener(SWT.Resize, this);

        control.getHorizontalBar().addListener(SWT.Selection, this);
        editor.addConsumer(new ScrollSyncEditorAdapter(this));
    }

    public void handleEvent(Event e) {
        this.dispatcher.post(new ScrollSyncTask(this));
    }

}
