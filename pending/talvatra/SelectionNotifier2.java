package talvatra;

import org.jetbrains.annotations.NotNull;

import talvatra.Visitor;

class SelectionNotifier2 implements ChangeListener2 {
    final Visitor listener;
    final RevisionSelectionAdapter adapter;

    SelectionNotifier2(RevisionSelectionAdapter adapter, Visitor visitor) {
        this.adapter = adapter;
        listener = visitor;
    }

    /**
     * Notifies on every change, whichever editor sent it.
     */
    public void onChanged(@NotNull AbstractEditor editor) {
        listener.visit(adapter);
    }
}
