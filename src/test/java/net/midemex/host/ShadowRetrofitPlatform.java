package net.midemex.host;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * On a device Retrofit delivers enqueued calls' callbacks on the main thread (its Android
 * platform, chosen when the VM is Dalvik); under Robolectric it picks its plain JVM platform,
 * which runs them on OkHttp's threads, where the app's callbacks can't touch views. This shadow
 * gives the JVM platform the device's main-thread executor. Needs
 * {@code @Config(instrumentedPackages = ["retrofit2"])}.
 */
@Implements(className = "retrofit2.Platform", isInAndroidSdk = false)
public class ShadowRetrofitPlatform {

    private static final Executor MAIN = new Executor() {
        @Override
        public void execute(Runnable r) {
            new Handler(Looper.getMainLooper()).post(r);
        }
    };

    @Implementation
    protected Executor defaultCallbackExecutor() {
        return MAIN;
    }
}
