/*
 * Forwards SWT line-style requests to the decorator, which computes per-character colors.
 */
package talvatra;

import org.eclipse.swt.custom.LineStyleEvent;
import org.eclipse.swt.custom.LineStyleListener;

class DecoratorLineStyleListener implements LineStyleListener {
    
    final StyledTextDecorator decorator;
    
    DecoratorLineStyleListener(final StyledTextDecorator styledTextDecorator) {
        this.decorator = styledTextDecorator;
    }

    @Override
    public void lineGetStyle(final LineStyleEvent e) {
        this.decorator.computeLineStyles(e);
    }
}
