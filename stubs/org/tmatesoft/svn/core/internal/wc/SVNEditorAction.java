// Stand-in for SVNKit's non-public extended-merge class org.tmatesoft.svn.core.internal.wc.SVNEditorAction.
package org.tmatesoft.svn.core.internal.wc;

public enum SVNEditorAction {
    ADD, DELETE, MODIFY;

    public static SVNEditorAction fromChangeType(char type) {
        switch (type) {
            case 'A':
            case 'R':
                return ADD;
            case 'D':
                return DELETE;
            default:
                return MODIFY;
        }
    }
}
