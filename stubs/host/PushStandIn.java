package host;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

/**
 * Stand-in for Google's push service behind FirebaseMessaging (no Play services here), not
 * rebuilt: it issues this device's registration token, and deleting it makes the next token call
 * issue a new one. Runs and tests route FirebaseMessaging's token and deleteToken calls here.
 */
public final class PushStandIn {

    /**
     * Kept only in memory, unlike FirebaseMessaging's token, which survives app restarts.
     */
    private static String token;

    private PushStandIn() {
    }

    public static synchronized Task<String> token() {
        if (token == null) token = "push-" + UUID.randomUUID();
        return Tasks.forResult(token);
    }

    public static synchronized Task<Void> deleteToken() {
        token = null;
        return Tasks.forResult(null);
    }
}
