// Stand-in for SVNKit's non-public working-copy check interface org.tmatesoft.svn.core.wc.ext17.ISvnCleanerMessageListener.
package org.tmatesoft.svn.core.wc.ext17;

public interface ISvnCleanerMessageListener {
    void generalMessage(String message);

    void unexpectedMessage(String message, boolean isFatal);
}
