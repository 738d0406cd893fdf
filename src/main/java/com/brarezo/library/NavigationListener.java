package com.brarezo.library;

/**
 * Receives what a screen reports: the index of a pressed button, and the Back request.
 */
public interface NavigationListener {

	void onButtonPressed(int index);

	/**
	 * @return true when Back may leave the application
	 */
	boolean onBack();
}
