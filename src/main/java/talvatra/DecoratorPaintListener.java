package talvatra;

import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;

/**
 * Forwards paint events to the decorator, but only while marking is enabled at the moment of
 * painting.
 */
class DecoratorPaintListener implements PaintListener {
    
    final StyledTextDecorator decorator;
    
    DecoratorPaintListener(final StyledTextDecorator styledTextDecorator) {
        this.decorator = styledTextDecorator;
    }

    @Override
    public void paintControl(final PaintEvent e) {
        if (this.decorator.markingEnabled) {
            this.decorator.paintEditorDecorations(e);
        }
    }
}
