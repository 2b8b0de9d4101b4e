package com.miratra.app.gui;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Device;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import talvatra.ReadableSettings;
import talvatra.WritableSettings;

/**
 * An RGB color that needs no display; the resource cache turns it into an SWT color.
 */
public final class ColorValue
{
    public static final ColorValue GRAY = new ColorValue( 0x80, 0x80, 0x80 );

    private final int red;
    private final int green;
    private final int blue;

    /**
     * Reads a color stored as "#rrggbb"; a missing or unreadable value gives the default.
     */
    @Nullable
    public static ColorValue loadColor( @NotNull final ReadableSettings settings, @NotNull final String key, @Nullable final ColorValue defaultValue )
    {
        final String text = settings.getString( key, null );
        // Only the exact form "#" plus six characters is read; anything else gives the default.
        if ( text == null || text.length() != 7 || text.charAt( 0 ) != '#' )
        {
            return defaultValue;
        }
        try
        {
            // Example: "#1a2b3c" parses to 0x1a2b3c, which gives red 26, green 43 and blue 60.
            final int rgb = Integer.parseInt( text.substring( 1 ), 16 );
            return new ColorValue( ( rgb >> 16 ) & 0xff, ( rgb >> 8 ) & 0xff, rgb & 0xff );
        }
        catch ( final NumberFormatException e )
        {
            return defaultValue;
        }
    }

    public static void saveColor( @NotNull final WritableSettings settings, @NotNull final String key, @Nullable final ColorValue color )
    {
        // A null color stores null for the key.
        settings.setString( key, color != null ? color.toString() : null );
    }

    public ColorValue( final int red, final int green, final int blue )
    {
        // Components are not checked. hashCode and toString treat each one as a value from 0 to
        // 255.
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    /**
     * The caller owns the returned color and disposes it.
     */
    @NotNull
    public Color toSwtColor( @NotNull final Device display )
    {
        // Creates a new Color on every call.
        return new Color( display, red, green, blue );
    }

    public boolean equals( final Object o )
    {
        if ( !( o instanceof ColorValue ) )
        {
            return false;
        }
        final ColorValue other = ( ColorValue ) o;
        return red == other.red && green == other.green && blue == other.blue;
    }

    public int hashCode()
    {
        // Packs the three components as 0xRRGGBB, so equal colors get equal hashes.
        return ( red << 16 ) | ( green << 8 ) | blue;
    }

    public String toString()
    {
        // Two lowercase hex digits per component, the form loadColor reads back. GRAY gives
        // "#808080".
        return String.format( "#%02x%02x%02x", Integer.valueOf( red ), Integer.valueOf( green ), Integer.valueOf( blue ) );
    }
}
