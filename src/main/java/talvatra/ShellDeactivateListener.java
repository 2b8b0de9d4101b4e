/*
 * Disposes the resizable shell as soon as it is deactivated, for example when another window
 * becomes active.
 */
package talvatra;

import org.eclipse.swt.events.ShellAdapter;
import org.eclipse.swt.events.ShellEvent;

class ShellDeactivateListener extends ShellAdapter
{
  ShellDeactivateListener(ResizableShell owner)
  {
    this.owner = owner;
  }

  public void shellDeactivated(ShellEvent shellEvent)
  {
    this.owner.shell.dispose();
  }

  final ResizableShell owner;
}
