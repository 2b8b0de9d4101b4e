package talvatra;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNNodeKind;
import org.tmatesoft.svn.core.SVNPropertyValue;
import org.tmatesoft.svn.core.internal.wc.SVNPropertiesManager;
import org.tmatesoft.svn.core.wc.SVNWCUtil;

/**
 * Asks for a property name and value. A new property offers the names of the history, and picking
 * one fills in its value; an edited property keeps its name. The value is checked the way
 * Subversion checks it for the node kind before it is taken.
 */
final class PropertyValueDialog extends ButtonDialog {
  private final boolean editing;
  private final String title;
  private final List history;
  private final SVNNodeKind kind;
  private final PropertyContentFetcher contentFetcher;
  private final DialogHost host;
  private FileContent toEdit;
  private Combo nameField;
  private Text valueField;
  private String name;
  private String value;

  PropertyValueDialog(boolean editing, @NotNull String title, @NotNull List history, @NotNull SVNNodeKind kind, @Nullable PropertyContentFetcher contentFetcher, @NotNull DialogHost host) {
    super(SWT.SHEET | SWT.RESIZE | SWT.BORDER | SWT.CLOSE | SWT.TITLE, host);
    this.editing = editing;
    this.title = title;
    this.history = history;
    this.kind = kind;
    this.contentFetcher = contentFetcher;
    this.host = host;
    setTitle(editing ? "Edit Property" : "Add Property");
  }

  /**
   * Asks for a new property; a name already listed updates that row.
   */
  public void run(@NotNull final ObservableList rows, @NotNull final ObjectSink target) {
    open(new PrimaryChoiceListener() {
      protected void onPrimary() {
        final byte[] bytes = validate();
        if (bytes == null) {
          return;
        }
        // A name already in the rows reuses that row's object, so the row changes in place instead
        // of a second row with the same name appearing.
        final SvnProperty found = findByName(rows, name);
        // A match that is not a FileContent can't be updated, so a new property is made for it.
        FileContent property = found instanceof FileContent ? (FileContent) found : null;
        if (property == null) {
          property = new FileContent();
          property.setName(name);
        }
        property.update(bytes, false);
        target.accept(property);
      }
    });
  }

  public void run(@NotNull final FileContent toEdit, @NotNull final ObservableList rows, @NotNull final Runnable cleanup) {
    // createContent reads this to show the fixed name and the current value.
    this.toEdit = toEdit;
    open(new PrimaryChoiceListener() {
      protected void onPrimary() {
        final byte[] bytes = validate();
        if (bytes == null) {
          return;
        }
        toEdit.update(bytes, false);
        rows.fireChanged();
        cleanup.run();
      }
    });
  }

  @NotNull
  @Override
  protected Control createContent(@NotNull Composite parent) {
    final Composite composite = new Composite(parent, SWT.NONE);
    composite.setLayout(new GridLayout(2, false));

    new Label(composite, SWT.NONE).setText("Name:");
    nameField = new Combo(composite, SWT.DROP_DOWN);
    nameField.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

    final Label valueLabel = new Label(composite, SWT.NONE);
    valueLabel.setText("Value:");
    valueLabel.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));
    valueField = new Text(composite, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
    final GridData valueData = new GridData(SWT.FILL, SWT.FILL, true, true);
    valueData.widthHint = 400;
    valueData.heightHint = 150;
    valueField.setLayoutData(valueData);

    // An edited property keeps its name; the value starts from the working text, or empty when
    // there is none.
    if (editing && toEdit != null) {
      nameField.setText(toEdit.getName());
      nameField.setEnabled(false);
      final String text = toEdit.getWorkingText();
      valueField.setText(text != null ? text : "");
    }
    else {
      // LinkedHashSet keeps the history order and lists a name once, even when several history
      // entries carry it.
      final Set names = new LinkedHashSet();
      for (Iterator it = history.iterator(); it.hasNext();) {
        names.add(((SvnProperty) it.next()).getName());
      }
      nameField.setItems((String[]) names.toArray(new String[names.size()]));
      // Picking a name fills in the value of the first history entry with that name; a name with
      // no value leaves the field as it is.
      nameField.addListener(SWT.Selection, event -> {
        final SvnProperty used = findByName(history, nameField.getText());
        final String text = used != null ? used.getValue() : null;
        if (text != null) {
          valueField.setText(text);
        }
      });
    }
    return composite;
  }

  @Override
  protected void cancel2() {
    // The name is trimmed and the value kept as typed; validate reads these copies, not the
    // widgets.
    name = nameField.getText().trim();
    value = valueField.getText();
    super.cancel2();
  }

  /**
   * The value in the form Subversion stores it, or null after telling why it can't be taken.
   */
  @Nullable
  private byte[] validate() {
    // A name of only blanks counts as empty, since it was trimmed.
    if (name == null || name.length() == 0) {
      DialogHelper.showError(title, "Please enter a property name.", null, false, host);
      return null;
    }
    try {
      final SVNPropertyValue checked = SVNPropertiesManager.validatePropertyValue(title, kind, name, SVNPropertyValue.create(value), contentFetcher == null, SVNWCUtil.createDefaultOptions(true), contentFetcher);
      // When validation returns a value, that value is stored; otherwise the text as typed.
      return SvnProperty.toBytes(checked != null ? SVNPropertyValue.getPropertyAsString(checked) : value);
    }
    catch (SVNException e) {
      // The dialog shows the error's message, and the primary action then does nothing.
      DialogHelper.showError(title, e.getErrorMessage().getMessage(), null, false, host);
      return null;
    }
  }

  /**
   * First element that is an SvnProperty with exactly this name; elements of other types are
   * skipped.
   */
  @Nullable
  private static SvnProperty findByName(@NotNull List properties, String name) {
    for (Iterator it = properties.iterator(); it.hasNext();) {
      final Object property = it.next();
      if (property instanceof SvnProperty && ((SvnProperty) property).getName().equals(name)) {
        return (SvnProperty) property;
      }
    }
    return null;
  }
}
