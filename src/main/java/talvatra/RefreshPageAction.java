package talvatra;

/**
 * Opens the refresh page for the current selection; confirming forces a repository refresh.
 */
final class RefreshPageAction extends Action {

    private final TransactionFrameStore model;

    private final DialogHost frame;

    private final DescriptorHolder context;

    final RevisionPanelModel repository;

public RefreshPageAction(RevisionPanelModel repository, TransactionFrameStore model, DialogHost frame, DescriptorHolder context)
{
    super();
    this.repository = repository;
    this.model = model;
    this.frame = frame;
    this.context = context;
}

 @Override
 protected void execute()
{
    // The page is built from the selection at the moment the action runs, not from when the action
    // was created.
    RefreshPage page = new RefreshPage(this.model.getSelection(), this.context, this.frame);

    // What confirming does is up to RefreshDoneListener, which gets this action and so its
    // repository.
    page.open(new RefreshDoneListener(this));
}
}
