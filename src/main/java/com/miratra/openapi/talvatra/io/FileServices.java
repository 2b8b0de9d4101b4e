package com.miratra.openapi.talvatra.io;

/**
 * File services of the application for plug-ins.
 */
public interface FileServices {
}
