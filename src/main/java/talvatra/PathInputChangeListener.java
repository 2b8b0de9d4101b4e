package talvatra;

import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.FieldCopier;

class PathInputChangeListener implements ChangeListener2 {
    final FieldCopier<RevisionField> listener;
    final RevisionSelectionAdapter adapter;

    PathInputChangeListener(RevisionSelectionAdapter adapter, FieldCopier<RevisionField> visitor) {
        this.adapter = adapter;
        listener = visitor;
    }

    /**
     * Notifies on every change, whichever editor sent it.
     */
    public void onChanged(@NotNull AbstractEditor editor) {
        // The editor argument is not used; all of the adapter's fields are copied on each change.
        listener.copy(adapter);
    }
}
