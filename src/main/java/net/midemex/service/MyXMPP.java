/*
 * Manages one Smack XMPP connection over TCP and relays chat traffic to the rest of the app
 * through broadcasts. The call order is init, which builds the connection from the credentials,
 * then connectConnection, which connects in a background task. The listener's connected callback
 * then calls login, which authenticates, publishes the user's JID and attaches a chat listener.
 * Each incoming chat message is rebroadcast with its body, sender and recipient, and messages
 * flagged for acknowledgment are echoed back through sendMessage.
 */
package net.midemex.service;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;

import net.midemex.ui.main.MainActivity;
import net.midemex.util.Constants;

import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.chat.Chat;
import org.jivesoftware.smack.chat.ChatManager;
import org.jivesoftware.smack.chat.ChatManagerListener;
import org.jivesoftware.smack.chat.ChatMessageListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;

public class MyXMPP {


  private AbstractXMPPConnection connection;
  private ChatManager chatmanager;
  private String userName = "abigytzlmcgutvg";
  private String passWord = "";
  private static final String HOST = "xmpp.example";
  private static final String DOMAIN = "xmpp.example";
  private static final int PORT = 5222;
  private SharedPreferences preferences;
  private ChatManagerListener chatManagerListener;
  private boolean isToasted;
  Chat newChat;
  private boolean chat_created = false;

  /**
   * Created once per MyXMPP and added to every connection that init builds, so its callbacks
   * update this object's flags.
   */
  private XMPPConnectionListener connectionListener = new XMPPConnectionListener();


  /**
   * Replaces the credentials and builds a new connection but does not connect, so
   * connectConnection must follow. The security mode requires TLS, so connecting to a server that
   * does not offer it fails.
   */
  public void init(String userName, String passWord, SharedPreferences preferences) {
    Log.i(TAG, "Initializing! "+userName);
    this.userName = userName;
    this.passWord = passWord;
    this.preferences = preferences;

    XMPPTCPConnectionConfiguration.Builder config = XMPPTCPConnectionConfiguration
      .builder();

    config.setSecurityMode(ConnectionConfiguration.SecurityMode.required);
    if (!passWord.equals("")) {
      // Only the part before the first '@' is sent as the login name, so 'user@host' becomes
      // 'user'. With an empty password no credentials are configured at all.
      config.setUsernameAndPassword(this.userName.split("@")[0], passWord);
    }

    config.setServiceName(DOMAIN);

    config.setHost(HOST);

    config.setResource("7.69");


    config.setDebuggerEnabled(false);
    connection = new XMPPTCPConnection(config.build());
    connection.addConnectionListener(connectionListener);


  }

  public void disconnectConnection() {

    new Thread(new Runnable() {
      @Override
      public void run() {
      }

    }).start();
  }



  public void connectConnection() {

    // connect() does network I/O, so it runs in an AsyncTask off the calling thread. Failures are
    // only logged and the task always returns null, so success is signalled only through
    // XMPPConnectionListener.connected.
    AsyncTask<Void, Void, Boolean> connectionThread = new AsyncTask<Void, Void, Boolean>() {


      @Override
      protected Boolean doInBackground(Void... arg0) {
        try {
          connection.connect();
          Log.e(TAG, "Connected!");


        } catch (IOException e) {
          // getMessage can be null, and Log.e with a null message throws, so the message is
          // converted with String.valueOf.
          Log.e(TAG, String.valueOf(e.getMessage()));
        } catch (SmackException e) {
          Log.e(TAG, String.valueOf(e.getMessage()));
        } catch (XMPPException e) {
          Log.e(TAG, String.valueOf(e.getMessage()));
        }
        return null;
      }
    };
    connectionThread.execute();
  }

  /**
   * Called by the connected callback. The no-argument login() uses the username and password
   * placed in the configuration by init.
   */
  public void login() {

    Log.e(TAG, userName);

    try {

      if (!connection.isAuthenticated()) {
        connection.login();
        Log.e(TAG, String.valueOf(connection.isAuthenticated()));
      }

      // The full JID from getUser() is saved under JABBER_ID and then broadcast through
      // registerJabberId.
      preferences.edit().putString("JABBER_ID", connection.getUser()).apply();

      registerJabberId(connection.getUser());
      // Removes the listener stored by the previous chatCreated call so incoming chats are not
      // handled twice after re-login; on the first login there is no chat manager yet.
      if (chat_created && chatmanager != null) {
        chatmanager.removeChatListener(chatManagerListener);
      }
      // ChatManager.getInstanceFor returns the same manager for a given connection, so listeners
      // added on earlier logins stay attached unless they are removed above.
      chatmanager = ChatManager.getInstanceFor(connection);
      chatmanager.createChat(connection.getUser());

      chatmanager.addChatListener(new ChatManagerListener() {
        @Override
        public void chatCreated(Chat chat, boolean createdLocally) {
          // Stores this listener each time a chat is created, so a later login has a reference to
          // remove.
          chatManagerListener = this;
          // A message listener is attached to every chat, whether this side or the peer created
          // it.
          chat.addMessageListener(new ChatMessageListener() {
            @Override
            public void processMessage(Chat chat, Message message) {

              String prefIncomingMessage = message.getBody();
              chat_created = true;
              String from = message.getFrom();
              String to = message.getTo();


              Intent intent = new Intent();
              intent.setAction(Constants.LOCATION_RECEIVER);
              intent.putExtra("message", prefIncomingMessage);
              intent.putExtra("to", to);
              intent.putExtra("from", from);

              // The broadcast takes its context from MainActivity's current instance and is
              // limited to this app's package by setPackage. That instance must therefore exist
              // when a message arrives.
              Context context = MainActivity.Companion.getInstance().getBaseContext();
              intent.setPackage(context.getPackageName());
              context.sendBroadcast(intent);

              // Acknowledge messages flagged with <ce>1</ce> by echoing back their reference
              if (prefIncomingMessage != null && prefIncomingMessage.contains("<msg>") && prefIncomingMessage.contains("<ce>1</ce>")) {
                // Worked case: the body '<msg><ref>42</ref><ce>1</ce></msg>' splits to
                // '<msg><ref>42', and removing '<msg><ref>' leaves '42', which is sent back to the
                // sender. If the body does not open with exactly '<msg><ref>', that text stays in
                // the reply.
                String msg = prefIncomingMessage.split("</ref>")[0];
                msg = msg.replace("<msg><ref>", "");
                try {
                  sendMessage(msg, message.getFrom());
                } catch (XMPPException e) {
                  e.printStackTrace();
                }
              }

            }
          });
        }
      });
    } catch (XMPPException | SmackException | IOException e) {
      e.printStackTrace();
      Log.e(TAG, "exception", e);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Opens a new Chat to the recipient on each call and sends the body. A NotConnectedException is
   * printed and swallowed, so a send while offline raises no error to the caller. This method also
   * reassigns chatmanager, which login's listener removal checks for null.
   */
  public void sendMessage(String message, String to) throws XMPPException {
    chatmanager = ChatManager.getInstanceFor(connection);
    Chat chat = chatmanager.createChat(to);
    try {
      chat.sendMessage(message);
    } catch (SmackException.NotConnectedException e) {
      e.printStackTrace();
    }
  }

  /**
   * Announces the JID with a JABBER_ID_RECEIVER broadcast carrying a jabberId extra, restricted to
   * this app's package.
   */
  private void registerJabberId(String jabberId) {

    Intent intent = new Intent();
    intent.setAction(Constants.JABBER_ID_RECEIVER);
    Log.i(TAG, "registerJabberId " + jabberId);
    intent.putExtra("jabberId", jabberId);
    Context context = MainActivity.Companion.getInstance().getBaseContext();
    intent.setPackage(context.getPackageName());
    context.sendBroadcast(intent);
  }

  private static final String TAG = "TAG_XMPP";


  /**
   * Non-static so its callbacks can write the outer flags. connected triggers login when the
   * connection is not yet authenticated, while the close, error and reconnect callbacks clear the
   * flags.
   */
  public class XMPPConnectionListener implements ConnectionListener {
    @Override
    public void connected(final XMPPConnection connection) {

      Log.e(TAG, "Connected!");
      connected = true;
      loggedin = true;
      chat_created = true;
      if (!connection.isAuthenticated()) {
        Log.e(TAG, "Connected!");
        login();
      }


    }

    @Override
    public void connectionClosed() {
      if (isToasted)
        new Handler(Looper.getMainLooper()).post(new Runnable() {

          @Override
          public void run() {

          }
        });

      Log.e(TAG, "ConnectionCLosed!");
      connected = false;
      chat_created = false;
      loggedin = false;
    }

    @Override
    public void connectionClosedOnError(Exception arg0) {
      if (isToasted)
        new Handler(Looper.getMainLooper()).post(new Runnable() {

          @Override
          public void run() {

          }
        });
      Log.e(TAG, "ConnectionClosedOn Error!");
      connected = false;
      chat_created = false;

      loggedin = false;
    }

    @Override
    public void reconnectingIn(int arg0) {

      Log.e(TAG, "Reconnectingin " + arg0);

      // Only loggedin is cleared here, so connected keeps its value while Smack waits to
      // reconnect.
      loggedin = false;
    }

    @Override
    public void reconnectionFailed(Exception arg0) {
      if (isToasted)
        new Handler(Looper.getMainLooper()).post(new Runnable() {

          @Override
          public void run() {

          }
        });
      Log.e(TAG, "ReconnectionFailed!");
      connected = false;

      chat_created = false;
      loggedin = false;
    }

    @Override
    public void reconnectionSuccessful() {
      if (isToasted)
        new Handler(Looper.getMainLooper()).post(new Runnable() {

          @Override
          public void run() {

          }
        });
      Log.e(TAG, "ReconnectionSuccessful");
      // After a reconnection, loggedin stays false until the authenticated callback sets it.
      connected = true;

      chat_created = false;
      loggedin = false;
    }

    @Override
    public void authenticated(XMPPConnection arg0, boolean arg1) {
      Log.e(TAG, "Authenticated!");
      // chat_created is reset here, and login's listener removal runs only while that flag is
      // true.
      loggedin = true;


      chat_created = false;
      new Thread(new Runnable() {
        public void run() {

          try {
            Thread.sleep(500);
          } catch (InterruptedException e) {
            e.printStackTrace();
          }

        }
      }).start();
      if (isToasted)
        new Handler(Looper.getMainLooper()).post(new Runnable() {

          @Override
          public void run() {

          }
        });

    }

  }

  private boolean connected;
  private boolean loggedin;
}
