// Stands in for the async helpers of org.jetbrains.anko (anko-commons), which no registry serves:
// doAsync runs a task on a background thread, uiThread hands work back to the main looper while
// the receiver is still alive. Only the members the app calls.
package org.jetbrains.anko

import android.os.Handler
import android.os.Looper
import java.lang.ref.WeakReference
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

class AnkoAsyncContext<T>(val weakRef: WeakReference<T>)

/**
 * A cached pool starts a new thread whenever none is idle, whereas Anko's background executor is a
 * scheduled pool of twice the processor count.
 */
private val backgroundExecutor: ExecutorService = Executors.newCachedThreadPool()

private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

/**
 * Runs task on a background thread. An exception thrown by the task goes to exceptionHandler
 * when one is given; without one it is only printed, never rethrown.
 */
fun <T> T.doAsync(
    exceptionHandler: ((Throwable) -> Unit)? = null,
    task: AnkoAsyncContext<T>.() -> Unit
): Future<Unit> {
    val context = AnkoAsyncContext(WeakReference(this))
    return backgroundExecutor.submit<Unit> {
        try {
            context.task()
        } catch (thr: Throwable) {
            if (exceptionHandler != null) exceptionHandler(thr) else thr.printStackTrace()
        }
    }
}

/**
 * The same without an exception handler; it lets a task object be passed alone, as in
 * doAsync(SomeTask(...)), where the other form would take it for the handler.
 */
fun <T> T.doAsync(task: AnkoAsyncContext<T>.() -> Unit): Future<Unit> = doAsync(null, task)

/**
 * Runs f with the receiver on the main thread: at once when already there, otherwise posted to
 * the main looper. Returns false, running nothing, when the receiver is already gone.
 */
fun <T> AnkoAsyncContext<T>.uiThread(f: (T) -> Unit): Boolean {
    val ref = weakRef.get() ?: return false
    if (Looper.myLooper() == Looper.getMainLooper()) {
        f(ref)
    } else {
        mainHandler.post { f(ref) }
    }
    return true
}
