package talvatra;

import java.util.function.Consumer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.jetbrains.annotations.NotNull;

/**
 * Sets up path fields: the whole path is selected when the field gets the focus, and a file dropped
 * on the field replaces its text with the file's path.
 */
public final class TextFieldUtils {
    private TextFieldUtils() {
    }

    public static void configure(@NotNull final Text text) {
        // Each time the field gets the focus, the whole path is selected.
        text.addListener(SWT.FocusIn, event -> text.selectAll());
        acceptFileDrop(text, path -> {
            text.setText(path);
            // After a drop the caret goes to the end of the new path, with nothing selected.
            text.setSelection(path.length());
        });
    }

    public static void configure(@NotNull final Combo combo) {
        // A Combo takes its selection as a Point of start and end, here covering all the text.
        combo.addListener(SWT.FocusIn, event -> combo.setSelection(new Point(0, combo.getText().length())));
        acceptFileDrop(combo, path -> {
            combo.setText(path);
            combo.setSelection(new Point(path.length(), path.length()));
        });
    }

    private static void acceptFileDrop(@NotNull Control control, @NotNull final Consumer<String> target) {
        // Dropped files are only copied in; the field never takes a move.
        final DropTarget dropTarget = new DropTarget(control, DND.DROP_COPY | DND.DROP_DEFAULT);
        dropTarget.setTransfer(new Transfer[]{FileTransfer.getInstance()});
        dropTarget.addDropListener(new DropTargetAdapter() {
            public void dragEnter(DropTargetEvent event) {
                // A drag that carries no file list is refused here, so drop is never reached for
                // it.
                event.detail = FileTransfer.getInstance().isSupportedType(event.currentDataType) ? DND.DROP_COPY : DND.DROP_NONE;
            }

            public void drop(DropTargetEvent event) {
                // FileTransfer delivers the dropped paths as a String array.
                final String[] paths = (String[]) event.data;
                // Only the first dropped file is used and any others are ignored; an empty drop
                // changes nothing.
                if (paths != null && paths.length > 0) {
                    target.accept(paths[0]);
                }
            }
        });
    }
}
