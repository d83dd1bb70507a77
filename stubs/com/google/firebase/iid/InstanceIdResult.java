// Stand-in for Firebase Instance ID's result type (a Google hosted service).
package com.google.firebase.iid;

public interface InstanceIdResult {

    String getToken();
}
