package network;

import java.net.HttpURLConnection;

/**
 * An HTTP connection that has been opened and connected; the caller reads its answer and
 * disconnects it.
 */
public final class HttpConnectionResult {
  public final HttpURLConnection connection;

  public HttpConnectionResult(HttpURLConnection connection) {
    this.connection = connection;
  }
}
