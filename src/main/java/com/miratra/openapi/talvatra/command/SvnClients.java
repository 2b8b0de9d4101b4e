package com.miratra.openapi.talvatra.command;

import org.tmatesoft.svn.core.wc2.SvnOperationFactory;

/**
 * The Subversion clients a plug-in's command or workflow phase runs with; handed in by the
 * application, which closes them when the work is done.
 */
public interface SvnClients {

    /**
     * Valid only while the clients are open; do not keep it past the command.
     */
    SvnOperationFactory getOperationFactory();
}
