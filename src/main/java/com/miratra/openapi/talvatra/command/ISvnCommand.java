package com.miratra.openapi.talvatra.command;

import com.miratra.openapi.talvatra.thread.JobProgressIndicator;

/**
 * A Subversion command of a plug-in, performed in the background with the clients of the project.
 */
public interface ISvnCommand {

    /**
     * The application owns the clients and closes them after this returns.
     */
    void perform(SvnClients clients, JobProgressIndicator progress);
}
