package com.miratra.app.gui;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * Creates the text controls of the search and input fields.
 */
public final class TextFields {
   private TextFields() {
   }

   /**
    * A plain Text with the given style and no further setup.
    */
   public static Text create(Composite parent, int style) {
      return new Text(parent, style);
   }
}
