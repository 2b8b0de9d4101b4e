/*
 * Stores the serialized main and review perspective states and receives visibility changes, as
 * MainReviewTabPanel uses it.
 */
package com.miratra.app.gui;

public interface ReviewSettings {

	String getMainSelection();

	void setMainSelection( String id );

	String getReviewSelection();

	void setReviewSelection( String id );

	void setVisible( boolean visible );
}
