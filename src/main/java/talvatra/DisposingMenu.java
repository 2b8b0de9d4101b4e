/*
 * A popup menu that, after the usual hide handling, disposes the owning menu's tracked entries so
 * they do not outlive the hidden popup.
 */
package talvatra;

import org.eclipse.swt.widgets.Shell;

import com.miratra.app.gui.LazyPopupMenu;
import com.miratra.app.gui.MenuAcceptor;

class DisposingMenu extends LazyPopupMenu {
    final BaseMenu owner;

    DisposingMenu(BaseMenu owner, Shell shell, MenuAcceptor contributor) {
        super(shell, contributor);
        this.owner = owner;
    }

    @Override
    protected void onHide() {
        super.onHide();
        owner.disposeItems();
    }
}
