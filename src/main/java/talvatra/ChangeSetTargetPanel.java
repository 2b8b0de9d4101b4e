/*
 * Radio option for choosing an existing change set, plus a selector that lists the candidates.
 * createControl must run first, because it creates both widgets that every other method uses.
 * getChangeSet yields a key only while the option is selected. validate and ensureTargetSet keep
 * the selector and the option consistent.
 */
package talvatra;

import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

final class ChangeSetTargetPanel
{
  private final boolean createNew;
  private CheckBoxField2 existingPanel;
  private ChangeSetSelector targetPanel;

  public ChangeSetTargetPanel(boolean createNew)
  {
    this.createNew = createNew;
  }

  /**
   * Returns null when the option is not selected. Otherwise the selector's choice is passed
   * through Diagnostics.checkNotNull. When createNew is set, the keep-files-checked flag is
   * cleared on that entry before the key is built.
   */
  public ChangeSetKey getChangeSet()
  {
    if(!this.existingPanel.isSelected())
      return null;

    StatusIndexEntry changeSet = Diagnostics.checkNotNull(this.targetPanel.getSelected());
    if(this.createNew)
      changeSet.setKeepFilesChecked(false);

    return ChangeSetKey.fromChangeSet(changeSet);
  }

  public Control createControl(com.miratra.app.gui.RadioGroup radioGroup, Composite composite)
  {
    Composite content = com.miratra.app.gui.GuiUtils.createComposite(composite);

    this.existingPanel = new CheckBoxField2("Existing Change Set", radioGroup, content);
    this.targetPanel = new ChangeSetSelector("Target Change Set", content);

    // The option fills row 0 across four columns. The selector sits on row 2 starting at column 1,
    // so it is indented under the option.
    GridBuilder gridBuilder = new GridBuilder(content);
    gridBuilder.defaultColumnFlexible();
    gridBuilder.addColumnFixed();
    gridBuilder.addDefaultColumnPadding();
    gridBuilder.addColumnResizable();
    gridBuilder.addRowFixed();
    gridBuilder.addDefaultRowGap();
    gridBuilder.addRowFixed();
    gridBuilder.placeControl(this.existingPanel.getControl(), 0, 0, 1, 4, true, true, true, false);
    gridBuilder.placeControl(this.targetPanel.getPanel(), 2, 1);

    return content;
  }

  public void setChangeSets(List changeSets, StatusIndexEntry selectedChangeSet)
  {
    // An empty list disables the option, so it cannot be selected with nothing to pick.
    this.existingPanel.setEnabled(changeSets.size() > 0);
    this.targetPanel.setChangeSets(changeSets, selectedChangeSet);
  }

  public void clearSelection()
  {
    this.existingPanel.select();
  }

  public void addListener(ChangeListener2 listener)
  {
    this.existingPanel.addListener(listener);
  }

  public void setContext(BindingContext context)
  {
    this.existingPanel.bind(context);
    this.targetPanel.setListener(context);
  }

  public boolean validate()
  {
    // True only when the option is both enabled and selected. The selector is made ready exactly
    // in that case.
    boolean existingSelected = this.existingPanel.isEnabled() && this.existingPanel.isSelected();
    this.targetPanel.setReady(existingSelected);
    return existingSelected;
  }

  /**
   * If the option is selected but the selector does not confirm a target, the radio group falls
   * back to its default option.
   */
  public void ensureTargetSet()
  {
    if(!this.existingPanel.isSelected())
      return;

    boolean hasTarget = this.targetPanel.confirm();
    if(!hasTarget)
      this.existingPanel.selectDefault();
  }
}
