package talvatra;

/**
 * Runs StateCache.expire each time the delayed action fires.
 */
class ExpiryTimer extends DelayedAction {

  final StateCache owner;

  ExpiryTimer(StateCache state, boolean repeat) {
    super(repeat);
    owner = state;
  }

  @Override
  protected void execute() {
    owner.expire();
  }
}
