/*
 * Gives access to a StatusOptions instance; StatusOptions implements it by returning itself.
 */
package talvatra;

public interface StatusOptionsHolder
{
	StatusOptions getOptions();
}
