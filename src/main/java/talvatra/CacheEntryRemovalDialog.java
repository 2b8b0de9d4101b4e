/*
 * Builds the dialog that lists log cache entries in a table with two buttons, one that removes the
 * selected entries and one that rebuilds the current entry's cache. The constructor only stores
 * the rows, the initial selection and the collaborators. createContent builds the table, both
 * button pages and the layout, and onActivate then preselects the initial entry. Both pages read
 * the same PageModel built over the table, which is where they get the entries they act on.
 */
package talvatra;

import java.util.List;

import com.miratra.app.gui.Composites;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

final class CacheEntryRemovalDialog extends ButtonDialog
{

    private final List entries;
    private final LogCacheListEntry initialEntry;
    private final Logger4 callback;
    private final LogCacheStore logCache;
    private final ProviderHolder options;
    private TableController table;

    public CacheEntryRemovalDialog(List list, LogCacheListEntry cacheentry, Logger4 logger4, LogCacheStore logCacheStore, ProviderHolder providerHolder,
                                   DialogHost dialogHost)
    {

        super(67696, dialogHost);
        if (list == null)
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        if (logger4 == null)
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        if (dialogHost == null)
        {
            throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
        } else
        {
            // Stored by reference and later handed to the table as its rows, so the table shows
            // exactly these entries.
            entries = list;
            // May be null, which is what ClearLogCacheAction passes when no cache matches the
            // selection; onActivate then selects nothing.
            initialEntry = cacheentry;
            callback = logger4;
            logCache = logCacheStore;
            options = providerHolder;
            setTitle(LogCacheMessages.getCacheEntriesTitle());
            return;
        }
    }

    @Override
    protected Control createContent(Composite composite)
    {
        if (composite == null)
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        Composite content = Composites.wrapInComposite(composite);
        // onActivate dereferences this field, so createContent must run before the dialog is
        // activated.
        table = new TableController(true, content);
        table.setLabelProvider(new CacheEntryLabelProvider());
        table.setTypeLabels(new LogCacheTypeLabels());
        table.setSize(new Point(350, 200));
        // One non-resizable-flagged column whose header is the same title the label provider was
        // built with.
        table.applyColumnWidths(new Column[]{
                new Column(CacheEntryLabelProvider.title, false)
        });
        table.setRows(entries);
        // A single runner built on this dialog is handed to both pages as their task source.
        EnabledTaskRunner enabledTaskRunner = new EnabledTaskRunner(this);
        PageModel pageModel = PageModel.create(table);
        // The removal page and the rebuild page each receive the same model, logger, store, runner
        // and owner, so both act on the same table state.
        CacheEntryRemovalPage cacheEntryRemovalPage = new CacheEntryRemovalPage(pageModel, table, callback, logCache, enabledTaskRunner, getOwner());
        RebuildLogCacheTask rebuildLogCacheTask = new RebuildLogCacheTask(pageModel, callback, logCache, options, enabledTaskRunner, getOwner());
        Button button = ButtonFactory.create(cacheEntryRemovalPage, content);
        Button rebuildCacheButton = ButtonFactory.create(rebuildLogCacheTask, content);
        // Both buttons are bound in one context, which is applied once after both are registered.
        BindingContext bindingContext = BindingContext.create();
        bindingContext.bind(button);
        bindingContext.bind(rebuildCacheButton);
        bindingContext.apply();
        // The grid has a resizable column, a gap and a fixed column, then rows fixed, gap, fixed
        // and resizable; the placeControl indices below refer to these tracks in the order they
        // were added.
        GridBuilder gridBuilder = new GridBuilder(content);
        gridBuilder.addColumnResizable();
        gridBuilder.addDefaultColumnGap();
        gridBuilder.addColumnFixed();
        gridBuilder.addRowFixed();
        gridBuilder.addDefaultRowGap();
        gridBuilder.addRowFixed();
        gridBuilder.addRowResizable();
        gridBuilder.placeControl(table.getControl(), 0, 0, 4, 1);
        gridBuilder.placeControl(button, 0, 2);
        gridBuilder.placeControl(rebuildCacheButton, 2, 2);
        // Enforces the non-null return this method declares.
        if (content == null)
        {
            throw new IllegalStateException("@NotNull method must not return null");
        } else
        {
            return content;


        }
    }

    @Override
    protected void onActivate()
    {
        super.onActivate();
        // Selection waits until activation, when the table built in createContent exists; with no
        // initial entry nothing is selected here.
        if (initialEntry != null)
            table.select(initialEntry);
    }
}
