/*
 * Opens the popup anchored at the owner's text control when a default selection comes from the
 * search icon. Other default selections, such as from the cancel icon, are ignored.
 */
package talvatra;

import com.miratra.app.gui.PopupUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class SearchTextActivationListener extends SelectionAdapter {
   final SearchTextField owner;

   SearchTextActivationListener(SearchTextField searchField) {
      this.owner = searchField;
   }

   public void widgetDefaultSelected(SelectionEvent e) {
      // the search icon inside the text field was clicked
      if(e.detail == SWT.ICON_SEARCH) {
         PopupUtils.showPopup(this.owner.textControl, this.owner.shell, false);
      }

   }
}
