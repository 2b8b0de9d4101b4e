/*
 * Receives the shell that lost activation and the one that gained it; either may be null.
 */
package com.miratra.q.gui;

import org.eclipse.swt.widgets.Shell;

public interface ActivationListener {

  void activationChanged(Shell previousShell, Shell currentShell);
}
