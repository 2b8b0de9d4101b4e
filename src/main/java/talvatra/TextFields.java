package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * Creates the text controls of the search and input fields.
 */
final class TextFields {
   private TextFields() {
   }

   public static Text create(Composite parent, int style) {
      return new Text(parent, style);
   }
}
