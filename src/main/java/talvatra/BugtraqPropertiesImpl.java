/*
 * Exposes a working copy location's bugtraq settings through the CommitBugtraqProperties interface
 * and extracts issue ids from commit messages. Each getter reads its value from the location's
 * info at the time of the call. Id parsing uses a pattern matcher that is built once, at
 * construction, from that info.
 */
package talvatra;

import com.miratra.openapi.talvatra.command.commit.CommitBugtraqProperties;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.Nullable;

class BugtraqPropertiesImpl implements CommitBugtraqProperties {
    private final WorkingCopyLocation source;
    private final BugtraqPatternMatcher parser;

    public BugtraqPropertiesImpl(@Nullable WorkingCopyLocation source) {
        this.source = source;
        // The matcher exists only when a source is given. With a null source, parser stays null,
        // and parseIssueIds then returns null.
        this.parser = source == null ? null : new BugtraqPatternMatcher(source.getInfo());
    }

    @Override
    public boolean isWarnIfNoIssue() {
        return this.source.getInfo().isWarnIfNoIssue();
    }

    @Override
    public String getLabel() {
        return this.source.getInfo().getLabel();
    }

    @Override
    public String getMessage() {
        return this.source.getInfo().getMessage();
    }

    @Override
    public boolean isNumber() {
        return this.source.getInfo().isNumeric();
    }

    @Override
    public boolean isAppend() {
        return this.source.getInfo().isAppendMessage();
    }

    @Override
    public String getLogBugIdRegEx() {
        return this.source.getInfo().getBugIdRegex();
    }

    @Override
    public String getLogPartRegEx() {
        return this.source.getInfo().getMessagePartRegex();
    }

    @Override
    public String getURL() {
        // The URL comes from the location itself, not from its info like the other getters.
        return this.source.getUrl();
    }

    @Override
    public List parseIssueIds(@Nullable String message) {
        // Returns null, not an empty list, when there is no matcher or no bug-id pattern is
        // configured. An empty list means a pattern exists but nothing matched.
        if (this.parser == null || this.source == null || this.source.getInfo().getBugIdRegex() == null) {
            return null;
        }

        // Holds one string per range, in the order findRanges returns them. For example, two
        // matched ranges give a two-element list of their texts.
        final List result = new ArrayList();
        final List issueRanges = this.parser.findRanges(message);
        for (Iterator it = issueRanges.iterator(); it.hasNext();) {
            BugtraqRange range = (BugtraqRange) it.next();
            result.add(range.getText());
        }
        return result;
    }
}
