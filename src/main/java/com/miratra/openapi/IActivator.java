package com.miratra.openapi;

import com.miratra.openapi.talvatra.TalvaTraServices;

/**
 * Entry point of a plug-in, named by "activatorClass" in its plugin.properties; created once and
 * initialized with the services of the application.
 */
public interface IActivator {

    /**
     * The plug-in registers its extensions on these services.
     */
    void initialize(TalvaTraServices services);
}
