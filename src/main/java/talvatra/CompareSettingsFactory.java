/*
 * Creates a new CompareSettings each time the registry asks for one.
 */
package talvatra;

final class CompareSettingsFactory implements NodeCreator
{
	@Override
    public Visitor create()
	{
		return new CompareSettings();
	}
}
