/*
 * A fixed set of three track stretch modes, compared by identity because the private constructor
 * allows no other instances; toString gives a readable label.
 */
package talvatra;

public final class Stretch {
	public static final Stretch NONE = new Stretch("No stretch");
	public static final Stretch IF_REQUIRED = new Stretch("Stretch if required");
	public static final Stretch ON_RESIZE = new Stretch("Stretch on resize");

	private final String label;

	private Stretch(String label) {
		this.label = label;
	}

	@Override
	public String toString() {
		return label;
	}
}
