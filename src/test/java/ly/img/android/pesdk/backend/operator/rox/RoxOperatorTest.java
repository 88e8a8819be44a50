/*
 * Renders once through RoxOperator over a real image. A 64 by 48 PNG is written to the app cache,
 * the handler is pointed at it and its source info is loaded, and a preview size is set. A chain
 * of operations, from loading through adjustment, clarity and layer combining to crop masking, is
 * then rendered. The load step leaves a shared preview texture behind, and the test checks that
 * its width equals 72 dp in pixels.
 */
package ly.img.android.pesdk.backend.operator.rox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;

import ly.img.android.opengl.textures.GlFrameBufferTexture;
import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.backend.model.state.LoadSettings;
import ly.img.android.pesdk.backend.model.state.LoadState;
import ly.img.android.pesdk.backend.model.state.manager.SettingsList;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.ui.transform.INIT;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RoxOperatorTest {

  @Test
  public void previewPassRunsThroughTheOperationsOfALoadedImage() throws Exception {
    File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "source.png");
    try (FileOutputStream out = new FileOutputStream(image)) {
      // PNG is lossless, so the quality of 100 has no effect; the try block closes the stream
      // before the file is read.
      Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    SettingsList settingsList = new SettingsList();
    // The transform module registers the crop aspect the image starts with.
    new INIT(settingsList);
    // INIT has already been applied to settingsList, so the handler is made from a list that holds
    // the crop aspect.
    StateHandler stateHandler = new StateHandler(RuntimeEnvironment.getApplication(), settingsList);
    stateHandler.getSettingsModel(LoadSettings.class).setSource(Uri.fromFile(image));
    // Reads information about the file set on the line above, so it has to follow setSource.
    stateHandler.getStateModel(LoadState.class).loadSourceInfo();
    // Either reading of the four values gives a 100 by 100 preview area at 0,0.
    stateHandler.getStateModel(EditorShowState.class).setPreviewSize(0, 0, 100, 100);

    RoxOperator operator = new RoxOperator(stateHandler);
    // The operations are given as classes, from the load step to the crop mask.
    operator.setOperations(RoxLoadOperation.class, RoxAdjustOperation.class, RoxClarityOperation.class,
        RoxLayerCombineOperation.class, RoxCropMaskOperation.class);
    // The preview texture is read right after this call, with no waiting.
    operator.render(true);

    // The loader filled the shared 72 dp preview texture on its way.
    GlFrameBufferTexture preview = RoxLoadOperation.Companion.getPreviewTexture();
    assertNotNull(preview);
    // At density 1 this is 72 pixels, and at 2.625 it is 189; Math.round turns fractional products
    // into whole pixels.
    int size = Math.round(72 * RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density);
    assertEquals(size, preview.getTextureWidth());
  }
}
