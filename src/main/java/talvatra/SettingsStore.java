package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.jetbrains.annotations.NotNull;

public abstract class SettingsStore {
   static final String TABLE_ID_KEY = "filterTableId";

   Text textControl;
   Shell shell;
   private boolean focused;
   private boolean active;

   @NotNull
   public static SettingsStore create() {
      // Only the Cocoa SWT platform gets the search field; every other platform, including any
      // unknown one, gets the labeled text field.
      return "cocoa".equals(SWT.getPlatform())?new SearchTextField():new LabeledTextField();
   }

   @NotNull
   public Control createFilterField(@NotNull String hint, boolean locMac, int searchWidth, @NotNull Composite parent) {
      // createControl must set textControl, because the listeners below are attached to it right
      // away.
      Control control = this.createControl(hint, locMac, searchWidth, parent);
      this.shell = parent.getShell();
      this.textControl.addFocusListener(new FocusListener() {
         public void focusGained(FocusEvent e) {
            SettingsStore.this.focused = true;
            SettingsStore.this.updateState();
         }

         public void focusLost(FocusEvent e) {
            SettingsStore.this.focused = false;
            SettingsStore.this.updateState();
         }
      });
      this.textControl.addModifyListener(new ModifyListener() {
         public void modifyText(ModifyEvent e) {
            SettingsStore.this.updateState();
         }
      });
      // The state is computed once here so isActive is correct before the first focus or modify
      // event arrives.
      this.updateState();
      return control;
   }

   protected abstract Control createControl(@NotNull String hint, boolean locMac, int searchWidth, @NotNull Composite parent);

   public void register(Object tableId) {
      // The table id is stored on the text control under TABLE_ID_KEY, so code holding only the
      // widget can find it.
      this.textControl.setData(TABLE_ID_KEY, tableId);
   }

   public Text getTextControl() {
      return this.textControl;
   }

   public boolean isActive() {
      return this.active;
   }

   protected void updateState() {
      // A field that still holds text stays active after it loses focus; an empty, unfocused field
      // is inactive.
      this.active = this.focused || this.textControl.getText().length() > 0;
   }
}
