/*
 * Callback for components that need the editor pane handed to them.
 */
package talvatra;

public interface EditorConsumer {
    void attachEditor( EditorPane editor );
}
