package com.miratra.openapi.talvatra.command.update;

import com.miratra.openapi.talvatra.command.SvnDepth;
import com.miratra.openapi.talvatra.file.Path;

/**
 * A path to update, with the depth to update it to.
 */
public interface UpdateEntry {

    Path getPath();

    /**
     * How far below the path the update reaches, from EMPTY to INFINITY.
     */
    SvnDepth getDepth();
}
