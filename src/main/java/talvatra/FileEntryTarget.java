package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/**
 * Edits a list of root directories: a list with buttons to add a chosen directory and to remove
 * the selected ones.
 */
final class FileEntryTarget implements ObjectSink {
  @NotNull
  private final DialogHost host;
  /**
   * Holds File objects in display order; after each update, row i of the widget shows
   * entries.get(i).
   */
  private final List entries = new ArrayList();
  private org.eclipse.swt.widgets.List list;
  private Button addButton;
  private Button removeButton;
  private boolean editable = true;

  FileEntryTarget(@NotNull DialogHost host) {
    this.host = host;
  }

  @NotNull
  public Control createControl(@NotNull Composite parent) {
    final Composite panel = new Composite(parent, SWT.NONE);
    panel.setLayout(new GridLayout(2, false));
    // MULTI allows several rows to be selected, and the remove handler deletes them together.
    list = new org.eclipse.swt.widgets.List(panel, SWT.BORDER | SWT.MULTI | SWT.V_SCROLL);
    final GridData listData = new GridData(SWT.FILL, SWT.FILL, true, true);
    listData.heightHint = 120;
    list.setLayoutData(listData);

    final Composite buttons = new Composite(panel, SWT.NONE);
    final GridLayout layout = new GridLayout(1, true);
    layout.marginWidth = 0;
    layout.marginHeight = 0;
    buttons.setLayout(layout);
    buttons.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));
    addButton = new Button(buttons, SWT.PUSH);
    addButton.setText(UiStrings2.getAddLabel());
    addButton.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
    addButton.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent e) {
        DirectoryChooser.chooseDirectoryWithMessage(null, "Add Root", "Select the root directory to be indexed by the cache.", host, FileEntryTarget.this);
      }
    });
    removeButton = new Button(buttons, SWT.PUSH);
    removeButton.setText("Remove");
    removeButton.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
    removeButton.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent e) {
        final int[] selected = list.getSelectionIndices();
        // selected[i] is an int, so List.remove(int) removes by position; going from the last
        // index down keeps the remaining indices valid when they ascend.
        for (int i = selected.length - 1; i >= 0; i--) {
          entries.remove(selected[i]);
        }
        update();
      }
    });
    list.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent e) {
        updateButtons();
      }
    });
    // Runs after both buttons exist, since updateButtons uses them.
    update();
    return panel;
  }

  public void attachButtons(@NotNull BindingContext bindings) {
    bindings.add(addButton);
    bindings.add(removeButton);
  }

  /**
   * Called back by DirectoryChooser; a directory already present by equals is not added twice.
   */
  public void accept(Object directory) {
    if (!entries.contains(directory)) {
      entries.add(directory);
    }
    update();
  }

  public void setEntries(@NotNull Collection roots) {
    entries.clear();
    for (Iterator it = roots.iterator(); it.hasNext(); ) {
      final Object root = it.next();
      // Non-File values become Files built from their string form, so the cast to File in update
      // holds.
      entries.add(root instanceof File ? root : new File(root.toString()));
    }
    update();
  }

  @NotNull
  public Collection getEntries() {
    return new ArrayList(entries);
  }

  @NotNull
  public List getEntryList() {
    // The live list; changes made through it reach the widget only at the next update.
    return entries;
  }

  public void setEditable(boolean editable) {
    this.editable = editable;
    // Before createControl only the flag is stored; createControl applies it through update.
    if (list != null && !list.isDisposed()) {
      list.setEnabled(editable);
      updateButtons();
    }
  }

  private void update() {
    // Without a live widget, entries still change but nothing is redrawn.
    if (list == null || list.isDisposed()) {
      return;
    }
    list.removeAll();
    for (Iterator it = entries.iterator(); it.hasNext(); ) {
      list.add(((File)it.next()).getAbsolutePath());
    }
    updateButtons();
  }

  private void updateButtons() {
    addButton.setEnabled(editable);
    removeButton.setEnabled(editable && list.getSelectionCount() > 0);
  }
}
