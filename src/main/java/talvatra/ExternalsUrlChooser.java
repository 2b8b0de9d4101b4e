package talvatra;

class ExternalsUrlChooser extends UrlChooser {

  final ExternalsRevisionPanel owner;

  ExternalsUrlChooser(ExternalsRevisionPanel owner, ChooserWidget model) {
    super(model);
    this.owner = owner;
  }

  /**
   * Throws rather than returning null, so every label the chooser shows is a real string.
   */
  protected String labelOf(RepositoryUrl tag) {
    if (tag == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    // Labels show the decoded URL, so escaped characters appear readable.
    String l = tag.getDecodedUrl();
    if (l == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return l;
  }

  @Override
  protected String getLabel(Object o) {
    // Every item in this chooser is a RepositoryUrl; any other object fails the cast with a
    // ClassCastException.
    return this.labelOf((RepositoryUrl) o);
  }

}
