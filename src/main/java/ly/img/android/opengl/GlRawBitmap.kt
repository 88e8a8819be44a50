/*
 * Buffer of width times height ints for GL readback, converted to ARGB by copyToBitmapBuffer.
 */
package ly.img.android.opengl

/**
 * Pixels read back from GL: each int holds the bytes R, G, B, A as they lie in memory.
 */
class GlRawBitmap(val width: Int, val height: Int) {
  val data = IntArray(width * height)

  /**
   * Writes the pixels as ARGB colour ints into [target].
   */
  fun copyToBitmapBuffer(target: IntArray) {
    for (i in data.indices) {
      val rgba = Integer.reverseBytes(data[i])
      // After reverseBytes the int reads R, G, B, A from the high byte down, and rotating right by
      // 8 moves A to the top. Example: 0x11223344 becomes 0x44112233.
      target[i] = (rgba ushr 8) or (rgba shl 24)
    }
  }
}
