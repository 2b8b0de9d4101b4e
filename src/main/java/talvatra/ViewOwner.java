package talvatra;

/**
 * Only keeps the cancel enabler it was made with.
 */
class ViewOwner {
  final CancelEnabler cancelEnabler;

  ViewOwner(CancelEnabler cancelEnabler) {
    this.cancelEnabler = cancelEnabler;
  }
}
