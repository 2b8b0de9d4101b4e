package com.miratra.app.gui;

import java.util.Comparator;

/**
 * Orders named values by their display text, ignoring case.
 */
public final class StateFactory implements Comparator {
	public int compare(final Object o1, final Object o2) {
		// String.valueOf turns null into "null", so nulls sort among the n's.
		return String.CASE_INSENSITIVE_ORDER.compare(String.valueOf(o1), String.valueOf(o2));
	}
}
