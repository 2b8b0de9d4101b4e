/*
 * An immutable snapshot of a list of FileEntryStatus items, with permission flags derived once at
 * construction. The set of non-null status kinds is compared against EntryStatusKind groups, and
 * per-item target and copied checks are folded in. Most queries also need a non-empty list, so the
 * shared empty instance answers false to them.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class ListSelection 
{
    /**
     * Assigned in the static block at the end; of returns it for any empty list.
     */
    public static final ListSelection empty;
    
    public static ListSelection of( final List items )
    {
        // A null list throws NullPointerException here.
        if ( items.isEmpty() )
            return ListSelection.empty; 
        return new ListSelection( items );
    }
    
	private final List items;
	
    private final DirectoryNodeStatus primary;
    
	private final Set kinds;
    
    private final boolean allFlagged;
    
    private final boolean allRestricted;
    
    private final boolean allEditable;
    
    private final boolean allDeletable;
    
    private final boolean hasAllTargets;
    
    private ListSelection( final List items )
    {
        super();
        // The input is copied, so later changes to the caller's list are not seen.
        this.items = Collections.unmodifiableList( new ArrayList( items ) );
        // Items with a null status add no kind, so a list made only of such items has an empty
        // kind set and passes every containsAll test below; the size checks in the getters still
        // apply.
        this.kinds = collectKinds( items );
        this.allRestricted = EntryStatusKind.flaggedTypes.containsAll( this.kinds );
        this.hasAllTargets = allHaveTarget( items );
        // Editable needs every kind to be in mergeable and every item to have a location.
        this.allEditable =
            EntryStatusKind.mergeable.containsAll( this.kinds ) && hasAllTargets;
        this.allDeletable = EntryStatusKind.preferred.containsAll( this.kinds );
        // For example, two items whose copied values are TRUE and null give false.
        this.allFlagged = areAllFlagged( items );
        this.primary = ModelUtils.findCommonParent( items );
    }
    
    public List getItems()
    {
        return this.items;
    }
    
    public boolean isSingle()
    {
        return this.items.size() == 1;
    }
    
    /**
     * Returns null unless exactly one item is selected; the element must be a FileEntryStatus.
     */
    public FileEntryStatus getSingle()
    {
        return this.items.size() == 1 ?
            (FileEntryStatus)this.items.get( 0 ) :
            null;
    }
    
    public int getCount()
    {
        return this.items.size();
    }
    
    public boolean isRestricted()
    {
        // Size is checked again because containsAll on an empty kind set returns true.
        return this.items.size() > 0 && this.allRestricted;
    }
    
    public boolean isEditable()
    {
        return this.items.size() > 0 && this.allEditable;
    }
    
    public boolean isDeletable()
    {
        return this.items.size() > 0 && this.allDeletable;
    }
    
    public boolean isEditableAndDeletable()
    {
        return this.items.size() > 0 && this.allEditable && this.allDeletable;
    }
    
    public boolean isAllFlagged()
    {
        // No size guard is needed here, since areAllFlagged already returns false for an empty
        // list.
        return this.allFlagged;
    }
    
    public boolean isAllHaveTarget()
    {
        // For an empty list this is true, because the loop finds nothing to reject.
        return this.hasAllTargets;
    }
    
    public DirectoryNodeStatus getPrimary()
    {
        return this.primary;
    }
    
    public boolean containsOnly( final EntryStatusKind expected )
    {
        // For example, kinds {A} with expected A gives true and kinds {A, B} gives false; an empty
        // kind set from null statuses gives true when items exist.
        return this.items.size() > 0 && Collections.singleton( expected ).containsAll( this.kinds );
    }
    
    public boolean containsOnly( final Set types )
    {
        // Runs the same test as isAllKindsIn.
        return isAllKindsIn( types );
    }
    
    public boolean isAllKindsIn( final Set types )
    {
        return this.items.size() > 0 && types.containsAll( this.kinds );
    }
    
    private static boolean allHaveTarget( final List nodes )
    {
        for ( Iterator iterator = nodes.iterator() ; iterator.hasNext() ; )
        {
            final Object o = iterator.next();
            if ( ((FileEntryStatus)o).getLocation() == null )
                return false;
        }
        return true;
    }
    
    private static Set collectKinds( final List nodes )
    {
        final Set kinds = new HashSet();
        for ( Iterator iterator = nodes.iterator() ; iterator.hasNext() ; )
        {
            final FileEntryStatus item = (FileEntryStatus)iterator.next();
            final EntryStatusKind kind = item.getStatus();
            if ( kind != null )
                kinds.add( kind );
        }
        return kinds;
    }
    
    private static boolean areAllFlagged( final List items )
    {
        if ( items.isEmpty() )
            return false;
        
        for ( Iterator iterator = items.iterator() ; iterator.hasNext() ; )
        {
            final Object o = iterator.next();
            final Boolean tag = ((FileEntryStatus)o).getCopied();
            if ( tag == null || !tag.booleanValue() )
                return false;
        }
        return true;
    }
    
    static 
    {
        // Builds the empty instance through the same constructor, so its flags follow the
        // empty-list rules above.
        empty = new ListSelection( Collections.emptyList() );
    }
}
