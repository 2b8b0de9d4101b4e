/*
 * Sheet dialog with a revision selector, prefilled with the connection's revision. It is also the
 * RevisionHost that the selector's revision sources query for the repository, the selected
 * location and log output. The chosen revision is captured when cancel2 runs and read back through
 * getRevision.
 */
package talvatra;

import com.miratra.app.gui.R;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

final class RevisionDialog extends ExtendedDialog implements RevisionHost {

    private final RepositoryConnection context;
    private RevisionSelector revisionField;
    private Long revision;

    public RevisionDialog(@NotNull final RepositoryConnection context, @NotNull final DialogHost host) {
        super(
                SWT.DIALOG_TRIM | SWT.RESIZE | SWT.SHEET,
                RepositoryBrowserTexts.getSelectRevisionPrompt(),
                RepositoryBrowserTexts.getShowRevisionDescription(),
                host
        );

        this.context = context;
        setTitle(RepositoryBrowserTexts.getShowRevisionText());
    }

    @NotNull
    @Override
    protected Control createContent(@NotNull final Composite parent) {
        final Composite panel = R.wrapInPanel(parent);

        revisionField = RevisionSelector.create(
                "Revision",
                RevisionSources.create(this, context.getDefinition().createTask(context), getOwner(), null),
                panel,
                null
        );
        // The field is prefilled after it is created and before it is bound to the form context
        // and the binding context.
        revisionField.setRevision(context.getRevision());
        revisionField.bindTo(getFormContext());

        final BindingContext ctx = BindingContext.create();
        revisionField.attachTo(ctx);
        ctx.bind();

        final GridBuilder builder = new GridBuilder(panel);
        builder.addColumnFixed();
        builder.addDefaultColumnPadding();
        builder.addColumnResizable();
        builder.addRowFixed();

        int row = 0;
        builder.placeControl(revisionField, row, 0);

        return panel;
    }

    /**
     * A selected folder entry is preferred over a selected file; for example, with a folder at
     * position 57 selected, this returns that folder's URL at revision 57. With neither selected
     * it returns null.
     */
    public UrlRevision getRepositoryLocation() {
        final PathNode node = context.getConnection().getSelection().getSingleEntry();
        if(node != null) {
            final RepositoryUrl url = node.resolvePath();
            final long position = node.getPosition();
            return UrlRevision.ofRevision(url, position);
        }

        final RevisionNode file = context.getConnection().getSelection().getSingleFile();
        if(file != null) {
            final RepositoryUrl url = file.resolvePath();
            final long position = file.getPosition();
            return UrlRevision.ofRevision(url, position);
        }

        return null;
    }

    public RepositoryUrl getRepository() {
        return context.getUrl();
    }

    public RevisionInfo getRevisionInfo(RepositoryUrl url) {
        // Always null, so the selector gets no revision details from this host.
        return null;
    }

    public RepositoryUrlFormatter getUrlFormatter() {
        return RepositoryLabels.INSTANCE;
    }

    public LogLineSink getMessageWriter() {
        // Each call returns a new writer.
        return new PlainLogWriter();
    }

    @Override
    protected void setInitialFocus() {
        // This override only resets the revision field.
        revisionField.reset();
    }

    @Override
    protected void cancel2() {
        // Until this runs, getRevision returns null regardless of the field's content.
        revision = revisionField.getRevision();
        super.cancel2();
    }

    public Long getRevision() {
        return revision;
    }

}
