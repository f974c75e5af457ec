package com.dorlavo.beiligong.view;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service that login starts for the IM's message notifications; no IM runs here, so it does
 * nothing but stay started.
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
