/*
 * Menu entry for one history URL: its label is the decoded URL, and applying it copies that text
 * into the owner dialog's URL field.
 */
package talvatra;

final class HistoryUrlAction extends Command2 {
  private final RepositoryUrl url;
  final RelocateTargetPanel owner;

  HistoryUrlAction(RelocateTargetPanel owner, RepositoryUrl url) {
    this.owner = owner;
    this.url = url;
    setLabel(url.getDecodedUrl());
  }

  @Override
  protected void applyUrl() {
    owner.urlField.setText(url.getDecodedUrl());
  }
}
