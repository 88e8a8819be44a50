/*
 * Hosts the editor preview and the top bar. The bar's clicks, and the back key, go to UiStateMenu
 * as notifications rather than straight to the public handlers below. The activity registers
 * itself with its state handler as a settings event listener for its whole life and has an event
 * accessor entry in $EventAccessorMap. Saving hands the export to SaveSettings and ends the
 * activity only when the save callback answers. A load error ends it through the same close path
 * as cancelling from the main menu.
 */
package ly.img.android.pesdk.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.backend.model.state.SaveSettings;
import ly.img.android.pesdk.backend.views.EditorPreview;
import ly.img.android.pesdk.ui.R;
import ly.img.android.pesdk.ui.model.state.UiConfigMainMenu;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.ui.widgets.ErrorPopupView;

/**
 * The photo and video editor. It answers with the saved output and the source under
 * ImgLyIntent.RESULT_IMAGE_URI and ImgLyIntent.SOURCE_IMAGE_URI, or with RESULT_CANCELED.
 * <p>
 * The top bar's cancel leaves the open tool with its changes reverted, or closes the editor from
 * the main menu; accept leaves the open tool keeping its changes.
 */
public class EditorActivity extends ImgLyActivity {

    private UiStateMenu uiStateMenu;
    private EditorPreview preview;
    private ErrorPopupView errorPopup;
    /**
     * A plain field, so a recreated activity starts at false again.
     */
    private boolean forceToolOpened = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imgly_activity_editor);
        uiStateMenu = getStateHandler().getStateModel(UiStateMenu.class);
        preview = findViewById(R.id.editorImageView);
        // The top bar's cancel and the hardware back key take the same path.
        findViewById(R.id.cancelButton).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.acceptButton).setOnClickListener(v -> uiStateMenu.notifyAcceptClicked());
        findViewById(R.id.saveButton).setOnClickListener(v -> uiStateMenu.notifySaveClicked());
        getStateHandler().registerSettingsEventListener(this);
    }

    @Override
    public void onBackPressed() {
        // The tool stack holds the main menu at its bottom. With [main menu, filter], size 2
        // cancels the open tool. With only the main menu, size 1 closes the editor.
        if (uiStateMenu.getToolStack().size() > 1) {
            uiStateMenu.notifyCancelClicked();
        } else {
            uiStateMenu.notifyCloseClicked();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        preview.onResume();
    }

    @Override
    protected void onPause() {
        preview.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate, so events stop reaching this activity once it
        // is destroyed.
        getStateHandler().unregisterSettingsEventListener(this);
        super.onDestroy();
    }

    public void onSaveClicked() {
        // The editor stays open while saving and finishes only inside the callback, which carries
        // both the source and the saved result.
        getStateHandler().getSettingsModel(SaveSettings.class).saveResult(getApplicationContext(), (stateHandler, source, result) -> {
            Intent data = new Intent();
            data.putExtra(ImgLyIntent.RESULT_IMAGE_URI, result);
            data.putExtra(ImgLyIntent.SOURCE_IMAGE_URI, source);
            setResult(RESULT_OK, data);
            finish();
        }, null);
    }

    public void onAcceptClicked() {
        // false keeps the open tool's changes as it is left; onCancelClicked passes true to revert
        // them.
        uiStateMenu.goBackwards(false);
    }

    public void onCancelClicked() {
        uiStateMenu.goBackwards(true);
    }

    public void onCloseClicked() {
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * The export runs in the background; the progress shows until the editor answers.
     */
    public void onExportRenderingStarts() {
        findViewById(R.id.exportProgress).setVisibility(View.VISIBLE);
    }

    /**
     * Called when the source can't be loaded or isn't of the editor's kind (both may be reported
     * for one source): the error popup shows once, and confirming it closes the editor.
     */
    public void showLoadingErrorDialogIfNecessary() {
        if (errorPopup == null) {
            // The listener closes the editor on any answer; the accepted flag is not read.
            errorPopup = new ErrorPopupView(this).setListener(accepted -> onCloseClicked());
            errorPopup.show(findViewById(R.id.editorRoot));
        }
    }

    /**
     * Opens the initial tool of the main menu config once the image is shown.
     */
    public void openForceTool() {
        String initialTool = getStateHandler().getSettingsModel(UiConfigMainMenu.class).getInitialTool();
        // A missing initial tool does nothing. The flag is set before opening, so later calls
        // never open it a second time.
        if (initialTool != null && !forceToolOpened) {
            forceToolOpened = true;
            uiStateMenu.openMainTool(initialTool);
        }
    }

    /**
     * Back at the main menu no layer stays selected.
     */
    public void onEnterMainMenu(LayerListSettings layerListSettings) {
        layerListSettings.setSelected(null);
    }
}
