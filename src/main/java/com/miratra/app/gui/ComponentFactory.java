/*
 * Static factory that builds SWT widgets with shared styles and listeners, so each kind of control
 * behaves the same wherever it is created. Every Text goes through createSelectAllText, which adds
 * the select-all key listener, and multi-line text also gets TextTraverseListener. StyledText gets
 * the editor traverse listener, extra key bindings and selection colors that depend on focus.
 * Panels may carry a debug outline painter, chosen once from a system property, and tabs are
 * panels placed inside a TabFolder.
 */
package com.miratra.app.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ST;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.jetbrains.annotations.NotNull;

import talvatra.Action;
import talvatra.Platform2;
import talvatra.SystemProperties;

public final class ComponentFactory {

	/**
	 * Read once when the class loads, so changing the property later does not affect panels
	 * created afterwards.
	 */
	private static final boolean debugPaintOutline = SystemProperties.getPrefixedBoolean( "debug.panel.paintOutline", false );

	public static Button createToggleButton( boolean toggle, @NotNull Composite parent ) {
		Button component = new Button( parent, toggle ? SWT.TOGGLE : SWT.PUSH );

		// On macOS the button gets an extra inset of 6 by 4 through LayoutHelper; other platforms
		// keep the default.
		if( Platform2.isMacOS() )
			LayoutHelper.setInset( component, new Point( 6, 4 ) );

		return component;
	}

	public static Button createButton( @NotNull String name, @NotNull Composite parent ) {
		// Uses the CHECK style, so this returns a check box labelled with name.
		Button component = new Button( parent, SWT.CHECK );
		component.setText( name );
		return component;
	}

	/**
	 * Creates an SWT Combo whose Ctrl+A key binding selects the contents.
	 */
	public static Combo createCombo( @NotNull Composite parent ) {
		Combo combo = new Combo( parent, SWT.BORDER );
		combo.addKeyListener( new ComboSelectAllListener( combo ) );

		return combo;
	}

	public static Label createLabel( @NotNull Composite parent ) {
		return new Label( parent, SWT.NONE );
	}

	public static Label createImageLabel( @NotNull Image image, @NotNull Composite parent ) {
		Label component = new Label( parent, SWT.NONE );
		component.setImage( image );

		return component;
	}

	public static Label createWrappingLabel( @NotNull String name, @NotNull Composite parent ) {
		return createLabelWithStyle( name, SWT.LEFT | SWT.WRAP, parent );
	}

	public static Label createLabelWithStyle( @NotNull String name, int style, @NotNull Composite parent ) {
		Label component = new Label( parent, style );
		component.setText( name );

		return component;
	}

	/**
	 * Creates an SWT Composite. When the "debug.panel.paintOutline" property is set, the border of
	 * the panel is painted, i.e. you'll exactly see the space the panel occupies.
	 */
	public static Composite createPanel( @NotNull Composite parent ) {
		// NO_RADIO_GROUP stops SWT from grouping radio buttons placed directly in this composite,
		// so selecting one does not deselect its siblings automatically.
		Composite composite = new Composite( parent, SWT.NO_RADIO_GROUP );
		if( debugPaintOutline )
			composite.addPaintListener( new OutlinePaintListener( composite ) );

		return composite;
	}

	public static ProgressBar createProgressBar( int minimum, int maximum, @NotNull Composite parent ) {
		ProgressBar component = new ProgressBar( parent, SWT.SMOOTH );
		component.setMinimum( minimum );
		component.setMaximum( maximum );

		return component;
	}

	public static Button createActionButton( @NotNull String name, @NotNull Action action, @NotNull Composite parent ) {
		Button component = new Button( parent, SWT.RADIO );

		component.setText( name );

		action.install( component );
		return component;
	}

	public static SplitPanel createHeaderPanel( @NotNull Composite parent ) {
		return new SplitPanel( parent, SWT.HORIZONTAL | SWT.SMOOTH );
	}

	public static SplitPanel createSecondaryPanel( @NotNull Composite parent ) {
		return new SplitPanel( parent, SWT.VERTICAL | SWT.SMOOTH );
	}

	public static TabFolder createTabFolder( @NotNull Composite parent ) {
		return new TabFolder( parent, SWT.TOP );
	}

	public static Composite addTab( @NotNull TabFolder tabFolder, String text ) {
		// The folder is the panel's parent because setControl needs the tab's control to be a
		// child of the same TabFolder; the 6 pixel margins keep content off the folder edge.
		Composite tab = createPanel( tabFolder );

		FillLayout layout = new FillLayout();
		layout.marginWidth = 6;
		layout.marginHeight = 6;

		tab.setLayout( layout );

		TabItem tabItem = new TabItem( tabFolder, SWT.NONE );
		tabItem.setText( text );
		tabItem.setControl( tab );
		return tab;
	}

	public static StyledText createStyledText( @NotNull Composite parent, int style ) {
		final StyledText styledText = new StyledText( parent, style );
		// EditorTraverseListener lets Ctrl+Return and plain Tab move focus; key bindings and the
		// focus-dependent selection colors follow.
		styledText.addTraverseListener( new EditorTraverseListener() );

		installKeyBindings( styledText );

		installSelectionColors( styledText );

		return styledText;
	}

	/**
	 * MOD1+A, Ctrl+Backspace and Ctrl+Delete are bound on every platform. The emacs-style Control
	 * bindings are added only on macOS, where Control is a separate key from Command (MOD1), so
	 * Ctrl+A moves to the line start there while Command+A still selects all.
	 */
	public static void installKeyBindings( @NotNull StyledText styledText ) {
		// select all
		styledText.setKeyBinding( 'A' | SWT.MOD1, ST.SELECT_ALL );

		// delete previous word
		styledText.setKeyBinding( SWT.CTRL | SWT.BS, ST.DELETE_WORD_PREVIOUS );

		// delete next word
		styledText.setKeyBinding( SWT.CTRL | SWT.DEL, ST.DELETE_WORD_NEXT );

		// emacs emulation
		if( !Platform2.isMacOS() )
			return;

		// Each letter binds Ctrl to a caret move and Ctrl+Shift to the matching selecting move,
		// e.g. Ctrl+E goes to the line end and Ctrl+Shift+E selects up to it.
		char i = 'A';
		styledText.setKeyBinding( i | SWT.CTRL, ST.LINE_START );
		styledText.setKeyBinding( i | SWT.CTRL | SWT.SHIFT, ST.SELECT_LINE_START );

		i = 'B';
		styledText.setKeyBinding( i | SWT.CTRL, ST.COLUMN_PREVIOUS );
		styledText.setKeyBinding( i | SWT.CTRL | SWT.SHIFT, ST.SELECT_COLUMN_PREVIOUS );

		i = 'E';
		styledText.setKeyBinding( i | SWT.CTRL, ST.LINE_END );
		styledText.setKeyBinding( i | SWT.CTRL | SWT.SHIFT, ST.SELECT_LINE_END );

		i = 'F';
		styledText.setKeyBinding( i | SWT.CTRL, ST.COLUMN_NEXT );
		styledText.setKeyBinding( i | SWT.CTRL | SWT.SHIFT, ST.SELECT_COLUMN_NEXT );

		i = 'N';
		styledText.setKeyBinding( i | SWT.CTRL, ST.LINE_DOWN );
		styledText.setKeyBinding( i | SWT.CTRL | SWT.SHIFT, ST.SELECT_LINE_DOWN );

		i = 'P';
		styledText.setKeyBinding( i | SWT.CTRL, ST.LINE_UP );
		styledText.setKeyBinding( i | SWT.CTRL | SWT.SHIFT, ST.SELECT_LINE_UP );

		// The deletion bindings have no Shift variant.
		styledText.setKeyBinding( 'D' | SWT.CTRL, ST.DELETE_NEXT );
		styledText.setKeyBinding( 'H' | SWT.CTRL, ST.DELETE_PREVIOUS );
		styledText.setKeyBinding( 'W' | SWT.CTRL, ST.DELETE_WORD_PREVIOUS );
	}

	public static void installSelectionColors( @NotNull StyledText styledText ) {
		// support for unfocused selections
		styledText.setSelectionBackground( styledText.getBackground() );
		styledText.setSelectionForeground( styledText.getForeground() );
		// The widget starts without focus, so its selection colors match its normal colors until
		// the listener restores the defaults on focus gain; it hides them again on each focus
		// loss.
		styledText.addFocusListener( new StyledTextFocusListener( styledText ) );
	}

	public static Text createText( boolean wrap, boolean border, @NotNull Composite parent ) {
		// Both scroll bars are always requested, while wrap and border are optional;
		// createTextWithStyle adds MULTI.
		int style = SWT.H_SCROLL | SWT.V_SCROLL;
		if( wrap )
			style |= SWT.WRAP;
		if( border )
			style |= SWT.BORDER;

		return createTextWithStyle( parent, style );
	}

	public static Text createTextWithStyle( @NotNull Composite parent, int style ) {
		Text component = createSelectAllText( parent, SWT.MULTI | style );

		// TextTraverseListener lets Ctrl+Return and Tab without MOD1 move focus instead of being
		// taken by the multi-line text.
		component.addTraverseListener( new TextTraverseListener() );
		return component;
	}

	public static Text createTextField( @NotNull Composite parent ) {
		return createTextWithFlags( parent, SWT.BORDER );
	}

	public static Text createTextWithFlags( @NotNull Composite parent, int flags ) {
		return createSelectAllText( parent, SWT.SINGLE | flags );
	}

	public static Text createSearchText( boolean rightAligned, @NotNull Composite parent ) {
		int style = SWT.BORDER | SWT.SINGLE | (rightAligned ? SWT.RIGHT : SWT.LEFT);
		return createSelectAllText( parent, style );
	}

	public static ToolBar createToolBar( @NotNull Composite parent ) {
		return new ToolBar( parent, SWT.FLAT | SWT.NO_FOCUS );
	}

	public static ToolBar getOrCreateToolBar( @NotNull Shell parent ) {
		// Shell.getToolBar returns the shell's native title-bar toolbar where the platform has
		// one, and null otherwise.
		ToolBar toolbar = parent.getToolBar();
		if( toolbar != null )
			return toolbar;

		// The property is read on every call. The new toolbar is not stored anywhere, so each call
		// on a shell without a native toolbar creates another one; callers should keep the
		// returned instance.
		int toolbarStyle = SWT.FLAT;
		if( SystemProperties.getPrefixedBoolean( "ui.toolbar.textRightBesideImage", false ) )
			toolbarStyle |= SWT.RIGHT;

		toolbar = new ToolBar( parent, toolbarStyle );

		return toolbar;
	}

	public static ToolBar createFlatToolBar( @NotNull Composite parent ) {
		return new ToolBar( parent, SWT.FLAT | SWT.VERTICAL );
	}

	/**
	 * Every Text built by this factory comes through here, so each one gets the MOD1+A select-all
	 * listener.
	 */
	private static Text createSelectAllText( @NotNull Composite parent, int style ) {
		final Text text = new Text( parent, style );
		text.addKeyListener( new TextSelectAllListener( text ) );

		return text;
	}
}
