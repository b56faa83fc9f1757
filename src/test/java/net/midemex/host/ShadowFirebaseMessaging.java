/*
 * Robolectric shadow for FirebaseMessaging: a test config that lists it gets the token and its
 * deletion as Tasks from PushStandIn, so no real messaging registration runs.
 */
package net.midemex.host;

import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import host.PushStandIn;

/** Routes FirebaseMessaging's token calls to the push service stand-in (stubs/host). */
@Implements(FirebaseMessaging.class)
public class ShadowFirebaseMessaging {

    @Implementation
    protected Task<String> getToken() {
        return PushStandIn.token();
    }

    @Implementation
    protected Task<Void> deleteToken() {
        return PushStandIn.deleteToken();
    }
}
