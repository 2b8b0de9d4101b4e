package com.miratra.openapi.talvatra.action;

/**
 * An action of a plug-in for the project window.
 */
public interface ISvnAction {

    /**
     * False keeps the action from applying, depending on whether the window has a project.
     */
    boolean isApplicable(boolean hasProject);

    void execute(ActionServices services);
}
