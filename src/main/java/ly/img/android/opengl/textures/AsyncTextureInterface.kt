package ly.img.android.opengl.textures

/**
 * A texture whose content is prepared off the GL thread and uploaded on it.
 */
interface AsyncTextureInterface {
  /**
   * Uploads pending content; false if the texture has no content to show yet.
   */
  fun updateTexture(): Boolean
}
