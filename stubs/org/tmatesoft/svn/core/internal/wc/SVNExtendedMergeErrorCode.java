// Stand-in for SVNKit's non-public extended-merge class org.tmatesoft.svn.core.internal.wc.SVNExtendedMergeErrorCode.
package org.tmatesoft.svn.core.internal.wc;

import org.tmatesoft.svn.core.SVNErrorCode;

public class SVNExtendedMergeErrorCode extends SVNErrorCode {
    private static final int EXT_MERGE_CATEGORY = 250000;

    public static final SVNErrorCode EXT_MERGE_WC_MIXED_REV = new SVNExtendedMergeErrorCode(1, "Working copy is in mixed revision state");
    public static final SVNErrorCode EXT_MERGE_CALLBACK_FAILED = new SVNExtendedMergeErrorCode(2, "Extended merge callback failed");

    private SVNExtendedMergeErrorCode(int index, String description) {
        super(EXT_MERGE_CATEGORY, index, description);
    }
}
