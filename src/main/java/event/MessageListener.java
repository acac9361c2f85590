package event;

import com.google.firebase.messaging.b0_2;

import java.util.concurrent.Executor;

/**
 * Callbacks for received and sent message events, plus listener registration with an executor.
 */
public interface MessageListener {

  void onMessageReceived(b0_2 event);

  void onMessageSent(b0_2 event);

  void registerListener(Executor executor, ApplyRadianAccessUseCase listener);
}
