/*
 * Replacement for the com.plurals.android.res library, which no package registry serves: only the
 * members that this app calls, handing on to the platform's own plural handling.
 */
package com.plurals.android.res;

import android.content.res.Resources;

public class PluralResources {

	private final Resources resources;

	public PluralResources(Resources resources) throws SecurityException, NoSuchMethodException {
		this.resources = resources;
	}

	public String getQuantityString(int id, int quantity, Object... formatArgs) {
		return resources.getQuantityString(id, quantity, formatArgs);
	}

}
