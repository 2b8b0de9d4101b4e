package talvatra;

import com.miratra.app.gui.PopupUtils;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Opens the search popup when the icon inside the text field triggers default selection.
 */
class SearchTextActivationListener extends SelectionAdapter {
   final SearchTextField owner;

   SearchTextActivationListener(SearchTextField searchField) {
      this.owner = searchField;
   }

   public void widgetDefaultSelected(SelectionEvent e) {
      // 512: the search icon inside the text field was clicked
      if(e.detail == 512) {
         PopupUtils.showPopup(this.owner.textControl, this.owner.shell, false);
      }

   }
}
