/*
 * Routes mouse moves on a resizable shell. With no drag active it shows the resize cursor for the
 * edge under the pointer; otherwise it resizes the shell.
 */
package talvatra;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseMoveListener;

class MouseMoveHandler implements MouseMoveListener
{
  MouseMoveHandler(ResizableShell resizableShell)
  {
    this.owner = resizableShell;
  }

  public void mouseMove(MouseEvent mouseEvent)
  {
    // activeEdge is set by a press on an edge and cleared on release.
    if (this.owner.activeEdge == null)
    {
      ResizeDirection edge = this.owner.edgeAt(mouseEvent.x, mouseEvent.y);
      edge.applyCursor(this.owner.shell);
    }
    else
    {
      this.owner.resizeByDrag(mouseEvent);
    }
  }

  final ResizableShell owner;
}
