/*
 * Dialog that collects an SVN property name for a file or directory, together with an action, a
 * depth, an include-directory flag and a force flag. The action is one of three: set a text value,
 * set a boolean property, or delete. createContent builds and lays out the fields and fills the
 * name combo from the built-in svn: names plus the target's existing properties. It also wires
 * listeners so that name changes run updateRadioState and radio or depth changes run
 * updateDirectoryState. validate checks svn: values by passing them to PropertyWriter. On OK,
 * cancel2 copies the choices into fields read by the getters, then runs up to two confirmation
 * prompts before the base OK handling.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import com.miratra.app.gui.RadioGroup;
import com.miratra.app.gui.TextResources;
import com.miratra.app.gui.WidgetFactory;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNNodeKind;

final class EditPropertyDialog extends ExtendedDialog implements DialogListener2 {
  /**
   * Built-in svn: property names, sorted and unmodifiable; they head the name combo, and a custom
   * name is appended only if it is not in this list.
   */
  public final static List SVN_PROPERTY_NAMES;

  static {
    ArrayList properties = new ArrayList(Arrays.asList(new String[] {
      "svn:eol-style",
      "svn:executable",
      "svn:externals",
      "svn:ignore",
      "svn:keywords",
      "svn:mergeinfo",
      "svn:mime-type",
      "svn:needs-lock",
    }));
    // Sorting keeps the list alphabetical even if an entry is added out of order.
    Collections.sort(properties);
    SVN_PROPERTY_NAMES = Collections.unmodifiableList(properties);
  }

  /**
   * True when the target is a directory; it decides whether a depth other than EMPTY and the
   * include-directory option are offered.
   */
  private final boolean directory;
  private final DepthSelector stateChooser;
  /**
   * Existing SvnProperty objects of the target; they supply extra combo names and the value shown
   * when a name matches.
   */
  private final Collection properties;

  private ComboField nameField;
  private CheckBoxField2 setValueRadio;
  private CheckBoxField2 setBooleanRadio;
  private CheckBoxField2 deleteRadio;
  private PlainTextField valueField;
  private CheckBoxField includeDirectoryCheck;
  private CheckBoxField forceCheck;

  /**
   * These fields are written only by cancel2 and are read by callers after the dialog closes;
   * before that they keep their defaults of null or false.
   */
  private String originalName;
  /**
   * Encodes the action: the typed text for set, an empty string for a boolean property, and null
   * for delete.
   */
  private String value;
  private Depth originalState;
  private boolean force;
  private boolean includeDirectory;

  public EditPropertyDialog(boolean directory, ModeSourceHolder modeSourceHolder, TextResources resources, DialogHost dialogHost, Collection properties) {
    super(268437616, PropertyStrings.setOrDeleteToolTip(), PropertyStrings.propertyHint(), dialogHost);
    if (modeSourceHolder == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    } else if (resources == null) {
      throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    } else if (dialogHost == null) {
      throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
    } else if (properties == null) {
      throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
    } else {
      this.directory = directory;
      this.properties = properties;
      this.stateChooser = new DepthSelector(modeSourceHolder);
      this.setTitle(PropertyStrings.setOrDeletePropertyTitle());
      this.setTitle(resources.getString("properties.set"));
    }
  }

  public void validate(AbstractEditor editor) throws DialogException {
    if (editor == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else {
      // Each registered editor is validated on its own; only the name and value editors have
      // checks, and any other editor passes.
      if (editor == this.nameField) {
        // A selected value of null means nothing was picked or typed.
        if (this.nameField.getSelectedValue() == null) {
          throw new DialogException("Please enter or select the property name.");
        }
      } else if (editor == this.valueField) {
        String propName = this.nameField.getText();
        String propValue = this.valueField.getText();
        // Only svn: names are checked, so a custom property accepts any value.
        if (SvnProperty.isSvnName(propName)) {
          try {
            if (!this.directory) {
              // The value is checked by passing it to PropertyWriter.setProperty with the file
              // node kind; any SVNException marks it invalid.
              PropertyWriter.setProperty(SVNNodeKind.FILE, "", propName, propValue, null, this.forceCheck.isChecked());
            } else {
              try {
                // For a directory, the directory kind is tried first and the file kind second, so
                // a value accepted for either kind passes; only a failure of both reaches the
                // outer catch.
                PropertyWriter.setProperty(SVNNodeKind.DIR, "", propName, propValue, null, this.forceCheck.isChecked());
              } catch (SVNException exception) {
                PropertyWriter.setProperty(SVNNodeKind.FILE, "", propName, propValue, null, this.forceCheck.isChecked());
              }
            }
          } catch (SVNException exception) {
            throw new DialogException("Invalid value for SVN-internal property.");
          }
        }
      }

    }
  }

  @Override
  protected Control createContent(Composite parent) {
    if (parent == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else {
      Composite result = WidgetFactory.createPanel(parent);
      this.nameField = new ComboField(PropertyStrings.propertyLabel(), result);
      // Built-in names come first, in sorted order.
      this.nameField.setItems(SVN_PROPERTY_NAMES, false);
      Iterator propertiesIter = this.properties.iterator();

      while(propertiesIter.hasNext()) {
        SvnProperty property = (SvnProperty)propertiesIter.next();
        // The target's custom names are appended in the collection's order, and names already
        // built in are skipped; for example, existing svn:ignore and owner add only owner.
        if (!SVN_PROPERTY_NAMES.contains(property.getName())) {
          this.nameField.addItem(property.getName());
        }
      }

      // All three choices join one RadioGroup; cancel2 reads them as exclusive, checking set, then
      // boolean, and otherwise treats the action as delete.
      RadioGroup valueGroup = new RadioGroup();
      this.setValueRadio = new CheckBoxField2(Labels.create(PropertyStrings.setValueToLabel()), valueGroup, result);
      this.setBooleanRadio = new CheckBoxField2(PropertyStrings.setBooleanLabel(), valueGroup, result);
      this.deleteRadio = new CheckBoxField2(PropertyStrings.deleteLabel(), valueGroup, result);
      this.valueField = new PlainTextField(null, true, result);
      this.valueField.setSize(new Point(250, 80));
      // The directory row is built here so that includeDirectoryCheck exists before
      // updateDirectoryState and the bindings below use it.
      Control directoryComp = this.createDirectoryRow(result);
      this.forceCheck = new CheckBoxField(PropertyStrings.forceLabel(), result);
      // Force starts unchecked, while the include-directory box starts checked inside
      // createDirectoryRow.
      this.forceCheck.setChecked(false);
      this.stateChooser.addListener(new DialogStateListener(this));
      this.nameField.addListener(new PropertySelectionListener(this));
      this.nameField.initialize();
      // Set value is the default action; updateRadioState then switches to boolean if the initial
      // name is a boolean property, and otherwise fills the value field.
      this.setValueRadio.select();
      this.updateRadioState();
      // One listener instance serves all three radios.
      ChangeListener2 changeController = new StateChangeListener2(this);
      this.setValueRadio.addListener(changeController);
      this.setBooleanRadio.addListener(changeController);
      this.deleteRadio.addListener(changeController);
      // This dialog is registered as the listener for each of these four editors; validate has
      // checks only for the first two.
      this.getFormContext().register(this.nameField, this);
      this.getFormContext().register(this.valueField, this);
      this.getFormContext().register(this.forceCheck, this);
      this.getFormContext().register(this.deleteRadio, this);
      // Called once directly so that value-field editability and include-directory visibility
      // match the initial selection before any change event.
      this.updateDirectoryState();
      // A file target is fixed at depth EMPTY.
      if (!this.directory) {
        this.stateChooser.setDepth(Depth.EMPTY);
      }

      // All fields are bound to one context, and apply runs once after the last bind.
      BindingContext bindingContext = BindingContext.create();
      this.nameField.bind(bindingContext);
      this.setValueRadio.bind(bindingContext);
      this.setBooleanRadio.bind(bindingContext);
      this.deleteRadio.bind(bindingContext);
      this.stateChooser.bind(bindingContext);
      this.includeDirectoryCheck.bind(bindingContext);
      this.forceCheck.bind(bindingContext);
      bindingContext.apply();
      // Rows 0, 2, 4, 6, 8, 10 and 12 carry controls; the odd rows are gaps or padding. Row 4 resizes
      // with the value field, and column 2 takes extra width.
      GridBuilder builder = new GridBuilder(result);
      builder.addColumnFixed();
      builder.addDefaultColumnPadding();
      builder.addColumnResizable();
      builder.addRowFixed();
      builder.addDefaultRowGap();
      builder.addRowFixed();
      builder.addDefaultRowGap();
      builder.addRowResizable();
      builder.addDefaultRowGap();
      builder.addRowFixed();
      builder.addDefaultRowGap();
      builder.addRowFixed();
      builder.addDefaultRowPadding();
      builder.addRowFixed();
      builder.addDefaultRowPadding();
      builder.addRowFixed();
      builder.placeControl(this.nameField, 0, 0);
      // Radio rows, the directory row and the force check start at column 0 with a span argument
      // of 3, the number of grid columns (fixed, padding, resizable).
      builder.placeControl(this.setValueRadio.getControl(), 2, 0, 1, 3, true, true, true, false);
      builder.placeControl(this.setBooleanRadio.getControl(), 6, 0, 1, 3, true, true, true, false);
      // The value field sits in column 2, the resizable column, of resizable row 4.
      builder.placeControl(this.valueField.getControl(), 4, 2);
      builder.placeControl(this.deleteRadio.getControl(), 8, 0, 1, 3, true, true, true, false);
      builder.placeControl(directoryComp, 10, 0, 1, 3);
      builder.placeControl(this.forceCheck.getControl(), 12, 0, 1, 3, true, true, true, false);
      return result;
    }
  }

  @Override
  protected void cancel2() {
    // The choices are captured before any prompt, so the getters hold them whichever path leads to
    // the base OK handling.
    this.originalName = this.nameField.getSelectedValue();
    if (this.setValueRadio.isSelected()) {
      this.value = this.valueField.getText();
    } else if (this.setBooleanRadio.isSelected()) {
      this.value = "";
    } else {
      this.value = null;
    }

    this.originalState = this.stateChooser.getDepth();
    this.force = this.forceCheck.isChecked();
    this.includeDirectory = this.includeDirectoryCheck.isChecked();
    // A set action with no text asks the user first; the primary choice goes through
    // SaveContinueAction on to confirmDeleteMergeInfo.
    if (this.setValueRadio.isSelected() && this.valueField.getTextOrNull() == null) {
      (new ButtonsDialog(PropertyStrings.setOrDeletePropertyTitle(), "No property value specified, do you want to continue?", "You have specified no property value to set. TalvaTra can set the propery value blank, but you probably might want to remove the property at all. In this case choose '" + PropertyStrings.deleteLabel() + "'.", "Continue", false, null, this.getShell())).openWithResultHandler(new SaveContinueAction(this));
    } else {
      this.confirmDeleteMergeInfo();
    }

  }

  public String getOriginalName() {
    return this.originalName;
  }

  public String getValue() {
    return this.value;
  }

  public Depth getOriginalState() {
    return this.originalState;
  }

  public boolean isForce() {
    return this.force;
  }

  public boolean isIncludeDirectory() {
    return this.includeDirectory;
  }

  /**
   * Deleting svn:mergeinfo with the directory itself included asks the user first, and its primary
   * choice leads through MergeInfoContinueAction to performDefaultOk; every other case goes
   * straight to the base OK handling. It reads the live widgets, not the copied fields.
   */
  final void confirmDeleteMergeInfo() {
    if (this.deleteRadio.isSelected() && "svn:mergeinfo".equals(this.nameField.getText()) && this.includeDirectoryCheck.isChecked()) {
      (new ButtonsDialog(PropertyStrings.setOrDeletePropertyTitle(), "Do you actually want to delete the 'svn:mergeinfo' also for the currently selected directory?", "Typically this command is used to get rid of 'svn:mergeinfo' for child directories and files. So '" + PropertyStrings.includeDirectoryLabel() + "' should not be selected.", "Continue", false, null, this.getShell())).openWithResultHandler(new MergeInfoContinueAction(this));
    } else {
      super.cancel2();
    }

  }

  // Runs the base dialog's OK handling, skipping the confirmations of this dialog.
  final void performDefaultOk() {
    super.cancel2();
  }

  /**
   * Shows the value of the existing property whose name equals the combo text; the first match
   * wins, and no match or a binary property clears the field, since getTextValue then returns
   * null.
   */
  private void fillValueFromMatch() {
    String name = this.nameField.getText();
    Iterator propertiesIter = this.properties.iterator();

    while(propertiesIter.hasNext()) {
      SvnProperty property = (SvnProperty)propertiesIter.next();
      if (CompareUtils.equal(name, property.getName())) {
        this.valueField.setText(property.getTextValue());
        return;
      }
    }

    this.valueField.setText((String)null);
  }

  /**
   * Builds the sub-panel holding the depth control and the include-directory check. The depth
   * control fills row 0, and the check, which starts checked, goes to row 2 in column 2, the
   * resizable column.
   */
  private Control createDirectoryRow(Composite parent) {
    Composite result = WidgetFactory.createPanel(parent);
    TrackGroup stateGroup = new TrackGroup();
    Control stateControl = this.stateChooser.createControl(stateGroup, result);
    this.includeDirectoryCheck = new CheckBoxField(PropertyStrings.includeDirectoryLabel(), result);
    this.includeDirectoryCheck.setChecked(true);
    GridBuilder builder = new GridBuilder(result);
    builder.addColumnFixed(0, stateGroup);
    builder.addDefaultColumnPadding();
    builder.addColumnResizable();
    builder.addRowFixed();
    builder.addDefaultRowGap();
    builder.addRowFixed();
    builder.placeControl(stateControl, 0, 0, 1, 3);
    builder.placeControl(this.includeDirectoryCheck.getControl(), 2, 2);
    return result;
  }

  /**
   * Runs on every name change and once at setup. A boolean name disables the value field and the
   * set-value radio and moves a set selection to boolean. Any other name does the reverse and
   * reloads the value field from the matching existing property. A delete selection is never
   * changed.
   */
  final void updateRadioState() {
    if (isBooleanProperty(this.nameField.getText())) {
      if (this.setValueRadio.isSelected()) {
        this.setBooleanRadio.select();
      }

      this.valueField.setEnabled(false);
      this.setValueRadio.setEnabled(false);
      this.setBooleanRadio.setEnabled(true);
    } else {
      if (this.setBooleanRadio.isSelected()) {
        this.setValueRadio.select();
      }

      this.setBooleanRadio.setEnabled(false);
      this.setValueRadio.setEnabled(true);
      this.fillValueFromMatch();
      this.valueField.setEnabled(true);
    }

  }

  /**
   * Runs at setup, on a depth change and on any radio change.
   */
  final void updateDirectoryState() {
    this.valueField.setEditable(this.setValueRadio.isSelected());
    if (this.directory) {
      this.stateChooser.setRecursive(true);
      // Include-directory is shown only when a depth below the directory is chosen; at EMPTY only
      // the directory itself is affected, so the box is forced checked.
      boolean depthChosen = this.stateChooser.getDepth() != Depth.EMPTY;
      this.includeDirectoryCheck.setVisible(depthChosen);
      if (!depthChosen) {
        this.includeDirectoryCheck.setChecked(true);
      }
    } else {
      // A file has no directory to include, so the box is hidden and cleared.
      this.stateChooser.setRecursive(false);
      this.includeDirectoryCheck.setVisible(false);
      this.includeDirectoryCheck.setChecked(false);
    }

  }

  /**
   * Only these two names count as boolean; every other name, including other svn: ones, takes a
   * text value.
   */
  private static boolean isBooleanProperty(String propertyName) {
    return "svn:executable".equals(propertyName) || "svn:needs-lock".equals(propertyName);
  }
}
