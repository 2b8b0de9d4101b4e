/*
 * A JNA interface that extends Kernel32 and declares no members of its own.
 */
package com.miratra.sc.filemonitor;

import com.sun.jna.platform.win32.Kernel32;

public interface Win32FileMonitorKernel

    extends Kernel32 {
}
