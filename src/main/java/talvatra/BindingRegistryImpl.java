package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Registers editors with their validating listeners at a validation manager, which then
 * validates an editor whenever it changes.
 */
final class BindingRegistryImpl implements BindingRegistry {
	private final ValidationManager manager;

	BindingRegistryImpl(@NotNull ValidationManager manager) {
		this.manager = manager;
	}

	public void register(@NotNull AbstractEditor editor, @NotNull DialogListener2 listener) {
		// An editor can be registered only once; registering it again fails this check.
		Diagnostics.check(!manager.controlStates.containsKey(editor));
		manager.controls.add(editor);
		manager.controlStates.put(editor, listener);
		// The manager's one shared validator listens to every registered editor.
		editor.addListener(manager.validator);
	}
}
