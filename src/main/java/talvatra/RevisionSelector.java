/*
 * Labeled field that chooses between the head revision and a typed revision number. It adds a
 * Select button and peg-revision support when a ModelHolder is given. Two options in one
 * RadioGroup pick the mode. The text field, driven by a SpinnerField limited to 1 through
 * Integer.MAX_VALUE, is enabled only in revision mode. setRevision and setPegRevision raise the
 * updating flag so that onChanged ignores the events they cause. getRevision returns null for
 * head; otherwise it parses the number and checks it against the peg revision.
 */
package talvatra;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.RadioGroup;
import com.miratra.app.gui.Widgets;

public final class RevisionSelector extends LabeledField implements ChangeListener2, DialogListener2 {
  private final Composite panel;
  private final SingleLineTextField revisionChooser;
  private final CheckBoxField2 pegRevisionInput;
  private final CheckBoxField2 revisionInput;
  private final SpinnerField revisionSpinner;
  private final IconButtonEditor selectButton;
  private final ModelHolder pegRevisionHolder;
  /**
   * An external switch set by setRevisionEnabled, combined with the field's own isEnabled in
   * updateEnabledState.
   */
  private boolean enabled = true;
  /**
   * True while a setter changes widgets, so that onChanged returns early.
   */
  private boolean updating = false;

  public static RevisionSelector create(final String label, final ModelHolder pegRevisionHolder, @NotNull final Composite parent, final String idPrefix) {
    return new RevisionSelector(label, pegRevisionHolder,
                                LoginTexts.getHeadRevision(), LoginTexts.getRevisionLabel(),
                                parent, idPrefix);
  }

  /**
   * With no holder there is no Select button, and getPegRevision always returns null. The editor
   * ids start with "null-" because idPrefix is null.
   */
  public static RevisionSelector create(final String label, final String chooserLabel, @NotNull final Composite parent) {
    return new RevisionSelector(label, null,
                                LoginTexts.getHeadRevision(), chooserLabel,
                                parent, null);
  }

  private RevisionSelector(
    final String label,
    final ModelHolder pegRevisionHolder,
    final String pegRevision,
    final String chooserLabel,
    @NotNull final Composite parent,
    final String idPrefix) {
    super(label, parent);
    this.pegRevisionHolder = pegRevisionHolder;

    panel = Widgets.createPanel(parent);

    final RadioGroup options = new RadioGroup();
    pegRevisionInput = new CheckBoxField2(pegRevision, options, panel);
    AbstractEditor.setEditorId(pegRevisionInput, idPrefix + "-" + pegRevisionInput.getName());

    // Only the chooser label is translated; the head caption is used exactly as given.
    revisionInput = new CheckBoxField2(Messages.translate(chooserLabel), options, panel);
    AbstractEditor.setEditorId(revisionInput, idPrefix + "-" + revisionInput.getName());

    final Composite revisionComposite = Widgets.createPanel(panel);
    revisionChooser = SingleLineTextField.createMultiLine(null, revisionComposite);
    AbstractEditor.setEditorId(revisionChooser, idPrefix + "-" + revisionChooser.getEditorName());
    revisionChooser.addListener(this);

    // Without a holder the inner panel holds only the text field. With a holder it holds the text
    // field in column 0 and the button in column 2, with a gap between them.
    if (pegRevisionHolder == null) {
      final GridBuilder composer = new GridBuilder(revisionComposite);
      composer.addRowFixed();
      composer.addColumnIfRequired();
      composer.placeControl(revisionChooser.getControl(), 0, 0, 1, 1, false, true, false, true);
      selectButton = null;
    } else {
      selectButton = new RevisionSelectButton(this, pegRevisionHolder);
      final Button selectButtonControl = selectButton.createControl(revisionComposite);
      final GridBuilder composer = new GridBuilder(revisionComposite);
      composer.addColumnIfRequired();
      composer.addDefaultColumnGap();
      composer.addColumnIfRequired();
      composer.addRowFixed();
      composer.placeControl(revisionChooser.getControl(), 0, 0, 1, 1, false, true, false, true);
      composer.placeControl(selectButtonControl, 0, 2);
    }

    revisionSpinner = new SpinnerField(revisionChooser, 1, Integer.MAX_VALUE);
    revisionChooser.initialize();

    // Head is selected before the listeners are added, so this initial select does not reach
    // onChanged.
    pegRevisionInput.select();
    pegRevisionInput.addListener(this);
    revisionInput.addListener(this);

    // The outer grid puts the head option, the revision option and the inner panel in columns 0, 2
    // and 4, with padding and a gap between them.
    final GridBuilder composer = new GridBuilder(panel);
    composer.addColumnFixed();
    composer.addDefaultColumnPadding();
    composer.addColumnFixed();
    composer.addDefaultColumnGap();
    composer.addColumnFixed();
    composer.addRowFixed();
    composer.placeControl(pegRevisionInput.getControl(), 0, 0, 1, 1, false, true, false, true);
    composer.placeControl(revisionInput.getControl(), 0, 2, 1, 1, false, true, false, true);
    composer.placeControl(revisionComposite, 0, 4);

    // Because head is selected, this leaves the text field and Select button disabled at first.
    updateButtons();
  }

  @Override
  @NotNull
  public Control getControl() {
    return panel;
  }

  public void onChanged(@NotNull final AbstractEditor editor) {
    if (updating) {
      return;
    }

    // A mode switch refreshes which controls are enabled and, in revision mode, moves focus to the
    // text field. Every change, including typing, then fires.
    if (editor == pegRevisionInput || editor == revisionInput) {
      updateButtons();
      reset();
    }

    fireChanged();
  }

  /**
   * Only the text field is validated; the spinner's InvalidFieldException becomes a
   * DialogException with a message for the user.
   */
  public void validate(@NotNull final AbstractEditor editor) throws DialogException {
    if (editor == revisionChooser) {
      try {
        revisionSpinner.validate();
      } catch (InvalidFieldException e) {
        throw new DialogException("Please enter a valid revision.");
      }
    }
  }

  @Override
  public void attachTo(@NotNull final BindingContext context) {
    pegRevisionInput.attachTo(context);
    revisionInput.attachTo(context);
    if (selectButton != null) {
      context.attachTo(selectButton.getControl());
    }
  }

  @Override
  protected void updateEnabledState() {
    // The local enabled is the field's own state, while this.enabled is the external switch. For
    // example, with the field enabled and the switch off, the revision option, text field and
    // button are disabled and head stays enabled.
    final boolean enabled = isEnabled();
    getContainer().setEnabled(enabled);
    if (this.enabled) {
      CheckBoxField2.updateLinked(enabled, pegRevisionInput, revisionInput);
    } else {
      revisionInput.setEnabled(false);
      this.pegRevisionInput.setEnabled(enabled);
    }

    revisionChooser.setEnabled(enabled && this.enabled && revisionInput.isChecked());
    if (selectButton != null) {
      selectButton.setEnabled(enabled && this.enabled);
    }
  }

  @Override
  public void reset() {
    if (revisionInput.isChecked()) {
      revisionChooser.focus();
    } else {
      super.reset();
    }
  }

  public Control getFocusControl() {
    if (revisionInput.isChecked()) {
      return revisionChooser.getSwtText();
    }
    return pegRevisionInput.getControl();
  }

  /**
   * Validation errors are swallowed here, so null means either head mode or invalid input.
   */
  public Long getRevision() {
    try {
      return getRevision("");
    } catch (DialogException e) {
      return null;
    }
  }

  public void setRevision(final Long revision) {
    // The flag covers the whole method, including the early return, because the finally block
    // resets it.
    updating = true;

    try {
      try {
        // Nothing changes when the value already matches; for example, 42 typed and 42 passed does
        // nothing. Invalid typed text is simply overwritten.
        if (CompareUtils.equal((Object) revision, (Object) getRevision(""))) {
          return;
        }
      } catch (DialogException e) {
        // ignore and set to user revision
      }
      if (revision != null) {
        revisionSpinner.setValue(revision.intValue());
        revisionInput.select();
      } else {
        pegRevisionInput.select();
      }
      updateButtons();
    } finally {
      updating = false;
    }
  }

  public void setPegRevision(final PegRevision pegRevision) {
    updating = true;

    try {
      // Null or HEAD counts as head. Any other peg revision disables the head option and forces
      // revision mode.
      final boolean head = pegRevision == null || pegRevision == PegRevision.HEAD;
      pegRevisionInput.setEnabled(head);
      if (!head) {
        revisionInput.select();
        updateButtons();
      }
      if (pegRevisionHolder != null) {
        pegRevisionHolder.setModel(pegRevision);
      }

      try {
        final Long revision = getRevision("");
        final Long pegRev = PegRevision.valueOrDefault(pegRevision, revision);
        // pegRev is what PegRevision.valueOrDefault gives for this peg, with the current revision
        // as the default. If that is 100 while 120 is typed, the revision is lowered to 100. If
        // nothing is typed, 100 is set and revision mode is chosen.
        if ((revision == null && pegRev != null) || (revision != null && pegRev != null && revision > pegRev)) {
          setRevision(pegRev);
        }
      } catch (DialogException e) {
        // ignore invalid user revision for this check
      }
    } finally {
      updating = false;
    }
  }

  public void setRevisionEnabled(final boolean enabled) {
    // Returns without work when the switch already has this value.
    if (this.enabled == enabled) {
      return;
    }

    this.enabled = enabled;
    updateEnabledState();
  }

  /**
   * Returns null when there is no holder or head is selected; otherwise it returns the holder's
   * model.
   */
  public PegRevision getPegRevision() {
    if (pegRevisionHolder == null) {
      return null;
    }

    if (pegRevisionInput.isChecked()) {
      return null;
    }
    return pegRevisionHolder.getModel();
  }

  public void clear() {
    pegRevisionInput.select();
    revisionSpinner.setValue((Integer)null);
    if (pegRevisionHolder != null) {
      pegRevisionHolder.setModel((PegRevision)null);
    }
  }

  /**
   * @throws DialogException if the input is invalid
   */
  public Long getRevision(final String errorLabel) throws DialogException {
    // Head mode returns null without parsing the text.
    if (pegRevisionInput.isChecked()) {
      return null;
    }

    final Long pegRevision = PegRevision.valueOrDefault(getPegRevision(), null);
    if (pegRevision != null) {
      Diagnostics.checkNotNull(revisionChooser.getText());
    }

    int result;
    // Invalid text is rejected by parseValue using the given label.
    result = revisionSpinner.parseValue(errorLabel);

    // For example, with peg 100, typing 150 throws, while typing 100 is accepted.
    if (pegRevision != null && pegRevision < result) {
      throw new DialogException(errorLabel + " The revision must be less or equal than the peg-revision.");
    }

    return new Long(result);
  }

  public void bindTo(final BindingRegistry registry) {
    registry.bind(revisionInput, this);
    registry.bind(revisionChooser, this);
  }

  /**
   * Enables the text field and button based only on the mode. The external and field enabled flags
   * are combined only in updateEnabledState.
   */
  private void updateButtons() {
    final boolean enabled = revisionInput.isChecked();
    revisionChooser.setEnabled(enabled);
    if (selectButton != null) {
      selectButton.setEnabled(enabled);
    }
  }
}
