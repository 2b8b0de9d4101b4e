/*
 * When the mouse enters, sets the shell cursor to match the edge under the pointer; when the mouse
 * leaves, resets it to the default.
 */
package talvatra;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackAdapter;

class MouseTrackHandler extends MouseTrackAdapter
{
  MouseTrackHandler(ResizableShell resizableShell)
  {
    this.owner = resizableShell;
  }

  public void mouseEnter(MouseEvent mouseEvent)
  {
    ResizeDirection edge = this.owner.edgeAt(mouseEvent.x, mouseEvent.y);
    edge.applyCursor(this.owner.shell);
  }

  public void mouseExit(MouseEvent mouseEvent)
  {
    // A null cursor restores the control's default cursor.
    this.owner.shell.setCursor(null);
  }

  final ResizableShell owner;
}
