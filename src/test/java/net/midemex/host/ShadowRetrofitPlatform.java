package net.midemex.host;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * On a device Retrofit sees the Dalvik VM and hands each enqueued call's answer to the main
 * thread; under Robolectric it sees a plain JVM and answers on OkHttp's threads, where the app's
 * callbacks can't touch views or open dialogs. This picks Retrofit's Android platform, as on the
 * device (its main-thread executor posts to the main looper, which AppRun.waitFor runs).
 */
@Implements(className = "retrofit2.Platform", isInAndroidSdk = false)
public class ShadowRetrofitPlatform {

    @Implementation
    protected static Object findPlatform() throws ReflectiveOperationException {
        java.lang.reflect.Constructor<?> android = Class.forName("retrofit2.Platform$Android").getDeclaredConstructor();
        android.setAccessible(true);
        return android.newInstance();
    }
}
