/*
 * Defines the string names of state-change events for the editor's settings and state models, and
 * adapts the generic event dispatcher to this package. Most names follow "Group.EVENT", with a few
 * bare group names and prefix-only forms next to them. When the dispatcher needs the accessor set
 * for a settings object, getEventSetClass looks up the object's class in the static map in
 * $EventAccessorMap and falls back to the nearest ancestor that has an entry. init registers
 * content by constructing this package's INIT and then the font package's INIT with the same
 * settings holder.
 */
package ly.img.android.pesdk.backend.text_design;

import androidx.annotation.Keep;

import ly.img.android.pesdk.backend.model.state.manager.ImglyEventDispatcher;
import ly.img.android.pesdk.backend.model.state.manager.SettingsHolderInterface;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.backend.text_design.events.$EventAccessorMap;

/**
 * Adds no instance state of its own: it supplies constant event names plus the two hooks,
 * getEventSetClass and init, that the ImglyEventDispatcher base class declares.
 */
public class IMGLYEvents extends ImglyEventDispatcher {

    /**
     * A bare group name such as "LoadState" has no dot and no event part, unlike the
     * "LoadState.IS_READY" style names that follow it, so it is a distinct string from every
     * member of its group.
     */
    public static final String LoadState = "LoadState";
    public static final String LoadState_IS_READY = "LoadState.IS_READY";
    public static final String LoadState_SOURCE_INFO = "LoadState.SOURCE_INFO";
    public static final String LoadState_IMAGE_IS_BROKEN = "LoadState.IMAGE_IS_BROKEN";
    public static final String LoadState_SOURCE_IS_UNSUPPORTED = "LoadState.SOURCE_IS_UNSUPPORTED";
    public static final String LoadSettings = "LoadSettings";
    public static final String LoadSettings_SOURCE = "LoadSettings.SOURCE";
    public static final String LoadSettings_STATE_REVERTED = "LoadSettings.STATE_REVERTED";
    /**
     * These three Editor-prefixed constants hold exactly the same strings as LoadSettings_SOURCE,
     * LoadState_SOURCE_INFO and LoadState_IMAGE_IS_BROKEN, so code using either name produces or
     * matches the same event string; changing one value without the other would split them apart.
     */
    public static final String EditorLoadSettings_SOURCE_IMAGE = "LoadSettings.SOURCE";
    public static final String EditorLoadSettings_SOURCE_IMAGE_INFO = "LoadState.SOURCE_INFO";
    public static final String EditorLoadSettings_IMAGE_IS_BROKEN = "LoadState.IMAGE_IS_BROKEN";
    /**
     * Constants ending in an underscore hold just the group name plus a trailing dot, e.g.
     * "EditorSaveSettings.", which is the common leading part of every full name in that group,
     * such as "EditorSaveSettings.EXPORT_DONE".
     */
    public static final String EditorSaveSettings_ = "EditorSaveSettings.";
    public static final String EditorSaveSettings_CHANGE_SIZE = "EditorSaveSettings.CHANGE_SIZE";
    public static final String EditorSaveSettings_OUTPUT_PATH = "EditorSaveSettings.OUTPUT_PATH";
    public static final String EditorSaveSettings_JPEG_QUALITY = "EditorSaveSettings.JPEG_QUALITY";
    public static final String EditorSaveSettings_EXPORT_START = "EditorSaveSettings.EXPORT_START";
    public static final String EditorSaveSettings_EXPORT_START_IN_BACKGROUND = "EditorSaveSettings.EXPORT_START_IN_BACKGROUND";
    public static final String EditorSaveSettings_EXPORT_DONE = "EditorSaveSettings.EXPORT_DONE";
    public static final String EditorShowState = "EditorShowState";
    public static final String EditorShowState_IS_READY = "EditorShowState.IS_READY";
    public static final String EditorShowState_IMAGE_RECT = "EditorShowState.IMAGE_RECT";
    public static final String EditorShowState_RESUME = "EditorShowState.RESUME";
    public static final String EditorShowState_PAUSE = "EditorShowState.PAUSE";
    public static final String EditorShowState_SHUTDOWN = "EditorShowState.SHUTDOWN";
    public static final String EditorShowState_EDIT_MODE = "EditorShowState.EDIT_MODE";
    public static final String EditorShowState_TRANSFORMATION = "EditorShowState.TRANSFORMATION";
    public static final String EditorShowState_CANVAS_MODE = "EditorShowState.CANVAS_MODE";
    public static final String EditorShowState_CHANGE_SIZE = "EditorShowState.CHANGE_SIZE";
    public static final String EditorShowState_STAGE_OVERLAP = "EditorShowState.STAGE_OVERLAP";
    public static final String EditorShowState_PREVIEW_DIRTY = "EditorShowState.PREVIEW_DIRTY";
    public static final String EditorShowState_PREVIEW_RENDERED = "EditorShowState.PREVIEW_RENDERED";
    public static final String EditorShowState_UI_OVERLAY_INVALID = "EditorShowState.UI_OVERLAY_INVALID";
    public static final String EditorShowState_LAYER_TOUCH_START = "EditorShowState.LAYER_TOUCH_START";
    public static final String EditorShowState_LAYER_TOUCH_END = "EditorShowState.LAYER_TOUCH_END";
    public static final String EditorShowState_LAYER_DOUBLE_TAPPED = "EditorShowState.LAYER_DOUBLE_TAPPED";
    public static final String EditorShowState_CANCELED_LAYER_EVENT = "EditorShowState.CANCELED_LAYER_EVENT";
    /**
     * Same prefix form as EditorSaveSettings_; LayerListSettings_, ProgressState_,
     * ColorPipetteState_ and HistoryState_ follow it for their groups.
     */
    public static final String LayerListSettings_ = "LayerListSettings.";
    public static final String LayerListSettings_PREVIEW_DIRTY = "LayerListSettings.PREVIEW_DIRTY";
    public static final String LayerListSettings_STATE_REVERTED = "LayerListSettings.STATE_REVERTED";
    public static final String LayerListSettings_LAYER_LIST = "LayerListSettings.LAYER_LIST";
    public static final String LayerListSettings_ACTIVE_LAYER = "LayerListSettings.ACTIVE_LAYER";
    public static final String LayerListSettings_REMOVE_LAYER = "LayerListSettings.REMOVE_LAYER";
    public static final String LayerListSettings_ADD_LAYER = "LayerListSettings.ADD_LAYER";
    public static final String LayerListSettings_SELECTED_LAYER = "LayerListSettings.SELECTED_LAYER";
    public static final String LayerListSettings_RESELECTED_LAYER = "LayerListSettings.RESELECTED_LAYER";
    public static final String LayerListSettings_BRING_TO_FRONT = "LayerListSettings.BRING_TO_FRONT";
    public static final String LayerListSettings_BACKGROUND_COLOR = "LayerListSettings.BACKGROUND_COLOR";
    public static final String ProgressState_ = "ProgressState.";
    public static final String ProgressState_EXPORT_START = "ProgressState.EXPORT_START";
    public static final String ProgressState_EXPORT_PROGRESS = "ProgressState.EXPORT_PROGRESS";
    public static final String ProgressState_PREVIEW_IDLE = "ProgressState.PREVIEW_IDLE";
    public static final String ProgressState_PREVIEW_BUSY = "ProgressState.PREVIEW_BUSY";
    public static final String ProgressState_EXPORT_FINISH = "ProgressState.EXPORT_FINISH";
    public static final String AssetConfig_CONFIG_DIRTY = "AssetConfig_CONFIG_DIRTY";
    public static final String TransformSettings = "TransformSettings";
    public static final String TransformSettings_STATE_REVERTED = "TransformSettings.STATE_REVERTED";
    public static final String TransformSettings_ASPECT = "TransformSettings.ASPECT";
    public static final String TransformSettings_ROTATION = "TransformSettings.ROTATION";
    public static final String TransformSettings_HORIZONTAL_FLIP = "TransformSettings.HORIZONTAL_FLIP";
    public static final String TransformSettings_ORIENTATION = "TransformSettings.ORIENTATION";
    public static final String TransformSettings_ORIENTATION_OFFSET = "TransformSettings.ORIENTATION_OFFSET";
    public static final String TransformSettings_CROP_RECT = "TransformSettings.CROP_RECT";
    public static final String TransformSettings_CROP_RECT_TRANSLATE = "TransformSettings.CROP_RECT_TRANSLATE";
    public static final String TransformSettings_TRANSFORMATION = "TransformSettings.TRANSFORMATION";
    public static final String ColorPipetteState_ = "ColorPipetteState.";
    public static final String ColorPipetteState_STATE_REVERTED = "ColorPipetteState.STATE_REVERTED";
    public static final String ColorPipetteState_POSITION = "ColorPipetteState.POSITION";
    public static final String ColorPipetteState_COLOR = "ColorPipetteState.COLOR";
    public static final String ColorPipetteState_SMOOTH_COLOR = "ColorPipetteState.SMOOTH_COLOR";
    public static final String VideoState = "VideoState";
    public static final String VideoState_SEEK_START = "VideoState.SEEK_START";
    public static final String VideoState_SEEK_STOP = "VideoState.SEEK_STOP";
    public static final String VideoState_VIDEO_START = "VideoState.VIDEO_START";
    public static final String VideoState_VIDEO_STOP = "VideoState.VIDEO_STOP";
    public static final String VideoState_REQUEST_NEXT_FRAME = "VideoState.REQUEST_NEXT_FRAME";
    public static final String VideoState_REQUEST_SEEK = "VideoState.REQUEST_SEEK";
    public static final String VideoState_PRESENTATION_TIME = "VideoState.PRESENTATION_TIME";
    public static final String HistoryState_ = "HistoryState.";
    public static final String HistoryState_UNDO = "HistoryState.UNDO";
    public static final String HistoryState_REDO = "HistoryState.REDO";
    public static final String HistoryState_HISTORY_LEVEL_LIST_CREATED = "HistoryState.HISTORY_LEVEL_LIST_CREATED";
    public static final String HistoryState_HISTORY_CREATED = "HistoryState.HISTORY_CREATED";
    public static final String HistoryState_CURRENT_STATE_UPDATED = "HistoryState.CURRENT_STATE_UPDATED";
    public static final String TrimSettings = "TrimSettings";
    public static final String TrimSettings_STATE_REVERTED = "TrimSettings.STATE_REVERTED";
    public static final String TrimSettings_START_TIME = "TrimSettings.START_TIME";
    public static final String TrimSettings_END_TIME = "TrimSettings.END_TIME";
    public static final String TextDesignLayerSettings = "TextDesignLayerSettings";
    public static final String TextDesignLayerSettings_STATE_REVERTED = "TextDesignLayerSettings.STATE_REVERTED";
    public static final String TextDesignLayerSettings_CONFIG = "TextDesignLayerSettings.CONFIG";
    public static final String TextDesignLayerSettings_TEXT = "TextDesignLayerSettings.TEXT";
    public static final String TextDesignLayerSettings_POSITION = "TextDesignLayerSettings.POSITION";
    public static final String TextDesignLayerSettings_PADDING = "TextDesignLayerSettings.PADDING";
    public static final String TextDesignLayerSettings_FLIP_HORIZONTAL = "TextDesignLayerSettings.FLIP_HORIZONTAL";
    public static final String TextDesignLayerSettings_FLIP_VERTICAL = "TextDesignLayerSettings.FLIP_VERTICAL";
    public static final String TextDesignLayerSettings_COLOR = "TextDesignLayerSettings.COLOR";
    public static final String TextDesignLayerSettings_COLOR_FILTER = "TextDesignLayerSettings.COLOR_FILTER";
    public static final String TextDesignLayerSettings_INVERT = "TextDesignLayerSettings.INVERT";
    public static final String TextDesignLayerSettings_EDIT_MODE = "TextDesignLayerSettings.EDIT_MODE";
    public static final String TextDesignLayerSettings_PLACEMENT_INVALID = "TextDesignLayerSettings.PLACEMENT_INVALID";
    public static final String TextDesignLayerSettings_SEED = "TextDesignLayerSettings.SEED";
    public static final String TextLayerSettings = "TextLayerSettings";
    public static final String TextLayerSettings_CONFIG = "TextLayerSettings.CONFIG";
    public static final String TextLayerSettings_PLACEMENT_INVALID = "TextLayerSettings.PLACEMENT_INVALID";
    public static final String TextLayerSettings_EDIT_MODE = "TextLayerSettings.EDIT_MODE";
    public static final String TextLayerSettings_FLIP_HORIZONTAL = "TextLayerSettings.FLIP_HORIZONTAL";
    public static final String TextLayerSettings_FLIP_VERTICAL = "TextLayerSettings.FLIP_VERTICAL";
    public static final String TextLayerSettings_BOUNDING_BOX = "TextLayerSettings.BOUNDING_BOX";
    public static final String TextLayerSettings_POSITION = "TextLayerSettings.POSITION";
    public static final String TextLayerSettings_COLOR_FILTER = "TextLayerSettings.COLOR_FILTER";
    public static final String TextLayerSettings_TEXT_SIZE = "TextLayerSettings.TEXT_SIZE";
    public static final String TextLayerSettings_STATE_REVERTED = "TextLayerSettings.STATE_REVERTED";

    @Keep
    public IMGLYEvents(StateHandler stateHandler) {
        // All dispatching state lives in the base class, which receives the StateHandler here;
        // this class only adds the lookups below.
        super(stateHandler);
    }

    /**
     * Resolves which accessor class handles events for a settings object; raw Class types are
     * used, hence the unchecked suppression.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected Class<?> getEventSetClass(Object configInstance) {
        // configInstance must be non-null, since getClass() on null throws NullPointerException
        // before any lookup happens.
        Class configClass = configInstance.getClass();
        Class mapSetClass = $EventAccessorMap.classAccessorsMap.get(configClass);

        // Walk up the class hierarchy until an accessor set is registered
        while (mapSetClass == null) {
            // Example: if the map has an entry for class B and the instance is of C extends B, the
            // first get(C) gives null, this line moves to B, get(B) returns B's accessor set and
            // the loop ends, so subclasses inherit their parent's events.
            configClass = configClass.getSuperclass();
            mapSetClass = $EventAccessorMap.classAccessorsMap.get(configClass);
            // The lookup runs before this check, so Object.class itself is still consulted once
            // before the loop stops; the null check ends the walk when getSuperclass() has no
            // parent to return.
            if (configClass == null || configClass == Object.class) {
                break;
            }
        }
        // Returns null when neither the instance's class nor any ancestor up to and including
        // Object has an entry in the map.
        return mapSetClass;
    }

    /**
     * Performs registration purely through constructor side effects: the two INIT objects are
     * created and immediately discarded.
     */
    @Override
    public void init(SettingsHolderInterface settingsHolder) {
        // This package's INIT runs first, so the text design layouts are added to AssetConfig
        // before the font package's INIT is constructed.
        new INIT(settingsHolder);
        // Fully qualified because its simple name INIT clashes with this package's INIT class; it
        // receives the same settings holder.
        new ly.img.android.pesdk.assets.font.text_design.INIT(settingsHolder);
    }
}
