package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * The part of the profile dialog that edits the connection settings of one kind of location.
 */
interface ProfileEditor {
  Control createControls(TrackGroup labelGroup, Composite parent);

  /**
   * Puts the focus on the first input that is still needed.
   */
  void updateEnabledState();

  void loadLocation(SvnLocation location);

  void bind(BindingRegistry formContext);

  void addToGroup(BindingContext buttonGroup);

  /**
   * Writes the fields into location, then runs afterSave; that may happen later, once a password
   * to be saved has gone into the password store, or not at all when the store stays locked.
   */
  void save(SvnLocation location, Runnable afterSave) throws InvalidFieldException;
}
