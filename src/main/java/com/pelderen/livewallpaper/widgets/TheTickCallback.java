/*
 * The callback that gets the hour, minute and second on each tick.
 */
package com.pelderen.livewallpaper.widgets;

public interface TheTickCallback {
	void onTick(int h, int m, int s);
}
