/*
 * Acts only on the boot-completed broadcast and ignores any other action. It raises a static flag
 * and starts LockerService.
 */
package com.elterio.clock.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elterio.clock.service.LockerService;

/**
 * Starts LockerService when the device has booted.
 */
public class AutoBootReceiver extends BroadcastReceiver {

	/**
	 * Set on boot; LockerService reads it to show the lock at once, and clears it.
	 */
	public static boolean startedOnBoot = false;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
			// The flag is set before the service is started, so it is already true when the
			// service first runs.
			startedOnBoot = true;
			context.startService(new Intent(context, LockerService.class));
		}
	}
}
