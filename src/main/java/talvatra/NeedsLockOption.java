/*
 * Three-valued choice for the needs-lock setting; resolve maps it to a boolean, keeping the
 * current value for DONT_CHANGE.
 */
package talvatra;

import com.miratra.app.gui.Named;

final class NeedsLockOption extends NamedEnum
    implements Named
{
    public static final NeedsLockOption UNSET = new NeedsLockOption("Unset");
    public static final NeedsLockOption DONT_CHANGE = new NeedsLockOption("Don't change");
    public static final NeedsLockOption SET = new NeedsLockOption("Set");

    public static NeedsLockOption fromBoolean(boolean b)
    {
        // Never returns DONT_CHANGE: true maps to SET and false to UNSET.
        return !b ? UNSET : SET;
    }

    private NeedsLockOption(String s)
    {
        super(s);
    }

    public String getValue()
    {
        return toString();
    }

    /**
     * Example: DONT_CHANGE.resolve(true) returns true, while UNSET.resolve(true) returns false.
     */
    public boolean resolve(boolean flag)
    {
        if(this == UNSET)
        {
            return false;
        }
        if(this == SET)
        {
            return true;
        } else
        {
            return flag;
        }
    }
}
