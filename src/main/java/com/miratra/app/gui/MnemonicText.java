/*
 * Holds a menu-style label as plain text, an optional mnemonic character with a preferred
 * position, and an optional description, and converts to and from the ampersand-and-tab form.
 * parse splits at the first tab and strips the ampersand markers; toDisplayString rebuilds the
 * string, doubling literal ampersands and marking the chosen mnemonic position.
 */
package com.miratra.app.gui;

import org.jetbrains.annotations.NotNull;

public final class MnemonicText {

	public static String escapeMnemonic( String text ) {
		StringBuilder textBuffer = new StringBuilder();
		// Index -1 marks no mnemonic, so only ampersands are doubled: "A&B" becomes "A&&B".
		appendEscaped( text, -1, textBuffer );
		return textBuffer.toString();
	}

	private String text = "";
	private String description = "";

	private char mnemonic;
	private int mnemonicIndex = -1;

	public MnemonicText() {
	}

	@NotNull
	public String getText() {
		return text;
	}

	public void setText( @NotNull final String text ) {
		this.text = text;
	}

	public void setDescription( @NotNull String description ) {
		this.description = description;
	}

	public char getMnemonic() {
		return mnemonic;
	}

	public void setMnemonic( char mnemonic ) {
		this.mnemonic = mnemonic;
	}

	public void setMnemonicIndex( int mnemonicIndex ) {
		this.mnemonicIndex = mnemonicIndex;
	}

	public String toDisplayString() {
		int localMnemonicIndex = -1;

		if( mnemonic != '\0' ) {
			char upperMnemonic = Character.toUpperCase( mnemonic );

			// The stored index is used only if it falls inside the text and holds the mnemonic,
			// ignoring case; otherwise the first case-insensitive match wins. For text "Save As"
			// with mnemonic 'a', index -1 gives "S&ave As", while index 5 gives "Save &As".
			if( mnemonicIndex < 0 || mnemonicIndex >= text.length() || upperMnemonic != Character.toUpperCase( text.charAt( mnemonicIndex ) ) ) {
				for( int n = 0; n < text.length(); n++ ) {
					if( Character.toUpperCase( text.charAt( n ) ) == upperMnemonic ) {
						localMnemonicIndex = n;
						break;
					}
				}
			} else {
				localMnemonicIndex = mnemonicIndex;

			}
		}

		StringBuilder textBuffer = new StringBuilder();
		appendEscaped( text, localMnemonicIndex, textBuffer );
		if( description.length() > 0 ) {
			textBuffer.append( '\t' );
			textBuffer.append( description );
		}

		return textBuffer.toString();
	}

	public void parse( @NotNull String textWithMnemonic ) {
		int descriptionIndex = textWithMnemonic.indexOf( '\t' );
		if( descriptionIndex >= 0 ) {
			description = textWithMnemonic.substring( descriptionIndex + 1 );
			textWithMnemonic = textWithMnemonic.substring( 0, descriptionIndex );
		} else {
			description = "";
		}

		mnemonic = '\0';
		mnemonicIndex = -1;

		StringBuilder buffer = new StringBuilder( textWithMnemonic.length() );
		boolean apersandPrev = false;
		for( int i = 0; i < textWithMnemonic.length(); i++ ) {
			char ch = textWithMnemonic.charAt( i );
			// A single & is dropped and marks the next character; && gives one literal &, a
			// trailing & is dropped, and the last marker wins. "Save &As\tCtrl+S" parses to "Save
			// As", mnemonic 'A' at index 5, description "Ctrl+S".
			if( ch == '&' ) {
				if( !apersandPrev ) {
					apersandPrev = true;
					continue;
				}
			} else {
				if( apersandPrev ) {
					mnemonic = ch;
					mnemonicIndex = buffer.length();
				}
			}

			apersandPrev = false;
			buffer.append( ch );
		}

		text = buffer.toString();
	}

	private static void appendEscaped( String text, int mnemonicIndex, StringBuilder textBuffer ) {
		for( int n = 0; n < text.length(); n++ ) {
			char ch = text.charAt( n );
			if( ch == '&' )
				textBuffer.append( '&' );

			if( n == mnemonicIndex )
				textBuffer.append( '&' );

			textBuffer.append( ch );
		}
	}
}
