/*
 * Robolectric tests of the rules that the app's utility code and its image screen must keep. They
 * check that encryption round-trips and rejects altered data, that averages clip their window to
 * the list, and that a cache size covers a whole directory tree. They also check number-list
 * encoding, reading a downloads document whose id is not numeric, and handing a camera photo to
 * cropping after the screen is recreated. Every test uses the Robolectric application context held
 * in a field, and file tests write under a folder that JUnit makes fresh for each test and deletes
 * afterwards. Fake providers and camera activities are registered on shadow system services before
 * the code under test is called.
 */
package com.jallelor.syrino.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Base64;

import androidx.appcompat.app.AlertDialog;

import com.jallelor.syrino.ui.ScaleImageActivity;
import com.yalantis.ucrop.UCrop;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.crypto.BadPaddingException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {

    /**
     * A new temporary folder is created before each test and deleted after it, so files written by
     * one test are never seen by another.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void storedPasswordDecryptsToWhatWasEncrypted() throws Exception {
        // The non-ASCII character checks that multibyte text survives the round trip unchanged.
        String encrypted = Crypto.encrypt("pässword-123", context);

        assertNotEquals("pässword-123", encrypted);
        assertEquals("pässword-123", Crypto.decrypt(encrypted, context));
    }

    @Test
    public void changedCiphertextIsRejected() {
        // Decodes with NO_WRAP and re-encodes with the same flag below, so the only difference
        // from the real ciphertext is the flipped bit.
        byte[] data = Base64.decode(Crypto.encrypt("token", context), Base64.NO_WRAP);
        // Flipping the lowest bit of the final byte is expected to make decrypt fail with
        // BadPaddingException rather than return altered text.
        data[data.length - 1] ^= 1;
        String changed = Base64.encodeToString(data, Base64.NO_WRAP);

        assertThrows(BadPaddingException.class, () -> Crypto.decrypt(changed, context));
    }

    @Test
    public void averagesOfPaceSamples() {
        List<Integer> samples = Arrays.asList(0, 1, 2, 3, 4, 5, 6, 7, 8, 9);

        // 0 through 9 sum to 45, and 45 / 10 = 4.5.
        assertEquals(4.5, MathUtils.average(samples), 1e-9);
        // Double elements are averaged as well: (1 + 2 + 3 + 4) / 4 = 2.5.
        assertEquals(2.5, MathUtils.average(Arrays.asList(1.0, 2.0, 3.0, 4.0)), 1e-9);
        // An empty list gives 0 rather than NaN or an exception.
        assertEquals(0, MathUtils.average(Collections.<Integer>emptyList()), 1e-9);
        // The window is cut to the list at both ends; both ends are included.
        assertEquals(1.5, MathUtils.averageRange(samples, -3, 3), 1e-9);
        // The window 8..12 is cut to 8..9, giving (8 + 9) / 2 = 8.5; likewise the window -3..3
        // above became 0..3, giving 6 / 4 = 1.5.
        assertEquals(8.5, MathUtils.averageRange(samples, 8, 12), 1e-9);
        // A window inside the list is not cut: (4 + 5 + 6) / 3 = 5.
        assertEquals(5.0, MathUtils.averageRange(samples, 4, 6), 1e-9);
    }

    @Test
    public void cacheSizeCountsEveryFileInTheTree() throws IOException {
        File root = folder.newFolder("cache");
        File deeper = new File(root, "a/b");
        deeper.mkdirs();
        // Files sit at three depths, so the total only reaches 600 if every subdirectory is
        // walked.
        write(new File(root, "one"), 100);
        write(new File(root, "a/two"), 200);
        write(new File(deeper, "three"), 300);

        // The B unit gives raw bytes, 100 + 200 + 300 = 600, and a delta of 0 demands the exact
        // value.
        assertEquals(600, FileSizeUtils.getFileSize(root.getAbsolutePath(), FileSizeUtils.SizeUnit.B), 0);
        // A path that does not exist counts as 0 bytes instead of throwing.
        assertEquals(0, FileSizeUtils.getFileSize(new File(root, "missing").getAbsolutePath(),
                FileSizeUtils.SizeUnit.B), 0);
        // 1536 / 1024 = 1.5, shown with one decimal and a space before the unit.
        assertEquals("1.5 KB", FileSizeUtils.formatSize(1536));
    }

    @Test
    public void emptyBpmListReadsBackEmpty() {
        List<Double> bpms = Arrays.asList(128.0, 131.5);

        // 128.0 and 131.5 are exact in binary, so equal lists prove a lossless round trip.
        assertEquals(bpms, CodecUtils.parseDoubleList(CodecUtils.doubleListToString(bpms)));
        // An empty list must decode to no elements at all, not to a list holding one stray value.
        assertTrue(CodecUtils.parseDoubleList(
                CodecUtils.doubleListToString(Collections.<Double>emptyList())).isEmpty());
    }

    @Test
    public void downloadWithoutANumericIdIsCopiedToTheCache() throws IOException {
        // The system's downloads provider, whose newer document ids are not numbers.
        ResolveInfo provider = new ResolveInfo();
        provider.providerInfo = new ProviderInfo();
        provider.providerInfo.authority = "com.android.providers.downloads.documents";
        provider.providerInfo.packageName = context.getPackageName();
        provider.providerInfo.name = "Documents";
        // DocumentsContract.isDocumentUri recognises an authority only when a content provider
        // resolves the PROVIDER_INTERFACE intent, so this registration makes the download a
        // document URI.
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(
                new Intent(DocumentsContract.PROVIDER_INTERFACE), provider);
        // The id "msf:31" has a prefix and a colon, so it cannot be read as a number.
        Uri download = DocumentsContract.buildDocumentUri(provider.providerInfo.authority, "msf:31");
        // The shadow resolver serves these five bytes when the URI is opened, and the assertion
        // below expects the copy to hold exactly them.
        shadowOf(context.getContentResolver()).registerInputStream(download,
                new ByteArrayInputStream("track".getBytes(StandardCharsets.UTF_8)));

        File copy = UriUtils.getFileFromUri(context, download);

        assertEquals("track", new String(Files.readAllBytes(copy.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void cameraPhotoIsCroppedAfterTheScreenIsRecreated() {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        // Registering a fake camera lets an ACTION_IMAGE_CAPTURE intent resolve to an activity in
        // the shadow package manager.
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(
                new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        ActivityController<ScaleImageActivity> controller = Robolectric.buildActivity(ScaleImageActivity.class,
                ScaleImageActivity.createIntent(context, null, true, "Change")).setup();
        controller.get().findViewById(com.jallelor.syrino.R.id.change_btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // The output URI given to the camera is kept, so it can be compared with the crop input
        // after recreation.
        Uri photo = shadowOf(controller.get()).getNextStartedActivityForResult().intent
                .getParcelableExtra(MediaStore.EXTRA_OUTPUT);

        // Turned while the camera is open; the photo arrives at the new screen.
        controller.recreate();
        // The result data is null, so no URI arrives with it; the new activity instance must still
        // know the output URI from before recreate(), and request code 1 is the one the test
        // expects it to accept for the capture.
        shadowOf(controller.get()).callOnActivityResult(1, Activity.RESULT_OK, null);

        // This reads the next activity started for a result by the recreated instance, not by the
        // one that launched the camera.
        Intent crop = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        assertEquals(photo, crop.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
    }

    private static void write(File file, int size) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes size zero bytes, and try-with-resources closes the stream even if the write
            // fails.
            out.write(new byte[size]);
        }
    }
}
