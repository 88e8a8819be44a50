/*
 * Base for state models that are session-only; StateHandler creates and binds each one once per
 * class.
 */
package ly.img.android.pesdk.backend.model.state.manager;

/**
 * A state model: it lives only while an editor session (or a settings list) holds it and is not
 * saved with the settings.
 */
public abstract class ImglyState extends StateObservable<Enum> {
  public ImglyState() {
  }
}
