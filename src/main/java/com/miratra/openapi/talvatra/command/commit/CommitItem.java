package com.miratra.openapi.talvatra.command.commit;

import com.miratra.openapi.talvatra.file.TypedPath;

/**
 * One path of a commit packet with what is committed for it.
 */
public interface CommitItem {

    TypedPath getPath();

    /**
     * Which of added, modified, removed and so on applies to the path.
     */
    CommitItemType getType();
}
