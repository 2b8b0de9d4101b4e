package talvatra;

import java.util.Collections;

class SetExternalsTask extends PrimaryChoiceListener {
	final ExternalsEditAction owner;
	final ExternalsEditDialog editor;

	SetExternalsTask(ExternalsEditAction owner, ExternalsEditDialog editor) {
		this.owner = owner;
		this.editor = editor;
	}

	@Override
	protected void onPrimary() {
		// With no mappings left, formatExternals returns null, and that null is what PropertyChange
		// receives as the value.
		final String text = ExternalsUtil.formatExternals(editor.getMappings());
		PropertyChange w = new PropertyChange(Collections.singleton(owner.target), "svn:externals", text, false);
		CommandExecution.execute(owner.property.handler, w, ViewSpec.create("Set Property"));
	}
}
