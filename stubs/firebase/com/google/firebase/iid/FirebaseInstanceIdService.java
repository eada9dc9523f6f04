// Stand-in for Firebase's instance-id service (no served version holds it): the base class of
// the app's DeviceToken service, which Firebase calls when the device's token changes.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

	public void onTokenRefresh() {
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
