/*
 * Bridges a selector change notification to a FieldCopier, passing the RevisionSettingsAdapter as
 * the value to copy from; the changed editor is only checked for null.
 */
package talvatra;

import com.miratra.app.gui.FieldCopier;

class ListenerAdapter implements ChangeListener2
{
    final FieldCopier<RevisionField> listener;
    final RevisionSettingsAdapter owner;

    ListenerAdapter(final RevisionSettingsAdapter p0, final FieldCopier<RevisionField> p1)
    {
        this.owner = p0;
        this.listener = p1;
    }

    public void onChanged(AbstractEditor editor)
    {
        if (editor == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        listener.copy(owner);
    }
}
