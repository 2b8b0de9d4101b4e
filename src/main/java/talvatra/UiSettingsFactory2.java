package talvatra;

/**
 * Creates UiSettings2 for "ProjectUiSettings".
 */
final class UiSettingsFactory2 implements NodeCreator
{
	public Visitor create() 
	{
		return new UiSettings2();
	}
}
