/*
 * Holds the reference to display for a revision target, where an explicit name overrides a default
 * source.
 */
package talvatra;

import com.miratra.app.gui.PlainTextSource;
import com.miratra.app.gui.StyledTextSource;

public final class RefSelection
{
    private RevisionGroup target;
    private StyledTextSource defaultRef;
    private PlainTextSource explicitRef;

    public RevisionGroup getTarget()
    {
        return target;
    }

    public void setTarget(RevisionGroup target)
    {
        this.target = target;
    }

    /**
     * Precedence is explicit, then default, then PlainTextSource.EMPTY when neither is set.
     */
    public StyledTextSource getEffectiveRef()
    {
        if (explicitRef != null)
        {
            return explicitRef;
        }
        else if (defaultRef != null)
        {
            return defaultRef;
        }
        else
        {
            return PlainTextSource.EMPTY;
        }
    }

    public boolean hasExplicitRef()
    {
        return explicitRef != null;
    }

    public StyledTextSource getExplicitRef()
    {
        return explicitRef;
    }

    /**
     * Returns whether the explicit reference changed. Null clears it and a different name replaces
     * it, while the same name, or null when already unset, leaves it alone.
     */
    public boolean setExplicitRefName(String explicitRefName)
    {
        if (explicitRef == null)
        {
            if (explicitRefName == null)
            {
                return false;
            }
            explicitRef = new PlainTextSource(explicitRefName);
            return true;
        }
        else
        {
            if (explicitRefName == null)
            {
                explicitRef = null;
                return true;
            }
            if (!explicitRef.getText().equals(explicitRefName))
            {
                explicitRef = new PlainTextSource(explicitRefName);
                return true;
            }
            return false;
        }
    }

    public boolean setDefaultRef(StyledTextSource defaultRef)
    {
        StyledTextSource prev = this.defaultRef;
        this.defaultRef = defaultRef;
        // Change is judged by CompareUtils.equal, and the new value is stored even when the result
        // is false.
        return !CompareUtils.equal(prev, defaultRef);
    }
}
