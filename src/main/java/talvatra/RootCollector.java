package talvatra;

import java.util.Iterator;
import java.util.List;

/**
 * Hands each revision of the log, newest first, to the targets it touches, and ends the read once
 * no target takes more.
 */
final class RootCollector implements LogEntryHandler
{
    private final List targets;
    private final RepositoryUrl root;

    public RootCollector(List targets,
                         RepositoryUrl root)
    {
        this.targets = targets;
        this.root = root;
    }

    public void onRevision(LogEntry entry)
    {
        RevisionProperties properties = new RevisionProperties(entry, root);
        // Turns true once any target still accepts this entry, whether or not the entry touches
        // it.
        boolean open = false;
        for (Iterator it = targets.iterator(); it.hasNext(); )
        {
            TimestampedTarget target = (TimestampedTarget) it.next();
            if (!target.accepts(entry))
            {
                continue;
            }
            open = true;
            if (touches(target.getTarget().getLocation(), properties))
            {
                // The properties are only recorded for targets whose location a changed path
                // matches.
                target.getTimestamp().add(properties);
            }
        }
        if (!open)
        {
            // Throwing ends the log read; with no targets, the very first revision ends it.
            throw new CacheAbortException();
        }
    }

    private static boolean touches(RevisionRef ref,
                                   RevisionProperties properties)
    {
        for (Iterator it = properties.getChangedPaths().iterator(); it.hasNext(); )
        {
            MergeRecord record = (MergeRecord) it.next();
            // One matching changed path is enough.
            if (ref.matchesRevision(record.getUrl()))
            {
                return true;
            }
        }
        return false;
    }
}
