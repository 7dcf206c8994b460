/*
 * Robolectric tests of the speech denoiser, the WAV writer on DenoisedAudio and the punctuation
 * model. Each is built both from the app's assets and from a null asset manager with extra
 * arguments. The tests check sample rates, output samples, the exact 16-bit PCM header bytes, a
 * failed save and a double release.
 */
package com.k2fsa.sherpa.onnx;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 10 on the stand-in native library built from stubs/jni. */
@RunWith(RobolectricTestRunner.class)
public class DenoiseTest {
    final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void denoiseFromAssetsOrFromAFileConfig() {
        float[] noisy = {0.003f, -0.004f, 0.003f, 0.6f, 0.6f, 0.6f, 0.002f, -0.003f};
        for (OfflineSpeechDenoiser denoiser : new OfflineSpeechDenoiser[]{
                new OfflineSpeechDenoiser(context.getAssets(), new OfflineSpeechDenoiserConfig()),
                new OfflineSpeechDenoiser(null, new OfflineSpeechDenoiserConfig(), 1, null)}) {
            assertEquals(16000, denoiser.getSampleRate());
            // Input at 8000 Hz comes back at 8000 Hz, even though the model reports 16000.
            DenoisedAudio clean = denoiser.run(noisy, 8000);
            assertEquals(8000, clean.getSampleRate());
            assertArrayEquals(new float[]{0, 0, 0.2f, 0.4f, 0.6f, 0.4f, 0.2f, 0}, clean.getSamples(), 0.002f);
            denoiser.release();
            // A second release on the same object must not throw.
            denoiser.release();
        }
    }

    @Test
    public void saveWritesAWav() throws Exception {
        File file = new File(context.getCacheDir(), "clean.wav");
        assertTrue(new DenoisedAudio(new float[]{0.5f, -1f, 2f}, 22050).save(file.getPath()));
        ByteBuffer wav = ByteBuffer.wrap(Files.readAllBytes(file.toPath())).order(ByteOrder.LITTLE_ENDIAN);
        // The file is a 44-byte header plus two bytes per sample, so three samples give 50 bytes.
        assertEquals(44 + 6, wav.capacity());
        assertEquals(0x46464952, wav.getInt(0)); // "RIFF"
        // The RIFF size counts the 36 header bytes after it plus the 6 data bytes.
        assertEquals(36 + 6, wav.getInt(4));
        assertEquals(1, wav.getShort(22));
        assertEquals(22050, wav.getInt(24));
        assertEquals(16, wav.getShort(34));
        assertEquals(6, wav.getInt(40));
        // Samples are scaled by 32767: 0.5 gives 16383, not 16384, -1 gives -32767, and 2 is
        // clamped to 32767.
        assertEquals(16383, wav.getShort(44));
        assertEquals(-32767, wav.getShort(46));
        assertEquals(32767, wav.getShort(48));
        // A path whose parent is a regular file cannot be created, so save returns false instead
        // of throwing.
        assertFalse(new DenoisedAudio(new float[1], 16000).save(new File(file, "no/such/dir.wav").getPath()));
    }

    @Test
    public void punctuationCapitalizesAndClosesTheSentence() {
        OnlinePunctuation punctuation = new OnlinePunctuation(null, new OnlinePunctuationConfig(), 1, null);
        // The first letter is capitalized, the trailing space is dropped and a period is added; a
        // final question mark is kept.
        assertEquals("Hello there.", punctuation.addPunctuation("hello there "));
        assertEquals("Is it?", punctuation.addPunctuation("is it?"));
        punctuation.release();
        punctuation = new OnlinePunctuation(context.getAssets(), new OnlinePunctuationConfig());
        assertEquals("", punctuation.addPunctuation(""));
        punctuation.release();
    }
}
