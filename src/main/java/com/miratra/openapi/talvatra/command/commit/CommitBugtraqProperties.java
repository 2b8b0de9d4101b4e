package com.miratra.openapi.talvatra.command.commit;

import java.util.List;

/**
 * The bugtraq:* properties that apply to a commit.
 */
public interface CommitBugtraqProperties {

    /**
     * Whether the commit should warn when the message holds no issue id.
     */
    boolean isWarnIfNoIssue();

    String getLabel();

    String getMessage();

    boolean isNumber();

    boolean isAppend();

    String getLogBugIdRegEx();

    String getLogPartRegEx();

    String getURL();

    /**
     * The issue ids found in a commit message, or null for no message.
     */
    List parseIssueIds(String message);
}
