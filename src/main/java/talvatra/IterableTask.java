package talvatra;

import java.util.Iterator;

/**
 * Dialog task that runs processItem for each element of an Iterable, optionally skipping one
 * element.
 */
public abstract class IterableTask extends DialogTask {

    private Iterable items;
    private Object excludedItem;

    /**
     * Protected constructor for subclasses.
     *
     * @param       title   the dialog's title.
     * @param       message the message label of the dialog, or null.
     * @param       img   the standard icon to be displayed in the dialog.
     * @param       parent  the parent for centering and modality.
     */

    protected IterableTask( String title, String message, String img, DialogHost parent ) {
        super( title, message, img, parent );
        if ( parent == null ) throw new IllegalArgumentException( "Argument 3 for @NotNull parameter must not be null" );
    }

    /**
     * Runs this task foe the passed items and executes the callback sink.
     *
     * @param       items list of items. This list will be iterated using plain
     *              iterators, so it has not to support indexed access.
     * @param       sink    the callback to be executed upon execution.
     */
    public final void runWithItems( Iterable items, ObjectSink sink ) {
        if ( items == null ) throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
        this.items = items;
        requestValue( sink );
    }

    /**
     * Stores the skipped element and runs directly with it as the value instead of asking the user
     * for one.
     */
    public final void runExcluding( Object exclude, Iterable items, Runnable callback ) {
        if ( exclude == null ) throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
        if ( items == null ) throw new IllegalArgumentException( "Argument 1 for @NotNull parameter must not be null" );
        this.excludedItem = exclude;
        this.items = items; 
        setValueAndRun( exclude, callback );
    }

    /**
     * Processes all items, skipping the excluded one, if any.
     *
     * @throws  DialogException     for any occured error.
     */
    protected final void processItems() throws DialogException {
        for ( Iterator iterator = items.iterator(); iterator.hasNext(); ) {
            Object item = iterator.next();
            // The skipped element is matched by identity, not equals, so an equal but distinct
            // object is still processed.
            if ( item == excludedItem ) {
                continue;
            }
            processItem( item );
        }
    }

    /**
     * Processes a single item.
     *
     * @param       item    the item to process.
     * @throws      DialogException     for any error.
     */
    protected abstract void processItem( Object item ) throws DialogException;

}
