/*
 * Callback contract for Firebase remote messages received and sent, plus registering an
 * ApplyRadianAccessUseCase with an executor.
 */
package event;

import app.account.ApplyRadianAccessUseCase;

import com.google.firebase.messaging.RemoteMessage;

import java.util.concurrent.Executor;

public interface MessageListener {

  void onMessageReceived(RemoteMessage event);

  void onMessageSent(RemoteMessage event);

  void registerListener(Executor executor, ApplyRadianAccessUseCase listener);
}
