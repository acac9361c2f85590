/*
 * Two unrelated static helpers. One scores a byte matrix by its runs of equal cells; the other
 * opens an HTTP GET connection. They share no state.
 */
package mivevan;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import network.HttpConnectionResult;

public final class MatrixUtils {

  // Each run of five or more equal cells along a row (or column) adds its length minus two.
  public static int computeRunPenalty(ByteMatrix matrix, boolean isHorizontal) {
    int i = matrix.width;
    int j = matrix.height;
    int k = 0;
    int outerCount;
    int innerCount;
    // When isHorizontal is true, each row is scanned across its width; otherwise each column is
    // scanned down its height, since data is indexed [row][column].
    if (isHorizontal) {
      outerCount = j;
      innerCount = i;
    } else {
      outerCount = i;
      innerCount = j;
    }

    int penalty = k;

    for(i = 0; i < outerCount; ++i) {
      // Each line starts with previous at -1 and j at 0, so its first cell opens a run of length
      // 1. A first cell of -1 reaches the same count through the ++ branch.
      byte previous = -1;
      j = 0;

      for(k = 0; k < innerCount; ++k) {
        byte current;
        if (isHorizontal) {
          current = matrix.data[i][k];
        } else {
          current = matrix.data[k][i];
        }

        if (current == previous) {
          ++j;
        } else {
          if (j >= 5) {
            penalty = penalty + (3 + (j - 5));
          }

          j = 1;
          previous = current;
        }
      }

      // A run that reaches the end of a line is scored only here, after the inner loop. For
      // example, a row of seven equal cells adds 3 + (7 - 5) = 5.
      k = penalty;
      if (j >= 5) {
        k = penalty + (3 + (j - 5));
      }

      penalty = k;
    }

    return penalty;
  }

  /**
   * The connection is opened before it is returned, and connection failures surface as
   * IOException.
   */
  public static HttpConnectionResult openGetConnection(String s) throws IOException {
    HttpURLConnection huc = (HttpURLConnection) new URL(s).openConnection();
    huc.setRequestMethod("GET");
    huc.connect();
    return new HttpConnectionResult(huc);
  }
}
