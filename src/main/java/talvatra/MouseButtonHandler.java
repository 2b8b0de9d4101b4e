/*
 * Starts and ends an edge drag on a resizable shell. A press outside the content area records the
 * edge and the shell's current bounds, and any release clears both.
 */
package talvatra;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

class MouseButtonHandler extends MouseAdapter
{
  MouseButtonHandler(ResizableShell resizableShell)
  {
    this.owner = resizableShell;
  }

  public void mouseDown(MouseEvent mouseEvent)
  {
    ResizeDirection edge = this.owner.edgeAt(mouseEvent.x, mouseEvent.y);
    // A press over the content (CENTER) leaves activeEdge null, so later moves only update the
    // cursor.
    if (edge != ResizeDirection.CENTER)
    {
      this.owner.activeEdge = edge;
      this.owner.dragStartBounds = this.owner.shell.getBounds();
    }
  }

  public void mouseUp(MouseEvent mouseEvent)
  {
    this.owner.activeEdge = null;
    this.owner.dragStartBounds = null;
  }

  final ResizableShell owner;
}
