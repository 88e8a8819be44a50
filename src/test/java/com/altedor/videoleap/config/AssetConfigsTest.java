/*
 * Builds one SettingsList from the app's filter, frame, overlay and sticker configs, as the class
 * comment describes, then creates a StateHandler on it. The first test walks every UI list, going
 * into folders, and asserts that each item resolves in the matching asset map of the list's
 * AssetConfig. Sticker categories are rebuilt from ConfigSticker and checked against the image
 * sticker assets that StickerAsset registered. The second test checks the lock flag on four filter
 * ids.
 */
package com.altedor.videoleap.config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import ly.img.android.pesdk.backend.filter.FilterAsset;
import ly.img.android.pesdk.backend.model.config.AbstractAsset;
import ly.img.android.pesdk.backend.model.config.FrameAsset;
import ly.img.android.pesdk.backend.model.config.ImageStickerAsset;
import ly.img.android.pesdk.backend.model.config.OverlayAsset;
import ly.img.android.pesdk.backend.model.state.AssetConfig;
import ly.img.android.pesdk.backend.model.state.manager.SettingsList;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.linker.ConfigMap;
import ly.img.android.pesdk.ui.model.state.UiConfigFilter;
import ly.img.android.pesdk.ui.model.state.UiConfigFrame;
import ly.img.android.pesdk.ui.model.state.UiConfigOverlay;
import ly.img.android.pesdk.ui.panels.item.AbstractIdItem;
import ly.img.android.pesdk.ui.panels.item.FolderItem;
import ly.img.android.pesdk.ui.panels.item.StickerCategoryItem;
import ly.img.android.pesdk.ui.utils.DataSourceIdItemList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's asset configs fill a settings list as MainActivity.setupAsset does, locked; the editor
 * then opens a session on the list.
 */
@RunWith(RobolectricTestRunner.class)
public class AssetConfigsTest {
  /**
   * JUnit makes a new instance for every test, so each test starts from an empty list.
   */
  private final SettingsList settingsList = new SettingsList();

  @Before
  public void fillAsTheAppDoes() {
    ConfigFilter configFilter = new ConfigFilter();
    // Each asset config registers its assets before the UI list that refers to them, with true
    // passed as the locking argument.
    configFilter.setFilterAsset(settingsList);
    configFilter.setFilterUI(settingsList, true);
    FrameConfig frameConfig = new FrameConfig();
    frameConfig.setFrameAsset(settingsList);
    frameConfig.setFrameUI(settingsList, true);
    ConfigOverlayAsset configOverlayAsset = new ConfigOverlayAsset();
    // Here the locking flag is the first argument.
    configOverlayAsset.setOverlayAsset(true, settingsList);
    configOverlayAsset.setOverlayUI(true, settingsList);
    StickerAsset stickerAsset = new StickerAsset();
    // The sticker sources are all added with false.
    stickerAsset.getDataSourceArt(false, settingsList);
    stickerAsset.getDataSourceArrow(false, settingsList);
    stickerAsset.getDataSourceDrink(false, settingsList);
    stickerAsset.getDataSourceEmojiPencil(false, settingsList);
    stickerAsset.getDataSourceFunnyFace(false, settingsList);
    stickerAsset.getDataSourceStickerHalloween2(false, settingsList);
    stickerAsset.getDataSourceHalloween(false, settingsList);
    stickerAsset.getDataSourceMonkey(false, settingsList);
    stickerAsset.getDataSourcePanda(false, settingsList);
    stickerAsset.getDataSourcePandaFace(false, settingsList);
    stickerAsset.getDataSourcePopArt(false, settingsList);
    stickerAsset.getDataSourceRainbow(false, settingsList);
    stickerAsset.getDataSourceVoz(false, settingsList);
    stickerAsset.getDataSourceEmojiWhatsApp(false, settingsList);
    // The handler is not kept; creating it opens the session on the filled list, as the editor
    // does.
    new StateHandler(RuntimeEnvironment.getApplication(), settingsList);
  }

  /**
   * Recursive: a folder contributes the items inside it, and every other item must find non-null
   * data in the asset map. A failure message carries the item's id.
   */
  private static <T extends AbstractAsset> void assertEachFindsItsAsset(List<? extends AbstractIdItem> items, ConfigMap<T> assets) {
    for (AbstractIdItem item : items) {
      if (item instanceof FolderItem) {
        assertEachFindsItsAsset(((FolderItem<?>) item).getItemList(), assets);
      } else {
        assertNotNull(item.getId(), item.getData(assets));
      }
    }
  }

  @Test
  public void everyListedItemFindsItsAsset() {
    AssetConfig config = settingsList.getConfig();
    assertEachFindsItsAsset(settingsList.getSettingsModel(UiConfigFilter.class).getFilterList(), config.getAssetMap(FilterAsset.class));
    assertEachFindsItsAsset(settingsList.getSettingsModel(UiConfigFrame.class).getFrameList(), config.getAssetMap(FrameAsset.class));
    assertEachFindsItsAsset(settingsList.getSettingsModel(UiConfigOverlay.class).getOverlayList(), config.getAssetMap(OverlayAsset.class));
    // Sticker categories come from ConfigSticker, so this checks that its ids match the image
    // sticker assets that StickerAsset registered.
    ConfigSticker configSticker = new ConfigSticker();
    for (StickerCategoryItem category : Arrays.asList(configSticker.getDataSourceArt(false), configSticker.getDataSourceArrow(false),
        configSticker.getDataSourceDrink(false), configSticker.getDataSourceEmojiPencil(false), configSticker.getDataSourceFunnyFace(false),
        configSticker.getDataSourceStickerHalloween2(false), configSticker.getDataSourceHalloween(false), configSticker.getDataSourceMonkey(false),
        configSticker.getDataSourcePanda(false), configSticker.getDataSourcePandaFace(false), configSticker.getDataSourcePopArt(false),
        configSticker.getDataSourceRainbow(false), configSticker.getDataSourceVoz(false), configSticker.getDataSourceWhatsApp(false))) {
      assertEachFindsItsAsset(category.getStickerList(), config.getAssetMap(ImageStickerAsset.class));
    }
  }

  @Test
  public void premiumFiltersAreLockedAndFreeOnesNot() {
    DataSourceIdItemList<AbstractIdItem> filters = settingsList.getSettingsModel(UiConfigFilter.class).getFilterList();
    // Ids on both sides of the lock line in each group: lut00025 is free and lut00026 locked,
    // lut_paris00001 is free and lut_paris00002 locked.
    assertFalse(filters.findById("lut00025", true).getIsLock());
    assertTrue(filters.findById("lut00026", true).getIsLock());
    assertFalse(filters.findById("lut_paris00001", true).getIsLock());
    assertTrue(filters.findById("lut_paris00002", true).getIsLock());
  }
}
