/*
 * Iterator over a CustomHashMap that returns each entry's key, advancing through TableIterator's
 * nextEntry.
 */
package talvatra;

class KeyIterator extends TableIterator
{
    final CustomHashMap map;

    KeyIterator(CustomHashMap map )
    {
        super( map );
        this.map = map;
    }

    public Object next()
    {
        return nextEntry().getKey();
    }
}
