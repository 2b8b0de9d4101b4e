/*
 * Binds a single-line text field that holds revision ranges to a dialog. validate reports a null
 * text, unparseable input or ranges covering no revision as a DialogException. getRevisionRanges
 * parses the same text but turns those failures into AssertionFailure, so it is meant to run only
 * after validation has passed.
 */
package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;

final class RevisionRangeInput implements DialogListener2
{
	private final boolean ignoreAncestry;
	private final SingleLineTextField mergeDialogModel;

	public RevisionRangeInput(SingleLineTextField mergeDialogModel, boolean ignoreAncestry)
	{
		this.mergeDialogModel = mergeDialogModel;
		this.ignoreAncestry = ignoreAncestry;
	}

	public void validate(@NotNull AbstractEditor editor) throws DialogException
	{
		// Only the field this listener was bound to is ever validated.
		Diagnostics.check(editor == mergeDialogModel);
		String text = mergeDialogModel.getText();
		if (text == null)
			throw new DialogException("Please enter revisions or revision ranges to merge. Alternatively you can also click the button at the right side to choose them.");

		try
		{
			// The ignoreAncestry flag given at construction is passed to every parse.
			List parsed = RevisionRanges.parse(text, ignoreAncestry);
			if (parsed.isEmpty())
				throw new DialogException("The entered ranges do not specify any revision.");
		}
		catch (NumberFormatException numberFormatException)
		{
			throw new DialogException(numberFormatException.getMessage());
		}
	}

	public void setRevisions(String revisions)
	{
		mergeDialogModel.setText(revisions);
	}

	@NotNull
	public List getRevisionRanges()
	{
		String text = mergeDialogModel.getText();
		if (text == null)
			throw new AssertionFailure();

		try
		{
			return RevisionRanges.parse(text, ignoreAncestry);
		}
		catch (NumberFormatException numberFormatException)
		{
			throw new AssertionFailure(numberFormatException);
		}
	}

	public void clearRevisions()
	{
		// Clearing to null makes the next validate fail with the enter-revisions message.
		mergeDialogModel.setText((String) null);
	}

	public void accept(BindingRegistry bindingRegistry)
	{
		bindingRegistry.bind(mergeDialogModel, this);
	}
}
