/*
 * Builds a search field as one row holding a search icon label, a text control and a clear icon
 * label, and keeps the two labels' enabled state in step with the field. createControl creates the
 * widgets and derives a background color. It then sets the initial state through updateState and
 * only after that wires the mouse and modify listeners. The fixed edge rows and the trailing
 * column are added only when locMac is false. Between the columns, fixed gaps of 5 sit on either
 * side of the resizable text column.
 */
package talvatra;

import com.miratra.app.gui.LayoutHelper;
import com.miratra.app.gui.TextFields;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;

final class LabeledTextField extends SettingsStore {
   Label iconLabel;
   private Label infoLabel;

   public LabeledTextField() {
   }

   protected Control createControl(@NotNull String hint, boolean locMac, int searchWidth, @NotNull Composite parent) {
      Composite container = new Composite(parent, locMac?2048:0);
      this.iconLabel = new Label(container, SWT.NONE);
      this.iconLabel.setImage(UiImages.getSearchIcon());
      Color result = parent.getDisplay().getSystemColor(SWT.COLOR_LIST_BACKGROUND);
      int red = result.getRed();
      // The red channel moves by one, so 255 becomes 254 and 0 becomes 1. The field color is
      // therefore a new Color that differs from the list background, and the dispose listener
      // added below frees it.
      red = red > 0?red - 1:red + 1;
      Color textBgColor = new Color(parent.getDisplay(), red, result.getGreen(), result.getBlue());
      container.addDisposeListener(new ColorDisposeListener(this, textBgColor));
      this.textControl = TextFields.create(container, 0);
      this.textControl.setMessage(hint);
      this.textControl.setBackground(textBgColor);
      LayoutHelper.applyPreferredSize(this.textControl);
      Image clearImage = UiImages.getClearIcon();
      this.infoLabel = new Label(container, SWT.NONE);
      this.infoLabel.setImage(clearImage);
      container.setBackground(this.textControl.getBackground());
      container.setBackgroundMode(2);
      // updateState touches both labels and the text control, so it must come after all three are
      // created.
      this.updateState();
      this.textControl.addModifyListener(new LabeledFieldStateUpdater(this));
      this.iconLabel.addMouseListener(new LabelMouseListener(this));
      this.infoLabel.addMouseListener(new ClearIconMouseListener(this));
      GridBuilder layout = new GridBuilder(container);
      if(!locMac) {
         layout.addRowFixed(1);
      }

      int row = layout.addRowFixed();
      if(!locMac) {
         layout.addRowFixed(1);
      }

      int column = layout.addColumnFixed();
      layout.placeControl(this.iconLabel, row, column, false, true, false, true);
      layout.addColumnFixed(5);
      column = layout.addColumnResizable(20);
      layout.placeControl(this.textControl, row, column, false, true, false, true);
      layout.addColumnFixed(5);
      column = layout.addColumnFixed();
      layout.placeControl(this.infoLabel, row, column, false, true, false, true);
      if(!locMac) {
         layout.addColumnFixed(1);
      }

      Point size = LayoutHelper.getResolvedSize(this.textControl);
      // Width is the larger of searchWidth and the resolved width: 200 when searchWidth is 200 and
      // the text resolves to 120, and 250 for a resolved 250.
      LayoutHelper.setPreferredSize(this.textControl, new Point(Math.max(searchWidth, size.x), size.y));
      return container;
   }

   protected void updateState() {
      super.updateState();
      boolean active = this.isActive();
      this.iconLabel.setEnabled(active);
      // The clear icon is enabled only while the text is non-empty.
      this.infoLabel.setEnabled(this.textControl.getText().length() > 0);
   }
}
