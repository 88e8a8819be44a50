/*
 * Turns an XML drawable into bitmaps for the vector decoder. getDrawable resolves the resource
 * each time it is called: it uses the id directly, or looks the resource up by name from the uri
 * when the id is zero. decodeSize and decodeAsBitmap both call it, so every size query and every
 * render loads the drawable again.
 */
package ly.img.android.pesdk.backend.decoder.vector;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ly.img.android.pesdk.backend.decoder.VectorDecoder;
import ly.img.android.pesdk.backend.model.ImageSize;
import ly.img.android.pesdk.backend.model.constant.DrawableState;

/**
 * Renders an XML drawable resource, given by its id or by its android.resource uri.
 */
public class XmlDrawableDecoder extends VectorDecoder {

  public XmlDrawableDecoder(@NonNull Resources res, int resourceId) {
    super(res, resourceId);
  }

  public XmlDrawableDecoder(@NonNull Resources res, @NonNull Uri uri) {
    super(res, uri);
  }

  @Override
  public Drawable getDrawable() {
    int id = resourceId;
    if (id == 0) {
      // android.resource://package/type/name
      Uri uri = getUri();
      id = getResources().getIdentifier(uri.getLastPathSegment(), uri.getPathSegments().get(0), uri.getAuthority());
    }
    return getResources().getDrawable(id, null);
  }

  @Override
  protected ImageSize decodeSize() {
    Drawable drawable = getDrawable();
    // Shapes without a size of their own report -1.
    return new ImageSize(Math.max(1, drawable.getIntrinsicWidth()), Math.max(1, drawable.getIntrinsicHeight()));
  }

  /**
   * Draws the drawable at the drawing size; with a drawing rect only that part of it is returned.
   */
  @Override
  protected Bitmap decodeAsBitmap(int drawingWidth, int drawingHeight, @Nullable RectF drawingRect, @Nullable DrawableState state) {
    // With a drawing rect, the bitmap takes the rect's rounded size, at least 1 pixel per side;
    // for example, a 10.4 × 0.3 rect gives a 10 × 1 bitmap. Without one, it takes the full drawing
    // size.
    Bitmap bitmap = Bitmap.createBitmap(
        drawingRect != null ? Math.max(1, Math.round(drawingRect.width())) : drawingWidth,
        drawingRect != null ? Math.max(1, Math.round(drawingRect.height())) : drawingHeight,
        Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    if (drawingRect != null) {
      // Moving the canvas by the rect's top-left puts that part of the drawing at the bitmap
      // origin; with left = 200, drawable x 200 lands on bitmap x 0.
      canvas.translate(-drawingRect.left, -drawingRect.top);
    }
    Drawable drawable = getDrawable();
    // The bounds stay at the full drawing size even when a rect is given, so the rect cuts a
    // window out of the whole drawing instead of rescaling it.
    drawable.setBounds(0, 0, drawingWidth, drawingHeight);
    drawable.draw(canvas);
    return bitmap;
  }
}
