package talvatra;

class LinkHandler implements com.miratra.app.gui.ValueCallback {
  final TransactionView owner;

  LinkHandler(TransactionView owner) {
    this.owner = owner;
  }

  public void handleLink(String url) {
    if (url == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }

    // The configure link is only handled when a repository is set; otherwise it falls through to
    // Browser.open.
    if (owner.repository != null && ("talvatra://configure").equals(url)) {
      owner.repository.showConfiguration();
      return;
    }
    if (("talvatra://index").equals(url)) {
      owner.urlSettings.refreshFor(RefreshType.MANUAL, false);
      return;
    }

    Browser.open(url);
  }

  public void accept(Object t) {
    handleLink((String)t);
  }
}
