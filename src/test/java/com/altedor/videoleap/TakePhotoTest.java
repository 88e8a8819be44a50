/*
 * Drives the camera path: the start screen's camera button opens CameraPreviewActivity, and its
 * shutter starts EditorActivity. The editor's cancel then travels back through the camera screen
 * to the start screen. Before each test a back camera is registered at id 0 with ShadowCamera, and
 * the SDK's camera singleton is released. device() reads that singleton's private camera field by
 * reflection, and previewing() joins it with the shadow's preview state. Tests wait for previewing
 * before they act on the screen.
 */
package com.altedor.videoleap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import ly.img.android.pesdk.backend.model.state.CameraSettings;
import ly.img.android.pesdk.backend.model.state.LoadSettings;
import ly.img.android.pesdk.ui.activity.CameraPreviewActivity;
import ly.img.android.pesdk.ui.activity.EditorActivity;
import videoleap.photo.video.editor.enlight.prequel.R;

/**
 * Take photo: the camera screen shows the device camera, its shutter saves the picture
 * into the camera folder and opens it in the editor, whose answer goes back to the start screen.
 * Robolectric's ShadowCamera is the device camera; the bytes it hands over are the picture.
 */
@RunWith(RobolectricTestRunner.class)
public class TakePhotoTest {

    @Before
    public void backCamera() {
        // One back-facing camera at id 0 is the only camera the screen can find.
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);
        // The camera object outlives a test; each starts with the device camera free.
        ly.img.android.acs.Camera.getInstance().release();
    }

    private static Intent takePhoto(MainActivity start) {
        // The intent the camera button started, for CameraPreviewActivity.
        start.findViewById(R.id.linearTakePhoto).performClick();
        return shadowOf(start).getNextStartedActivity();
    }

    /** The device camera that the camera screen holds open, or null. */
    private static Camera device() {
        try {
            // The field name has to match the singleton's private field; if it doesn't, this
            // throws and the test fails with an AssertionError.
            Field camera = ly.img.android.acs.Camera.class.getDeclaredField("camera");
            camera.setAccessible(true);
            return (Camera) camera.get(ly.img.android.acs.Camera.getInstance());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static boolean previewing() {
        // Null until the camera screen has opened the device, so the null check comes first.
        return device() != null && shadowOf(device()).isPreviewing();
    }

    @Test
    public void theCameraScreenStartsThePreviewAndPauseLetsTheCameraGo() throws Exception {
        ActivityController<CameraPreviewActivity> camera =
                Robolectric.buildActivity(CameraPreviewActivity.class, takePhoto(Editors.startScreen())).setup();
        // The preview starts asynchronously after setup.
        Editors.waitFor(TakePhotoTest::previewing);
        // Kept before pausing, so the release check below looks at the same device object.
        Camera device = device();
        // Pausing the camera screen has to release the device, and the shadow reports when that
        // happens.
        camera.pause();
        Editors.waitFor(() -> shadowOf(device).isReleased());
    }

    @Test
    public void theShutterSavesThePictureAndTheEditorsCancelComesBackToTheStartScreen() throws Exception {
        MainActivity start = Editors.startScreen();
        Intent cameraIntent = takePhoto(start);
        CameraPreviewActivity camera = Robolectric.buildActivity(CameraPreviewActivity.class, cameraIntent).setup().get();
        Editors.waitFor(TakePhotoTest::previewing);

        // The shutter saves the picture and starts the editor on it.
        camera.findViewById(ly.img.android.pesdk.ui.R.id.shutterButton).performClick();
        Intent editorIntent = shadowOf(camera).getNextStartedActivity();
        assertEquals(EditorActivity.class.getName(), editorIntent.getComponent().getClassName());
        EditorActivity editor = Editors.open(editorIntent).get();
        Uri picture = editor.getStateHandler().getSettingsModel(LoadSettings.class).getSource();
        File file = new File(picture.getPath());
        CameraSettings cameraSettings = editor.getStateHandler().getSettingsModel(CameraSettings.class);
        // The picture is saved in the folder and under the file prefix that CameraSettings names.
        assertEquals(cameraSettings.getOutputFolderPath(), file.getParent());
        assertTrue(file.getName().startsWith(cameraSettings.getFilePrefix()));
        // ShadowCamera hands over an empty picture.
        assertArrayEquals(new byte[0], Files.readAllBytes(file.toPath()));

        editor.findViewById(ly.img.android.pesdk.ui.R.id.cancelButton).performClick();
        Editors.waitFor(editor::isFinishing);
        // The editor's cancel result makes the camera screen finish with RESULT_CANCELED. That
        // result, passed on, leaves the start screen open.
        shadowOf(camera).receiveResult(editorIntent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(camera).getResultCode());
        shadowOf(start).receiveResult(cameraIntent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        assertFalse(start.isFinishing());
    }
}
