/*
 * Consumer on an editor that starts a scroll sync in the owning listener whenever an editor is
 * attached, passing null because handleEvent never reads its argument.
 */
package talvatra;

class ScrollSyncEditorAdapter implements EditorConsumer {

    final ScrollSyncListener owner;

    ScrollSyncEditorAdapter(ScrollSyncListener owner) {
        this.owner = owner;
    }

    public void attachEditor(EditorPane editor) {
        if (editor == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            this.owner.handleEvent(null);
        }
    }
}
