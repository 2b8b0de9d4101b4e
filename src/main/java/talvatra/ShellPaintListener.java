package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Point;

class ShellPaintListener implements PaintListener
{
  ShellPaintListener(ResizableShell resizableShell)
  {
    this.owner = resizableShell;
  }

  /**
   * The shell has no trim, so its outline is drawn on the resize border around the content.
   */
  public void paintControl(PaintEvent paintEvent)
  {
    paintEvent.gc.setForeground(this.owner.shell.getDisplay().getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW));
    Point size = this.owner.shell.getSize();
    // SWT's drawRectangle covers width + 1 pixels, so size - 1 puts the right and bottom edges on
    // the shell's last pixel; a 300-wide shell draws x 0 to 299.
    paintEvent.gc.drawRectangle(0, 0, size.x - 1, size.y - 1);
  }

  final ResizableShell owner;
}
