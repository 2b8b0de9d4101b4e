/*
 * Combo box offering the five EOL styles, using the same labels as the EOL-style dialog.
 * createControl must run before any other method, because until then the combo field is null.
 */
package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public final class EolStylePanel
{
  private ComboBoxField combo;

  public EolStyle getStyle()
  {
    // The cast holds because every item added in createControl carries an EolStyle value.
    return (EolStyle)this.combo.getValue();
  }

  public void setStyle(EolStyle style)
  {
    this.combo.setValue(style);
  }

  public void setEditable(boolean editable)
  {
    this.combo.setEditable(editable);
  }

  public Control createControl(String label, Composite composite)
  {
    Composite content = com.miratra.app.gui.GuiUtils.createComposite(composite);
    this.combo = ComboBoxField.create(label, new TrackGroup(), content);
    this.combo.addItem(EolStyleTexts.getNativeOption(), EolStyle.NATIVE);
    this.combo.addItem(EolStyleTexts.getLfOption(), EolStyle.LF);
    this.combo.addItem(EolStyleTexts.getCrOption(), EolStyle.CR);
    this.combo.addItem(EolStyleTexts.getCrLfOption(), EolStyle.CRLF);
    this.combo.addItem(EolStyleTexts.getAsIsOption(), EolStyle.AS_IS);
    // Initialized only after all five items are added.
    this.combo.initialize();
    return content;
  }

  public void addListener(ChangeListener2 listener)
  {
    this.combo.addListener(listener);
  }

  public void setContext(BindingContext context)
  {
    this.combo.bind(context);
  }
}
