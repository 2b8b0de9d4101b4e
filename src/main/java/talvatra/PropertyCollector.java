/*
 * Folds the keyword values of several paths into one StatusMask: the first value seeds the mask
 * and each later value narrows it. KeywordsQuery calls addProperty and applyProperty as a pair for
 * each path.
 */
package talvatra;

final class PropertyCollector
{

    private final StatusMask result = new StatusMask();
    private boolean started;
    private KeywordFlags lastValue;

    public PropertyCollector()
    {
        started = false;
        lastValue = null;
    }

    public void addProperty(SvnProperty property)
    {
        // A null property leaves lastValue as it was; for the first path, applyProperty then turns
        // that into NONE.
        if(property == null)
        {
            return;
        }
          final String propertyValue = property.getStringValue();
        lastValue = KeywordNames.parseKeywords(propertyValue);
    }

    public StatusMask getResult()
    {
        return result;
    }

    public boolean applyProperty()
    {
        if(lastValue == null)
        {
            lastValue = KeywordFlags.NONE;
        }
        if(!started)
        {
            result.update(lastValue);
            started = true;
            return true;
        } else
        {
            // A false result means the values could not be combined, and KeywordsQuery then
            // returns null.
            return result.narrow(lastValue);
        }
    }
}
