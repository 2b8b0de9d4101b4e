/*
 * Selectable target that can be made read-only and filtered.
 */
package talvatra;

public interface ChangeSink extends Selectable {
    void setReadOnly(boolean readOnly);
    void setFilter(ChangeSinkFilter filter);
}
