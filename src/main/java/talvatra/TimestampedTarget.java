package talvatra;

import java.util.ArrayList;
import java.util.List;

/**
 * A refresh target with the time its read started and the revisions collected for it.
 */
final class TimestampedTarget
{
    private final TransactionEntry target;
    private final long time;
    /**
     * Filled by the caller through getTimestamp(); accepts() adds nothing.
     */
    private final List revisions = new ArrayList();

    public TimestampedTarget(TransactionEntry target,
                             long time)
    {
        this.target = target;
        this.time = time;
    }

    public TransactionEntry getTarget()
    {
        return target;
    }

    public long getTime()
    {
        return time;
    }

    /**
     * The revisions collected so far, newest first.
     */
    public List getTimestamp()
    {
        return revisions;
    }

    /**
     * True while the target still takes revisions: below its revision limit and not older than
     * its period of days.
     */
    public boolean accepts(LogEntry entry)
    {
        TransactionRange range = target.getRange();
        // Once the limit is reached, nothing more is taken, whatever its date.
        if (revisions.size() >= range.getRevisionLimit())
        {
            return false;
        }
        // Entries without a date are always taken. With 7 period days the cutoff is 604,800,000 ms
        // before time.
        return entry.getDate() == null || entry.getDate().getTime() >= time - range.getPeriodDays() * 24L * 60 * 60 * 1000;
    }
}
