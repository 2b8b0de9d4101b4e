package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Lets the user choose the shown branches: apply asks for them, setSelection takes the choice.
 */
public interface BranchTarget {
	void apply();

	/**
	 * Receives the chosen set; equal sets describe the same choice.
	 */
	void setSelection(@NotNull BranchSet selection);
}
