package talvatra;

import org.eclipse.swt.events.ShellAdapter;
import org.eclipse.swt.events.ShellEvent;
import org.eclipse.swt.widgets.Shell;

/**
 * Hooks the painter to its control once the shell is first activated, when the control has its
 * size, and paints it right away.
 */
final class GradientShellListener extends ShellAdapter {
    final GradientBackgroundPainter painter;
    final Shell shell;

    GradientShellListener(final GradientBackgroundPainter painter, final Shell shell) {
        this.painter = painter;
        this.shell = shell;
    }

    public void shellActivated(final ShellEvent e) {
        // Removed first so only the first activation hooks the painter; later activations would
        // add its listeners again.
        shell.removeShellListener(this);
        painter.control.addControlListener(painter);
        painter.control.addDisposeListener(painter);
        // A null event paints with the control's current size without waiting for a resize.
        painter.controlResized(null);
    }
}
