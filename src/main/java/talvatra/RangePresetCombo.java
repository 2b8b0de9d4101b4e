/*
 * A chooser for the range presets that shows each item by its label text. getLabel casts every
 * item to LabelledValue, so the chooser may only hold those values.
 */
package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

class RangePresetCombo extends UrlChooser
	{
		final LogRangePanel owner;

		RangePresetCombo( LogRangePanel panel, String label, Composite composite )
		{
			super( label, composite );
			owner = panel;
		}

		/**
		 * Rejects both a null preset and a preset whose label is null.
		 */
		@NotNull
		protected String formatPreset( @NotNull LabelledValue preset )
		{
			if ( preset == null )
			{
				throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
			}
			else
			{
				String label = preset.getValue();
				if ( label == null )
				{
					throw new IllegalStateException( "@NotNull method must not return null" );
				}
				return label;
			}
		}

		@Override
		protected String getLabel( Object preset )
		{
			return formatPreset( (LabelledValue) preset );
		}
	}
