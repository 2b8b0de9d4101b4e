package talvatra;

import java.util.Set;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Dialog over a table of move suggestions; the checked entries are read back through
 * getPickedEntries once the dialog closes.
 */
public final class EntryPickerDialog extends ButtonDialog {
   private final EntryPickerPanel panel;
   private final Set entries;
   private Set selectedEntries;

   public EntryPickerDialog(Set entries,
                            DialogFactory dialogFactory, RequestHandler pathResolver,
                            ChangeDetector nodeFilter, ProviderHolder statusProvider,
                            DialogBuilderFactory revisionProvider, TaskExecutor optionsProvider, Logger4 wcProvider,
                            DialogHost context) {
      super(2160, context);

      this.entries = entries;
      panel = new EntryPickerPanel(400, dialogFactory, pathResolver,
                                   nodeFilter, statusProvider, revisionProvider, optionsProvider, wcProvider, context);

      setTitle(MoveStrings.getActionName());
   }

   @Override
   protected Control createContent(Composite parent) {
      Control mainControl = panel.createControl(null, parent);
      // Rows can only be set here, after createControl has built the table, because the table
      // field is still null before that.
      panel.setEntries(entries);
      return mainControl;
   }

   @Override
   protected void cancel2() {
      // The checked entries are captured before the dialog closes, so getPickedEntries returns null
      // if cancel2 never ran.
      selectedEntries = panel.getCheckedEntries();
      super.cancel2();
   }

   public Set getPickedEntries() {
      return selectedEntries;
   }
}
