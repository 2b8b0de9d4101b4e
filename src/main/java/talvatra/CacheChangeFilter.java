/*
 * Filters batches of cache changes on a view's dispatcher and applies the batches it accepts to
 * the view's table rows. A batch passes only if the base filter accepts it and at least one
 * entry's new value differs from its old value. The constructor registers the filter with the
 * dispatcher itself, so creating an instance is enough to install it.
 */
package talvatra;

import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

class CacheChangeFilter extends AbstractChangeFilter
{
	private final ViewPanel cache;

	public CacheChangeFilter( @NotNull ViewPanel cache )
	{
		super( cache.getDispatcher() );
		this.cache = cache;

		// Options are set before addFilter, so they are already in place once the dispatcher holds
		// this filter.
		setOptions( FilterOptions.defaultOptions() );

		cache.getDispatcher().addFilter( this );
	}

	@Override
	protected boolean accepts( @NotNull CacheChange change )
	{
		if ( !super.accepts( change ) )
		{
			return false;
		}

		// An empty entry list, or one where every entry's values compare equal, falls through to
		// false.
		for ( final ChangedEntry cacheEntry : change.getEntries() )
		{
			if ( !CompareUtils.equal( cacheEntry.getNewValue(), cacheEntry.getOldValue() ) )
			{
				return true;
			}
		}

		return false;
	}

	protected void applyChanges( @NotNull CacheChange change )
	{
		final Set<ChangedEntry> oldEntries = new HashSet<ChangedEntry>();

		for ( final ChangedEntry cacheEntry : change.getEntries() )
		{
			// Entries whose new value is null are collected for removal from the rows; every other
			// entry is updated in place with its new value and state.
			if ( cacheEntry.getNewValue() == null )
			{
				oldEntries.add( cacheEntry );
			}
			else
			{
				cacheEntry.update( cacheEntry.getNewValue(), cacheEntry.getNewState() );
			}
		}

		final ObservableList statusCache = ( ( TableModel ) cache.getModel() ).getRows();
		// When nothing is removed, the list still gets fireChanged so that the in-place updates
		// are signalled.
		if ( oldEntries.size() > 0 )
		{
			statusCache.removeAll( oldEntries );
		}
		else
		{
			statusCache.fireChanged();
		}
	}

	@Override
	protected void applyTo( Object store )
	{
		// The hooks the dispatcher calls cast to CacheChange, so passing any other type fails with
		// ClassCastException.
		applyChanges( ( CacheChange ) store );
	}

	@Override
	protected boolean acceptsObject( Object item )
	{
		return accepts( ( CacheChange ) item );
	}
}
