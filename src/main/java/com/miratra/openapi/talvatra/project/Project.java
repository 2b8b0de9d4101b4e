package com.miratra.openapi.talvatra.project;

/**
 * A project of the application as plug-ins see it.
 */
public interface Project {
}
