/*
 * Binder that hands in-process clients the service it was built with, held through a WeakReference
 * so getService() returns null after that object is collected.
 */
package net.midemex.service;

import android.os.Binder;

import java.lang.ref.WeakReference;

public class LocalBinder<S> extends Binder {
  private final WeakReference<S> mService;

  public LocalBinder(S service) {
    mService = new WeakReference<S>(service);
  }

  public S getService() {
    return mService.get();
  }
}
