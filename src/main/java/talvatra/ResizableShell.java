/*
 * Builds a shell without trim whose content, created by a subclass, sits inside a 5-pixel margin
 * that acts as a resize border. The mouse handlers share the fields activeEdge and dragStartBounds
 * with this class. A press on the border records both, moves then call resizeByDrag, and a release
 * clears them. edgeAt classifies a point by comparing it with the content control's bounds. The
 * shell is disposed as soon as it is deactivated.
 */
package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

abstract class ResizableShell
{

    public ResizableShell(@NotNull Shell parent)
    {
        // style 8: shell without trim
        this.shell = new Shell(parent, SWT.NO_TRIM);
        // buildLayout calls the abstract createContent, so a subclass override runs before the
        // subclass's own constructor body and field initializers.
        this.resizeHandle = buildLayout();
    }

    @NotNull
    public Shell getShell()
    {
        return this.shell;
    }

    /**
     * The content control also serves as the reference rectangle for edgeAt; any point outside it
     * counts as border.
     */
    @NotNull
    public Control getContentControl()
    {
        return this.resizeHandle;
    }

    @NotNull
    protected abstract Control createContent(@NotNull Composite composite);

    @NotNull
    private Control buildLayout()
    {
        FillLayout fillLayout = new FillLayout();
        // These margins are the only space outside the content control, so they set the width of
        // the grab border on each side.
        fillLayout.marginHeight = 5;
        fillLayout.marginWidth = 5;

        this.shell.setLayout(fillLayout);

        this.shell.addPaintListener(new ShellPaintListener(this));
        this.shell.addShellListener(new ShellDeactivateListener(this));
        this.shell.addMouseMoveListener(new MouseMoveHandler(this));
        this.shell.addMouseTrackListener(new MouseTrackHandler(this));
        this.shell.addMouseListener(new MouseButtonHandler(this));

        return createContent(this.shell);
    }

    /**
     * Resizes from the bounds captured at mouse-down, not the current ones, so each move is
     * computed afresh from the drag's start. Edges that move the top or left use display
     * coordinates and keep the opposite edge fixed. Bottom and right edges take the event point,
     * which is relative to the shell, directly as the new size. No dimension drops below 50
     * pixels.
     */
    final void resizeByDrag(@NotNull MouseEvent mouseEvent)
    {
        // Maps the event point from shell coordinates to display coordinates, the space in which
        // the shell's bounds are given.
        Point topLeftInDisplay = this.shell.getDisplay().map(this.shell, null, mouseEvent.x, mouseEvent.y);

        int atLeast = 50;

        int new_wh;
        int new_y;
        int new_new_y;
        int new_w;
        int new_x;
        int new_h;
        int new_x1;
        int new_x2;
        int new_w1;
        int new_w2;
        Rectangle shellBounds = this.dragStartBounds;

        // Callers reach this only with activeEdge set; CENTER has no case and leaves the shell
        // unchanged.
        switch (this.activeEdge)
        {
            case TOP_LEFT:
                // Example: start x=100 and width=300, so the right edge sits at 400. Dragging to
                // display x=380 gives x = min(380, 350) = 350 and width = max(50, 400-380) = 50,
                // so the right edge stays at 400.
                new_x = Math.min(topLeftInDisplay.x, shellBounds.x + shellBounds.width - atLeast);
                new_y = Math.min(topLeftInDisplay.y, shellBounds.y + shellBounds.height - atLeast);
                new_w = Math.max(atLeast, shellBounds.x + shellBounds.width - topLeftInDisplay.x);
                new_h = Math.max(atLeast, shellBounds.y + shellBounds.height - topLeftInDisplay.y);
                this.shell.setBounds(new_x, new_y, new_w, new_h);
                break;
            case BOTTOM_LEFT:
                new_x2 = Math.min(topLeftInDisplay.x, shellBounds.x + shellBounds.width - atLeast);
                new_new_y = shellBounds.y;
                new_w2 = Math.max(atLeast, shellBounds.x + shellBounds.width - topLeftInDisplay.x);
                // The top stays at the start y; the height is the display y minus that top, and at
                // least 50.
                new_wh = Math.max(atLeast, topLeftInDisplay.y - shellBounds.y);
                this.shell.setBounds(new_x2, new_new_y, new_w2, new_wh);
                break;
            case TOP:
                new_y = Math.min(topLeftInDisplay.y, shellBounds.y + shellBounds.height - atLeast);
                new_wh = Math.max(atLeast, shellBounds.y + shellBounds.height - topLeftInDisplay.y);
                this.shell.setBounds(shellBounds.x, new_y, shellBounds.width, new_wh);
                break;
            case BOTTOM:
                // mouseEvent.y is measured from the shell's top, so it serves directly as the
                // height: a pointer 220 pixels down gives 220, and one 30 pixels down gives 50.
                int height = Math.max(atLeast, mouseEvent.y);
                this.shell.setSize(shellBounds.width, height);
                break;
            case LEFT:
                new_x1 = Math.min(topLeftInDisplay.x, shellBounds.x + shellBounds.width - atLeast);
                new_w1 = Math.max(atLeast, shellBounds.x + shellBounds.width - topLeftInDisplay.x);
                this.shell.setBounds(new_x1, shellBounds.y, new_w1, shellBounds.height);
                break;
            case RIGHT:
                int width = Math.max(atLeast, mouseEvent.x);
                this.shell.setSize(width, shellBounds.height);
                break;
            case TOP_RIGHT:
                new_new_y = Math.min(topLeftInDisplay.y, shellBounds.y + shellBounds.height - atLeast);
                // The left edge stays fixed; the width is the display x minus the start left, and
                // at least 50.
                new_w = Math.max(atLeast, topLeftInDisplay.x - shellBounds.x);
                new_h = Math.max(atLeast, shellBounds.y + shellBounds.height - topLeftInDisplay.y);
                this.shell.setBounds(shellBounds.x, new_new_y, new_w, new_h);
                break;
            case BOTTOM_RIGHT:
                // Both event coordinates become the new size, leaving the top-left corner in
                // place.
                new_w = Math.max(atLeast, mouseEvent.x);
                new_h = Math.max(atLeast, mouseEvent.y);
                this.shell.setSize(new_w, new_h);
                break;
        }

    }

    /**
     * Gives each axis -1, 0 or 1 depending on whether the point lies before, within or past the
     * content control's bounds, then maps the pair to a direction. Points exactly on the far edge
     * count as inside: with content at x=5 and width=90, mouse x=95 gives 0 and x=97 gives 1.
     */
    @NotNull
    final ResizeDirection edgeAt(int mouseX, int mouseY)
    {
        Rectangle controlBounds = this.resizeHandle.getBounds();

        int directionX;
        int directionY;
        if (mouseX < controlBounds.x)
        {
            directionX = -1;
        }
        else
        {
            if (mouseX > controlBounds.x + controlBounds.width)
            {
                directionX = 1;
            }
            else
            {
                directionX = 0;
            }
        }

        if (mouseY < controlBounds.y)
        {
            directionY = -1;
        }
        else
        {
            if (mouseY > controlBounds.y + controlBounds.height)
            {
                directionY = 1;
            }
            else
            {
                directionY = 0;
            }
        }

        // Each pair drawn from -1, 0 and 1 has a matching constant, so this lookup finds a result
        // for these inputs.
        return ResizeDirection.fromOffsets(directionX, directionY);
    }

    final Shell shell;
    private final Control resizeHandle;
    /**
     * Null except during a drag; the button handler sets and clears it, and the move handler reads
     * it.
     */
    ResizeDirection activeEdge;
    /**
     * The shell's bounds at mouse-down, used as the base for every resize step of that drag.
     */
    Rectangle dragStartBounds;
}
