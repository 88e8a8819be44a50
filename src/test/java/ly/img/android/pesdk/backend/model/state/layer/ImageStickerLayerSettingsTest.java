/*
 * Adds a sticker layer to the layer list, selects it and asks for a 45 degree rotation, then
 * checks that the rotation was not applied and that Editors.refused reports
 * ImageStickerLayerSettings.
 */
package ly.img.android.pesdk.backend.model.state.layer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.model.config.ImageStickerAsset;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.backend.model.state.manager.SettingsList;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;

import com.altedor.videoleap.Editors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageStickerLayerSettingsTest {

  @Test
  public void stickerAddedWithoutLicenceIgnoresChanges() {
    // The handler is built per test over an empty SettingsList, so the layer list it hands out
    // starts without layers from other tests.
    StateHandler stateHandler = new StateHandler(RuntimeEnvironment.getApplication(), new SettingsList());
    LayerListSettings layerList = stateHandler.getSettingsModel(LayerListSettings.class);
    ImageStickerLayerSettings sticker = new ImageStickerLayerSettings(
        new ImageStickerAsset("sticker", ImageSource.create(Uri.parse("file:///sticker.png")), null));

    // As StickerToolPanel.attachSticker does on a sticker tap.
    layerList.addLayer(sticker);
    layerList.setSelected(sticker);
    sticker.setStickerRotation(45f);

    // Rotation is still 0 rather than the 45 requested, and the delta of 0 requires an exact
    // match.
    assertEquals(0f, sticker.getStickerRotation(), 0f);
    assertTrue(Editors.refused("ImageStickerLayerSettings"));
  }
}
