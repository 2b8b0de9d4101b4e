/*
 * Builds and drives the range part of a log dialog as five radio choices, each with its own input.
 * The choices are the whole history, the last N days, weeks or months, the previous N revisions,
 * since an entered date, and up to a revision; the revision-count choice exists only in dual mode.
 * createControl must run first, since it creates every widget the other methods touch.
 * applySettings then loads a RevisionFilterSettings and a node that bounds the range, and the
 * registry calls validate and onChanged as the user edits. resolveRange turns the checked radio
 * into a RevisionResolver and writes the chosen filter type back into the settings, as validate
 * does for a single editor.
 */
package talvatra;

import java.util.Arrays;
import java.util.Collection;
import java.util.Date;

import com.miratra.app.gui.RadioGroup;
import com.miratra.app.gui.WidgetFactory;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

final class LogRangePanel implements ChangeListener2, DialogListener2
{
	/**
	 * Each preset pairs a label with a day multiplier: day 1, week 7, month 30. Week and month are
	 * set in the static block at the end of the class.
	 */
	private static final LabelledValue presetDay = new LabelledValue( LogMessages.daysLabel(), 1 );
	private static final LabelledValue presetWeek;
	private static final LabelledValue presetMonth;
	/**
	 * When true, the previous-N-revisions radio and its count spinner are created. Otherwise
	 * revisionField, countField and countSpinner stay null, and every use of them checks for that.
	 */
	private final boolean dualMode;
	private final CurrentRevisionHolder repository;
	private final ServiceContext3 workingCopy;
	private final DialogHost credentials;
	private RangeSelector rangeSelector;
	private CheckBoxField2 revisionField;
	private CheckBoxField2 headField;
	private CheckBoxField2 dateRadio;
	private CheckBoxField2 endRadio;
	private CheckBoxField2 allRadio;
	private SingleLineTextField countField;
	private SpinnerField countSpinner;
	private SingleLineTextField dayCountField;
	private SpinnerField daySpinner;
	private UrlChooser presetCombo;
	private RevisionBrowsePanel toRevisionField;
	/**
	 * Upper bounds taken by applySettings from the given node: its date minus one millisecond and
	 * its revision minus one. They are null and -1 when no node is given.
	 */
	private Date fromDate;
	private long fromRevision;
	/**
	 * The settings that validate writes into; this is null until applySettings runs.
	 */
	private RevisionFilterSettings settings;

	public LogRangePanel( boolean dualMode, CurrentRevisionHolder repository, ServiceContext3 workingCopy, DialogHost credentials )
	{
		this.dualMode = dualMode;
		this.repository = repository;
		this.workingCopy = workingCopy;
		this.credentials = credentials;
	}

	/**
	 * Runs when a radio changes. It re-enables the inputs to match, then moves focus into the
	 * input that belongs to the newly checked radio. The whole-history radio has no input, so
	 * nothing is focused for it.
	 */
	public void onChanged( @NotNull AbstractEditor selection )
	{
		if ( selection == null )
		{
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		}
		else
		{
			updateControls();
			if ( selection == dateRadio )
			{
				dayCountField.focus();
			}
			else if ( selection == revisionField )
			{
				countField.focus();
			}
			else if ( selection == endRadio )
			{
				rangeSelector.getDateEditor().getTextField().focus();
			}
			else if ( selection == allRadio )
			{
				toRevisionField.focus();
			}
		}
	}

	/**
	 * Validates only the editor that changed, using the same helpers as resolveRange, so each
	 * successful check also writes the filter type and value into the stored settings. A bad value
	 * surfaces as DialogException. The count branch tests countSpinner because countField is null
	 * outside dual mode.
	 */
	public void validate( @NotNull AbstractEditor selection ) throws DialogException
	{
		if ( selection == null )
		{
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		}
		else
		{
			if ( selection == presetCombo )
			{
				dateFromPreset( fromDate, settings );
			}
			else if ( countSpinner != null && selection == countField )
			{
				countFromField( settings );
			}
			else if ( rangeSelector.getEditors().contains( selection ) )
			{
				dateFromField( fromDate, settings );
			}
			else if ( selection == toRevisionField )
			{
				// fromRevision serves as the upper bound here. revisionFromField skips the check
				// when the bound is 0 or -1, that is, with no node or with a node at revision 1.
				revisionFromField( fromRevision, settings );
			}
		}
	}

	public Control createControl( Composite parent )
	{
		Composite composite = WidgetFactory.createComposite( parent );
		TrackGroup track = new TrackGroup();
		// The date editor takes its format from the working copy's revision cache.
		rangeSelector = new RangeSelector( workingCopy.getRevisionCache().getDateFormats().getDateFormat() );
		Control dateControl = rangeSelector.create( track, composite );
		LogBrowser browser = LogBrowser.createEmbedded( repository, workingCopy, credentials, null );
		browser.finish();
		toRevisionField = new RevisionBrowsePanel( browser, composite );
		RadioGroup group = new RadioGroup();
		headField = new CheckBoxField2( LogMessages.toCreationLabel(), group, composite );
		dateRadio = new CheckBoxField2( Labels.create( LogMessages.theLastLabel() ), group, composite );
		// The last-N radio starts checked, so a panel that never gets applySettings resolves to a
		// relative time range.
		dateRadio.select();
		revisionField = dualMode ? new CheckBoxField2( LogMessages.previousLabel(), group, composite ) : null;
		endRadio = new CheckBoxField2( Labels.create( LogMessages.toDateLabel() ), group, composite );
		allRadio = new CheckBoxField2( Labels.create( LogMessages.toRevisionLabel() ), group, composite );
		// createPresetPanel must run before the focus and selectPreset calls below, because it
		// creates dayCountField, daySpinner and presetCombo.
		Control presetControl = createPresetPanel( composite );
		dayCountField.focus();
		// 14 is not a multiple of 30 but is a multiple of 7, so the panel opens showing 2 weeks.
		selectPreset( 14 );
		dateRadio.addListener( this );
		if ( revisionField != null )
		{
			revisionField.addListener( this );
		}

		endRadio.addListener( this );
		allRadio.addListener( this );
		// Without the revision-count choice, the radios sit on rows 0, 2, 4 and 7; the odd rows
		// and row 6 are gaps. The head radio spans all five columns, and each other radio sits in
		// column 0 with its input spanning columns 2 to 4. The date control spans row 4, which is
		// tied to track, and the optional row 5.
		if ( revisionField == null )
		{
			updateControls();
			GridBuilder builder = new GridBuilder( composite );
			builder.addColumnFixed();
			builder.addDefaultColumnPadding();
			builder.addColumnIfRequired();
			builder.addDefaultColumnPadding();
			builder.addColumnResizable();
			builder.addRowFixed();
			builder.addDefaultRowGap();
			builder.addRowFixed();
			builder.addDefaultRowGap();
			builder.addRowFixed( 0, track );
			builder.addRowIfRequired();
			builder.addDefaultRowGap();
			builder.addRowFixed();
			builder.placeControl( headField.getControl(), 0, 0, 1, 5, true, true, true, false );
			builder.placeControl( dateRadio.getControl(), 2, 0 );
			builder.placeControl( presetControl, 2, 2, 1, 3, true, true, true, false );
			builder.placeControl( endRadio.getControl(), 4, 0 );
			builder.placeControl( dateControl, 4, 2, 2, 3, true, true, true, false );
			builder.placeControl( allRadio.getControl(), 7, 0 );
			builder.placeControl( toRevisionField.getControl(), 7, 2, 1, 3, true, true, true, false );
			return composite;
		}
		else
		{
			// In dual mode createCountPanel must run before updateControls, which reads
			// countField. The extra count row pushes the date rows down to 6-7 and the revision
			// row to 9.
			Control countControl = createCountPanel( composite );
			updateControls();
			GridBuilder builder = new GridBuilder( composite );
			builder.addColumnFixed();
			builder.addDefaultColumnPadding();
			builder.addColumnIfRequired();
			builder.addDefaultColumnPadding();
			builder.addColumnResizable();
			builder.addRowFixed();
			builder.addDefaultRowGap();
			builder.addRowFixed();
			builder.addDefaultRowGap();
			builder.addRowFixed();
			builder.addDefaultRowGap();
			builder.addRowFixed( 0, track );
			builder.addRowIfRequired();
			builder.addDefaultRowGap();
			builder.addRowFixed();
			builder.placeControl( headField.getControl(), 0, 0, 1, 5, true, true, true, false );
			builder.placeControl( dateRadio.getControl(), 2, 0 );
			builder.placeControl( presetControl, 2, 2, 1, 3, true, true, true, false );
			builder.placeControl( revisionField.getControl(), 4, 0 );
			builder.placeControl( countControl, 4, 2, 1, 3, true, true, true, false );
			builder.placeControl( endRadio.getControl(), 6, 0 );
			builder.placeControl( dateControl, 6, 2, 2, 3, true, true, true, false );
			builder.placeControl( allRadio.getControl(), 9, 0 );
			builder.placeControl( toRevisionField.getControl(), 9, 2, 1, 3, true, true, true, false );
			return composite;
		}
	}

	public void setEnabledState( BindingContext context )
	{
		// Hands the same binding context to every radio, and to the revision radio only when it
		// exists.
		dateRadio.setDocument( context );
		if ( revisionField != null )
		{
			revisionField.setDocument( context );
		}

		endRadio.setDocument( context );
		allRadio.setDocument( context );
		headField.setDocument( context );
	}

	public void applySettings( RevisionFilterSettings settings, Boolean preferDate, LogNode node )
	{
		this.settings = settings;
		if ( node != null )
		{
			Date date = node.getEntry().getDate();
			if ( date != null )
			{
				// One millisecond before the node's date, so a start equal to the node's own date
				// is rejected by the after checks in the helpers.
				fromDate = new Date( date.getTime() - 1L );
			}
			else
			{
				fromDate = null;
			}
		}
		else
		{
			fromDate = null;
		}

		// For example, a node at revision 120 gives a bound of 119, while no node gives -1, which
		// disables the bound check.
		fromRevision = node != null ? node.getEntry().getRevisionNumber() - 1L : -1L;
		// selectPreset requires a positive day count, so the stored relative days must be above
		// zero.
		selectPreset( settings.getRelativeTimeDays() );
		if ( dateRadio.isChecked() )
		{
			dayCountField.focus();
		}

		if ( countSpinner != null )
		{
			countSpinner.setValue( settings.getRelativeRevisionCount() );
			if ( revisionField.isChecked() )
			{
				countField.focus();
			}
		}

		// The stored type picks the radio. A DAYS type in single mode, or any other type, falls
		// through to preferDate; if that is also null, the current selection stays.
		RevisionFilterType type = settings.getType();
		if ( type == RevisionFilterType.ALL )
		{
			headField.select();
		}
		else if ( type == RevisionFilterType.TIME )
		{
			dateRadio.select();
		}
		else if ( type == RevisionFilterType.DAYS && revisionField != null )
		{
			revisionField.select();
		}
		else if ( preferDate != null )
		{
			if ( preferDate.booleanValue() )
			{
				dateRadio.select();
			}
			else if ( revisionField != null )
			{
				revisionField.select();
			}
		}

		// Runs last so that the enabled states match the radio just selected.
		updateControls();
	}

	/**
	 * Registers every input with this panel as the handler. The count field is registered only in
	 * dual mode, and each editor of the date selector is registered on its own so that validate
	 * can recognise it.
	 */
	public void registerListeners( BindingRegistry registry )
	{
		registry.register( dateRadio, this );
		registry.register( dayCountField, this );
		registry.register( presetCombo, this );
		if ( revisionField != null )
		{
			registry.register( revisionField, this );
		}

		if ( countSpinner != null )
		{
			registry.register( countField, this );
		}

		registry.register( endRadio, this );
		for ( AbstractEditor editor : (Collection<AbstractEditor>) rangeSelector.getEditors() )
		{
			registry.register( editor, this );
		}

		registry.register( allRadio, this );
		registry.register( toRevisionField, this );
		registry.register( headField, this );
	}

	/**
	 * Maps the checked radio to a resolver and records the filter type through the helpers. Last-N
	 * gives a finder starting N days before now, and both revision count and whole history give
	 * fixed revision 0. Since-date gives a finder from the entered date, and to-revision gives
	 * that fixed revision. date and head act as upper bounds for the checks.
	 */
	public RevisionResolver resolveRange( Date date, long head, RevisionFilterSettings filter )
			throws DialogException
	{
		if ( dateRadio.isChecked() )
		{
			return new SinceDateRevisionFinder( dateFromPreset( date, filter ) );
		}
		else if ( revisionField != null && revisionField.isChecked() )
		{
			countFromField( filter );
			return new FixedRevisionResolver( 0L );
		}
		else if ( endRadio.isChecked() )
		{
			return new SinceDateRevisionFinder( dateFromField( date, filter ) );
		}
		else if ( allRadio.isChecked() )
		{
			return new FixedRevisionResolver( revisionFromField( head, filter ) );
		}
		else if ( headField.isChecked() )
		{
			filter.setType( RevisionFilterType.ALL );
			return new FixedRevisionResolver( 0L );
		}
		else
		{
			// Reached only if none of the radios is checked.
			throw new AssertionFailure();
		}
	}

	private Control createPresetPanel( Composite parent )
	{
		Composite composite = WidgetFactory.createComposite( parent );
		dayCountField = SingleLineTextField.createMultiLine( null, composite );
		// Accepts 1 to 99 units of the chosen preset, so the largest range is 99 × 30 = 2970 days.
		daySpinner = new SpinnerField( dayCountField, 1, 99 );
		presetCombo = new RangePresetCombo( this, null, composite );
		presetCombo.setItems( Arrays.asList( new LabelledValue[] { presetDay, presetWeek,
				presetMonth } ) );
		GridBuilder builder = new GridBuilder( composite );
		builder.addColumnFixed();
		builder.addDefaultColumnPadding();
		builder.addColumnFixed();
		builder.addRowFixed();
		builder.placeControl( dayCountField.getControl(), 0, 0 );
		builder.placeControl( presetCombo.getControl(), 0, 2 );
		return composite;
	}

	private Control createCountPanel( Composite parent )
	{
		Composite composite = WidgetFactory.createComposite( parent );
		countField = SingleLineTextField.createMultiLine( null, composite );
		// The revision count accepts 1 to 99999 and starts at 100.
		countSpinner = new SpinnerField( countField, 1, 99999 );
		countSpinner.setValue( 100 );
		GridBuilder gridBuilder = new GridBuilder( composite );
		gridBuilder.addColumnFixed();
		gridBuilder.addDefaultColumnPadding();
		gridBuilder.addColumnFixed();
		gridBuilder.addRowFixed();
		gridBuilder.placeControl( countField.getControl(), 0, 0 );
		gridBuilder.placeControl( WidgetFactory.createLabel( LogMessages.revisionsLabel(), composite ), 0, 2 );
		return composite;
	}

	/**
	 * Reads the to-revision; a positive head rejects anything above it, so with head 119 an input
	 * of 150 fails. It then sets the filter type to null, so the settings hold no relative type
	 * for this choice.
	 */
	private long revisionFromField( long head, RevisionFilterSettings filter ) throws DialogException
	{
		long revision = toRevisionField.parseRevision( "Enter or select the to-revision." );
		if ( head > 0L && revision > head )
		{
			throw new DialogException( "Specify a to-revision in the range from 1 to " + head + "." );
		}
		filter.setType( (RevisionFilterType) null );
		return revision;
	}

	/**
	 * Takes the earliest date from the selector and rejects it when it lies after the bound date.
	 * It then sets the filter type to null, as revisionFromField does.
	 */
	private Date dateFromField( Date date, RevisionFilterSettings filter ) throws DialogException
	{
		Date earliest = rangeSelector.getEarliestDate();
		if ( date != null && earliest.after( date ) )
		{
			throw new DialogException( "Specify an earlier date." );
		}
		filter.setType( (RevisionFilterType) null );
		return earliest;
	}

	/**
	 * Stores the count as the relative revision count with type DAYS; the prompt text is handed to
	 * readValue for an invalid entry.
	 */
	private int countFromField( RevisionFilterSettings filter ) throws DialogException
	{
		int count = countSpinner.readValue( "Specify the revision count." );
		filter.setType( RevisionFilterType.DAYS );
		filter.setRelativeRevisionCount( count );
		return count;
	}

	/**
	 * Days are the spinner value times the preset multiplier, so 3 with the week preset gives 21.
	 * It records TIME and 21 days, then computes the start with dateForDays and rejects a start
	 * after the bound date. The filter is updated before that check.
	 */
	private Date dateFromPreset( Date date, RevisionFilterSettings filter ) throws DialogException
	{
		LabelledValue preset = (LabelledValue) presetCombo.getSelectedItem();
		int days = daySpinner.readValue( "Specify the number of " + preset.getValue().toLowerCase() + "." )
				* preset.getNumber();
		filter.setType( RevisionFilterType.TIME );
		filter.setRelativeTimeDays( days );
		Date since = dateForDays( days );
		if ( date != null && since.after( date ) )
		{
			throw new DialogException( "Specify an ealier date." );
		}
		else
		{
			return since;
		}
	}

	/**
	 * Reverses the multiplication, preferring months, then weeks, then days: 60 gives 2 months, 21
	 * gives 3 weeks and 10 gives 10 days. Because 30 is tested first, 210 shows 7 months rather
	 * than 30 weeks.
	 */
	private void selectPreset( int days )
	{
		Diagnostics.check( days > 0 );
		if ( days % 30 == 0 )
		{
			daySpinner.setValue( days / 30 );
			presetCombo.select( presetMonth );
		}
		else if ( days % 7 == 0 )
		{
			daySpinner.setValue( days / 7 );
			presetCombo.select( presetWeek );
		}
		else
		{
			daySpinner.setValue( days );
			presetCombo.select( presetDay );
		}
	}

	/**
	 * Enables each input only while its own radio is checked. countField is null outside dual
	 * mode, hence the guard.
	 */
	private void updateControls()
	{
		boolean dateChecked = dateRadio.isChecked();
		dayCountField.setEnabled( dateChecked );
		presetCombo.setEnabled( dateChecked );
		if ( countField != null && revisionField != null )
		{
			countField.setEnabled( revisionField.isChecked() );
		}

		toRevisionField.setEnabled( allRadio.isChecked() );
		rangeSelector.setActive( endRadio.isChecked() );
	}

	// whole minutes, going back the given number of days
	private static Date dateForDays( int days )
	{
		// For example, 2 days takes 2880 minutes off the truncated time. 1440 × days stays within
		// int range, because dateFromPreset passes at most 99 × 30 = 2970 days.
		long minutes = ( new Date() ).getTime() / 60000L;
		return new Date( ( minutes - 1440 * days ) * 60000L );
	}

	/**
	 * Runs after presetDay's initializer, so all three presets exist before any instance uses
	 * them.
	 */
	static
	{
		presetWeek = new LabelledValue( LogMessages.weeksLabel(), 7 );
		presetMonth = new LabelledValue( LogMessages.monthsLabel(), 30 );
	}
}
