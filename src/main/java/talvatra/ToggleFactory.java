package talvatra;

/**
 * Makes commands for features beyond the foundation edition: such a command stays disabled unless
 * the license enables those features.
 */
public final class ToggleFactory {
	public static Command2 create(final Command2 command, final DatedLicense license) {
		// The text is copied when the command is made; later changes to command's text do not
		// show.
		return new Command2(command.getText()) {
			@Override
			protected boolean isReady() {
				// Both the wrapper's own readiness and the license must allow it.
				return super.isReady() && license.isEnabled();
			}

			@Override
			protected void execute() {
				command.execute();
			}
		};
	}
}
