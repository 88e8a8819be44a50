/*
 * Names the editor's events as dotted string constants and supplies the event dispatcher that
 * resolves each event object to its registered accessor class. Event names mostly follow a
 * "Group.EVENT" pattern, with some entries holding only a group name or a group name plus a
 * trailing dot. getEventSetClass looks up an event's runtime class in
 * $EventAccessorMap.classAccessorsMap and, failing that, each superclass in turn. init runs two
 * INIT constructors against the same settings holder, this package's own first and then the one in
 * ly.img.android.pesdk.ui, keeping neither object.
 */
package ly.img.android.pesdk.ui.sticker;

import androidx.annotation.Keep;

import ly.img.android.pesdk.backend.model.state.manager.ImglyEventDispatcher;
import ly.img.android.pesdk.backend.model.state.manager.SettingsHolderInterface;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.ui.sticker.events.$EventAccessorMap;

/**
 * Extends ImglyEventDispatcher with the two hooks overridden here, mapping an event to its
 * accessor set and running the INIT setup; the string constants are public and static, so they can
 * be read without an instance.
 */
public class IMGLYEvents extends ImglyEventDispatcher {

    /**
     * The value, not the constant name, is the event text; this entry uses an underscore where the
     * other entries use a dot after the group name.
     */
    public static final String AssetConfig_CONFIG_DIRTY = "AssetConfig_CONFIG_DIRTY";
    /**
     * Holds just the group name and its trailing dot, which is the shared start of
     * ColorPipetteState_COLOR and the other ColorPipetteState entries below; EditorSaveSettings_,
     * HistoryState_, LayerListSettings_, ProgressState_ and UiStateSticker_ follow the same form.
     */
    public static final String ColorPipetteState_ = "ColorPipetteState.";
    public static final String ColorPipetteState_COLOR = "ColorPipetteState.COLOR";
    public static final String ColorPipetteState_POSITION = "ColorPipetteState.POSITION";
    public static final String ColorPipetteState_SMOOTH_COLOR = "ColorPipetteState.SMOOTH_COLOR";
    public static final String ColorPipetteState_STATE_REVERTED = "ColorPipetteState.STATE_REVERTED";
    /**
     * The value begins with LoadState rather than EditorLoadSettings and equals
     * LoadState_IMAGE_IS_BROKEN, so both constants denote one event text.
     */
    public static final String EditorLoadSettings_IMAGE_IS_BROKEN = "LoadState.IMAGE_IS_BROKEN";
    /**
     * Equal to LoadSettings_SOURCE; the constant name ends in SOURCE_IMAGE while the text ends in
     * SOURCE.
     */
    public static final String EditorLoadSettings_SOURCE_IMAGE = "LoadSettings.SOURCE";
    /**
     * Equal to LoadState_SOURCE_INFO, giving a second name for that same text.
     */
    public static final String EditorLoadSettings_SOURCE_IMAGE_INFO = "LoadState.SOURCE_INFO";
    public static final String EditorSaveSettings_ = "EditorSaveSettings.";
    /**
     * Shares the CHANGE_SIZE event part with EditorShowState_CHANGE_SIZE, but the differing group
     * names keep the two strings distinct.
     */
    public static final String EditorSaveSettings_CHANGE_SIZE = "EditorSaveSettings.CHANGE_SIZE";
    public static final String EditorSaveSettings_EXPORT_DONE = "EditorSaveSettings.EXPORT_DONE";
    public static final String EditorSaveSettings_EXPORT_START = "EditorSaveSettings.EXPORT_START";
    public static final String EditorSaveSettings_EXPORT_START_IN_BACKGROUND = "EditorSaveSettings.EXPORT_START_IN_BACKGROUND";
    public static final String EditorSaveSettings_JPEG_QUALITY = "EditorSaveSettings.JPEG_QUALITY";
    public static final String EditorSaveSettings_OUTPUT_PATH = "EditorSaveSettings.OUTPUT_PATH";
    /**
     * A bare group name with no dot or event part; ImageStickerLayerSettings, LoadSettings,
     * LoadState, TransformSettings, TrimSettings, UiState, UiStateMenu and VideoState have
     * constants of the same form.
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
    public static final String UiState = "UiState";
    public static final String UiStateMenu = "UiStateMenu";
    public static final String UiStateMenu_ACCEPT_AND_LEAVE = "UiStateMenu.ACCEPT_AND_LEAVE";
    public static final String UiStateMenu_ACCEPT_CLICKED = "UiStateMenu.ACCEPT_CLICKED";
    public static final String UiStateMenu_CANCEL_AND_LEAVE = "UiStateMenu.CANCEL_AND_LEAVE";
    public static final String UiStateMenu_CANCEL_CLICKED = "UiStateMenu.CANCEL_CLICKED";
    public static final String UiStateMenu_CLOSE_CLICKED = "UiStateMenu.CLOSE_CLICKED";
    public static final String UiStateMenu_ENTER_GROUND = "UiStateMenu.ENTER_GROUND";
    public static final String UiStateMenu_ENTER_TOOL = "UiStateMenu.ENTER_TOOL";
    public static final String UiStateMenu_LEAVE_AND_REVERT_TOOL = "UiStateMenu.LEAVE_AND_REVERT_TOOL";
    public static final String UiStateMenu_LEAVE_TOOL = "UiStateMenu.LEAVE_TOOL";
    public static final String UiStateMenu_REFRESH_PANEL = "UiStateMenu.REFRESH_PANEL";
    public static final String UiStateMenu_SAVE_CLICKED = "UiStateMenu.SAVE_CLICKED";
    public static final String UiStateMenu_TOOL_STACK_CHANGED = "UiStateMenu.TOOL_STACK_CHANGED";
    public static final String UiStateSticker_ = "UiStateSticker.";
    public static final String UiStateSticker_SELECTED_CATEGORY_CHANGED = "UiStateSticker.SELECTED_CATEGORY_CHANGED";
    public static final String UiState_TOOL_MODE = "UiState.TOOL_MODE";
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
        // Hands the handler to ImglyEventDispatcher; this class stores no state of its own.
        super(stateHandler);
    }

    /**
     * Returns the accessor class registered for the event's runtime class, or for its nearest
     * superclass that has one, or null when the whole chain has no entry. For example, if an
     * event's class has no entry but its direct superclass does, the first lookup yields null, the
     * loop moves one level up, finds that entry and exits with it.
     */
    @Override
    protected Class<?> getEventSetClass(Object event) {
        // getClass needs a non-null event; a null argument throws NullPointerException here.
        Class<?> eventType = event.getClass();
        Class<?> eventSetClass = $EventAccessorMap.classAccessorsMap.get(eventType);
        // Walk up the class hierarchy until a registered accessor set is found.
        while (eventSetClass == null) {
            // For a class directly under Object this becomes Object.class, and the superclass of
            // Object.class is null.
            eventType = eventType.getSuperclass();

            // The lookup runs before the stop check, so Object.class itself is still looked up,
            // and an entry registered for Object would be returned for any otherwise unmatched
            // event.
            eventSetClass = $EventAccessorMap.classAccessorsMap.get(eventType);
            // Stops once the chain is exhausted; if that last lookup also missed, eventSetClass is
            // still null and the method returns null.
            if (eventType == null || eventType == Object.class) {
                break;
            }
        }

        // Either the first match found while walking upward or null.
        return eventSetClass;
    }

    /**
     * Runs the two INIT setups against the same holder; only their construction matters, since
     * neither object is kept.
     */
    @Override
    public void init(SettingsHolderInterface settingsHolder) {
        // The unqualified INIT resolves to the class of that name in this package,
        // ly.img.android.pesdk.ui.sticker, and is built before the ui one.
        new INIT(settingsHolder);

        // The fully qualified name is needed because the simple name INIT already refers to the
        // sticker package's class in this file.
        new ly.img.android.pesdk.ui.INIT(settingsHolder);
    }
}
