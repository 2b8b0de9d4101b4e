package com.miratra.openapi.talvatra.command.update;

import com.miratra.openapi.gui.dialog.DialogDisplayer;
import com.miratra.openapi.talvatra.command.SvnDepth;
import com.miratra.openapi.talvatra.file.Path;

/**
 * What a plug-in's update workflow may use.
 */
public interface UpdateWorkflowServices {

    DialogDisplayer createConfigurationDialogDisplayer();

    DialogDisplayer createPrePostCommandDialogDisplayer();

    /**
     * Build entries here for preCommand to return, rather than implementing UpdateEntry.
     */
    UpdateEntry createUpdateEntry(Path path, SvnDepth depth);
}
