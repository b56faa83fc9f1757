/*
 * Android service that wraps one MyXMPP client. onStartCommand reads the user and pwd extras,
 * initializes the client with the app's private MY_PREFS preferences and starts connecting.
 * onDestroy asks the client to disconnect, and bound callers reach sendResponse through a
 * LocalBinder.
 */
package net.midemex.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.util.Log;

import org.jivesoftware.smack.XMPPException;

public class ConnectXmpp extends Service {

  private MyXMPP xmpp = new MyXMPP();
  private String userName;
  private String passWord;
  private String TAG = "TAG_XMPP_CONNECT";

  public ConnectXmpp() {
    Log.e(TAG, "1");
  }

  @Override
  public void onCreate() {
    super.onCreate();

  }

  @Override
  public IBinder onBind(Intent intent) {
    Log.e(TAG, "2");
    // The binder holds this service only weakly, so getService() can return null once the service
    // object is gone.
    return new LocalBinder<ConnectXmpp>(this);
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    if (intent != null) {
      userName = intent.getStringExtra("user");
      passWord = intent.getStringExtra("pwd");

      SharedPreferences prefs = getBaseContext()
        .getSharedPreferences("MY_PREFS", MODE_PRIVATE);

      Log.e(TAG, "onStartCommand " + userName);

      xmpp.init(userName, passWord, prefs);
      xmpp.connectConnection();
    }


    Log.e(TAG, "4");
    // A restart by the system may deliver a null intent, and the null check then skips
    // initialization and connecting.
    return START_STICKY_COMPATIBILITY;
  }

  @Override
  public void onDestroy() {
    xmpp.disconnectConnection();
    super.onDestroy();
  }


  /**
   * Sends a chat message to the given JID.
   *
   * @param message message body
   * @param to recipient JID
   */
  public void sendResponse(String message, String to) {
    try {
      xmpp.sendMessage(message, to);
    } catch (XMPPException e) {
      e.printStackTrace();
    }
  }
}
