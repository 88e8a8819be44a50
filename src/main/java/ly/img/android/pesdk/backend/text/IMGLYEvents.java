/*
 * Defines the event-name keys used with the state dispatcher and finds which accessor class
 * handles a given object's events. Each constant is an "Owner.EVENT" string. Entries ending in a
 * dot hold the shared prefix of the group that follows them. The constructor only hands the state
 * handler to ImglyEventDispatcher. getEventSetClass looks up an object's runtime class in
 * $EventAccessorMap.classAccessorsMap and falls back to superclasses until it finds a match or
 * reaches Object. init has an empty body, so nothing is set up from a settings holder here.
 */
package ly.img.android.pesdk.backend.text;

import androidx.annotation.Keep;

import ly.img.android.pesdk.backend.model.state.manager.ImglyEventDispatcher;
import ly.img.android.pesdk.backend.model.state.manager.SettingsHolderInterface;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.backend.text.events.$EventAccessorMap;

/**
 * All fields are compile-time String constants, so callers get the literal values inlined. Editing
 * a value here without recompiling the code that reads it leaves the old string in that code.
 */
public class IMGLYEvents extends ImglyEventDispatcher {
    public static final String AssetConfig_CONFIG_DIRTY = "AssetConfig_CONFIG_DIRTY";
    /**
     * The value ends with a dot and matches the start of every ColorPipetteState key below, so it
     * is the group's prefix rather than the name of a single event.
     */
    public static final String ColorPipetteState_ = "ColorPipetteState.";
    public static final String ColorPipetteState_COLOR = "ColorPipetteState.COLOR";
    public static final String ColorPipetteState_POSITION = "ColorPipetteState.POSITION";
    public static final String ColorPipetteState_SMOOTH_COLOR = "ColorPipetteState.SMOOTH_COLOR";
    public static final String ColorPipetteState_STATE_REVERTED = "ColorPipetteState.STATE_REVERTED";
    /**
     * This value is identical to LoadState_IMAGE_IS_BROKEN, and the next two equal
     * LoadSettings_SOURCE and LoadState_SOURCE_INFO. Code that compares these strings cannot tell
     * the paired names apart.
     */
    public static final String EditorLoadSettings_IMAGE_IS_BROKEN = "LoadState.IMAGE_IS_BROKEN";
    public static final String EditorLoadSettings_SOURCE_IMAGE = "LoadSettings.SOURCE";
    public static final String EditorLoadSettings_SOURCE_IMAGE_INFO = "LoadState.SOURCE_INFO";
    /**
     * Follows the same dotted-prefix pattern as ColorPipetteState_, here for the
     * EditorSaveSettings keys. HistoryState_, LayerListSettings_ and ProgressState_ follow it as
     * well.
     */
    public static final String EditorSaveSettings_ = "EditorSaveSettings.";
    public static final String EditorSaveSettings_CHANGE_SIZE = "EditorSaveSettings.CHANGE_SIZE";
    public static final String EditorSaveSettings_EXPORT_DONE = "EditorSaveSettings.EXPORT_DONE";
    public static final String EditorSaveSettings_EXPORT_START = "EditorSaveSettings.EXPORT_START";
    public static final String EditorSaveSettings_EXPORT_START_IN_BACKGROUND = "EditorSaveSettings.EXPORT_START_IN_BACKGROUND";
    public static final String EditorSaveSettings_JPEG_QUALITY = "EditorSaveSettings.JPEG_QUALITY";
    public static final String EditorSaveSettings_OUTPUT_PATH = "EditorSaveSettings.OUTPUT_PATH";
    /**
     * This bare owner name has no trailing dot, unlike the dotted prefixes. LoadSettings,
     * LoadState, TextLayerSettings, TransformSettings, TrimSettings and VideoState further down
     * use the same form.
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
    public static final String HistoryState_ = "HistoryState.";
    public static final String HistoryState_CURRENT_STATE_UPDATED = "HistoryState.CURRENT_STATE_UPDATED";
    public static final String HistoryState_HISTORY_CREATED = "HistoryState.HISTORY_CREATED";
    public static final String HistoryState_HISTORY_LEVEL_LIST_CREATED = "HistoryState.HISTORY_LEVEL_LIST_CREATED";
    public static final String HistoryState_REDO = "HistoryState.REDO";
    public static final String HistoryState_UNDO = "HistoryState.UNDO";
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
    public static final String LoadSettings = "LoadSettings";
    /**
     * Shares its string with EditorLoadSettings_SOURCE_IMAGE above, so both names denote one and
     * the same key.
     */
    public static final String LoadSettings_SOURCE = "LoadSettings.SOURCE";
    public static final String LoadSettings_STATE_REVERTED = "LoadSettings.STATE_REVERTED";
    public static final String LoadState = "LoadState";
    public static final String LoadState_IMAGE_IS_BROKEN = "LoadState.IMAGE_IS_BROKEN";
    public static final String LoadState_IS_READY = "LoadState.IS_READY";
    public static final String LoadState_SOURCE_INFO = "LoadState.SOURCE_INFO";
    public static final String LoadState_SOURCE_IS_UNSUPPORTED = "LoadState.SOURCE_IS_UNSUPPORTED";
    public static final String ProgressState_ = "ProgressState.";
    public static final String ProgressState_EXPORT_FINISH = "ProgressState.EXPORT_FINISH";
    public static final String ProgressState_EXPORT_PROGRESS = "ProgressState.EXPORT_PROGRESS";
    public static final String ProgressState_EXPORT_START = "ProgressState.EXPORT_START";
    public static final String ProgressState_PREVIEW_BUSY = "ProgressState.PREVIEW_BUSY";
    public static final String ProgressState_PREVIEW_IDLE = "ProgressState.PREVIEW_IDLE";
    public static final String TextLayerSettings = "TextLayerSettings";
    public static final String TextLayerSettings_BOUNDING_BOX = "TextLayerSettings.BOUNDING_BOX";
    public static final String TextLayerSettings_COLOR_FILTER = "TextLayerSettings.COLOR_FILTER";
    public static final String TextLayerSettings_CONFIG = "TextLayerSettings.CONFIG";
    public static final String TextLayerSettings_EDIT_MODE = "TextLayerSettings.EDIT_MODE";
    public static final String TextLayerSettings_FLIP_HORIZONTAL = "TextLayerSettings.FLIP_HORIZONTAL";
    public static final String TextLayerSettings_FLIP_VERTICAL = "TextLayerSettings.FLIP_VERTICAL";
    public static final String TextLayerSettings_PLACEMENT_INVALID = "TextLayerSettings.PLACEMENT_INVALID";
    public static final String TextLayerSettings_POSITION = "TextLayerSettings.POSITION";
    public static final String TextLayerSettings_STATE_REVERTED = "TextLayerSettings.STATE_REVERTED";
    public static final String TextLayerSettings_TEXT_SIZE = "TextLayerSettings.TEXT_SIZE";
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
    public static final String TrimSettings = "TrimSettings";
    public static final String TrimSettings_END_TIME = "TrimSettings.END_TIME";
    public static final String TrimSettings_START_TIME = "TrimSettings.START_TIME";
    public static final String TrimSettings_STATE_REVERTED = "TrimSettings.STATE_REVERTED";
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
        // All dispatch state lives in the superclass; this class adds no instance fields, only the
        // static constants.
        super(stateHandler);
    }

    /**
     * Returns the accessor class registered for the nearest class in the object's hierarchy, or
     * null when none is found. For example, take an object of class C extending B, with only B
     * registered: get(C) yields null, the loop moves to B, get(B) succeeds and B's accessor is
     * returned. The object must be non-null, since getClass is called on it directly.
     */
    @Override
    protected Class<?> getEventSetClass(Object object) {
        Class clazz = object.getClass();
        // The exact runtime class is tried first, so a subclass with its own registration wins
        // over any ancestor's entry.
        Class classMap = $EventAccessorMap.classAccessorsMap.get(clazz);

        // Walk up the class hierarchy until an accessor class is registered
        while (classMap == null) {
            // The lookup for the new class runs before the stop check below, so Object.class
            // itself still gets looked up once.
            clazz = clazz.getSuperclass();
            classMap = $EventAccessorMap.classAccessorsMap.get(clazz);

            // Ends the walk once Object has been tried or the superclass is null, keeping whatever
            // the last lookup returned. With no registration anywhere in the chain, that is null.
            // Without this check, the walk would step past Object to a null class and fail on the
            // next getSuperclass call.
            if (clazz == null || clazz == Object.class) {
                break;
            }
        }

        // A null result here means no class from the runtime class up to Object has an accessor
        // entry.
        return classMap;
    }

    /**
     * Overrides the superclass init with an empty body, so the settings holder passed in is
     * ignored and nothing is registered at this point.
     */
    @Override
    public void init(SettingsHolderInterface settingsHolder) {
    }
}
