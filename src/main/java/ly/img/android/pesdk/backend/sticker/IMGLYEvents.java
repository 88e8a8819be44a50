/*
 * Holds the string keys that name editor events, grouped by the state or settings class that each
 * belongs to. It also lets the inherited ImglyEventDispatcher find the event-set class for an
 * event object. Most keys are an owner name, a dot and an upper-case event name. The rest are bare
 * class names, prefixes that end in a dot, and one key joined with an underscore. getEventSetClass
 * looks up the event's runtime class in $EventAccessorMap.classAccessorsMap and, if there is no
 * match, walks up the superclass chain. The constructor hands the StateHandler to the dispatcher,
 * and init keeps no state.
 */
package ly.img.android.pesdk.backend.sticker;

import androidx.annotation.Keep;

import ly.img.android.pesdk.backend.model.state.manager.ImglyEventDispatcher;
import ly.img.android.pesdk.backend.model.state.manager.SettingsHolderInterface;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.backend.sticker.events.$EventAccessorMap;

public class IMGLYEvents extends ImglyEventDispatcher {

    /**
     * This is the only key joined with an underscore rather than a dot.
     */
    public static final String AssetConfig_CONFIG_DIRTY = "AssetConfig_CONFIG_DIRTY";

    /**
     * Ends in a dot, so it is the shared prefix of the ColorPipetteState keys below rather than a
     * single event.
     */
    public static final String ColorPipetteState_ = "ColorPipetteState.";
    public static final String ColorPipetteState_COLOR = "ColorPipetteState.COLOR";
    public static final String ColorPipetteState_POSITION = "ColorPipetteState.POSITION";
    public static final String ColorPipetteState_SMOOTH_COLOR = "ColorPipetteState.SMOOTH_COLOR";
    public static final String ColorPipetteState_STATE_REVERTED = "ColorPipetteState.STATE_REVERTED";

    /**
     * The EditorLoadSettings keys reuse LoadState and LoadSettings strings, so each one is equal
     * to a key declared further down, and matching on either name gives the same result.
     */
    public static final String EditorLoadSettings_IMAGE_IS_BROKEN = "LoadState.IMAGE_IS_BROKEN";
    /**
     * Has the same value as LoadSettings_SOURCE, even though the constant names differ.
     */
    public static final String EditorLoadSettings_SOURCE_IMAGE = "LoadSettings.SOURCE";
    public static final String EditorLoadSettings_SOURCE_IMAGE_INFO = "LoadState.SOURCE_INFO";
    /**
     * Prefix ending in a dot for the EditorSaveSettings keys that follow.
     */
    public static final String EditorSaveSettings_ = "EditorSaveSettings.";
    public static final String EditorSaveSettings_CHANGE_SIZE = "EditorSaveSettings.CHANGE_SIZE";
    public static final String EditorSaveSettings_EXPORT_DONE = "EditorSaveSettings.EXPORT_DONE";
    public static final String EditorSaveSettings_EXPORT_START = "EditorSaveSettings.EXPORT_START";
    public static final String EditorSaveSettings_EXPORT_START_IN_BACKGROUND = "EditorSaveSettings.EXPORT_START_IN_BACKGROUND";
    public static final String EditorSaveSettings_JPEG_QUALITY = "EditorSaveSettings.JPEG_QUALITY";

    public static final String EditorSaveSettings_OUTPUT_PATH = "EditorSaveSettings.OUTPUT_PATH";

    /**
     * A bare class name with no dot, unlike the dotted event keys in this group.
     */
    public static final String EditorShowState = "EditorShowState";
    public static final String EditorShowState_CANCELED_LAYER_EVENT = "EditorShowState.CANCELED_LAYER_EVENT";
    public static final String EditorShowState_CANVAS_MODE = "EditorShowState.CANVAS_MODE";
    public static final String EditorShowState_CHANGE_SIZE = "EditorShowState.CHANGE_SIZE";
    public static final String EditorShowState_EDIT_MODE = "EditorShowState.EDIT_MODE";
    public static final String EditorShowState_IMAGE_RECT = "EditorShowState.IMAGE_RECT";
    public static final String EditorShowState_IS_READY = "EditorShowState.IS_READY";
    public static final String EditorShowState_LAYER_DOUBLE_TAPPED = "EditorShowState.LAYER_DOUBLE_TAPPED";
    public static final String EditorShowState_LAYER_TOUCH_END = "EditorShowState.LAYER_TOUCH_END";
    public static final String EditorShowState_LAYER_TOUCH_START = "EditorShowState.LAYER_TOUCH_START";
    public static final String EditorShowState_PAUSE = "EditorShowState.PAUSE";
    public static final String EditorShowState_PREVIEW_DIRTY = "EditorShowState.PREVIEW_DIRTY";
    public static final String EditorShowState_PREVIEW_RENDERED = "EditorShowState.PREVIEW_RENDERED";
    public static final String EditorShowState_RESUME = "EditorShowState.RESUME";
    public static final String EditorShowState_SHUTDOWN = "EditorShowState.SHUTDOWN";
    public static final String EditorShowState_STAGE_OVERLAP = "EditorShowState.STAGE_OVERLAP";
    public static final String EditorShowState_TRANSFORMATION = "EditorShowState.TRANSFORMATION";
    public static final String EditorShowState_UI_OVERLAY_INVALID = "EditorShowState.UI_OVERLAY_INVALID";

    /**
     * Prefix ending in a dot for the HistoryState keys, which cover undo, redo and history
     * creation.
     */
    public static final String HistoryState_ = "HistoryState.";
    public static final String HistoryState_CURRENT_STATE_UPDATED = "HistoryState.CURRENT_STATE_UPDATED";
    public static final String HistoryState_HISTORY_CREATED = "HistoryState.HISTORY_CREATED";
    public static final String HistoryState_HISTORY_LEVEL_LIST_CREATED = "HistoryState.HISTORY_LEVEL_LIST_CREATED";
    public static final String HistoryState_REDO = "HistoryState.REDO";
    public static final String HistoryState_UNDO = "HistoryState.UNDO";

    /**
     * A bare class name with no dot, followed by the dotted keys for image sticker layer changes.
     */
    public static final String ImageStickerLayerSettings = "ImageStickerLayerSettings";
    public static final String ImageStickerLayerSettings_COLORIZE_COLOR = "ImageStickerLayerSettings.COLORIZE_COLOR";
    public static final String ImageStickerLayerSettings_COLOR_FILTER = "ImageStickerLayerSettings.COLOR_FILTER";
    public static final String ImageStickerLayerSettings_CONFIG = "ImageStickerLayerSettings.CONFIG";
    public static final String ImageStickerLayerSettings_EDIT_MODE = "ImageStickerLayerSettings.EDIT_MODE";
    public static final String ImageStickerLayerSettings_FLIP_HORIZONTAL = "ImageStickerLayerSettings.FLIP_HORIZONTAL";
    public static final String ImageStickerLayerSettings_FLIP_VERTICAL = "ImageStickerLayerSettings.FLIP_VERTICAL";
    public static final String ImageStickerLayerSettings_PLACEMENT_INVALID = "ImageStickerLayerSettings.PLACEMENT_INVALID";
    public static final String ImageStickerLayerSettings_POSITION = "ImageStickerLayerSettings.POSITION";
    public static final String ImageStickerLayerSettings_SOLID_COLOR = "ImageStickerLayerSettings.SOLID_COLOR";
    public static final String ImageStickerLayerSettings_STATE_REVERTED = "ImageStickerLayerSettings.STATE_REVERTED";
    /**
     * Prefix ending in a dot for the LayerListSettings keys, which cover adding, removing,
     * ordering and selecting layers.
     */
    public static final String LayerListSettings_ = "LayerListSettings.";
    public static final String LayerListSettings_ACTIVE_LAYER = "LayerListSettings.ACTIVE_LAYER";
    public static final String LayerListSettings_ADD_LAYER = "LayerListSettings.ADD_LAYER";
    public static final String LayerListSettings_BACKGROUND_COLOR = "LayerListSettings.BACKGROUND_COLOR";
    public static final String LayerListSettings_BRING_TO_FRONT = "LayerListSettings.BRING_TO_FRONT";
    public static final String LayerListSettings_LAYER_LIST = "LayerListSettings.LAYER_LIST";
    public static final String LayerListSettings_PREVIEW_DIRTY = "LayerListSettings.PREVIEW_DIRTY";
    public static final String LayerListSettings_REMOVE_LAYER = "LayerListSettings.REMOVE_LAYER";
    public static final String LayerListSettings_RESELECTED_LAYER = "LayerListSettings.RESELECTED_LAYER";
    public static final String LayerListSettings_SELECTED_LAYER = "LayerListSettings.SELECTED_LAYER";
    public static final String LayerListSettings_STATE_REVERTED = "LayerListSettings.STATE_REVERTED";

    /**
     * A bare class name; its two dotted keys follow.
     */
    public static final String LoadSettings = "LoadSettings";
    /**
     * The same string as EditorLoadSettings_SOURCE_IMAGE.
     */
    public static final String LoadSettings_SOURCE = "LoadSettings.SOURCE";
    public static final String LoadSettings_STATE_REVERTED = "LoadSettings.STATE_REVERTED";

    /**
     * A bare class name; the IMAGE_IS_BROKEN and SOURCE_INFO keys below share their values with
     * the EditorLoadSettings aliases.
     */
    public static final String LoadState = "LoadState";
    public static final String LoadState_IMAGE_IS_BROKEN = "LoadState.IMAGE_IS_BROKEN";
    public static final String LoadState_IS_READY = "LoadState.IS_READY";
    public static final String LoadState_SOURCE_INFO = "LoadState.SOURCE_INFO";
    public static final String LoadState_SOURCE_IS_UNSUPPORTED = "LoadState.SOURCE_IS_UNSUPPORTED";

    /**
     * Prefix ending in a dot for the ProgressState keys, which cover export progress and the busy
     * or idle state of the preview.
     */
    public static final String ProgressState_ = "ProgressState.";
    public static final String ProgressState_EXPORT_FINISH = "ProgressState.EXPORT_FINISH";
    public static final String ProgressState_EXPORT_PROGRESS = "ProgressState.EXPORT_PROGRESS";
    public static final String ProgressState_EXPORT_START = "ProgressState.EXPORT_START";
    public static final String ProgressState_PREVIEW_BUSY = "ProgressState.PREVIEW_BUSY";
    public static final String ProgressState_PREVIEW_IDLE = "ProgressState.PREVIEW_IDLE";
    /**
     * A bare class name, followed by the dotted keys for crop, rotation, flip and orientation
     * changes.
     */
    public static final String TransformSettings = "TransformSettings";
    public static final String TransformSettings_ASPECT = "TransformSettings.ASPECT";
    public static final String TransformSettings_CROP_RECT = "TransformSettings.CROP_RECT";
    public static final String TransformSettings_CROP_RECT_TRANSLATE = "TransformSettings.CROP_RECT_TRANSLATE";
    public static final String TransformSettings_HORIZONTAL_FLIP = "TransformSettings.HORIZONTAL_FLIP";
    public static final String TransformSettings_ORIENTATION = "TransformSettings.ORIENTATION";
    public static final String TransformSettings_ORIENTATION_OFFSET = "TransformSettings.ORIENTATION_OFFSET";
    public static final String TransformSettings_ROTATION = "TransformSettings.ROTATION";
    public static final String TransformSettings_STATE_REVERTED = "TransformSettings.STATE_REVERTED";
    public static final String TransformSettings_TRANSFORMATION = "TransformSettings.TRANSFORMATION";
    /**
     * A bare class name; the dotted keys cover the start and end times and a state revert.
     */
    public static final String TrimSettings = "TrimSettings";
    public static final String TrimSettings_END_TIME = "TrimSettings.END_TIME";
    public static final String TrimSettings_START_TIME = "TrimSettings.START_TIME";
    public static final String TrimSettings_STATE_REVERTED = "TrimSettings.STATE_REVERTED";
    /**
     * A bare class name, followed by the dotted keys for playback, seeking and frame requests.
     */
    public static final String VideoState = "VideoState";
    public static final String VideoState_PRESENTATION_TIME = "VideoState.PRESENTATION_TIME";
    public static final String VideoState_REQUEST_NEXT_FRAME = "VideoState.REQUEST_NEXT_FRAME";
    public static final String VideoState_REQUEST_SEEK = "VideoState.REQUEST_SEEK";
    public static final String VideoState_SEEK_START = "VideoState.SEEK_START";
    public static final String VideoState_SEEK_STOP = "VideoState.SEEK_STOP";
    public static final String VideoState_VIDEO_START = "VideoState.VIDEO_START";
    public static final String VideoState_VIDEO_STOP = "VideoState.VIDEO_STOP";

    @Keep
    public IMGLYEvents(StateHandler stateHandler) {
        super(stateHandler);
    }

    /**
     * Ignores the source and changes no field.
     */
    @Override
    public void init(SettingsHolderInterface source) {

    }

    /**
     * Get an entry
     *
     * @param event The class instance to get entry
     * @return the instance of the entry if exist for that class otherwise <code>null</code> is returned
     */
    @Override
    protected Class<?> getEventSetClass(Object event) {
        // event must not be null, because getClass() on null throws a NullPointerException.
        Class<?> objClass = event.getClass();
        Class<?> eventSetClass = $EventAccessorMap.classAccessorsMap.get(objClass);

        // The loop walks up the superclass chain, so an event whose own class has no entry can
        // still match an ancestor. For example, if C extends B and only B has an entry, the first
        // pass moves to B and finds it.
        while (eventSetClass == null) {
            objClass = objClass.getSuperclass();
            eventSetClass = $EventAccessorMap.classAccessorsMap.get(objClass);

            // This check runs after the lookup, so Object itself is looked up once before the loop
            // stops. When the chain ends, eventSetClass keeps the result of that last lookup.
            if (objClass == null || objClass == Object.class) {
                break;
            }
        }

        // The result is the nearest registered class in the hierarchy, or null when no class in
        // the chain has an entry.
        return eventSetClass;
    }
}
