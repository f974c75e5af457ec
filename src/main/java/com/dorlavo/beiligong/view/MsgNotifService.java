package com.dorlavo.beiligong.view;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Keeps the IM's message notifications running after login.
 */
public class MsgNotifService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
