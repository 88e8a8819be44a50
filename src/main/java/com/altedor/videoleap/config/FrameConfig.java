/*
 * Registers frame artwork with the editor settings, then fills the frame panel with entries that
 * point at that artwork by id. setFrameAsset adds four patch frames, each assembled from separate
 * edge and corner drawables, plus 31 whole-image frames that use a single drawable each.
 * setFrameUI hands the panel a list of FrameItem objects whose ids match those asset ids, each
 * with a label and a thumbnail. The two methods share only the SettingsList passed to them, so the
 * ids line up only when both are applied to the same SettingsList.
 */
package com.altedor.videoleap.config;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.frame.CustomPatchFrameAsset;
import ly.img.android.pesdk.backend.frame.FrameImageGroup;
import ly.img.android.pesdk.backend.frame.FrameLayoutMode;
import ly.img.android.pesdk.backend.frame.FrameTileMode;
import ly.img.android.pesdk.backend.model.config.FrameAsset;
import ly.img.android.pesdk.backend.model.state.manager.SettingsList;
import ly.img.android.pesdk.ui.model.state.UiConfigFrame;
import ly.img.android.pesdk.ui.panels.item.FrameItem;

import videoleap.photo.video.editor.enlight.prequel.R;

/**
 * Has no fields, so an instance carries no state between calls, and each method writes straight
 * into the SettingsList it receives.
 */
public class FrameConfig {
    /**
     * Adds 35 FrameAsset objects in one addAsset call: the four patch frames first, then
     * whole-image frames grouped as canada, usa, france and frame_000xx. Two id families look
     * alike. "img_frame_00065" to "img_frame_00068" are the patch frames built from the dia,
     * art_decor, black_passepartout and wood_passepartout pieces. "frame_00064" to "frame_00071"
     * are whole images whose drawables are named R.drawable.img_frame_000xx. So an asset id and a
     * drawable name sharing a number need not belong to the same frame.
     */
    public void setFrameAsset(SettingsList model) {
        // Each CustomPatchFrameAsset takes a layout mode, then four FrameImageGroup arguments
        // whose drawables are named top, left, right and bottom, in that order. Side groups list
        // start corner, middle piece, tile mode and end corner; top and bottom give one image and
        // a tile mode. This first frame uses HorizontalInside and a trailing 0.075F, while the
        // other three use VerticalInside and 0.1F. The wood frame stretches its top and bottom
        // pieces where the others repeat them. Every whole-image entry passes null and 1 after its
        // drawable.
        model.getConfig().addAsset(new FrameAsset("img_frame_00065",
                new CustomPatchFrameAsset(
                        FrameLayoutMode.HorizontalInside,
                        new FrameImageGroup(
                                ImageSource.create(R.drawable.imgly_frame_dia_top),
                                FrameTileMode.Repeat
                        ),
                        new FrameImageGroup(
                                ImageSource.create(R.drawable.imgly_frame_dia_top_left),
                                ImageSource.create(R.drawable.imgly_frame_dia_left),
                                FrameTileMode.Stretch,
                                ImageSource.create(R.drawable.imgly_frame_dia_bottom_left)
                        ),
                        new FrameImageGroup(
                                ImageSource.create(R.drawable.imgly_frame_dia_top_right),
                                ImageSource.create(R.drawable.imgly_frame_dia_right),
                                FrameTileMode.Stretch,
                                ImageSource.create(R.drawable.imgly_frame_dia_bottom_right)
                        ),
                        new FrameImageGroup(
                                ImageSource.create(R.drawable.imgly_frame_dia_bottom),
                                FrameTileMode.Repeat
                        )
                ),
                0.075F
        ), new FrameAsset("img_frame_00066",
                new CustomPatchFrameAsset(
                        FrameLayoutMode.VerticalInside,
                        new FrameImageGroup(
                                ImageSource.create(R.drawable.imgly_frame_art_decor_top),
                                FrameTileMode.Repeat
                        ),
                        new FrameImageGroup(
                                ImageSource.create(R.drawable.imgly_frame_art_decor_top_left),
                                ImageSource.create(R.drawable.imgly_frame_art_decor_left),
                                FrameTileMode.Stretch,
                                ImageSource.create(R.drawable.imgly_frame_art_decor_bottom_left)
                        ),
                        new FrameImageGroup(
                                ImageSource.create(R.drawable.imgly_frame_art_decor_top_right),
                                ImageSource.create(R.drawable.imgly_frame_art_decor_right),
                                FrameTileMode.Stretch,
                                ImageSource.create(R.drawable.imgly_frame_art_decor_bottom_right)
                        ),
                        new FrameImageGroup(
                                ImageSource.create(R.drawable.imgly_frame_art_decor_bottom),
                                FrameTileMode.Repeat
                        )
                ),
                0.1F
        ), new FrameAsset("img_frame_00067",
                new CustomPatchFrameAsset(
                        FrameLayoutMode.VerticalInside,
                        new FrameImageGroup(
                                ImageSource.create(R.drawable.imgly_frame_black_passepartout_top),
                                FrameTileMode.Repeat
                        ),
                        new FrameImageGroup(
                                ImageSource.create(R.drawable.imgly_frame_black_passepartout_top_left),
                                ImageSource.create(R.drawable.imgly_frame_black_passepartout_left),
                                FrameTileMode.Stretch,
                                ImageSource.create(R.drawable.imgly_frame_black_passepartout_bottom_left)
                        ),
                        new FrameImageGroup(
                                ImageSource.create(R.drawable.imgly_frame_black_passepartout_top_right),
                                ImageSource.create(R.drawable.imgly_frame_black_passepartout_right),
                                FrameTileMode.Stretch,
                                ImageSource.create(R.drawable.imgly_frame_black_passepartout_bottom_right)
                        ),
                        new FrameImageGroup(
                                ImageSource.create(R.drawable.imgly_frame_black_passepartout_bottom),
                                FrameTileMode.Repeat
                        )
                ),
                0.1F
        ), new FrameAsset("img_frame_00068",
                new CustomPatchFrameAsset(
                        FrameLayoutMode.VerticalInside,
                        new FrameImageGroup(
                                ImageSource.create(R.drawable.imgly_frame_wood_passepartout_top),
                                FrameTileMode.Stretch
                        ),
                        new FrameImageGroup(
                                ImageSource.create(R.drawable.imgly_frame_wood_passepartout_top_left),
                                ImageSource.create(R.drawable.imgly_frame_wood_passepartout_left),
                                FrameTileMode.Stretch,
                                ImageSource.create(R.drawable.imgly_frame_wood_passepartout_bottom_left)
                        ),
                        new FrameImageGroup(
                                ImageSource.create(R.drawable.imgly_frame_wood_passepartout_top_right),
                                ImageSource.create(R.drawable.imgly_frame_wood_passepartout_right),
                                FrameTileMode.Stretch,
                                ImageSource.create(R.drawable.imgly_frame_wood_passepartout_bottom_right)
                        ),
                        new FrameImageGroup(
                                ImageSource.create(R.drawable.imgly_frame_wood_passepartout_bottom),
                                FrameTileMode.Stretch
                        )
                ),
                0.1F
        ), new FrameAsset("overlay_canada00000", R.drawable.overlay_canada00000, null, 1),
                new FrameAsset("overlay_canada00001", R.drawable.overlay_canada00001, null, 1),
                new FrameAsset("overlay_canada00002", R.drawable.overlay_canada00002, null, 1),
                new FrameAsset("overlay_canada00003", R.drawable.overlay_canada00003, null, 1),
                new FrameAsset("overlay_canada00004", R.drawable.overlay_canada00004, null, 1),
                new FrameAsset("overlay_canada00005", R.drawable.overlay_canada00005, null, 1),
                new FrameAsset("overlay_usa00000", R.drawable.overlay_usa00000, null, 1),
                new FrameAsset("overlay_usa00001", R.drawable.overlay_usa00001, null, 1),
                new FrameAsset("overlay_usa00002", R.drawable.overlay_usa00002, null, 1),
                new FrameAsset("overlay_usa00003", R.drawable.overlay_usa00003, null, 1),
                new FrameAsset("overlay_usa00004", R.drawable.overlay_usa00004, null, 1),
                new FrameAsset("overlay_usa00005", R.drawable.overlay_usa00005, null, 1),
                new FrameAsset("overlay_usa00006", R.drawable.overlay_usa00006, null, 1),
                new FrameAsset("frame_france00000", R.drawable.frame_france00000, null, 1),
                new FrameAsset("frame_france00001", R.drawable.frame_france00001, null, 1),
                new FrameAsset("frame_france00002", R.drawable.frame_france00002, null, 1),
                new FrameAsset("frame_france00003", R.drawable.frame_france00003, null, 1),
                new FrameAsset("frame_france00004", R.drawable.frame_france00004, null, 1),
                new FrameAsset("frame_france00005", R.drawable.frame_france00005, null, 1),
                new FrameAsset("frame_france00006", R.drawable.frame_france00006, null, 1),
                new FrameAsset("frame_france00007", R.drawable.frame_france00007, null, 1),
                new FrameAsset("frame_france00008", R.drawable.frame_france00008, null, 1),
                new FrameAsset("frame_france00009", R.drawable.frame_france00009, null, 1),
                new FrameAsset("frame_00064", R.drawable.img_frame_00064, null, 1),
                new FrameAsset("frame_00065", R.drawable.img_frame_00065, null, 1),
                new FrameAsset("frame_00066", R.drawable.img_frame_00066, null, 1),
                new FrameAsset("frame_00067", R.drawable.img_frame_00067, null, 1),
                new FrameAsset("frame_00068", R.drawable.img_frame_00068, null, 1),
                new FrameAsset("frame_00069", R.drawable.img_frame_00069, null, 1),
                new FrameAsset("frame_00070", R.drawable.img_frame_00070, null, 1),
                new FrameAsset("frame_00071", R.drawable.img_frame_00071, null, 1)
        );
    }

    /**
     * Replaces the frame panel's list with 35 items in the argument order given. The list starts
     * with the "imgly_frame_none" entry, which takes its string and icon from the library's own R
     * class rather than the app's. Every other item's id equals one registered by setFrameAsset,
     * so renaming an asset id there requires the same change here to keep the two matching.
     */
    public void setFrameUI(SettingsList model, boolean isRecycle) {
        // Labels and thumbnails follow three patterns. The four patch frames get an empty label
        // and a separate *_thumb drawable. The frame_000xx items use R.string.frame_ratio and show
        // the same drawable their asset draws. The usa, canada and france items also use
        // R.string.frame_ratio but point at dedicated thumb drawables whose number matches the
        // asset's, e.g. "overlay_usa00003" shows overlay_usa_thumb00003. Panel order differs from
        // registration order: frame_00065 and frame_00066 come before the patch frames, and usa
        // comes before canada.
        model.getSettingsModel(UiConfigFrame.class).setFrameList(
                new FrameItem("imgly_frame_none", ly.img.android.pesdk.ui.frame.R.string.pesdk_frame_button_none, ImageSource.create(ly.img.android.pesdk.ui.frame.R.drawable.imgly_icon_option_frame_none)),
                new FrameItem("frame_00065", R.string.frame_ratio,
                        ImageSource.create(R.drawable.img_frame_00065)),
                new FrameItem("frame_00066", R.string.frame_ratio,
                        ImageSource.create(R.drawable.img_frame_00066)),
                new FrameItem("img_frame_00065", "", ImageSource
                        .create(R.drawable.imgly_frame_dia_thumb)),
                new FrameItem("img_frame_00066", "", ImageSource
                        .create(R.drawable.imgly_frame_art_decor_thumb)),
                new FrameItem("img_frame_00067", "", ImageSource
                        .create(R.drawable.imgly_frame_black_passepartout_thumb)),
                new FrameItem("img_frame_00068", "", ImageSource
                        .create(R.drawable.imgly_frame_wood_passepartout_thumb)),
                new FrameItem("frame_00067", R.string.frame_ratio,
                        ImageSource.create(R.drawable.img_frame_00067)),
                new FrameItem("frame_00068", R.string.frame_ratio,
                        ImageSource.create(R.drawable.img_frame_00068)),
                new FrameItem("frame_00069", R.string.frame_ratio,
                        ImageSource.create(R.drawable.img_frame_00069)),
                new FrameItem("frame_00070", R.string.frame_ratio,
                        ImageSource.create(R.drawable.img_frame_00070)),
                new FrameItem("frame_00071", R.string.frame_ratio,
                        ImageSource.create(R.drawable.img_frame_00071)),

                new FrameItem("overlay_usa00000", R.string.frame_ratio,
                        ImageSource.create(R.drawable.overlay_usa_thumb00000)),
                new FrameItem("overlay_usa00001", R.string.frame_ratio,
                        ImageSource.create(R.drawable.overlay_usa_thumb00001)),
                new FrameItem("overlay_usa00002", R.string.frame_ratio,
                        ImageSource.create(R.drawable.overlay_usa_thumb00002)),
                new FrameItem("overlay_usa00003", R.string.frame_ratio,
                        ImageSource.create(R.drawable.overlay_usa_thumb00003)),
                new FrameItem("overlay_usa00004", R.string.frame_ratio,
                        ImageSource.create(R.drawable.overlay_usa_thumb00004)),
                new FrameItem("overlay_usa00005", R.string.frame_ratio,
                        ImageSource.create(R.drawable.overlay_usa_thumb00005)),
                new FrameItem("overlay_usa00006", R.string.frame_ratio,
                        ImageSource.create(R.drawable.overlay_usa_thumb00006)),

                new FrameItem("overlay_canada00000", R.string.frame_ratio,
                        ImageSource.create(R.drawable.overlay_canada_thumb00000)),
                new FrameItem("overlay_canada00001", R.string.frame_ratio,
                        ImageSource.create(R.drawable.overlay_canada_thumb00001)),
                new FrameItem("overlay_canada00002", R.string.frame_ratio,
                        ImageSource.create(R.drawable.overlay_canada_thumb00002)),
                new FrameItem("overlay_canada00003", R.string.frame_ratio,
                        ImageSource.create(R.drawable.overlay_canada_thumb00003)),
                new FrameItem("overlay_canada00004", R.string.frame_ratio,
                        ImageSource.create(R.drawable.overlay_canada_thumb00004)),
                new FrameItem("overlay_canada00005", R.string.frame_ratio,
                        ImageSource.create(R.drawable.overlay_canada_thumb00005)),

                new FrameItem("frame_france00000", R.string.frame_ratio,
                        ImageSource.create(R.drawable.frame_france_thumb00000)),
                new FrameItem("frame_france00001", R.string.frame_ratio,
                        ImageSource.create(R.drawable.frame_france_thumb00001)),
                new FrameItem("frame_france00002", R.string.frame_ratio,
                        ImageSource.create(R.drawable.frame_france_thumb00002)),
                new FrameItem("frame_france00003", R.string.frame_ratio,
                        ImageSource.create(R.drawable.frame_france_thumb00003)),
                new FrameItem("frame_france00004", R.string.frame_ratio,
                        ImageSource.create(R.drawable.frame_france_thumb00004)),
                new FrameItem("frame_france00005", R.string.frame_ratio,
                        ImageSource.create(R.drawable.frame_france_thumb00005)),
                new FrameItem("frame_france00006", R.string.frame_ratio,
                        ImageSource.create(R.drawable.frame_france_thumb00006)),
                new FrameItem("frame_france00007", R.string.frame_ratio,
                        ImageSource.create(R.drawable.frame_france_thumb00007)),
                new FrameItem("frame_france00008", R.string.frame_ratio,
                        ImageSource.create(R.drawable.frame_france_thumb00008)),
                new FrameItem("frame_france00009", R.string.frame_ratio,
                        ImageSource.create(R.drawable.frame_france_thumb00009))
        );
    }
}
