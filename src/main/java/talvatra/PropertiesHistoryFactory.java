/*
 * Creator that returns a new, empty PropertiesHistoryStore on every call.
 */
package talvatra;

final class PropertiesHistoryFactory implements NodeCreator
{
	public Visitor create()
	{
		return new PropertiesHistoryStore();
	}
}
