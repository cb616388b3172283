package com.pelderen.livewallpaper.widgets;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.Calendar;

/**
 * Tells its callback the current time at once, then on every minute tick of the system clock and
 * on every time or time zone change, until teardown.
 */
public class TheTick {

	private final TheTickCallback mCallback;

	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			tick();
		}
	};

	public TheTick(Context context, TheTickCallback callback)
	{
		mCallback = callback;
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_TIME_TICK);
		filter.addAction(Intent.ACTION_TIME_CHANGED);
		filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
		context.registerReceiver(mReceiver, filter);
		tick();
	}

	public void teardown(Context context)
	{
		context.unregisterReceiver(mReceiver);
	}

	private void tick()
	{
		Calendar now = Calendar.getInstance();
		mCallback.onTick(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), now.get(Calendar.SECOND));
	}
}
