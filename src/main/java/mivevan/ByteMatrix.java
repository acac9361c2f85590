package mivevan;

/**
 * A grid of byte cells, such as the modules of a QR code: data[y][x], height rows of width cells.
 */
public final class ByteMatrix {
  public final byte[][] data;
  public final int width;
  public final int height;

  public ByteMatrix(int width, int height) {
    this.width = width;
    this.height = height;
    this.data = new byte[height][width];
  }
}
