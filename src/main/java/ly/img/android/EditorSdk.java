/*
 * Holds one static application context, starts the SDK once through reflection, and passes license
 * queries (expiry, features, release, authorization) to the LicenseManager singleton.
 * Configuration setters write their values straight into static fields of LicenseManager. It also
 * draws a faint embedded image over mutable bitmaps, using one shared Canvas and Paint. Call
 * setContext before initDefault: initialization stores the context and latches, so getContext,
 * getResources and getService depend on it, and later setContext calls have no effect.
 */
package ly.img.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Base64;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Wrapper for pesdk classes
 */
public class EditorSdk {
    /**
     * Only ever holds the context passed in; initWithContext swaps an Activity for its application
     * context, but setContext stores whatever it gets.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context appContext;
    /**
     * Set to true at the start of the first initWithContext run, before the reflective work. It is
     * never reset, so setContext is blocked and the init block never runs again after that.
     */
    private static boolean initialized;
    /**
     * Filled from the static VERSION_NAME field of the class loaded by reflection during
     * initialization; stays null until then.
     */
    private static String versionName;

    /**
     * One Paint shared by every drawWatermark call. It is reset on each use, so no settings carry
     * over from an earlier call.
     */
    private static final Paint paint = new Paint();
    /**
     * One Canvas shared by every drawWatermark call and guarded by locking on it. After a call, it
     * stays bound to the last bitmap it drew into.
     */
    private static final Canvas canvas = new Canvas();
    /**
     * Draws the embedded image into output, stretched to imageRect, at alpha 30 of 255 (about 12%
     * opacity). The canvas origin is first shifted by the negatives of the two float arguments.
     * Example: with arguments 10 and 20 and imageRect (10,20,110,120), the image covers pixels
     * (0,0) to (100,100) of output. The same output reference is returned whether or not anything
     * was drawn.
     */
    static Bitmap drawWatermark(final Bitmap output, final RectF imageRect, float destToCanvasScaleX, float destToCanvasScaleY) {
        // The lock on canvas is always taken before the lock on paint. Any other code that locks
        // both must use this order to avoid deadlock.
        synchronized (canvas) {
            // Fail if the shared canvas has been replaced by a subclass
            if (!canvas.getClass().equals(Canvas.class)) {
                // The exact-class check fails even when the subclass adds no behaviour.
                throw new RuntimeException();
            }

            synchronized (paint) {
                // Same exact-class check as for the canvas, applied to the shared Paint.
                if (!paint.getClass().equals(Paint.class)) {
                    throw new RuntimeException();
                }

                // Null or immutable bitmaps can't be drawn on; they skip drawing and are returned
                // unchanged.
                if (null != output && output.isMutable()) {
                    // previousCanvas and previousPaint are just other names for the shared
                    // objects, not saved copies.
                    Canvas previousCanvas = canvas;
                    previousCanvas.setBitmap(output);
                    Paint previousPaint = paint;
                    // reset clears any alpha, filter or other state left on the shared Paint
                    // before the watermark settings are applied.
                    previousPaint.reset();
                    previousPaint.setAlpha(30);
                    previousPaint.setFilterBitmap(true);
                    previousPaint.setAntiAlias(true);
                    // Passing null sets the identity matrix, so a transform left from an earlier
                    // call can't add to the translation below.
                    previousCanvas.setMatrix(null);
                    previousCanvas.translate(-destToCanvasScaleX, -destToCanvasScaleY);
                    // A null source rect draws the whole decoded image, scaled into imageRect. The
                    // image is decoded again on every call.
                    previousCanvas.drawBitmap(loadWatermark(), null, imageRect, previousPaint);
                }
            }
        }

        return output;
    }

    /**
     * Builds a new Bitmap from the embedded Base64 data each time it is called; nothing is cached.
     */
    static Bitmap loadWatermark() {
        // The embedded image data is wrapped with explicit newlines to keep the Java literal
        // readable.
        String base64Watermark = "iVBORw0KGgoAAAANSUhEUgAAAgAAAAIACAMAAADDpiTIAAAAGXRFWHRTb2Z0d2FyZQBBZG9iZSBJ\n" +
                "bWFnZVJlYWR5ccllPAAAAyhpVFh0WE1MOmNvbS5hZG9iZS54bXAAAAAAADw/eHBhY2tldCBiZWdp\n" +
                "bj0i77u/IiBpZD0iVzVNME1wQ2VoaUh6cmVTek5UY3prYzlkIj8+IDx4OnhtcG1ldGEgeG1sbnM6\n" +
                "eD0iYWRvYmU6bnM6bWV0YS8iIHg6eG1wdGs9IkFkb2JlIFhNUCBDb3JlIDUuNi1jMTM4IDc5LjE1\n" +
                "OTgyNCwgMjAxNi8wOS8xNC0wMTowOTowMSAgICAgICAgIj4gPHJkZjpSREYgeG1sbnM6cmRmPSJo\n" +
                "dHRwOi8vd3d3LnczLm9yZy8xOTk5LzAyLzIyLXJkZi1zeW50YXgtbnMjIj4gPHJkZjpEZXNjcmlw\n" +
                "dGlvbiByZGY6YWJvdXQ9IiIgeG1sbnM6eG1wPSJodHRwOi8vbnMuYWRvYmUuY29tL3hhcC8xLjAv\n" +
                "IiB4bWxuczp4bXBNTT0iaHR0cDovL25zLmFkb2JlLmNvbS94YXAvMS4wL21tLyIgeG1sbnM6c3RS\n" +
                "ZWY9Imh0dHA6Ly9ucy5hZG9iZS5jb20veGFwLzEuMC9zVHlwZS9SZXNvdXJjZVJlZiMiIHhtcDpD\n" +
                "cmVhdG9yVG9vbD0iQWRvYmUgUGhvdG9zaG9wIENDIDIwMTcgKE1hY2ludG9zaCkiIHhtcE1NOklu\n" +
                "c3RhbmNlSUQ9InhtcC5paWQ6MDA4NDFGODc4N0ZCMTFFOEFCRjZEQ0E4MkRCQzYyNjIiIHhtcE1N\n" +
                "OkRvY3VtZW50SUQ9InhtcC5kaWQ6MDA4NDFGODg4N0ZCMTFFOEFCRjZEQ0E4MkRCQzYyNjIiPiA8\n" +
                "eG1wTU06RGVyaXZlZEZyb20gc3RSZWY6aW5zdGFuY2VJRD0ieG1wLmlpZDowMDg0MUY4NTg3RkIx\n" +
                "MUU4QUJGNkRDQTgyREJDNjI2MiIgc3RSZWY6ZG9jdW1lbnRJRD0ieG1wLmRpZDowMDg0MUY4Njg3\n" +
                "RkIxMUU4QUJGNkRDQTgyREJDNjI2MiIvPiA8L3JkZjpEZXNjcmlwdGlvbj4gPC9yZGY6UkRGPiA8\n" +
                "L3g6eG1wbWV0YT4gPD94cGFja2V0IGVuZD0iciI/Ppk6b2UAAAASUExURQAAAP///8zMzDMzM2Zm\n" +
                "ZpmZmer1GSkAABunSURBVHja7F3rgt6mDlzr8v6v3O5ukqaJbQSS0GDjn+c0+9lomBkJEB8fD3tE\n" +
                "Pvbz5ocO3oPw6vgfx+aA9z56HBsBL37k+H50D8UrHz6OjYAd/42ANxvAjYC3G8BfD+0ReacB3AjY\n" +
                "BmAj4IXPcfJQVVFQaFuQSgNYiwBW2uxTbADrEMDyA4p7RaLUABYhgP8D4i5H1xrAAgT8mvzbgWIY\n" +
                "gLkI4D9VaGtAuQGYiAD5G4NbAxAEYAoCvmz/rkJAVQAmxoKvCGhrAIABSEeAXP/81oDiDDAfASx3\n" +
                "6NvFQAgDkIcA1kLh2U+HAKTMx1b4twlAyADTEMBUgLn9DAtAcDyYCo3HfroywAQEiFl2tgbgCEAY\n" +
                "Auzh34lgUQaokheRnvBvE1BjAOiuNiATw79NQE0GyB9JCOgN/zYBJQIgd/+nIybcH/5tAgoEQO/h\n" +
                "MYqAofBvDZgvANTOEAYWh1mPYwNgCQFgQ45Is8K/TcB0ARBTlaAPAY7wbxNQJgD3oevIz+3WX8+Y\n" +
                "YmtAlQDEIMAcfhI+p6WtAVUCcI8AEzWzPfyXvLQBME8A1F4ssiDA7P1Ibn5tV4PnCUBPubA9NcUa\n" +
                "fr79N9sEFArALY3flwOs4q/ceDPaGhD+aJev44Fk0Mr+ym2+2QCYIwDUSxg38iyD4T8FwK4EzHGA\n" +
                "/BGFAKP3V7ZBZ5uAUgG4n9EyXPhTtmJtA2CGA6RBR89j5k+5g562CZggADJEG395dHaGf5uAIgfY\n" +
                "rraoJRUQb/i3CUh/OkpAtoKQ9k1/5W6F2gBId4AmkqWGEZTOqp/domwTkOwA1fFvf8bHMv1NRb3t\n" +
                "AqFKAFYEGKY/yShH7fWgXAcovn/+ObMNub+Mk9Q2AakOkLwAOgK83wZAnQNk91+IEf9tApAdYCsV\n" +
                "CBD/XQoqcYAU8UdC9/XKdoHfbCs8gwAk5K9EiP82AX9NNSJhxiKATiNIEgPUF5qAX8NAGgMCiTp4\n" +
                "I3nsv13gxTwg8usBhTVg0Azvf//35eUACGACCTx6SVnsf/mqLzQB5wEbBgEHUrTJCGog9l8JALo9\n" +
                "QxVD2xQYoqjpf/7tGwBOIuDgo9eS2ttpu0CDzvYRgUaHSdOm//kffx0ALDJL5iJLNAHcAtRfttu1\n" +
                "QHPBzSgGGt96gbOm/3aBvdWWthhwRvcdyWvtuAHQu+7awACl9F7RvKY+2wX2L7rdYCCFAD6MXWY2\n" +
                "ACYB4AYDlDRROU0EZBeDx9oqnmIgiwDMjYZCoPWyNICP4cdy5D6KUTVJBLYLdADgz/oAZ3n1a6LS\n" +
                "hL+7ATAqBZrZf5OTROD1LlAO9/OjIpNKAGki8HoA0BHwfElBKgF8jJ4232nADAB80UAuAWSJwOvT\n" +
                "gCgA5BXrGmql4QCglwOAhKJQoTPAKuED8B86fnvkt+f3//15ScDn97MQHAEMNh0acYGi9P1YtO/7\n" +
                "UZUl8XAtgcxKWATgPnM8QwO/0SDLYIFvx9OJgfghoPjf0TQD9BMJqwHgj25c42KgU17X9UMBNGcG\n" +
                "wjJ1II4aJZ7zvqO/xHFm14oDQBhYd0UOYCAnm4o5dzg7+L/DAAsDHZXQXgzwLM3q9IFTaH/6uGRk\n" +
                "wT4M0DzO6vixoPzWQwEfCwOgBwNpFXXHr5VH/wEA+DDe0ZD3naOHT4uZH3OpabASbiBSmQlaw+8J\n" +
                "RPThLMD4UkgLAzz1pVuvDRN+tIuJXIuhd5yauqTae/wIJ/xwFoCd3H05tDz5rW9GFin8cJsN2B26\n" +
                "cxpIxrnYKQAr/HD7zSTgDaXA6lopgMHC/0gAaMFnim1sFS38cLuNAhokcInQWXRH4KY/3n7DgE3R\n" +
                "FQpgoQD2Tf9f+3z+t//r/4+IdmwdgtxxHAAAquE5akwvGY770HaeH4jQFhoYHgC9weOie9hPA+yY\n" +
                "/t+r9THx+cLCKRDgNhwHAKAK5nRDsNIZ+5yNGitcSeMHgFbBXK5toHbEXvM26axwHYEfAFQGc7rg\n" +
                "HnPuTzK9XsmPA0DhV8q5DbTRf+bMv34/OAvgPxdV+JV8utamtujXMJQ+DwCVXzmY6CuX4ZMXAIC6\n" +
                "ASCFb1+t+68DQO1XDnS4mze2uoAFcG8HKDY6ghv+Re6kcwOg9isZN/yLXEjl3g9S3GGnQwNmG/A1\n" +
                "bqPxAqC6vYZZA+ZvxaQNACAKEISRRWw+5QVA+X0LBJT4N7mJnweA8iZ7Ajn9V0kCHwAAhpz+H8tc\n" +
                "TC7hAKD6gUYY9VVuJXYCAKDHnmKew1pEARIAoABTDWDxbYWVwBwACBAA6kR3kSTQDQCpFzqGPIar\n" +
                "i1gAbwQB7t1UyBMYtIgF8AKgvtc+Qx7AWEYB4gGAkgUK2rCC3kKxOgAEswvHMgqwPAAwT+CuowCr\n" +
                "A0AxiuowCLA4Ax47+QAiwOAELk/6UUYG0ABDYOf2cV6MO9HFwLAALtwLGQAiwNAFQCWEkBVgYA\n" +
                "AxaAllOAlQGgmA5wLQVYGACwBLCUAngX9AsBQKgEsJQCrAsAVAe4mAJ493TVLQejpoBFXROrAFC2\n" +
                "IWQpAgBWAO+23qotYbAO8LxtzQfw41NxLgIAbAq4mgIsCgBcAlhNARIAIEWjjEEADGpNJwJgwufi\n" +
                "OsDFigABmXxJIQA2BTzdogZtAd2ZfAUAzveBQYymLKcArUz+99sRQAAA7ADXs4CnmP3tGgz6+woN\n" +
                "+r5CI4ZAnpUCrlcE+BhrtvnzYo1/cTC/FMjA93DoakWAz/tfD9cznwGAHeDHsZACfM7ejquOelox\n" +
                "vzUFXMYCfoX+SHto+iRDGWV8C3h1k9E6AAB2gOAW8Cv2x5Rn9r3xKD4L1gJOjH02AGgxAqhXAD6/\n" +
                "2zv1yUM9sgO8UCcpfLvJE3/CjEROAT+gGlUmG/0iAEATgMD0Kq1g/SkhgXaA9x1L50GAEW5MT4oJ\n" +
                "cgrYbFo9AwJVmj+JAhYmgAkQqOf9dF+GnALa1tT00byfTQHQDtB4hWXKtVVQUz9xYkKngOZF9WAI\n" +
                "MGT0U6T5CQTwDQFeg/h/bglSVZHPPUKnm4Sun1c5wL5dNUFuUJOCLtcbAH/SDkt7K4FOmGIwS21a\n" +
                "YZI1NvByG/SBaiNvAsi1AhwTehVmnw7RBB9IjyKAICtA3tAzx8xS1mwKwHaAg1PRbQWkatbPV2jk\n" +
                "fWAOMZbpwPua9utVaYGPAvm02KkDhBD7CRyN7QDP4WnN0V06YL85O39fSmadDtsB8tXbMaXrAFVP\n" +
                "/CkUwNAO8DwI329ng4BDB7Q98bl0HAidXBIJoAMCEjs3ZrH+JKGWZQnADoFhEiCM4GemgoydAkr7\n" +
                "q00Q0Lifr7owK4kCsFPAJgF8h8li1sZGCokdU7h6xRTwhPYsENCoFyCo2aAJfxM7BTzHvOaQAD+c\n" +
                "AlZ0gBeQZ00hAUJySPHTldZzgNfwNLjBfhKAooBwwX4QAVitgEa8RJlHCk4FV3SADXhqeE1AoLKk\n" +
                "2KRdF3SALXgarID6x7xskoRyNjgBjDqetg70kQBUJhjq2lbcBybj/3QU5Qw1TQKX7lbcB2aEZzsf\n" +
                "0GUpIE63sVNA8sGzqQMdMoDVmyZMuBWaADRl3g7+McKngKMOSBPNbt9XchgJCNZUiaFu6BSQYzZ2\n" +
                "aJQXxKKAEPO2YjeI/iFvkoA+hwJo/t+YrHJDIy4xMoDllwNm74r9wMboqUkCsiAF+PUbeR+YBJ+F\n" +
                "lAAZ4IdRAPI+MA4/Dd0iAYsMKBYFOBkc2QFyxjm/VjrAq1GAMxUEdoCccxi+RQLyKgoAPgp0GSj3\n" +
                "26nTCCxBATSDPkriH3EAhnxGAIwCODilgSCAy/jHoFNdCECjgOFU8GKdleufy3wtyp6IywgsQQHq\n" +
                "nQeQD6dTjGX0GMw6DzI5rxd/ySZOYzjBKGDQy9Fy8dcJ88YEADQKGMrmZLn4R4/w3bZhHqAPAaMA\n" +
                "ehgBxM8wHfYaa1CAPIsABCf+eBTQvaazoAOMvhhOPVBDo4DuVd0FU8CvL2KM+ONRQO/x2WPVJ6ot\n" +
                "izP+eMsofT6QjuPdEFC31VCwgnCXD5Rj6ccPAfLXGuAooGdJgI7j1RAIiD/edvoOCtBj/cdjB0Pi\n" +
                "f2G80Sjg7IX4eMQzCgEOir+lcyHmkoAeD3mkNP4XA46fCvLxmGeg3RsHrjXBbaixpYJ0POhRros/\n" +
                "3pY6kw+U41lPwDmo4bgtmQqef720n3N+kZyn455WLYs/3rZ6AwWMZ6+T4W6/q9d3ut/F23AHa5q2\n" +
                "xPPG0ysfZgw43t+p27qED9QYzqqAu/VGqKL4412y0KAAX+JSkvbYaKAtA5QR/+VSQWfeUpT2mGiA\n" +
                "R8s/zg9Yygd64VoGd0sHeBlL/70AFjQRuNkd5hfxOrizp+mnRNeT29oCeVDIb+Mr0x4e7veXGn9f\n" +
                "J9OpPjAieqWL4E0IaK/9D8GuFs6KLp6O4O/iygcPHO7Pjv8qIsAxlbzqtKcBAe2x/1HAFTQROJ/q\n" +
                "QTlc+QrY/cFe7fiPw2CLJgIdK/4cxS/1LucMAXLMiP/VgIO1D4wCKUDl41YH1DYOofe+womAdR0t\n" +
                "vNSEQAJqiv8E1S0UAckSgEapCcMJSFv+o00LnAhQGgF8oLSX1XsEyDEx/ldvUycCnEcAMCtgcvdl\n" +
                "k+N/NeXq1gRy7s9FSQWbKKcjP/03vYwAU0B4qWn+Rw7tcJapU67MBkjmOMCcixtAAM99F7CbJYNe\n" +
                "DGczZO8xJ+LZpKugFMAJ4/4BjwAteBWBpADN+OOKjgAtGfEqG8CZSgi0GVKr7V9rxMtsgGZOBaDN\n" +
                "kAoS/8s3ITgKoKw/XqN3VGz/miNeZQRl+k6oIqwbEECV411mBClxMJAoIPaW+Iy8S6AogBP/eI3l\n" +
                "5XL5b1kRBqIAyhz0Irnj6tFvkhDSzJBMxDMU2VXbv3J7pJM9QF3OI6jyXzwwaRRAaI63MAlXhDrk\n" +
                "ZKsmaEi/hKRU/TAIAmhiJbCWArjGfnFKP6PsYeE0AsBb/aAS2OEgIMMHMiDVXcNS5/8k0tBkpIKK\n" +
                "mPNWpKbdfXcVZlQyaQ9tHxTBxH9OVcKUCmr4MANvhtWZcMNDQHQqaNC9MgqQeSJwb/8FSSGDU0HY\n" +
                "lHeqCHBjmgsQQcamgibhqzsWN2nM22ePBGh+RKaCtsQX7lgcT4y/NP+b2UYgMhU0Oh+09gg0L/5s\n" +
                "4UqIA/WZlS+0HjmhI25tPaE42UCYDzSnPnA9cubEX+1+SespgGO5D1sEdH78GwggqaYAiplcinZ7\n" +
                "Tmrrvj5lV5SqUIwPvEgn0LqmZ/Zv7e08pyiFwYhU8BJFaF3T01r33ZX/LmLZ7HDL61DAZZzhbs+h\n" +
                "HB94G//hytkkCPh5+uYvrHGXsibGXz3OeY4QuK3azR+Ao4CM+5yGL54w5E4zMoLUG0PgLtCa1RjF\n" +
                "BHVL+YyESyiAfN8v4aWmVLhLSfytW0ezzYCPpxsyv+hdyiHx59Hhm00DHqvWRM+CF6nGlECNDs5a\n" +
                "RE3FgMMbN+P7aB8YsbRrP0GQh4Fxnjb8S7RUMNCWSMyyZ8cmUkp6hn/MwB2rXaQaEv++z5OhfaS4\n" +
                "T9aAg/nAyM1d+qT4Sx7nZvpALoz/aIdjyIfyOBch7THkf2MO9zE6wOm5d1LaI6Xxf4wOaHruneUD\n" +
                "qTj+tuuwVyQApDbSd5wkxfF/BAQ0vNQ0zwdSefwfAIHs3BuBAm4ce4SsLQ0BmbQGk5QKOsATaWvW\n" +
                "hQAl597ZqaBAxP9zuBZNCjk394agAHUt/z67LqDTlmGzKEBh4v8x2GkClQBW2R3Gw/Gfe9R8LQeI\n" +
                "uSQgA++jARsA/Lnmcg5wpVSQxyelvDv+7e9HSwX7KaCRn+mrDQANglpWooBppzovf4cAnmETrMtT\n" +
                "QNOaSeKbFXumADe3BgWMF4K/xiGCBHhaqhHHTjwObMaigDEvExokQo6/axov0TPCUQyK+R5Fjr9P\n" +
                "yJ9BAS0j4DzSycj679VxtFSQxl6ntYdTw2kJJf7eCKL5QBl9nQYCHAmhQsffzeH6DAow9HiJFQDC\n" +
                "iL9/bxfaQaFhCmgu1gySwHiZpS4FnMshKBTQPsyhYSOMEv8QBacFKIBd0XKQACMngEEenh9DAYY1\n" +
                "e40YYRQDGMXeYD7QQwFtGeirCQi0AYwib7RUkFxf1SYBdo4MigGIs29gB4XE91kcd1uWQhuAwAQO\n" +
                "TOi8b9Pcxm80g4wtAIHSDZYKipeQ2vs3TXgiaAEIVW6sJQF2f1lbBmh0iQlFAGJjBuYD1f9pAZ1/\n" +
                "CVoAgllb8Smg89sMTV6UJ44waAq4EAVkdHqSKR57AQJAwzuHvIyBBK6tgEILQMKExVoSoJiXMZDA\n" +
                "hRVgbAeYAE8sCpCg0pSl3ZuaLxHSBxMAmumlqA+0NHdQ4whjO0BCRFUoBYx9oYUE/rIC+i4HCGd7\n" +
                "+PzUH0eO1x0EPB1r1ksBwSjg3+BT9L4+6oSArucAI/Sp3gfeBN83B03dHX5BgN+WAkKkgq3g+77S\n" +
                "1unrBwT0bSlgufdlIdMBfM9n2ro8fUJgRQIIClJBKvg58e3dFzh86pxAQN+XAtb4QLZO/Cg9ctwC\n" +
                "8NRVQNskgYh9SByGu/3BEED2GlX6Ghj3cf6cakcy86SngOkME3JDmjP0YeUOWpgAJmj01fCQMo9H\n" +
                "XvyhD6x30LIEMMGl3zXEo08UcE/gP+d8bIc1zeM5fAKYUqprb6omEvkMLp/H/N/5/jnhKaW1XtAF\n" +
                "7n0d4J92FGicAv6GgqllXVTwIy9r7YHAqwgA9bYsCr+13ewGUQhg2jZFekH0e9wgyirAtPV6rMbo\n" +
                "lHlTuwUC2ASQgk56+tTvgsCjukGE+8BVp74dAigEMHW3hr4l+AYIQBNAVoWK3xP8JgT4hQRQB4CK\n" +
                "4N9DAKQKPHvDJtUYvtLZJgRMALO3bNP8ic+QLEvvJICJpQCqnvj3qAd+tVRw8stif/XNIAQwf8M+\n" +
                "vyv2lzIrwASg838yKPQCF/tLzDMsNLPfjRIi37edBIFmH3EpSBgAnKv9uKFHt4Alp3blbDT4azf3\n" +
                "IBDAAYBrAWvOa/Ed53xt+1I9u8VS9Wu3mCwHAFwLWNO5g32CyMsBAFYBis5ssw90jLuqZudZDAtY\n" +
                "tUJB7wKAohJAWSv3cADoagRAqC82ZzKFA4CQASCoFrCudxv5KJHWAgCqBSxsV6dvAgCsAhQ27ZE3\n" +
                "AQBVASrbdvGbAECYBFDauO9NAEAtApS27nwTAATTAtZ27nSWcpYCAKgC1LbvfhEAQBWguHGrs5an\n" +
                "C60GgZaBi6/weBEAMBWgunPzewDAkEWA+t7tPhVfaEcIpgLU397wGgBAKgDA5Q1vAQCkAiDcW/0W\n" +
                "ACBWgQRgX63TBK4DAEAFEIST6m8BAKACXPVn+dgAeIUCEEavGmcpeBkAoCnAZfvK2W/lXA1cBQBo\n" +
                "CiAwJ6vkHQAAUwDF6Van7wCAIinAXffi6W9F7wAAAa0EC9ThWueC/iIAYCAFUKiOtd6THYsAAEcB\n" +
                "ms3rdQPgyQrQbstG5S8kzqkFCACUJNB0d8Xc8fMGcA0AgCSBtq6Mc5FJrwAARBnQenXN1Ddzn+6l\n" +
                "FQBwNvTTFcDemp/XBgDgtnCAJLDnEkuphaU+DwDlSWDfNbYz383N4EsAoDgJ7L7FmBfixhUAUKsA\n" +
                "AzfZz0OnuPlnBQBIHcuyDHXb5HW4cQUAlCWBpmtrqdIG+tOjRQEgM6Jvmvxc2bYmQBwXAECBBWBj\n" +
                "9A/i872BkyggID1aAACTLYA5+D/jXHiFkd8CrNAncGIS2BP87+n/+ZTZwABuXKFT6BQL8NlWvbO/\n" +
                "vt4Q8ZxpFKAACwCAL641oa9+9+yP/NfdCv0Xq8j9G/Ia3LhAs2hp3nDzfb1RDxz4+yaF4Us1/hho\n" +
                "qqGAiF0SC9wX0BOi/12I8eP5N9I/nv+uzjicD0kbo1yhAN2/+jAATHrU8o4Vd4X0/yj+lkCGCz+x\n" +
                "TaakQBvleQAQtPCfjnHFqnBI53T8HWEEzv5lFHBOjequBG8A3IWfu3LV6Rbwm6Ie1SqYVwj/VTik\n" +
                "aGBINgDitf+eXKdfGSKet10IAIps/ZovqoXSaMMAPAAInfuLKEBssOX+t6atAGOmSqb6QIp5e/i1\n" +
                "IF4k+le1gCwfyEHfAL8WJLW2j/3vmiMCGoRj+KUACVi5GQp+XzZ9Q8sEQoznH7REd4CBvRrzg39N\n" +
                "AVJPANcYWOm2gO+NG9lAEM8Wk/OXQ3JGf+aGtA4AfgeC5gGB4wMTb6sljOAWuzn4DyD83NQTCQZJ\n" +
                "oOZwEYgray4MgL/BIPrfhqDWjiH93CnEEj5djxk+UOKczkMAcAGJkye7DiYzRCDQ7h5PBUDZWhjl\n" +
                "i0BubURfDgCvCeYEb2kgAO060ZJngjYALnwgJRMAfww1MjjWywLT7ZQkgCp0Yt3gK4IG3gWAjMWw\n" +
                "5Iuk9P6Ps24A+ABAOSGKEoH25kN2ScG7koCcPJgz7bVp76EDAxsAARwoef7avPt41A5sAESIoKbJ\n" +
                "a8/m4yEM6MsAICkTlbNmV+/xg34MyMsAkLQpMutKUeqPWScGeAMgRAUpZX4N7jvtwcDbAJCzHHbd\n" +
                "W5bjYWX6k9a84G0eMMcFStIA+zaef26o2gCw2GrvcpAmueyAoydNMXgfAML3hEiazdaQiN2LgbwO\n" +
                "AMEu0FCK5zoC+PmXromANwBcAJBEn0WhinLhCN4HgEgXyJlOO+Hc0QkINgAco6Cp5VbKKdz+HwTv\n" +
                "84BxLjD5VilNPHPyubv+vQCIMQGd+zA44C1jPfunMaTXLQVdDS0H0EgsAuacO+UXWoAIEzCw/YIi\n" +
                "APbKcE0BQBe1ju3C6yPbXbWb6wJ7hnZ0E6a6f2MTAIALNLA/uVOBWYeOtwb0Ti5L+PnDjYBZbQc2\n" +
                "ADrX2MlG9OxMBeY1HnnpM3YBt8n7yW2SSDacbQcIaAJM4f/VjkU8ySBtB4hXCtLOgq+OpwKyHSCc\n" +
                "CTAVfv7fjYlGEXBhIHbQkgGgzvD/2VyaR9eFaDtArFKQreyr1pnciqVsB1jkAtkRfmJzKBsImNBv\n" +
                "ZD92E2Bc9JFO48hbAAABIKPhv75boB8BWwBgTID5ZI10G7rrgtAWABQTYF7xlZGU7nJO0y4BQJgA\n" +
                "c/h14IKWGwRsAYCoBJjDb6nsS8fuAN5ndwBMgNjv5hn9oSsEbAGoNQFHT/jt81KtCNDtAKsTQXtb\n" +
                "hZ4Le40I2AJQDoAjI/x3P6VbAKBMQKD360fAFgAAExDo/Yy/JQ08bgEA0wCSYLTJ7X+wBQALADQ8\n" +
                "IaWBANoCgG8CSFJ+Ta4NwBYAIBNAkoU32QKArwEkiYxzUX3aawDJj84M/0f/mcJtAEA0gGQ64rYA\n" +
                "TAEATQ1/JwK2AECYAIo14roFYKlEkLgAczsDRDEByjWsswUAQQNIefpv7oNgMIkgSQnqtgHA0ABK\n" +
                "FWBD8rEzwEoN0Ozp10TANgB1GkAygX1bCNgCUKUBOmno7xGwM8CJAKAJvr8TAdsAlJgA5TLkbQNQ\n" +
                "+Mg85TciYBuA2SaAtGTMeXcCwMgDykb8FAHbALy7CrENwLsRsOP/cgRsA/g+C7IN4EbANoAbAdsA\n" +
                "bATs+L/2kW0ANwK2AXz1w4+L/z8CDADebzi4XHs84QAAAABJRU5ErkJggg==\n";


        // Flag 0 is Base64.DEFAULT, the standard alphabet with padding.
        byte[] decodedString = Base64.decode(base64Watermark, 0);
        // BitmapFactory.decodeByteArray returns null if the bytes can't be decoded as an image,
        // and that null goes back to the caller.
        return BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
    }

    /**
     * @return true if Product is expired<br>
     */
    static boolean isExpired(Product product) {
        // Asks the LicenseManager singleton; this wrapper adds no logic of its own.
        return LicenseManager.getInstance().isExpired(product);
    }

    static void setDefaultStringRes(@StringRes int stringRes) {
        // Writes a LicenseManager static field directly, with no check of the resource id and no
        // initialization required first.
        LicenseManager.defaultStringRes = stringRes;
    }

    static void setDialogStringRes(@StringRes int dialogStringRes) {
        // Stored without checking, like the default string resource above.
        LicenseManager.dialogStringRes = dialogStringRes;
    }

    static void setSettingsTag(String settingsTag) {
        // Stored as given, and null is accepted. The same goes for the label, string and URL
        // setters.
        LicenseManager.settingsTag = settingsTag;
    }

    static void setSettingsLabel(String settingsLabel) {
        LicenseManager.settingsLabel = settingsLabel;
    }

    static void setSettingsString(String settingsString) {
        LicenseManager.settingsString = settingsString;
    }

    /**
     * @return true, if Product has the Feature.<br>
     */
    static boolean hasFeature(Product product, Feature feature) {
        // Passes the product and feature through to the singleton unchanged.
        return LicenseManager.getInstance().hasFeature(product, feature);
    }

    static void setSettingsUrl(String settingsUrl) {
        // Stored as given in a LicenseManager static field.
        LicenseManager.settingsUrl = settingsUrl;
    }

    /**
     * Releases the license of the given product.
     */
    static void releaseLicense(Product product) {
        // Passes straight to the singleton's releaseLicense for that product.
        LicenseManager.getInstance().releaseLicense(product);
    }

    /**
     * Uses whatever setContext stored. If it was never called, initialization runs with a null
     * context: initialized becomes true while appContext stays null, so later setContext calls are
     * ignored and getContext throws.
     */
    static void initDefault() {
        initWithContext(appContext);
    }

    /**
     * Sets the {@link Context}, as long as the SDK is not initialized yet.
     *
     * @param activityContext the {@link Context} of your App
     */
    static void setContext(Context activityContext) {
        // After initialization the call is silently ignored, so a different context can't replace
        // the stored one.
        if (!initialized) {
            appContext = activityContext;
        }
    }

    /**
     * Initializes the SDK once with the given {@link Context} and authorizes the licenses.
     *
     * @param context the {@link Context} of your App; an Activity is replaced by its application context
     */
    private static void initWithContext(Context context) {


        // Only the first call runs this block; every call, including repeats, still reaches
        // authorizeLicenses below.
        if (!initialized) {

            // Set before the reflective steps, so if they throw, the SDK stays marked as
            // initialized. A retry skips the block and goes straight to authorizeLicenses.
            initialized = true;

            appContext = context;
            // An Activity is swapped for its application context so the static field doesn't hold
            // an Activity beyond its lifetime.
            if (appContext instanceof Activity) {
                appContext = context.getApplicationContext();
            }

            try {
                // Class.forName loads and runs the static initializer of AsyncTask here. Any
                // Throwable, including a missing class, is swallowed, so this step can never stop
                // initialization.
                Class.forName("android.os.AsyncTask");
            } catch (Throwable ignore) {
                //ignore
            }

            try {
                // The init class is looked up by name at runtime, so a missing class shows up here
                // as a RuntimeException.
                Class<?> pesdkInit = Class.forName("ly.img.android.PESDKInit");

                Method method = pesdkInit.getDeclaredMethod("init");
                // setAccessible lets the call go through even if init or VERSION_NAME is not
                // public.
                method.setAccessible(true);
                // A null receiver works only because init is static; an instance method would
                // throw here and be wrapped below.
                method.invoke(null);

                Field versionNameField = pesdkInit.getDeclaredField("VERSION_NAME");
                versionNameField.setAccessible(true);
                // The cast fails if VERSION_NAME isn't a String. That ClassCastException is an
                // Exception, so it is wrapped by the catch below like the reflection errors.
                versionName = (String) versionNameField.get(null);
            } catch (Exception e) {
                // Every failure in the lookup, call or field read ends up as an unchecked
                // RuntimeException with the cause attached.
                throw new RuntimeException(e);
            }
        }
        // Runs on every call, whether the block above ran or not.
        LicenseManager.getInstance().authorizeLicenses();
    }

    @NonNull
    static Context getContext() {
        if (appContext == null) {
            throw new RuntimeException("Please Call PESDK.init() in Application onCreate");
        }

        return appContext;
    }

    @NonNull
    static Resources getResources() {
        if (appContext != null) {
            return appContext.getResources();
        } else {
            Log.e("ImgLySdk","Please Call IMGLY.init() in Application onCreate");
            return Resources.getSystem();
        }
    }

    /**
     * Throws through getContext when no context is stored. Otherwise it returns getSystemService's
     * result unchanged, which Android gives as null for an unknown service name.
     */
    static Object getService(@NonNull String name) {
        return getContext().getSystemService(name);
    }
}
