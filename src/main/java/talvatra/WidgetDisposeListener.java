package talvatra;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

/**
 * Releases the owner's preview font when the widget it listens to is disposed.
 */
class WidgetDisposeListener implements DisposeListener {
    
    final FontSizePanel owner;
    
    WidgetDisposeListener(final FontSizePanel owner) {
        this.owner = owner;
    }

    @Override
    public void widgetDisposed(final DisposeEvent e) {
        this.owner.disposePreviewFont();
    }
}
