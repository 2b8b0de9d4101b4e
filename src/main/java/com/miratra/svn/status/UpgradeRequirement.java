/*
 * Three possible answers to whether a working copy needs an upgrade.
 */
package com.miratra.svn.status;

public enum UpgradeRequirement {

    REQUIRED, RECOMMENDED, UNNECESSARY
}
