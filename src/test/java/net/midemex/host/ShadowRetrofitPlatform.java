package net.midemex.host;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Retrofit answers enqueued calls on the main thread on Android; on the JVM that hosts the runs
 * it would answer on its network threads. This gives the host Android's callback executor.
 * Needs retrofit2 among the instrumented packages (@Config(instrumentedPackages = ["retrofit2"])).
 */
@Implements(className = "retrofit2.Platform", isInAndroidSdk = false)
public class ShadowRetrofitPlatform {

    @Implementation
    protected Executor defaultCallbackExecutor() {
        Handler main = new Handler(Looper.getMainLooper());
        return main::post;
    }
}
