/*
 * Holds the string keys for editor and UI state events as constants, and finds the event accessor
 * class registered for any object the dispatcher handles. The lookup goes through the transform
 * events package's $EventAccessorMap, starting at the object's own class and climbing its
 * superclass chain until an entry is found. The constructor passes the StateHandler to
 * ImglyEventDispatcher unchanged. init constructs the UI package's INIT and then the transform
 * package's INIT with the same settings holder. The constants carry no state; their values are the
 * event names, mostly in Owner.EVENT form.
 */
package ly.img.android.pesdk.ui.transform;

import androidx.annotation.Keep;

import ly.img.android.pesdk.backend.model.state.manager.ImglyEventDispatcher;
import ly.img.android.pesdk.backend.model.state.manager.SettingsHolderInterface;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.ui.transform.events.$EventAccessorMap;

/**
 * The class where all default event strings, event accessors are defined.
 */
public class IMGLYEvents extends ImglyEventDispatcher {
    /**
     * Each value below is the event name itself; the constant name joins the owning state class
     * and the event with an underscore, while most values join them with a dot.
     */
    public static final String UiState_TOOL_MODE =
            "UiState.TOOL_MODE";
    /**
     * Unlike its neighbours, this value uses an underscore as separator, so it matches only a key
     * spelled exactly AssetConfig_CONFIG_DIRTY and not a dotted form.
     */
    public static final String AssetConfig_CONFIG_DIRTY =
            "AssetConfig_CONFIG_DIRTY";
    public static final String UiStateMenu_REFRESH_PANEL =
            "UiStateMenu.REFRESH_PANEL";
    public static final String UiStateMenu_TOOL_STACK_CHANGED =
            "UiStateMenu.TOOL_STACK_CHANGED";
    public static final String UiStateMenu_ENTER_GROUND =
            "UiStateMenu.ENTER_GROUND";
    public static final String UiStateMenu_ENTER_TOOL =
            "UiStateMenu.ENTER_TOOL";
    public static final String UiStateMenu_ACCEPT_AND_LEAVE =
            "UiStateMenu.ACCEPT_AND_LEAVE";
    public static final String UiStateMenu_CANCEL_AND_LEAVE =
            "UiStateMenu.CANCEL_AND_LEAVE";
    public static final String UiStateMenu_CLOSE_CLICKED =
            "UiStateMenu.CLOSE_CLICKED";
    public static final String UiStateMenu_ACCEPT_CLICKED =
            "UiStateMenu.ACCEPT_CLICKED";
    public static final String UiStateMenu_CANCEL_CLICKED =
            "UiStateMenu.CANCEL_CLICKED";
    public static final String UiStateMenu_SAVE_CLICKED =
            "UiStateMenu.SAVE_CLICKED";
    public static final String UiStateMenu_LEAVE_TOOL =
            "UiStateMenu.LEAVE_TOOL";
    public static final String UiStateMenu_LEAVE_AND_REVERT_TOOL =
            "UiStateMenu.LEAVE_AND_REVERT_TOOL";
    /**
     * The value is the same string as LoadSettings_SOURCE further down, so the two constants name
     * one and the same key.
     */
    public static final String EditorLoadSettings_SOURCE_IMAGE =
            "LoadSettings.SOURCE";
    /**
     * Its value equals LoadState_IMAGE_IS_BROKEN; the EditorLoadSettings prefix of the constant
     * name does not appear in the string.
     */
    public static final String EditorLoadSettings_IMAGE_IS_BROKEN =
            "LoadState.IMAGE_IS_BROKEN";
    /**
     * This is the same string as LoadState_SOURCE_INFO, so either constant can be used wherever
     * that key is expected.
     */
    public static final String EditorLoadSettings_SOURCE_IMAGE_INFO =
            "LoadState.SOURCE_INFO";
    public static final String ColorPipetteState_STATE_REVERTED =
            "ColorPipetteState.STATE_REVERTED";
    public static final String ColorPipetteState_COLOR =
            "ColorPipetteState.COLOR";
    public static final String ColorPipetteState_SMOOTH_COLOR =
            "ColorPipetteState.SMOOTH_COLOR";
    public static final String ColorPipetteState_POSITION =
            "ColorPipetteState.POSITION";
    public static final String LayerListSettings_STATE_REVERTED =
            "LayerListSettings.STATE_REVERTED";
    public static final String LayerListSettings_LAYER_LIST =
            "LayerListSettings.LAYER_LIST";
    public static final String LayerListSettings_BRING_TO_FRONT =
            "LayerListSettings.BRING_TO_FRONT";
    public static final String LayerListSettings_ACTIVE_LAYER =
            "LayerListSettings.ACTIVE_LAYER";
    public static final String LayerListSettings_RESELECTED_LAYER =
            "LayerListSettings.RESELECTED_LAYER";
    public static final String LayerListSettings_BACKGROUND_COLOR =
            "LayerListSettings.BACKGROUND_COLOR";
    public static final String LayerListSettings_SELECTED_LAYER =
            "LayerListSettings.SELECTED_LAYER";
    public static final String LayerListSettings_ADD_LAYER =
            "LayerListSettings.ADD_LAYER";
    public static final String LayerListSettings_REMOVE_LAYER =
            "LayerListSettings.REMOVE_LAYER";
    public static final String LayerListSettings_PREVIEW_DIRTY =
            "LayerListSettings.PREVIEW_DIRTY";
    public static final String EditorShowState_TRANSFORMATION =
            "EditorShowState.TRANSFORMATION";
    public static final String LoadSettings_SOURCE =
            "LoadSettings.SOURCE";
    public static final String LoadSettings_STATE_REVERTED =
            "LoadSettings.STATE_REVERTED";
    public static final String HistoryState_CURRENT_STATE_UPDATED =
            "HistoryState.CURRENT_STATE_UPDATED";
    public static final String HistoryState_HISTORY_LEVEL_LIST_CREATED =
            "HistoryState.HISTORY_LEVEL_LIST_CREATED";
    public static final String HistoryState_HISTORY_CREATED =
            "HistoryState.HISTORY_CREATED";
    public static final String HistoryState_UNDO =
            "HistoryState.UNDO";
    public static final String HistoryState_REDO =
            "HistoryState.REDO";
    /**
     * It is distinct from EditorShowState_TRANSFORMATION despite the shared event suffix, because
     * the owner prefix is part of the string.
     */
    public static final String TransformSettings_TRANSFORMATION =
            "TransformSettings.TRANSFORMATION";
    public static final String TransformSettings_CROP_RECT =
            "TransformSettings.CROP_RECT";
    public static final String TransformSettings_CROP_RECT_TRANSLATE =
            "TransformSettings.CROP_RECT_TRANSLATE";
    public static final String TransformSettings_STATE_REVERTED =
            "TransformSettings.STATE_REVERTED";
    public static final String TransformSettings_ROTATION =
            "TransformSettings.ROTATION";
    public static final String TransformSettings_ASPECT =
            "TransformSettings.ASPECT";
    public static final String TransformSettings_ORIENTATION =
            "TransformSettings.ORIENTATION";
    public static final String TransformSettings_ORIENTATION_OFFSET =
            "TransformSettings.ORIENTATION_OFFSET";
    public static final String TransformSettings_HORIZONTAL_FLIP =
            "TransformSettings.HORIZONTAL_FLIP";
    public static final String TrimSettings_START_TIME =
            "TrimSettings.START_TIME";
    public static final String TrimSettings_END_TIME =
            "TrimSettings.END_TIME";
    public static final String TrimSettings_STATE_REVERTED =
            "TrimSettings.STATE_REVERTED";
    public static final String LoadState_IS_READY =
            "LoadState.IS_READY";
    public static final String LoadState_SOURCE_INFO =
            "LoadState.SOURCE_INFO";
    public static final String LoadState_SOURCE_IS_UNSUPPORTED =
            "LoadState.SOURCE_IS_UNSUPPORTED";
    public static final String LoadState_IMAGE_IS_BROKEN =
            "LoadState.IMAGE_IS_BROKEN";
    public static final String EditorShowState_IMAGE_RECT =
            "EditorShowState.IMAGE_RECT";
    public static final String EditorShowState_STAGE_OVERLAP =
            "EditorShowState.STAGE_OVERLAP";
    public static final String EditorShowState_CANCELED_LAYER_EVENT =
            "EditorShowState.CANCELED_LAYER_EVENT";
    public static final String EditorShowState_LAYER_TOUCH_END =
            "EditorShowState.LAYER_TOUCH_END";
    public static final String EditorShowState_LAYER_TOUCH_START =
            "EditorShowState.LAYER_TOUCH_START";
    public static final String EditorShowState_LAYER_DOUBLE_TAPPED =
            "EditorShowState.LAYER_DOUBLE_TAPPED";
    public static final String EditorShowState_UI_OVERLAY_INVALID =
            "EditorShowState.UI_OVERLAY_INVALID";
    public static final String EditorShowState_CANVAS_MODE =
            "EditorShowState.CANVAS_MODE";
    public static final String EditorShowState_CHANGE_SIZE =
            "EditorShowState.CHANGE_SIZE";
    public static final String EditorShowState_PAUSE =
            "EditorShowState.PAUSE";
    public static final String EditorShowState_SHUTDOWN =
            "EditorShowState.SHUTDOWN";
    public static final String EditorShowState_RESUME =
            "EditorShowState.RESUME";
    public static final String EditorShowState_IS_READY =
            "EditorShowState.IS_READY";
    public static final String EditorShowState_PREVIEW_DIRTY =
            "EditorShowState.PREVIEW_DIRTY";
    public static final String EditorShowState_PREVIEW_RENDERED =
            "EditorShowState.PREVIEW_RENDERED";
    public static final String EditorShowState_EDIT_MODE =
            "EditorShowState.EDIT_MODE";
    public static final String VideoState_PRESENTATION_TIME =
            "VideoState.PRESENTATION_TIME";
    public static final String VideoState_REQUEST_NEXT_FRAME =
            "VideoState.REQUEST_NEXT_FRAME";
    public static final String VideoState_SEEK_START =
            "VideoState.SEEK_START";
    public static final String VideoState_REQUEST_SEEK =
            "VideoState.REQUEST_SEEK";
    public static final String VideoState_SEEK_STOP =
            "VideoState.SEEK_STOP";
    public static final String VideoState_VIDEO_START =
            "VideoState.VIDEO_START";
    public static final String VideoState_VIDEO_STOP =
            "VideoState.VIDEO_STOP";
    public static final String ProgressState_EXPORT_START =
            "ProgressState.EXPORT_START";
    public static final String ProgressState_EXPORT_FINISH =
            "ProgressState.EXPORT_FINISH";
    public static final String ProgressState_PREVIEW_BUSY =
            "ProgressState.PREVIEW_BUSY";
    public static final String ProgressState_PREVIEW_IDLE =
            "ProgressState.PREVIEW_IDLE";
    public static final String ProgressState_EXPORT_PROGRESS =
            "ProgressState.EXPORT_PROGRESS";
    public static final String EditorSaveSettings_OUTPUT_PATH =
            "EditorSaveSettings.OUTPUT_PATH";
    public static final String EditorSaveSettings_JPEG_QUALITY =
            "EditorSaveSettings.JPEG_QUALITY";
    public static final String EditorSaveSettings_CHANGE_SIZE =
            "EditorSaveSettings.CHANGE_SIZE";
    /**
     * It is a different key from ProgressState_EXPORT_START, since the owner part of the two
     * strings differs.
     */
    public static final String EditorSaveSettings_EXPORT_START =
            "EditorSaveSettings.EXPORT_START";
    public static final String EditorSaveSettings_EXPORT_START_IN_BACKGROUND =
            "EditorSaveSettings.EXPORT_START_IN_BACKGROUND";
    public static final String EditorSaveSettings_EXPORT_DONE =
            "EditorSaveSettings.EXPORT_DONE";
    /**
     * As in AssetConfig_CONFIG_DIRTY, the owner and the event are joined by an underscore in the
     * value.
     */
    public static final String UiConfigAspect_CONFIG_DIRTY =
            "UiConfigAspect_CONFIG_DIRTY";
    /**
     * From here on the values are bare owner names rather than full events. Those whose constant
     * name ends in an underscore (ColorPipetteState_, EditorSaveSettings_, HistoryState_,
     * LayerListSettings_, ProgressState_) keep a trailing dot. The rest end without one, so
     * appending an event name to them needs its own dot.
     */
    public static final String ColorPipetteState_ =
            "ColorPipetteState.";
    public static final String EditorSaveSettings_ =
            "EditorSaveSettings.";
    public static final String UiState =
            "UiState";
    public static final String UiStateMenu =
            "UiStateMenu";
    public static final String HistoryState_ =
            "HistoryState.";
    public static final String LayerListSettings_ =
            "LayerListSettings.";
    public static final String TrimSettings =
            "TrimSettings";
    public static final String TransformSettings =
            "TransformSettings";
    public static final String LoadState =
            "LoadState";
    public static final String EditorShowState =
            "EditorShowState";
    public static final String VideoState =
            "VideoState";
    public static final String ProgressState_ =
            "ProgressState.";
    public static final String LoadSettings =
            "LoadSettings";

    @Keep
    public IMGLYEvents(StateHandler ui) {
        super(ui);
    }

    /**
     * Gets the EventAccessor class for a given object
     */
    @Override
    protected Class<?> getEventSetClass(Object handledObject) {
        // handledObject must be non-null, because getClass on null throws NullPointerException.
        // The search starts at its runtime class, so an entry for a subclass wins over an entry
        // for its parent.
        Class<?> clazz = handledObject.getClass();
        // Keys are exact Class objects, so the map must hold the precise class. Interfaces are
        // never tried, because the climb follows getSuperclass only.
        Class<?> obj = $EventAccessorMap.classAccessorsMap.get(clazz);
        // The loop climbs one superclass per pass until a lookup succeeds. Example: for C extends
        // B with only B registered, get(C) is null, clazz becomes B, and get(B) returns B's
        // accessor, which ends the loop.
        while (obj == null) {
            clazz = clazz.getSuperclass();
            // The lookup runs before the stop check below, so Object.class itself is looked up
            // once. A lookup with a null key simply yields null, because HashMap allows null keys.
            obj = $EventAccessorMap.classAccessorsMap.get(clazz);

            // Stopping at Object or null ends the climb when nothing in the chain is registered.
            // The method then returns the last lookup's result, which is null unless Object.class
            // has an entry.
            if (clazz == null || clazz == Object.class) {
                break;
            }
        }
        return obj;
    }

    @Override
    public void init(SettingsHolderInterface ui) {
        // Builds the general UI INIT before the transform package's INIT, both from the same
        // settings holder. Neither instance is kept, so whatever they do happens in their
        // constructors.
        new ly.img.android.pesdk.ui.INIT(ui);
        new ly.img.android.pesdk.ui.transform.INIT(ui);
    }
}
