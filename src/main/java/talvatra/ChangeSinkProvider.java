/*
 * Content provider that can be connected to a change sink.
 */
package talvatra;

public interface ChangeSinkProvider extends ContentProvider {
    void attach(ChangeSink sink);
}
