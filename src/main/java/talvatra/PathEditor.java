package talvatra;

import org.eclipse.swt.widgets.Text;

class PathEditor {
    final Text textControl;

    PathEditor(final Text textControl) {
        this.textControl = textControl;
    }

    void removeTrailingSlash() {
        String text = this.textControl.getText();
        // Drops the last character, whatever it is, and puts the caret at the new end. Empty text
        // throws.
        this.textControl.setText(text.substring(0, text.length() - 1));
        this.textControl.setSelection(text.length() - 1);
    }
}
