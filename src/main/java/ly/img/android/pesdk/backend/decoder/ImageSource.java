/*
 * Wraps one image input (a drawable or raw resource id, a Uri, a CanvasDecoder.Drawable class with
 * an optional variant, a set of per-state sources, or nothing) behind a single type that can
 * report the image's format, size and rotation and render it as a Bitmap, Drawable or Base64
 * string. Each constructor fixes a source type, and most work branches on it. The format is found
 * first, by file signature or resource extension. The format then supplies a Decoder, which is
 * created once and cached, and size, rotation, vector flag and drawable are cached in turn. The
 * Parcel constructor and writeToParcel carry the identity and the cached facts. The decoder,
 * drawable and context are not parceled and are rebuilt lazily after unparceling.
 */
package ly.img.android.pesdk.backend.decoder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;

import androidx.annotation.AnyThread;
import androidx.annotation.DrawableRes;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;
import androidx.annotation.Size;
import androidx.annotation.WorkerThread;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.Arrays;

import ly.img.android.PESDK;
import ly.img.android.pesdk.backend.decoder.vector.CanvasDecoder;
import ly.img.android.pesdk.backend.model.ImageSize;
import ly.img.android.pesdk.backend.model.chunk.MultiRect;
import ly.img.android.pesdk.backend.model.constant.DrawableState;
import ly.img.android.pesdk.backend.model.constant.FileSignature;
import ly.img.android.pesdk.utils.BitmapFactoryUtils;
import ly.img.android.pesdk.utils.UriHelper;

/**
 * Basic image Source
 */
public class ImageSource implements Parcelable {

    //region Parcelable
    public static final Creator<ImageSource> CREATOR = new Creator<ImageSource>() {
        @Override
        public ImageSource createFromParcel(Parcel source) {
            return new ImageSource(source);
        }

        @Override
        public ImageSource[] newArray(int size) {
            return new ImageSource[size];
        }
    };
    /**
     * The static context starts as the application context and is the fallback for every instance
     * whose weak context reference has been cleared. The static getResources also reads its
     * resources from it.
     */
    @SuppressLint("StaticFieldLeak")
    public static Context defaultThemeContext = PESDK.getAppContext();

    /**
     * Replaces the shared default with a themed wrapper around the application context. Instances
     * built afterwards pick it up through the context field initializer. Existing instances see it
     * only once their own weak reference has been cleared.
     */
    public static void setTheme(int styleAttribute) {
        ImageSource.defaultThemeContext = new ContextThemeWrapper(PESDK.getAppContext(), styleAttribute);
    }

    /**
     * Built on first use by getDecoder and reused afterwards. Only recycle and
     * CanvasDecoder.invalidate act on it, and neither of them sets the field back to null.
     */
    private Decoder decoder;
    @Nullable
    private Drawable drawable;
    /**
     * Stays null until getSize asks the decoder for it. For canvas sources, invalidate resets it
     * to null.
     */
    private ImageSize imageSize = null;
    /**
     * -1 means "not read yet"; getRotation replaces it with the decoder's value on first call.
     */
    private int rotation = -1;
    @DrawableRes
    private int resourceId = 0;
    @Nullable
    private Uri uri = null;

    /**
     * Only set for canvas sources, by the canvas constructor or from a parcel.
     */
    private Class<? extends CanvasDecoder.Drawable> canvasClass = null;
    /**
     * Tri-state cache where null means "not computed yet". isVector fills it from the decoder.
     */
    private Boolean isVector = null;
    /**
     * Tri-state cache filled by isStaticImage. It is kept across parceling like isVector.
     */
    private Boolean isStaticBitmap = null;
    @Nullable
    private Integer variant = null;
    /**
     * Stays 1 unless the canvas class declares a readable static VARIANT_COUNT field.
     */
    private int variantCount = 1;
    private WeakReference<Context> context = new WeakReference<>(defaultThemeContext);

    //region Parcelable and create function
    private final SOURCE_TYPE sourceType;
    /**
     * Set from the canvas class's PROVIDER_NAME field by searchProviderField, or restored from a
     * parcel. For other source types it stays null, so hasProvider returns false for them.
     */
    private String providerName;
    @Nullable
    private final StateSource[] stateSourceList;

    /**
     * Parallel to stateSourceList: entry i is the drawableState of stateSourceList[i].
     * getStateDecoder relies on this to match a state back to its source.
     */
    private final DrawableState[] stateList;
    @AnyThread
    protected ImageSource(@DrawableRes @RawRes int resource) {
        // A resource id of 0 is treated as "no image", so the decoder becomes a NullDecoder and
        // the format becomes UNSUPPORTED.
        this.sourceType = (resource == 0) ? SOURCE_TYPE.NONE : SOURCE_TYPE.RESOURCE;
        this.stateSourceList = null;
        this.stateList = null;
        this.resourceId = resource;

        runInfoPreCache();
    }

    /**
     * Cached by getImageFormat. A failed read is cached as UNSUPPORTED, so the source is not
     * probed again.
     */
    private ImageFileFormat imageFormat;
    @AnyThread
    protected ImageSource(@NonNull Uri file) {
        this.sourceType = SOURCE_TYPE.URI;
        this.stateSourceList = null;
        this.stateList = null;
        this.uri = file;

        runInfoPreCache();
    }

    protected ImageSource(Parcel in) {
        int tmpED = in.readInt();
        // The ordinal is written by writeToParcel, with -1 standing for a null type. Reordering
        // SOURCE_TYPE would change what already-parceled data decodes to.
        this.sourceType = tmpED == -1 ? null : SOURCE_TYPE.values()[tmpED];
        this.uri = in.readParcelable(Uri.class.getClassLoader());
        this.resourceId = in.readInt();
        this.imageSize = in.readParcelable(ImageSize.class.getClassLoader());
        this.imageFormat = (ImageFileFormat) in.readSerializable();
        this.rotation = in.readInt();

        int tmpV = in.readInt();
        // Decodes the tri-state flag written by writeToParcel: 2 is null (not computed), 1 is true
        // and 0 is false. For example, an isVector never computed is written as 2 and comes back
        // as null, so it is recomputed on demand.
        this.isVector = tmpV == 2 ? null : tmpV == 1;

        int tmpS = in.readInt();
        this.isStaticBitmap = tmpS == 2 ? null : tmpS == 1;

        this.canvasClass = (Class<? extends CanvasDecoder.Drawable>) in.readSerializable();
        this.providerName = in.readString();

        // readParcelableArray returns a Parcelable[]. Arrays.copyOf with StateSource[].class
        // copies it into a correctly typed array. The state list is not parceled and is rebuilt
        // from each source's drawableState in the same order.
        Parcelable[] tmpStates = in.readParcelableArray(StateSource.class.getClassLoader());
        stateSourceList = tmpStates == null ? null : Arrays.copyOf(tmpStates, tmpStates.length, StateSource[].class);
        if (stateSourceList != null) {
            stateList = new DrawableState[stateSourceList.length];
            for (int i = 0; i < stateSourceList.length; i++) {
                stateList[i] = stateSourceList[i].drawableState;
            }
        } else {
            stateList = null;
        }
        // readValue allows a null variant to round-trip, which readInt could not express.
        this.variant = (Integer) in.readValue(Integer.class.getClassLoader());
        this.variantCount = in.readInt();
    }

    @AnyThread
    protected ImageSource(Class<? extends CanvasDecoder.Drawable> canvasDrawableClass, @Nullable Integer variantId) {
        variant = variantId;
        sourceType = SOURCE_TYPE.CANVAS;
        stateSourceList = null;
        stateList = null;
        canvasClass = canvasDrawableClass;

        try {
            // getInt(null) reads a static field. If the class does not declare VARIANT_COUNT
            // itself, or it cannot be read, the stack trace is printed and variantCount keeps its
            // default of 1.
            variantCount = canvasDrawableClass.getDeclaredField("VARIANT_COUNT").getInt(null);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        providerName = searchProviderField(canvasDrawableClass);

        runInfoPreCache();
    }

    /**
     * Builds stateList at the same indices as the given sources. Format and decoder for a state
     * set are later taken from the first source's uri.
     */
    protected ImageSource(@NonNull StateSource... stateList) {
        sourceType = SOURCE_TYPE.STATE_SET;
        stateSourceList = stateList;
        this.stateList = new DrawableState[stateList.length];

        for (int i = 0; i < stateList.length; i++) {
            this.stateList[i] = stateList[i].drawableState;
        }

    }

    private void runInfoPreCache() {
    }

    /**
     * Delegates to the decoder, so it creates the decoder (and reads the format) if neither exists
     * yet.
     */
    public void fixExifRotation() {
        getDecoder().fixExifRotation();
    }
    //endregion

    public boolean hasProvider(String pkg) {
        return pkg.equals(providerName);
    }

    /**
     * Reads the static PROVIDER_NAME field of the class or of its nearest superclass that declares it.
     */
    public String searchProviderField(Class<?> clazz) {
        try {
            return (String) clazz.getDeclaredField("PROVIDER_NAME").get(null);
        } catch (IllegalAccessException | NoSuchFieldException e) {
            // ignore
        }

        // getDeclaredField only sees fields declared on that exact class, so the search walks up
        // the superclass chain. It returns null after Object, whose superclass is null. A declared
        // but non-accessible field also makes it continue upward.
        Class superClass = clazz.getSuperclass();
        if (superClass != null) {
            return searchProviderField(superClass);
        }
        return null;
    }

    /**
     * Holding the context weakly does not keep it alive; once it is collected, getContext falls
     * back to the static default.
     */
    public void setContext(Context context) {
        this.context = new WeakReference<>(context);
    }

    public Context getContext() {
        Context context = this.context.get();
        if (context == null) {
            context = ImageSource.defaultThemeContext;
        }

        return context;
    }

    @SuppressWarnings("SimplifiableIfStatement")
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        ImageSource that = (ImageSource) obj;

        if (resourceId != that.resourceId) {
            return false;
        }
        if (canvasClass != null ? !canvasClass.equals(that.canvasClass) : that.canvasClass != null) {
            return false;
        }
        if (variant != null ? !variant.equals(that.variant) : that.variant != null) {
            return false;
        }
        if (!Arrays.equals(stateSourceList, that.stateSourceList)) {
            return false;
        }
        return uri != null ? uri.equals(that.uri) : that.uri == null;
    }

    @Override
    public int hashCode() {
        // Combines the same fields as equals with the usual 31 multiplier, so equal sources hash
        // alike. Null fields contribute 0.
        int result = resourceId;
        result = 31 * result + (uri != null ? uri.hashCode() : 0);
        result = 31 * result + (canvasClass != null ? canvasClass.hashCode() : 0);
        result = 31 * result + (variant != null ? variant.hashCode() : 0);
        result = 31 * result + Arrays.hashCode(stateSourceList);
        return result;
    }
    //endregion

    //region Create functions

    /**
     * Create a new ImageSource from a base 64 string uri
     */
    @AnyThread
    public static ImageSource createFromBase64String(String base64) {
        // The string is turned into a Uri by UriHelper, so the result behaves like any Uri source.
        return new ImageSource(UriHelper.createFromBase64String(base64));
    }

    /**
     * Create a new ImageSource from a file system image resource
     */
    @AnyThread
    public static ImageSource create(File file) {
        // Uri.fromFile yields a file: Uri, so this is a Uri source and not a separate type.
        return new ImageSource(Uri.fromFile(file));
    }

    /**
     * Creates a new ImageSource from a Resource Id
     */
    @AnyThread
    public static ImageSource create(@DrawableRes int resourceId) {
        return new ImageSource(resourceId);
    }

    /**
     * Create a new ImageSource from static image resources thats represents a state list
     */
    @AnyThread
    public static ImageSource create(@NonNull @Size(min = 2) StateSource... resources) {
        // The varargs array itself is stored as the state source list, and its first entry later
        // decides format and default decoder.
        return new ImageSource(resources);
    }

    /**
     * Creates a new ImageSource from a CanvasDecoder class
     */
    @AnyThread
    public static ImageSource create(Class<? extends CanvasDecoder.Drawable> canvasDrawableClass) {
        return new ImageSource(canvasDrawableClass, null);
    }

    /**
     * Creates a new ImageSource from a CanvasDecoder class with a special variant id
     */
    @AnyThread
    public static ImageSource create(Class<? extends CanvasDecoder.Drawable> canvasDrawableClass, int variantId) {
        return new ImageSource(canvasDrawableClass, variantId);
    }

    /**
     * Creates a new ImageSource from an Uri
     */
    @AnyThread
    public static ImageSource create(Uri source) {
        return new ImageSource(source);
    }
    //endregion

    /**
     * Invalidate ImageSource's information and cache. This is very important for a {@link CanvasDecoder}.
     * <p>
     * Note: Call this method every time, when you have changed anything of a {@link CanvasDecoder} or
     * his drawable.
     */
    public void invalidate() {
        // Only canvas decoders are invalidated. Clearing imageSize makes the next getSize ask the
        // decoder again. Rotation, format and drawable stay cached.
        if (decoder instanceof CanvasDecoder) {
            ((CanvasDecoder) decoder).invalidate();
            imageSize = null;
        }
    }

    /**
     * Try to get the resource id from this provider.
     *
     * @return resource id
     * @throws NonStaticResourceException if the provider doesn't create from a resource id
     */
    @AnyThread
    public int getResourceId() {
        if (!hasResourceId()) {
            throw new NonStaticResourceException();
        }
        return resourceId;
    }

    /**
     * It checks if the Source is created from a resource id or not.
     *
     * @return true if the source is a resource and false if it hasn't.
     */
    @AnyThread
    public boolean hasResourceId() {
        return sourceType == SOURCE_TYPE.RESOURCE;
    }

    @NonNull
    @WorkerThread
    public ImageSize getSize() {
        // Uses the decoder's size once and caches it. Later calls return the cached ImageSize
        // until invalidate clears it for a canvas source.
        if (imageSize == null) {
            imageSize = getDecoder().getSize();
        }
        return imageSize;
    }

    public int getRotation() {
        // The -1 sentinel makes the first call read the rotation from the decoder; every later
        // call returns the stored value.
        if (rotation == -1) {
            rotation = getDecoder().getRotation();
        }
        return rotation;
    }

    public int getVariantIndex() {
        return variant;
    }

    public int getVariantCount() {
        return variantCount;
    }

    /**
     * Only the canvas case uses variantIndex. Every other type returns a new source built from the
     * same input, which is therefore equal to this one.
     */
    public ImageSource getVariant(int variantIndex) {
        switch (sourceType) {
            case STATE_SET:
                return create(stateSourceList);

            case RESOURCE:
                return create(resourceId);

            case CANVAS:
                return create(canvasClass, variantIndex);

            case URI:
                return create(uri);

            case NONE:
                return create(0);
        }
        throw new RuntimeException("unhandled source");
    }

    @NonNull
    @WorkerThread
    protected Decoder getDecoder() {
        // The decoder is chosen by the image format of the source, except for NONE. It is built
        // once and shared by size, rotation, vector and bitmap queries.
        if (decoder == null) {

            switch (sourceType) {
                case STATE_SET:
                    // A state set is decoded through its first source only, so its size and
                    // rotation are those of the first state's image.
                    decoder = getImageFormat().getDecoder(getContext().getResources(), stateSourceList[0].uri);
                    break;

                case RESOURCE:
                    decoder = getImageFormat().getDecoder(getContext().getResources(), resourceId);
                    break;

                case CANVAS:
                    decoder = getImageFormat().getDecoder(getContext(), canvasClass, variant);
                    break;

                case URI:
                    decoder = getImageFormat().getDecoder(getContext().getResources(), uri);
                    break;

                case NONE:
                    // NONE sources get a NullDecoder built with resource id 0, so callers still
                    // receive a decoder object.
                    decoder = new NullDecoder(getContext().getResources(), 0);
                    break;
                default:
                    break;
            }
        }
        return decoder;
    }

    @NonNull
    @WorkerThread
    protected Decoder getStateDecoder(@NonNull StateSource stateSource) {
        // Unlike getDecoder, this builds a fresh decoder on every call for a state set and does
        // not cache it. getDrawable calls it once per state.
        if (sourceType == SOURCE_TYPE.STATE_SET) {
            return getImageFormat().getDecoder(getResources(), stateSource.uri);
        } else {
            return getDecoder();
        }
    }
    //endregion

    /**
     * Get the Image as base64 string format
     *
     * @return string
     */
    public String getAsBase64() {
        // Holds the bytes to encode: either the raw file contents or a PNG rendering.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            switch (getImageFormat()) {
                // JPEG, PNG and UNSUPPORTED formats are copied byte for byte from the decoder's
                // uri in 16384-byte (1 << 14) chunks. Every other format, such as GIF, WEBP, XML
                // or CANVAS, is rendered and re-encoded as PNG.
                case JPEG:
                case PNG:
                case UNSUPPORTED:
                    InputStream is = Decoder.getInputStream(getDecoder().getUri());
                    byte[] buffer = new byte[1 << 14];
                    int read;

                    while ((read = is.read(buffer, 0, buffer.length)) != -1) {
                        bos.write(buffer, 0, read);
                    }
                    break;
                default:
                    Bitmap bitmap = getBitmap();
                    if (bitmap != null) {
                        // PNG is lossless, so Android ignores the quality argument of 0 here. A
                        // null bitmap leaves the output with no bytes.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 0, bos);
                    }
                    break;
            }

            // NO_WRAP keeps the Base64 output on a single line without line breaks.
            final String result = android.util.Base64.encodeToString(bos.toByteArray(), android.util.Base64.NO_WRAP);
            bos.close();
            return result;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Loads the Decoder for the given drawable state
     */
    @NonNull
    @WorkerThread
    protected Decoder getStateDecoder(DrawableState drawableState) {
        // Sources that are not a state set ignore the requested state and use the shared decoder.
        if (sourceType != SOURCE_TYPE.STATE_SET) {
            return getDecoder();
        }
        // A state set loads the source of the best matching state, or else the first state source.
        final DrawableState stateSource = DrawableState.findBestMatch(drawableState, this.stateList);

        // The linear search picks the source whose drawableState equals the best match. If none is
        // equal, it keeps the first source.
        if (stateSource != null && stateSourceList.length > 0) {
            StateSource sequence_source = stateSourceList[0];
            for (StateSource source : stateSourceList) {
                if (stateSource.equals(source.drawableState)) {
                    sequence_source = source;
                    break;
                }
            }
            return getImageFormat().getDecoder(getResources(), sequence_source.uri);
        } else {
            return getImageFormat().getDecoder(getResources(), stateSourceList[0].uri);
        }
    }

    /**
     * Return a list of all possible States for the stateful Images.
     */
    @Nullable
    public DrawableState[] getStateList() {
        // A state set answers from its own list without touching a decoder. Other sources ask
        // their decoder, which may return null.
        return stateList != null ? stateList : getDecoder().getStateList();
    }

    /**
     * Reads the ImageFormat of the given ImageSource
     */
    @WorkerThread
    public ImageFileFormat getImageFormat() {
        // The format is detected once. A state set is probed through its first source, a resource
        // by extension or contents, and a Uri by its leading bytes. A canvas source is always
        // CANVAS and NONE is always UNSUPPORTED.
        if (imageFormat == null) {
            try {
                switch (sourceType) {
                    case STATE_SET:
                        imageFormat = readFormat(Decoder.getInputStream(stateSourceList[0].uri));
                        break;

                    case RESOURCE:
                        imageFormat = readFormat(resourceId);
                        break;

                    case CANVAS:
                        imageFormat = ImageFileFormat.CANVAS;
                        break;

                    case URI:
                        imageFormat = readFormat(Decoder.getInputStream(uri));
                        break;

                    case NONE:
                        imageFormat = ImageFileFormat.UNSUPPORTED;
                        break;
                    default:
                        break;
                }
            } catch (IOException e) {
                // Any IOException while probing, such as an unreadable Uri, makes the source
                // UNSUPPORTED instead of failing the caller.
                e.printStackTrace();
                imageFormat = ImageFileFormat.UNSUPPORTED;
            }
        }
        return imageFormat;
    }

    /**
     * Checks if this ImageSource is a valid one or not.
     *
     * @return true if the ImageSize is valid.
     */
    public boolean isSupportedImage() {
        // A source counts as supported when its decoded size is non-zero; this forces the decoder
        // and the size lookup.
        return !getSize().isZero();
    }
    //endregion

    //region Static library helpers
    @WorkerThread
    public static ImageFileFormat readFormat(InputStream inputStream) throws IOException {
        // Wrapping guarantees that mark and reset are supported for streams that do not support
        // them.
        if (!(inputStream instanceof BufferedInputStream)) {
            inputStream = new BufferedInputStream(inputStream);
        }
        inputStream.mark(Integer.MAX_VALUE);
        // The file signature is identified from the first 12 bytes. The stream is closed
        // afterwards, so the caller cannot reuse it.
        byte[] data = new byte[12];

        inputStream.reset();
        inputStream.read(data, 0, data.length);
        inputStream.reset();
        inputStream.close();

        final FileSignature signature = FileSignature.readSignature(data);

        // When no known signature matches, the stream is assumed to be JPEG rather than
        // UNSUPPORTED.
        if (signature == null) {
            return ImageFileFormat.JPEG;
        }

        switch (signature) {
            case BMP:
                return ImageFileFormat.BMP;

            case GIF87a:
            case GIF89a:
                return ImageFileFormat.GIF;

            case HEIC:
                return ImageFileFormat.HEIC;

            case PNG:
                return ImageFileFormat.PNG;

            case JPEG_RAW:
            case JPEG_EXIF:
            case JPEG_JFIF:
            case JPEG_UNKNOWN:
                return ImageFileFormat.JPEG;

            case WEBP:
                return ImageFileFormat.WEBP;

            case XML:
                return ImageFileFormat.XML_DRAWABLE;

            default:
                return ImageFileFormat.UNSUPPORTED;
        }
    }

    @WorkerThread
    public static ImageFileFormat readFormat(@DrawableRes int resource) throws IOException {
        ImageFileFormat imageFormat;

        try {
            Resources resources = PESDK.getAppResource();
            TypedValue type = new TypedValue();
            // Resolving with true follows references, so type.string holds the file path of the
            // resource. The lowercased text after its last dot picks the format; for example,
            // "res/drawable-nodpi/frame.png" gives "png" and PNG.
            resources.getValue(resource, type, true);
            String resName = type.string.toString().toLowerCase();

            resName = resName.substring(resName.lastIndexOf(".") + 1).toLowerCase();

            switch (resName) {
                case "xml":
                    imageFormat = ImageFileFormat.XML_DRAWABLE;
                    break;
                case "jpg":
                case "jpeg":
                    imageFormat = ImageFileFormat.JPEG;
                    break;
                case "png":
                    imageFormat = ImageFileFormat.PNG;
                    break;
                case "bmp":
                    imageFormat = ImageFileFormat.BMP;
                    break;
                case "gif":
                    imageFormat = ImageFileFormat.GIF;
                    break;
                case "webp":
                    imageFormat = ImageFileFormat.WEBP;
                    break;
                default:
                    // Extensions not listed, and paths with no dot at all (lastIndexOf returns -1,
                    // so the whole path is kept), fall back to probing the resource's bytes.
                    // IOException from that probe is passed to the caller.
                    imageFormat = readFormat(Decoder.getInputStream(Decoder.resourceToUri(getResources(), resource)));
                    break;
            }

        } catch (Resources.NotFoundException ignored) {
            // A missing resource id yields UNSUPPORTED instead of an exception.
            imageFormat = ImageFileFormat.UNSUPPORTED;
        }

        return imageFormat;
    }

    /**
     * Uses the shared default context, not an instance's own context, so its result does not
     * depend on setContext.
     */
    public static Resources getResources() {
        return defaultThemeContext.getResources();
    }
    //endregion

    //region Getter

    /**
     * Returns an uri that can be read
     */
    @Nullable
    public Uri getUri() {
        // Only resource and Uri sources have a readable uri. Resource ids are converted through
        // Decoder.resourceToUri, and canvas, state-set and NONE sources return null.
        switch (sourceType) {
            case RESOURCE:
                return Decoder.resourceToUri(getResources(), resourceId);
            case URI:
                return uri;
        }
        return null;
    }

    /**
     * Get the raw stream of this resource.
     *
     * @return inputStream or null
     */
    @Nullable
    @WorkerThread
    public InputStream getRawStream() throws FileNotFoundException {
        final Uri uri = getUri();
        if (uri != null) {
            // Wrapped in a BufferedInputStream so callers get mark and reset support. It returns
            // null whenever getUri does.
            return new BufferedInputStream(Decoder.getInputStream(uri));
        }
        return null;
    }
    //endregion

    //region Decoding function

    /**
     * Renders the image and return the bitmap drawable
     */
    @Nullable
    @WorkerThread
    public Bitmap getBitmap() {
        // Renders at the decoder's own size with uniform scaling and no state. This reads the size
        // from the decoder directly, not from the cached imageSize.
        final Decoder decoder = getDecoder();
        final ImageSize size = decoder.getSize();
        return decoder.getBitmap(size.width, size.height, true, null);
    }

    /**
     * Renders the image and return the bitmap drawable
     */
    @Nullable
    @WorkerThread
    public Bitmap getBitmap(@Nullable DrawableState stateList) {
        final Decoder decoder = getDecoder();
        final ImageSize size = decoder.getSize();
        return decoder.getBitmap(size.width, size.height, true, stateList);
    }

    /**
     * Render a Bitmap with given size and return the Drawable
     */
    @Nullable
    @WorkerThread
    public Bitmap getBitmap(int width, int height, boolean uniformScale) {
        return getBitmap(width, height, uniformScale, (DrawableState) null);
    }

    /**
     * Render a Bitmap with given size and return the Drawable
     */
    @Nullable
    @WorkerThread
    public Bitmap getBitmap(int width, int height, boolean uniformScale, int[] stateList) {
        // The raw state array is first reduced to the best matching DrawableState, then handled
        // like the DrawableState overload.
        return getBitmap(width, height, uniformScale, DrawableState.findBestMatch(stateList));
    }

    /**
     * Render a Bitmap with given size and return the Drawable
     */
    @Nullable
    @WorkerThread
    public Bitmap getBitmap(int width, int height, boolean uniformScale, @Nullable DrawableState stateList) {
        // For a state set, a new decoder is built for the matching state's source on each call.
        // Other types use the cached decoder, which also receives the state.
        Decoder stateDecoder = getStateDecoder(stateList);
        return stateDecoder.getBitmap(width, height, uniformScale, stateList);
    }
    //endregion

    //region  Image info Properties
    public boolean isStateful() {
        // A static image is never stateful. Otherwise a state set always is, and any other source
        // is stateful only if its decoder says so.
        return !isStaticImage() && (sourceType == SOURCE_TYPE.STATE_SET
                || getDecoder().isStateful());
    }
    //endregion

    /**
     * Render a Bitmap with given size and return the Drawable
     */
    @Nullable
    @WorkerThread
    public Bitmap getBitmap(@NonNull RectF src, @NonNull final RectF dst) {
        return getDecoder().getBitmap(src, dst);
    }

    /**
     * Render a Bitmap with given size and return the Drawable
     */
    @Nullable
    @WorkerThread
    public Bitmap getBitmap(@NonNull Rect src, @NonNull final Rect dst) {
        // Integer rectangles are converted to RectF so that all region overloads go through the
        // decoder's RectF method.
        return getDecoder().getBitmap(new RectF(src), new RectF(dst));
    }

    /**
     * Render a Bitmap with given size and return the Drawable
     */
    @Nullable
    @WorkerThread
    public Bitmap getBitmap(@NonNull RectF src, @NonNull final Rect dst) {
        return getDecoder().getBitmap(src, new RectF(dst));
    }

    /**
     * Render a Bitmap with given size and return the Drawable
     */
    @Nullable
    @WorkerThread
    public Bitmap getBitmap(@NonNull MultiRect src, int dst) {
        // Passed straight to the decoder, which gives the meaning of both arguments.
        return getDecoder().getBitmap(src, dst);
    }

    /**
     * Render a Bitmap with given size and return the Drawable
     */
    @Nullable
    @WorkerThread
    public Bitmap getBitmap(@NonNull Rect src, @NonNull final RectF dst) {
        return getDecoder().getBitmap(new RectF(src), dst);
    }

    /**
     * Warn the developer if, there is something wrong with his resource handling
     */
    public void logErrorIfScaledResource() {
        // Only resource sources are checked. The resolved file path decides: density-specific
        // drawable folders warn, while drawable-nodpi, raw and XML files do not. For example,
        // "res/drawable-xhdpi/photo.jpg" logs an error and "res/drawable-nodpi/photo.jpg" does
        // not. The nodpi test is needed because "/drawable" also matches "/drawable-nodpi". Any
        // exception during the lookup is swallowed.
        if (sourceType == SOURCE_TYPE.RESOURCE) {
            try {
                final TypedValue value = new TypedValue();
                getResources().getValue(resourceId, value, true);

                final String path = value.string.toString();
                boolean warnDrawableResource = path.contains("/drawable")
                        && !path.contains("/drawable-nodpi")
                        && !path.contains("/raw")
                        && !path.endsWith(".xml");

                if (warnDrawableResource) {
                    String message = "Critical Warning: Please put your image resource \""
                            + path + "\" into the \"res/drawable-nodpi/\" folder! "
                            + "https://developer.android.com/guide/practices/screens_support.html#DensityConsiderations";
                    Log.e("ImageSource", message);
                }
            } catch (Exception ignore) {
                // ignore
            }
        }
    }

    /**
     * renders the image and return it's drawable
     */
    @NonNull
    @WorkerThread
    public Drawable getDrawable() {
        // Drawables are built once and cached.
        if (drawable == null) {
            // A state set becomes a StateListDrawable with one entry per source, keyed by that
            // source's state list. NONE becomes an empty drawable that draws nothing and reports
            // TRANSPARENT opacity. The remaining types take the decoder's drawable.
            switch (sourceType) {
                case STATE_SET:
                    StateListDrawable sequenceList = new StateListDrawable();
                    // The list is stored in the field before its states are added. It is returned
                    // as it is after the loop, with every state's drawable already attached.
                    drawable = sequenceList;
                    for (StateSource stateSource : stateSourceList) {
                        sequenceList.addState(stateSource.drawableState.stateList,
                                getStateDecoder(stateSource).getDrawable());
                    }
                    break;
                case NONE:
                    drawable = new Drawable() {
                        @Override
                        public void draw(@NonNull Canvas canvas) {

                        }

                        @Override
                        public void setAlpha(@IntRange(from = 0, to = 255) int alpha) {

                        }

                        @Override
                        public void setColorFilter(@Nullable ColorFilter colorFilter) {

                        }

                        @Override
                        public int getOpacity() {
                            return PixelFormat.TRANSPARENT;
                        }
                    };
                    break;
                case RESOURCE:
                case URI:
                case CANVAS:
                    drawable = getDecoder().getDrawable();
                    break;
            }
        }
        return drawable;
    }

    /**
     * Recycle all open resources
     */
    public void recycle() {
        // Only the decoder is released; the cached drawable, size and format stay in place.
        if (decoder != null) {
            decoder.recycle();
        }
    }

    /**
     * Returns true if an image is not animated
     */
    @AnyThread
    public boolean isStaticImage() {
        if (isStaticBitmap == null) {
            // True only for resource sources that are neither XML nor, when a GIF decoder is
            // available, GIF. Uri, canvas, state-set and NONE sources are never static by this
            // test. The result is cached after the first call.
            isStaticBitmap = sourceType == SOURCE_TYPE.RESOURCE
                    && !BitmapFactoryUtils.checkIsXMLResource(resourceId)
                    && !(ImageFileFormat.hasGifDecoder && BitmapFactoryUtils
                    .checkIsGifResource(resourceId));
        }
        return isStaticBitmap;
    }

    /**
     * Returns true if an image is a vector graphic
     */
    @WorkerThread
    public boolean isVector() {
        if (isVector == null) {
            // Asked once from the decoder; the answer is cached and also carried through
            // parceling.
            isVector = getDecoder().isVector();
        }
        return isVector;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel layout: type ordinal (-1 for null), uri, resourceId, size, format, rotation, two
        // tri-state flags, canvas class, provider name, state sources, variant, variant count. The
        // Parcel constructor reads these in the same order, so any change must be made in both
        // places.
        dest.writeInt(this.sourceType == null ? -1 : this.sourceType.ordinal());
        dest.writeParcelable(this.uri, flags);
        dest.writeInt(this.resourceId);
        dest.writeParcelable(this.imageSize, flags);
        dest.writeSerializable(this.imageFormat);
        dest.writeInt(this.rotation);
        dest.writeInt(this.isVector == null ? 2 : (this.isVector ? 1 : 0));
        dest.writeInt(this.isStaticBitmap == null ? 2 : (this.isStaticBitmap ? 1 : 0));
        dest.writeSerializable(this.canvasClass);
        dest.writeString(this.providerName);
        dest.writeParcelableArray(this.stateSourceList, flags);
        dest.writeValue(this.variant);
        dest.writeInt(this.variantCount);
    }

    /**
     * Ordinals of these constants are written to parcels, so the order must stay fixed.
     */
    private enum SOURCE_TYPE {
        STATE_SET, RESOURCE, CANVAS, URI, NONE
    }

    public static final class UnsupportedSourceException extends RuntimeException {
        public UnsupportedSourceException() {
            super("Unsupported Input-Source Type");
        }
    }

    @Deprecated
    public static final class UnsupportedFormatException extends RuntimeException {
        public UnsupportedFormatException() {
            super("Unsupported Format");
        }
    }

    /**
     * Thrown by getResourceId when the source type is not RESOURCE; hasResourceId checks for this
     * case beforehand.
     */
    public static final class NonStaticResourceException extends RuntimeException {
        public NonStaticResourceException() {
            super("Can't get resource id from a Non-Resource-ImageFile please check hasResourceId()");
        }
    }
}
