/*
 * Lists the image formats the SDK knows and, for each one, the Decoder subclass that handles it
 * and its MIME type. The getDecoder overloads create that class by reflection, from a context with
 * a drawable class, a resource id or a Uri. Each overload wraps reflection failures in a
 * RuntimeException.
 */
package ly.img.android.pesdk.backend.decoder;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;

import java.lang.reflect.InvocationTargetException;

import ly.img.android.pesdk.backend.decoder.system.NativeSupportedDecoder;
import ly.img.android.pesdk.backend.decoder.vector.CanvasDecoder;
import ly.img.android.pesdk.backend.decoder.vector.XmlDrawableDecoder;

/**
 * UNSUPPORTED and the deprecated TIFF use NullDecoder; the raster formats share
 * NativeSupportedDecoder.
 */
public enum ImageFileFormat {
  UNSUPPORTED(NullDecoder.class),
  /**
   * The GIF decoder class is looked up by name when the enum loads; if it is not found,
   * NativeSupportedDecoder handles GIF.
   */
  GIF(GifDecoder()),
  CANVAS(CanvasDecoder.class),
  BMP(NativeSupportedDecoder.class),
  @Deprecated
  TIFF(NullDecoder.class),
  PNG(NativeSupportedDecoder.class),
  JPEG(NativeSupportedDecoder.class),
  HEIC(NativeSupportedDecoder.class),
  WEBP(NativeSupportedDecoder.class),
  XML_DRAWABLE(XmlDrawableDecoder.class);
  public static boolean hasGifDecoder = true;
  private Class<? extends Decoder> decoderClass;

  /**
   * Returns a raw Class so that both the found class and the fallback fit the constructor
   * parameter.
   */
  private static Class GifDecoder() {
    try {
      return Class.forName("ly.img.android.pesdk.backend.decoder.GifDecoder");
    } catch (ClassNotFoundException e) {
      hasGifDecoder = false;
      return NativeSupportedDecoder.class;
    }
  }

  ImageFileFormat(Class<? extends Decoder> decoderClass) {
    this.decoderClass = decoderClass;
  }

  /**
   * Tries a (Context, Class, Long) constructor first. After any failure, it tries a (Context,
   * Class) constructor, but only when resourceId is null; otherwise it throws a RuntimeException
   * naming the class.
   */
  public Decoder getDecoder(Context context, Class<? extends CanvasDecoder.Drawable> drawableClass, Integer resourceId) {
    try {
      // The constructor is looked up with a Long parameter, so the id is passed as a Long.
      return decoderClass.getConstructor(Context.class, Class.class, Long.class).newInstance(context, drawableClass, resourceId != null ? Long.valueOf(resourceId) : null);
    } catch (Exception throwable) {
      if (resourceId == null) {
        // Retry without the id
        try {
          return decoderClass.getConstructor(Context.class, Class.class).newInstance(context, drawableClass);
        } catch (Exception exception) {
        }
      }
      throw new RuntimeException("Decoder: " + decoderClass.getName() + " is broken");
    }
  }

  /**
   * Needs a public (Resources, int) constructor. Reflection failures are printed and then turned
   * into a RuntimeException.
   */
  public Decoder getDecoder(Resources res, int resourceId) {
    try {
      return decoderClass.getConstructor(Resources.class, int.class).newInstance(res, resourceId);
    } catch (NoSuchMethodException e) {
      e.printStackTrace();
    } catch (InstantiationException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    } catch (InvocationTargetException e) {
      e.printStackTrace();
    }
    throw new RuntimeException("Decoder: " + decoderClass.getName() + " is broken");
  }

  /**
   * Same as the resource overload but with a (Resources, Uri) constructor, and failures are not
   * printed.
   */
  public Decoder getDecoder(Resources res, Uri uri) {
    try {
      return decoderClass.getConstructor(Resources.class, Uri.class).newInstance(res, uri);
    } catch (NoSuchMethodException | InstantiationException | IllegalAccessException | InvocationTargetException e) {
      throw new RuntimeException("Decoder: " + decoderClass.getName() + " is broken");
    }
  }

  /**
   * CANVAS and UNSUPPORTED have no case and fall through to "unsupported".
   */
  public String getMimeType() {
    switch (this) {
      case BMP:
        return "image/bmp";
      case GIF:
        return "image/gif";
      case PNG:
        return "image/png";
      case JPEG:
        return "image/jpeg";
      case WEBP:
        return "image/webp";
      case TIFF:
        return "image/tiff";
      case HEIC:
        return "image/heic";
      case XML_DRAWABLE:
        return "text/xml";
    }
    return "unsupported";
  }
}
