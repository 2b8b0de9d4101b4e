/*
 * Edits a change set's message and two options. A message panel with history over the change set's
 * paths is filled from the entry, and two checkboxes are filled from its flags. Every edit to the
 * message re-runs updateButtons, so OK is enabled only while a message exists. When cancel2 runs,
 * the message and both checkbox states are copied into fields that ChangeSetApplyJob later reads
 * through the getters.
 */
package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

final class ChangeSetPropertiesDialog extends ExtendedDialog
{
  private final StatusIndexEntry changeSet;
  private final RepositoryUrl changeSetModel;
  private final SessionProvider wcContext;
  private final ServiceContext3 changeSetStore;
  private final SpellCheckHost provider;
  private MessageHistoryView changeSetPanel;
  private CheckBoxField messageField;
  private CheckBoxField keepFilesField;
  private String changeSetName;
  private boolean keepFiles;
  private boolean keepFilesFlag;

  /**
   * The opening number is passed through to the superclass unchanged.
   */
  public ChangeSetPropertiesDialog(@NotNull StatusIndexEntry changeSet, RepositoryUrl changeSetModel, SessionProvider wcContext, ServiceContext3 changeSetStore, SpellCheckHost provider, @NotNull DialogHost host)
  {
    super(268437616, "Edit change set properties", "The message will be used as default when eventually committing the change set. Other options define which files should be kept in the change set.", host);

    this.changeSet = changeSet;
    this.changeSetModel = changeSetModel;
    this.wcContext = wcContext;
    this.changeSetStore = changeSetStore;
    this.provider = provider;
    this.setTitle("Change Set Properties");
  }

  @NotNull
  @Override
  protected Control createContent(@NotNull Composite composite)
  {
    if(composite == null)
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");

    // The outer composite holds the whole layout; the inner one below holds only the message
    // panel, so the grid can place that panel as a single cell.
    Composite composite1 = com.miratra.app.gui.GuiUtils.createComposite(composite);

    Composite composite2 = com.miratra.app.gui.GuiUtils.createComposite(composite1);

    this.changeSetPanel = MessageHistoryView.create(this.changeSet.getPaths(), this.changeSetModel, this.wcContext, this.changeSetStore, this.provider, this.getHost(), composite2);
    // Starts the editor with the entry's stored message; the second argument is passed as null.
    this.changeSetPanel.refresh(this.changeSet.getMessage(), null);
    this.changeSetPanel.layoutDefault();

    this.messageField = new CheckBoxField(ChangeSetStrings.autoDeleteLabel(), composite1);
    // The first checkbox starts from getDefaultMessage, and on close its state becomes
    // isKeepFilesSet.
    this.messageField.setValue(this.changeSet.getDefaultMessage());

    this.keepFilesField = new CheckBoxField(ChangeSetStrings.committableOnlyLabel(), composite1);
    // The second checkbox starts from getKeepFilesFlag, and on close its state becomes
    // isKeepFilesChecked.
    this.keepFilesField.setValue(this.changeSet.getKeepFilesFlag());

    this.changeSetPanel.setContent(new ChangeSetPropertiesListener(this));

    // Sets the OK button once for the initial message, because the listener only fires on later
    // edits.
    this.updateButtons();

    BindingContext st = BindingContext.create();
    this.changeSetPanel.setStatusText(st);
    this.messageField.bind(st);
    this.keepFilesField.bind(st);
    st.update();

    // One resizable column. Rows are 0 (resizable, message panel), 1 (gap), 2 (first checkbox), 3
    // (gap) and 4 (second checkbox), which matches the row indices 0, 2 and 4 used below.
    GridBuilder gridBuilder = new GridBuilder(composite1);
    gridBuilder.addColumnResizable();
    gridBuilder.addRowResizable();
    gridBuilder.addDefaultRowGap();
    gridBuilder.addRowFixed();
    gridBuilder.addDefaultRowGap();
    gridBuilder.addRowFixed();
    gridBuilder.placeControl(composite2, 0, 0);
    gridBuilder.placeControl(this.messageField.getControl(), 2, 0, 1, 1, true, true, true, false);
    gridBuilder.placeControl(this.keepFilesField.getControl(), 4, 0, 1, 1, true, true, true, false);

    if(composite1 == null)
      throw new IllegalStateException("@NotNull method must not return null");

    return composite1;
  }

  @Override
  protected void setInitialFocus()
  {
    this.changeSetPanel.getControl().setFocus();
  }

  /**
   * A null current message disables OK. This runs once at creation and again from
   * ChangeSetPropertiesListener on each edit.
   */
  final void updateButtons()
  {
    this.getOkButton().setEnabled(this.changeSetPanel.getCurrentMessage() != null);
  }

  /**
   * Copies widget state into plain fields before delegating to the superclass. Until this runs,
   * getMessage returns null and both flags return false.
   */
  @Override
  protected void cancel2()
  {
    this.changeSetName = this.changeSetPanel.getCurrentMessage();
    this.keepFiles = this.messageField.isChecked();
    this.keepFilesFlag = this.keepFilesField.isChecked();

    super.cancel2();
  }

  public String getMessage()
  {
    return this.changeSetName;
  }

  public boolean isKeepFilesSet()
  {
    return this.keepFiles;
  }

  public boolean isKeepFilesChecked()
  {
    return this.keepFilesFlag;
  }
}
