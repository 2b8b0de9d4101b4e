/*
 * Fixed English strings for transaction names and menu text; the menu title and description are
 * built from the plural name.
 */
package talvatra;

public final class TransactionStrings {

	public static String getName()
    {
		return "Transaction";
	}

	public static String getPluralName()
    {
		return "Transactions";
	}

	public static String getMenuTitle()
    {
		return "Show " + getPluralName();
	}

	public static String getDescription()
    {
		return "Show the (standalone) " + getPluralName() + " Window.";
	}

}
