/*
 * A search field built as a single native SWT search Text with search and cancel icons. Its hint
 * text shows only while the store is active.
 */
package talvatra;

import com.miratra.app.gui.LayoutHelper;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.jetbrains.annotations.NotNull;

final class SearchTextField extends SettingsStore {
   private String hint;

   public SearchTextField() {
   }

   protected Control createControl(@NotNull String hint, boolean locMac, int searchWidth, @NotNull Composite parent) {
      this.hint = hint;
      this.textControl = new Text(parent, SWT.SEARCH | SWT.ICON_CANCEL | SWT.ICON_SEARCH);
      this.textControl.setMessage(hint);
      this.textControl.addSelectionListener(new SearchTextActivationListener(this));
      Point size = LayoutHelper.getResolvedSize(this.textControl);
      // Preferred width is at least searchWidth, so it is 200 when searchWidth is 200 and the text
      // resolves to 120.
      LayoutHelper.setPreferredSize(this.textControl, new Point(Math.max(searchWidth, size.x), size.y));
      return this.textControl;
   }

   protected void updateState() {
      super.updateState();
      // The hint is kept in a field so it can be restored after being blanked.
      this.textControl.setMessage(this.isActive()?this.hint:"");
   }
}
