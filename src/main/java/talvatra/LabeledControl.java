package talvatra;

import org.eclipse.swt.widgets.Control;

/**
 * A field with its label, laid out as label, padding column, field.
 */
public interface LabeledControl {
    /**
     * May be null, as a LabeledField built without label text returns.
     */
    Control getLabel();

    Control getField();

    boolean isFillVertical();
}
