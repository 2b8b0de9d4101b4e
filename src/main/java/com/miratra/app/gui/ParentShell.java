package com.miratra.app.gui;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * The window states of the dialogs a parent window opens, one per key, kept while the program runs.
 */
public final class ParentShell implements UiStateStore
{
	/**
	 * Key to BoundsStore; every value is a Bounds made in getNode, and none is ever removed.
	 */
	private final Map nodes = new HashMap();

	/**
	 * Synchronized so two threads asking for a new key get the same node.
	 */
	@NotNull
	public synchronized BoundsStore getNode( @NotNull final String key )
	{
		BoundsStore node = ( BoundsStore ) nodes.get( key );
		if( node == null )
		{
			node = new Bounds();
			nodes.put( key, node );
		}
		return node;
	}
}
