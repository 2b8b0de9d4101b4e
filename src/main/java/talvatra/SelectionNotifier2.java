package talvatra;

import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.FieldCopier;

class SelectionNotifier2 implements ChangeListener2 {
    final FieldCopier<RevisionField> listener;
    final RevisionSelectionAdapter adapter;

    SelectionNotifier2(RevisionSelectionAdapter adapter, FieldCopier<RevisionField> visitor) {
        this.adapter = adapter;
        listener = visitor;
    }

    /**
     * Notifies on every change, whichever editor sent it.
     */
    public void onChanged(@NotNull AbstractEditor editor) {
        listener.copy(adapter);
    }
}
