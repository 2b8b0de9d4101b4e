/*
 * Keeps row nodes' name indices in step with a shared name table when styles change or a full
 * label list is reapplied.
 */
package talvatra;

public final class NameIndexListener implements StyleListener
{

    private final NameTable names;
    private final RowSequence rows;

    public NameIndexListener( NameTable names, RowSequence rows )
    {
        this.names = names;
        this.rows = rows;
    }

    /**
     * Each label is matched with the row at lengths[i], not row i. New names are registered only
     * after the loop, so they do not affect lookups made in this same call.
     */
    @Override
    public void changed( StyleSpec spec )
    {
        int[] lengths = spec.getLengths();
        String[] labels = spec.getLabels();

        for ( int i = 0, num = labels.length; i < num; i++ )
        {
            int index = names.indexOf( labels[i] );
            ValueNode<?> row = (ValueNode<?>) rows.getRow( lengths[i] );
            row.setIndex( index );
        }

        String[] fresh = spec.getNames();
        for ( String name : fresh )
        {
            names.register( name );
        }
    }

    /**
     * Walks labels by position and updates the row at the same index, skipping positions that have
     * no row.
     */
    @Override
    public void applyStateUpdate( LabelSource src )
    {
        for ( int i = 0, num = src.size(); i < num; i++ )
        {
            int index = names.indexOf( src.getLabel( i ) );
            ValueNode<?> row = (ValueNode<?>) rows.getRow( i );
            if ( row != null )
            {
                row.setIndex( index );
            }
        }
    }
}
