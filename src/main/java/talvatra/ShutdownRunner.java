package talvatra;

class ShutdownRunner implements Runnable {
  final ProfileEditDialog owner;

  ShutdownRunner(ProfileEditDialog owner) {
    this.owner = owner;
  }

  /**
   * Runs once the connection is verified: commits the edited location and settings, then closes
   * the dialog with the primary result.
   */
  public void run() {
    owner.commitLocation();
    owner.settingsHolder.commit();
    owner.close(2);
  }
}
