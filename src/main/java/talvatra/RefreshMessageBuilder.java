package talvatra;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Builds the refresh status text for locations in the source. It remembers whether the previous
 * call was busy, so it can report start and finish transitions.
 */
public final class RefreshMessageBuilder {
    private final AbstractCollector source;

    private boolean changed;

    public RefreshMessageBuilder(AbstractCollector source) {
        this.source = source;
    }

    /**
     * Synchronized because the changed flag is read and written across calls.
     */
    public synchronized RefreshMessage buildResult(Map pendingEntries, Map statuses) {
        final Set sourceEntries = new HashSet();
        for (final Object entry : source.getRefs()) {
            final RevisionRef cacheEntry = (RevisionRef) entry;
            sourceEntries.add(cacheEntry.getRevision());
        }

        final StringBuilder msg = new StringBuilder();

        // Keeps the previous state before resetting it, so transitions can be detected. For
        // example, previous false and now true gives start; previous true and now false gives
        // finish.
        final boolean lastChanged = changed;
        changed = false;
        for (final Object o : pendingEntries.keySet()) {
            final RepositoryUrl location = (RepositoryUrl) o;
            if (!sourceEntries.contains(location)) {
                continue;
            }
            // Busy whenever any pending location belongs to this source.
            changed = true;

            final RevisionStatus status = (RevisionStatus) pendingEntries.get(location);
            final boolean refreshing = status.isUpdating();
            final Long targetRevision = status.getRevision();
            final String text = RepositoryLabels.INSTANCE.getLabel(location) + ": " + (refreshing ? "Updating" : "Refreshing");
            // The revision is appended only while updating and only when it is known. Otherwise
            // just the label and verb are shown.
            if (!refreshing || targetRevision == null) {
                msg.append(text);
            } else {
                msg.append(UiStrings2.appendEllipsis(text + " " + RepositoryLabels.INSTANCE.getLabel(location) + " revision " + targetRevision));
            }
            msg.append("\n");
        }

        final String errorMessage = buildErrorText(statuses, sourceEntries);
        // Null when no location matched, not an empty string.
        String expectedMsg = TextUtil.trimToNull(msg.toString());

        final String buttonLabel = changed ? UiStrings2.appendEllipsis("Refreshing/Updating") : null;

        final boolean start = changed && !lastChanged;
        final boolean finish = !changed && lastChanged;
        return new RefreshMessage(expectedMsg, errorMessage, changed, finish, start, buttonLabel);
    }

    /**
     * Returns one line per source location with a non-null error, or null if there are none.
     */
    private static String buildErrorText(Map statuses, Set sourceEntries) {
        final StringBuilder errorMessage = new StringBuilder();
        for (final Object o2 : statuses.keySet()) {
            final RepositoryUrl location = (RepositoryUrl) o2;
            if (!sourceEntries.contains(location)) {
                continue;
            }

            final Throwable resolvedError = (Throwable) statuses.get(location);
            if (resolvedError == null) {
                continue;
            }

            errorMessage.append(RepositoryLabels.INSTANCE.getLabel(location));
            errorMessage.append(": ");
            errorMessage.append(describeError(resolvedError));
            errorMessage.append("\n");
        }
        return TextUtil.trimToNull(errorMessage.toString());
    }

    /**
     * Strips a leading "svn: " prefix. For example, "svn: E170001 Auth" becomes "E170001 Auth". If
     * the message is missing or blank afterwards, the exception class name is used instead.
     */
    private static String describeError(Throwable resolvedError) {
        final String candidate = resolvedError.getMessage();
        if (candidate != null) {
            final String resolved = candidate.startsWith("svn: ") ? TextUtil.trimToNull(candidate.substring("svn: ".length())) : candidate;
            if (resolved != null) {
                return resolved;
            }
        }

        final String s = resolvedError.getClass().getName();
        if (s != null) {
            return s;
        }
        throw new IllegalStateException("@NotNull method must not return null");
    }

}
