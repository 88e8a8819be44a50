/*
 * Round-trips PESDK settings through IMGLYFileWriter and IMGLYFileReader. Each test writes a
 * settings list whose LoadSettings point at a freshly drawn 120x80 PNG, parses the output into a
 * Jackson tree, edits the tree, and reads it into a second list built the same way. The checks
 * cover the header fields and operation order written, an embedded image restored while locked
 * settings refuse new values, a brush entry that makes the read throw yet leaves the strokes
 * lockable from another thread, a file with no meta section, and truncated JSON.
 */
package ly.img.android.serializer._3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Base64;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import com.altedor.videoleap.Editors;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import ly.img.android.pesdk.backend.brush.models.Painting;

import ly.img.android.pesdk.backend.model.ImageSize;
import ly.img.android.pesdk.backend.model.state.BrushSettings;
import ly.img.android.pesdk.backend.model.state.ColorAdjustmentSettings;
import ly.img.android.pesdk.backend.model.state.LoadSettings;
import ly.img.android.pesdk.backend.model.state.LoadState;
import ly.img.android.pesdk.backend.model.state.TransformSettings;
import ly.img.android.pesdk.backend.model.state.manager.SettingsList;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;

/**
 * The serializer: a settings list written as JSON and read back into another.
 */
@RunWith(RobolectricTestRunner.class)
public class IMGLYFileTest {

    /**
     * Shared by the tests to parse the writer's output and to turn edited trees back into strings.
     */
    private final ObjectMapper mapper = new ObjectMapper();

    /** A 120x80 PNG made here. */
    private static File picture() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picture.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A new ARGB_8888 bitmap is fully transparent; PNG is lossless, so the quality
            // argument of 100 has no effect.
            Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** A settings list as an editor session leaves it: its modules have registered their assets. */
    private static SettingsList sessionSettings() {
        SettingsList settingsList = new SettingsList();
        // The handler itself is not kept; constructing it against the list is what readies the
        // list as described above.
        new StateHandler(RuntimeEnvironment.getApplication(), settingsList);
        return settingsList;
    }

    private static SettingsList settingsWithSource(File source) {
        SettingsList settingsList = sessionSettings();
        // A file Uri, from which the writer takes the picture's size and type.
        settingsList.getSettingsModel(LoadSettings.class).setSource(Uri.fromFile(source));
        return settingsList;
    }

    @Test
    public void writerWritesVersionImageAndOperations() throws Exception {
        JsonNode json = mapper.readTree(new IMGLYFileWriter(settingsWithSource(picture())).writeJsonAsString());

        assertEquals("3.8.0", json.get("version").asText());
        // From the 120x80 PNG the image header gets width 120, height 80 and type image/png.
        assertEquals(120, json.get("image").get("width").asInt());
        assertEquals(80, json.get("image").get("height").asInt());
        assertEquals("image/png", json.get("image").get("type").asText());
        List<String> types = new ArrayList<>();
        json.get("operations").forEach(operation -> types.add(operation.get("type").asText()));
        // Without a licence every editing setting keeps its default, so only the crop, the
        // orientation and the (empty) layer list are written.
        assertEquals(List.of("transform", "orientation", "sprite"), types);
    }

    @Test
    public void readerRestoresEmbeddedSourceWhileLockedSettingsRefuse() throws Throwable {
        File picture = picture();
        ObjectNode json = (ObjectNode) mapper.readTree(new IMGLYFileWriter(settingsWithSource(picture)).writeJsonAsString());
        ((ObjectNode) json.get("image")).put("data", Base64.encodeToString(Files.readAllBytes(picture.toPath()), Base64.NO_WRAP));
        ArrayNode operations = (ArrayNode) json.get("operations");
        ((ObjectNode) operations.get(1).get("options")).put("rotation", 90);
        // Appends an adjustments operation asking for brightness 0.5.
        operations.addObject().put("type", "adjustments").putObject("options").put("brightness", 0.5);
        SettingsList read = sessionSettings();
        ShadowLog.clear();

        new IMGLYFileReader(read).readJson(mapper.writeValueAsString(json), true);

        assertNotNull(read.getSettingsModel(LoadSettings.class).getSource());
        // The source size is recovered from the embedded bytes.
        assertEquals(new ImageSize(120, 80), read.getStateModel(LoadState.class).getSourceSize());
        // Both requested values are ignored, leaving rotation 0 and brightness 0, and
        // Editors.refused reports both settings classes.
        assertEquals(0, read.getSettingsModel(TransformSettings.class).getOrientationRotation());
        assertEquals(0f, read.getSettingsModel(ColorAdjustmentSettings.class).getBrightness(), 0f);
        assertTrue(Editors.refused("TransformSettings"));
        assertTrue(Editors.refused("ColorAdjustmentSettings"));
    }

    @Test
    public void brushPathWithoutItsBrushLeavesTheStrokesUnlocked() throws Exception {
        ObjectNode json = (ObjectNode) mapper.readTree(new IMGLYFileWriter(settingsWithSource(picture())).writeJsonAsString());
        // Entry 2 is the sprite operation; a brush sprite is added with one path of one point and
        // no brush options.
        ObjectNode brush = ((ArrayNode) json.get("operations").get(2).get("options").get("sprites")).addObject();
        brush.put("type", "brush").putObject("options").putArray("paths").addObject()
                .putArray("points").addObject().put("x", 0.5).put("y", 0.5);
        SettingsList read = sessionSettings();

        // The read stops with a NullPointerException on this entry.
        assertThrows(NullPointerException.class, () -> new IMGLYFileReader(read).readJson(mapper.writeValueAsString(json)));

        // Painting on another thread takes the lock again.
        Painting.PaintingChunkList strokes = read.getSettingsModel(BrushSettings.class).getPainting().getPaintChunks();
        // Locks and unlocks on a fresh thread. If the failed read had left the lock held, the get
        // below would time out after 5 seconds instead of returning.
        FutureTask<Integer> painting = new FutureTask<>(() -> {
            strokes.lock();
            strokes.unlock();
            return strokes.size();
        });
        new Thread(painting).start();
        // A size of 0 shows no partial stroke was added by the failed read.
        assertEquals(0, (int) painting.get(5, TimeUnit.SECONDS));
    }

    @Test
    public void fileWithoutItsOptionalMetaIsRead() throws Throwable {
        ObjectNode json = (ObjectNode) mapper.readTree(new IMGLYFileWriter(settingsWithSource(picture())).writeJsonAsString());
        // Without meta the read simply must not throw.
        json.remove("meta");

        new IMGLYFileReader(sessionSettings()).readJson(mapper.writeValueAsString(json));
    }

    @Test
    public void brokenFileThrowsTheParseError() {
        assertThrows(JsonProcessingException.class,
                () -> new IMGLYFileReader(new SettingsList()).readJson("{\"version\": \"3.8.0\", \"operations\": ["));
    }
}
