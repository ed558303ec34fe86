package com.jallelor.syrino.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.crypto.BadPaddingException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void storedPasswordDecryptsToWhatWasEncrypted() throws Exception {
        String encrypted = Crypto.encrypt("pässword-123", context);

        assertNotEquals("pässword-123", encrypted);
        assertEquals("pässword-123", Crypto.decrypt(encrypted, context));
    }

    @Test
    public void changedCiphertextIsRejected() {
        byte[] data = Base64.decode(Crypto.encrypt("token", context), Base64.NO_WRAP);
        data[data.length - 1] ^= 1;
        String changed = Base64.encodeToString(data, Base64.NO_WRAP);

        assertThrows(BadPaddingException.class, () -> Crypto.decrypt(changed, context));
    }

    @Test
    public void averagesOfPaceSamples() {
        List<Integer> samples = Arrays.asList(0, 1, 2, 3, 4, 5, 6, 7, 8, 9);

        assertEquals(4.5, MathUtils.average(samples), 1e-9);
        assertEquals(2.5, MathUtils.average(Arrays.asList(1.0, 2.0, 3.0, 4.0)), 1e-9);
        assertEquals(0, MathUtils.average(Collections.<Integer>emptyList()), 1e-9);
        // The window is cut to the list at both ends; both ends are included.
        assertEquals(1.5, MathUtils.averageRange(samples, -3, 3), 1e-9);
        assertEquals(8.5, MathUtils.averageRange(samples, 8, 12), 1e-9);
        assertEquals(5.0, MathUtils.averageRange(samples, 4, 6), 1e-9);
    }

    @Test
    public void cacheSizeCountsEveryFileInTheTree() throws IOException {
        File root = folder.newFolder("cache");
        File deeper = new File(root, "a/b");
        deeper.mkdirs();
        write(new File(root, "one"), 100);
        write(new File(root, "a/two"), 200);
        write(new File(deeper, "three"), 300);

        assertEquals(600, FileSizeUtils.getFileSize(root.getAbsolutePath(), FileSizeUtils.SizeUnit.B), 0);
        assertEquals(0, FileSizeUtils.getFileSize(new File(root, "missing").getAbsolutePath(),
                FileSizeUtils.SizeUnit.B), 0);
        assertEquals("1.5 KB", FileSizeUtils.formatSize(1536));
    }

    private static void write(File file, int size) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
    }
}
