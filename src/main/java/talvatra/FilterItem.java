/*
 * A checkable menu action that mirrors one boolean key in a FilterState; toggling it stores the
 * new value and makes the owner rebuild the results.
 */
package talvatra;

public class FilterItem extends Action {

  private final String key;
  private final FilterState state;
  private final FilterController owner;

  public FilterItem(final String text, final String key, final boolean default_, final FilterState state, final FilterController owner) {
    this.setText(text);
    this.key = key;
    this.state = state;
    this.owner = owner;
    // putDefault writes only when the key has no value yet, so a value that is already stored wins
    // over the default.
    state.putDefault(key, default_);
    this.setCheckable(true);
    this.setChecked(state.getFlag(key));
  }

  @Override
  protected void onToggled() {
    final boolean newValue = isChecked();
    state.setFlag(key, newValue);
    owner.refresh();
  }
}
