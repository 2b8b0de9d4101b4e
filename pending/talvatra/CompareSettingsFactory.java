package talvatra;

/**
 * Creates empty CompareSettings instances for the descriptor when settings are read.
 */
final class CompareSettingsFactory implements StateFactory
{
	@Override
    public Visitor create()
	{
		return new CompareSettings();
	}
}
