/*
 * Combo box offering the three NeedsLockOption choices in the order Unset, Don't change, Set.
 */
package talvatra;

import org.eclipse.swt.widgets.Composite;

final class NeedsLockCombo extends ComboBoxField
{
    public NeedsLockCombo(String s, Composite composite)
    {
        super(s, composite);
        // The check runs after super because the superclass constructor must come first.
        if(composite == null)
        {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else
        {
            addItem(NeedsLockOption.UNSET);
            addItem(NeedsLockOption.DONT_CHANGE);
            addItem(NeedsLockOption.SET);
            return;
        }
    }
}
