// Stand-in for Firebase Instance ID (a Google hosted service): there is no messaging service, so no token.
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public Task<InstanceIdResult> getInstanceId() {
        return new Task<>(null, new IllegalStateException("No messaging service here: no instance id token"));
    }
}
