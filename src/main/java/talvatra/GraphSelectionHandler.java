/*
 * Action tied to a log selection source that opens the HTML export dialog for the merge context's
 * table, shown through the given dialog host. It applies only while the source reports that it is
 * not busy.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

final class GraphSelectionHandler extends SelectionAction<LogSelectionSource> {
    public GraphSelectionHandler(@NotNull LogSelectionSource source, @NotNull MergeContext context, @NotNull DialogHost dialogHost) {
        super(source);
        model = context;
        this.context = dialogHost;
    }

    @Override
    protected boolean isSelectable(@NotNull LogSelectionSource source) {
        return !source.isBusy();
    }

    @Override
    protected void applySelection(@NotNull LogSelectionSource source) {
        new HtmlExporter(model.table).showExportDialog(context);
    }

    private MergeContext model;
    private final DialogHost context;
}
