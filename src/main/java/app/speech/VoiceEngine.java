/*
 * Holds the shared speech state: a Kokoro OfflineTts, an optional Russian VITS OfflineTts, a
 * pronunciation map, a compact accent dictionary and a single-thread executor. loadVoice lazily
 * builds the Kokoro engine, the pronunciation map and the TextNormalizer. loadAccentDictionary
 * reads the Russian accent file into one byte array, indexed by sorted hash/offset pairs that
 * findAccent binary-searches. trimSilence and toWav turn generated float samples into a trimmed
 * 16-bit mono WAV. The fields are plain mutable fields that the task classes read and replace
 * directly.
 */
package app.speech;

import A.s_2;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.obnotra.brainiac.MainActivity;
import com.k2fsa.sherpa.onnx.OfflineTts;
import com.k2fsa.sherpa.onnx.OfflineTtsConfig;
import com.k2fsa.sherpa.onnx.OfflineTtsKokoroModelConfig;
import com.k2fsa.sherpa.onnx.OfflineTtsModelConfig;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.Result;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.io.TextStreamsKt;
import kotlin.sequences.Sequence;
import kotlin.text.Charsets;
import kotlin.text.Regex;

public final class VoiceEngine {
    /**
     * These are the voice names accepted by SynthesizeTask, and each one also names its model and
     * token assets under ru/.
     */
    public static final LinkedHashSet VALID_VOICES;
    /**
     * Matches a Unicode letter followed by letters or apostrophes, so "don't" is one word, digits
     * and hyphens end a match, and a leading apostrophe is left out.
     */
    public static final Regex WORD_PATTERN;
    public String currentVoice;
    /**
     * Maps a lowercased word to its replacement text from kokoro/pronounce.txt; it is empty until
     * loadVoice runs, or when that file cannot be read.
     */
    public Map lexicon;
    /**
     * Holds the raw bytes of ru/lexicon-ru-accent.txt, where each line starts with a word followed
     * by a space.
     */
    public byte[] accentDict;
    /**
     * Each sorted entry holds the word hash in the high 32 bits and the line's byte offset in
     * accentDict in the low 32 bits; an empty array means not loaded.
     */
    public long[] accentIndex;
    public final MainActivity context;
    public final ExecutorService executor;
    public TextNormalizer frontend;
    /**
     * The Russian engine for currentVoice is null until SynthesizeTask builds it, and again after
     * MaintenanceTask releases it.
     */
    public OfflineTts ruTts;
    /**
     * A non-null value marks loadVoice as done, so the engine is built once until it is released.
     */
    public OfflineTts sherpaTts;

    static {
        String[] names = {"denis", "dmitri", "irina"};
        LinkedHashSet set = new LinkedHashSet<>(MapsKt.mapCapacity(3));
        for (int i = 0; i < 3; i++) {
            set.add(names[i]);
        }
        VALID_VOICES = set;
        WORD_PATTERN = new Regex("\\p{L}[\\p{L}']*");
    }

    public VoiceEngine(MainActivity mainActivity) {
        this.context = mainActivity;
        // Tasks submitted here share one thread, so loads and synthesis run one at a time.
        this.executor = Executors.newSingleThreadExecutor(new VoiceThreadFactory());
        this.lexicon = MapsKt.emptyMap();
        this.currentVoice = "";
        this.accentDict = new byte[0];
        this.accentIndex = new long[0];
    }

    /**
     * Cuts leading and trailing samples whose magnitude is at most 0.008, keeps a 15 ms lead-in
     * and a 40 ms tail, and appends a pause chosen by the text's last non-whitespace character.
     * For example, at 24000 Hz it keeps 360 samples before the first loud one and up to 960 after
     * the last. A final '.' adds 5280 samples (0.22 s), a ',' adds 1680, and anything else adds
     * 2400. Input that is all quiet, empty, or has a single loud sample returns an empty array.
     */
    public static float[] trimSilence(String str, float[] fArr, int i) {
        int length = fArr.length - 1;
        int i2;
        for (i2 = 0; i2 < fArr.length && Math.abs(fArr[i2]) <= 0.008f; i2++) {
        }
        for (; length > i2 && Math.abs(fArr[length]) <= 0.008f; length--) {
        }
        if (i2 >= length) {
            return new float[0];
        }
        double rate = i;
        int max = Math.max(0, i2 - (int) (0.015d * rate));
        int min = Math.min(fArr.length, length + (int) (0.04d * rate));
        int length2 = str.length() - 1;
        CharSequence trimmed;
        // Drop trailing whitespace from the text
        trimEnd: {
            // Scans from the end for the last non-whitespace character. A blank or empty text
            // leaves trimmed empty and valueOf null, which gets the 0.1 s default.
            if (length2 >= 0) {
                while (true) {
                    int previous = length2 - 1;
                    char charAt = str.charAt(length2);
                    if (!Character.isWhitespace(charAt) && !Character.isSpaceChar(charAt)) {
                        length2++;
                        trimmed = str.subSequence(0, length2);
                        break trimEnd;
                    }
                    if (previous < 0) {
                        break;
                    }
                    length2 = previous;
                }
            }
            trimmed = "";
        }
        String obj = trimmed.toString();
        Character valueOf = obj.length() == 0 ? null : Character.valueOf(obj.charAt(obj.length() - 1));
        // Trailing pause length depends on the final punctuation
        double pause = (valueOf == null || valueOf.charValue() != '.')
                && (valueOf == null || valueOf.charValue() != '!')
                && (valueOf == null || valueOf.charValue() != '?')
                && (valueOf == null || valueOf.charValue() != '\u2026')
                ? (valueOf == null || valueOf.charValue() != ',')
                && (valueOf == null || valueOf.charValue() != ';')
                && (valueOf == null || valueOf.charValue() != ':') ? 0.1d : 0.07d : 0.22d;
        int copyLength = min - max;
        // The pause elements past copyLength are never written, so Java's zero initialization
        // makes them silence.
        float[] result = new float[(int) (rate * pause) + copyLength];
        System.arraycopy(fArr, max, result, 0, copyLength);
        return result;
    }

    /**
     * Writes a 44-byte RIFF/WAVE header followed by mono 16-bit signed little-endian PCM at rate
     * i. Each sample goes through A.k_2.f with -1 and 1 and is then scaled by 32767. For example,
     * 1000 samples give a 2000-byte data chunk, a RIFF size of 2036 and 2044 bytes in total.
     */
    public static byte[] toWav(float[] fArr, int i) throws IOException {
        ByteBuffer order = ByteBuffer.allocate(fArr.length * 2).order(ByteOrder.LITTLE_ENDIAN);
        for (float f : fArr) {
            order.putShort((short) (int) (A.k_2.f(f, -1.0f, 1.0f) * 32767));
        }
        ByteBuffer order2 = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        Charset charset = Charsets.UTF_8;
        byte[] bytes = "RIFF".getBytes(charset);
        order2.put(bytes).putInt((fArr.length * 2) + 36);
        byte[] bytes2 = "WAVE".getBytes(charset);
        order2.put(bytes2);
        byte[] bytes3 = "fmt ".getBytes(charset);
        // The fmt chunk holds size 16, format 1 (PCM), 1 channel, the sample rate, a byte rate of
        // rate times 2, a block align of 2 and 16 bits per sample.
        order2.put(bytes3).putInt(16).putShort((short) 1).putShort((short) 1).putInt(i).putInt(i * 2).putShort((short) 2).putShort((short) 16);
        byte[] bytes4 = "data".getBytes(charset);
        order2.put(bytes4).putInt(fArr.length * 2);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream((fArr.length * 2) + 44);
        byteArrayOutputStream.write(order2.array());
        byteArrayOutputStream.write(order.array());
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        return byteArray;
    }

    /**
     * Builds the Kokoro engine and its text front end once, and later calls return at once while
     * sherpaTts is set. Any exception from reading the US lexicon or creating the engine escapes
     * unwrapped through sneakyThrow. sherpaTts then stays null, so the next call tries again.
     */
    public final void loadVoice() {
        try {
            Context mainActivity = this.context;
            if (this.sherpaTts != null) {
                return;
            }
            long currentTimeMillis = System.currentTimeMillis();
            int position = 0;
            Object pronunciations;
            // A missing or unreadable pronounce file is not fatal, because any failure leaves the
            // lexicon empty.
            try {
                InputStream open = mainActivity.getAssets().open("kokoro/pronounce.txt");
                Charset charset = Charsets.UTF_8;
                InputStreamReader inputStreamReader = new InputStreamReader(open, charset);
                ArrayList linesList = A.k_2.k(new BufferedReader(inputStreamReader, 8192));
                ArrayList arrayList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(linesList, 10));
                int size = linesList.size();
                int index = 0;
                while (index < size) {
                    Object line = linesList.get(index);
                    index++;
                    arrayList.add(A.j_2.y((String) line).toString());
                }
                ArrayList arrayList2 = new ArrayList<>();
                int size2 = arrayList.size();
                int index2 = 0;
                while (index2 < size2) {
                    Object line = arrayList.get(index2);
                    index2++;
                    String str2 = (String) line;
                    // Only lines that are non-empty, do not start with '#' and pass the A.j_2.o
                    // check with '=' become entries.
                    if (str2.length() > 0 && !str2.startsWith("#") && A.j_2.o(str2, '=')) {
                        arrayList2.add(line);
                    }
                }
                int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(arrayList2, 10));
                int mapSize = capacity < 16 ? 16 : capacity;
                LinkedHashMap linkedHashMap = new LinkedHashMap<>(mapSize);
                pronunciations = linkedHashMap;
                int size3 = arrayList2.size();
                int index3 = 0;
                while (index3 < size3) {
                    Object line = arrayList2.get(index3);
                    index3++;
                    String str = (String) line;
                    // The key is lowercased with Locale.ROOT to match WordMapper's lookup, and the
                    // value is the text after the first '='. A repeated key keeps the value of the
                    // last line.
                    String lowerCase = A.j_2.y(A.j_2.w(str, '=')).toString().toLowerCase(Locale.ROOT);
                    int indexOf = str.indexOf('=', 0);
                    if (indexOf != -1) {
                        indexOf++;
                        str = str.substring(indexOf, str.length());
                    }
                    linkedHashMap.put(lowerCase, A.j_2.y(str).toString());
                }
            } catch (Throwable th) {
                pronunciations = new Result.Failure(th);
            }
            Map emptyMap = MapsKt.emptyMap();
            this.lexicon = (Map) (pronunciations instanceof Result.Failure ? emptyMap : pronunciations);
            // Only the String hash of each line's first field, as cut by A.j_2.w with ' ', is
            // kept; the hashes are sorted before they go to WordCheck.
            ArrayList arrayList3 = new ArrayList<>(350000);
            InputStream open2 = mainActivity.getAssets().open("kokoro/lexicon-us.txt");
            Charset charset2 = Charsets.UTF_8;
            InputStreamReader inputStreamReader2 = new InputStreamReader(open2, charset2);
            BufferedReader bufferedReader2 = new BufferedReader(inputStreamReader2, 8192);
            try {
                Sequence lineSequence = TextStreamsKt.lineSequence(bufferedReader2);
                Iterator it = lineSequence.iterator();
                while (it.hasNext()) {
                    arrayList3.add(Integer.valueOf(A.j_2.w((String) it.next(), ' ').hashCode()));
                }
            } catch (Throwable th2) {
                try {
                    throw th2;
                } finally {
                    A.k_2.e(bufferedReader2, th2);
                }
            }
            bufferedReader2.close();
            int size4 = arrayList3.size();
            int[] iArr = new int[size4];
            int size5 = arrayList3.size();
            int index4 = 0;
            while (index4 < size5) {
                Object hash = arrayList3.get(index4);
                index4++;
                iArr[position] = ((Number) hash).intValue();
                position++;
            }
            if (size4 > 1) {
                Arrays.sort(iArr);
            }
            WordCheck wordHashes = new WordCheck(1, iArr);
            this.frontend = new TextNormalizer(wordHashes);
            int threads = A.k_2.g(Runtime.getRuntime().availableProcessors(), 2, 4);
            Object companion2 = OfflineTts.Companion;
            AssetManager assets = mainActivity.getAssets();
            OfflineTtsKokoroModelConfig offlineTtsKokoroModelConfig = new OfflineTtsKokoroModelConfig("kokoro/model.onnx", "kokoro/voices.bin", "kokoro/tokens.txt", null, "kokoro/lexicon-us.txt", null, null, 0.0f, 232, null);
            OfflineTtsModelConfig offlineTtsModelConfig = new OfflineTtsModelConfig(null, null, offlineTtsKokoroModelConfig, null, null, null, null, threads, false, "cpu", 123, null);
            OfflineTtsConfig offlineTtsConfig = new OfflineTtsConfig(offlineTtsModelConfig, null, null, 0, 0.0f, 30, null);
            sherpaTts = new OfflineTts(assets, offlineTtsConfig);
            Log.i("BrainiacVoice", "voice loaded in " + (System.currentTimeMillis() - currentTimeMillis) + " ms, " + threads + " threads");
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Reads the whole accent file into accentDict and builds accentIndex in one pass over its
     * bytes. Each line is keyed by the Java String hash of its UTF-8 bytes up to the first space,
     * together with the line's start offset. Sorting the longs orders the entries by signed hash
     * and then by offset, which findAccent relies on. More than 360000 lines throws
     * IllegalStateException.
     */
    public final void loadAccentDictionary() throws IOException, IllegalAccessException, InvocationTargetException {
        long currentTimeMillis = System.currentTimeMillis();
        InputStream stream = context.getAssets().open("ru/lexicon-ru-accent.txt");
        int start;
        byte[] bytes;
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream(Math.max(8192, stream.available()));
            byte[] chunk = new byte[8192];
            int read = stream.read(chunk);
            while (true) {
                start = 0;
                if (read < 0) {
                    break;
                }
                buffer.write(chunk, 0, read);
                read = stream.read(chunk);
            }
            bytes = buffer.toByteArray();
        } catch (Throwable th) {
            try {
                throw th;
            } finally {
                A.k_2.e(stream, th);
            }
        }
        stream.close();
        // Each entry: word hash in the high 32 bits, line offset in the low 32 bits
        long[] entries = new long[360000];
        int count = 0;
        while (start < bytes.length) {
            int end;
            for (end = start; end < bytes.length && bytes[end] != 32; end++) {
            }
            int hashCode = new String(bytes, start, end - start, Charsets.UTF_8).hashCode();
            if (count == 360000) {
                throw new IllegalStateException("dictionary too big");
            }
            int next = count + 1;
            // start is a non-negative int, so OR-ing it into the low half leaves the hash in the
            // high half intact.
            entries[count] = (long) hashCode << 32 | start;
            for (; end < bytes.length && bytes[end] != 10; end++) {
            }
            // Skips past the newline; a final line without one ends the loop because start then
            // passes bytes.length.
            start = end + 1;
            count = next;
        }
        accentDict = bytes;
        long[] sorted = Arrays.copyOf(entries, count);
        if (sorted.length > 1) {
            Arrays.sort(sorted);
        }
        this.accentIndex = sorted;
        Log.i("BrainiacVoice", "Russian dictionary: " + count + " words in " + (System.currentTimeMillis() - currentTimeMillis) + " ms");
    }

    /**
     * Returns the rest of the matching accent line, after the word and its space and up to the
     * newline, passed through s_2.n with " " and "". It returns null when no line starts with
     * exactly this word plus a space. The binary search finds the first entry whose hash is at
     * least the word's hash. The scan then checks every entry with that hash by comparing bytes at
     * its offset, so words whose hashes collide are told apart.
     */
    public final String findAccent(String str) {
        // Widening to long keeps the sign, which matches the arithmetic shift entry >> 32 used to
        // read the stored hashes.
        long hashCode = str.hashCode();
        int i = this.accentIndex.length - 1;
        int i2 = 0;
        // Lower bound of the hash in the sorted index
        while (i2 <= i) {
            int i3 = (i2 + i) >>> 1;
            if ((this.accentIndex[i3] >> 32) < hashCode) {
                i2 = i3 + 1;
                continue;
            }
            i = i3 - 1;
        }
        byte[] bytes = str.getBytes(Charsets.UTF_8);
        while (true) {
            long[] index = this.accentIndex;
            if (i2 >= index.length) {
                return null;
            }
            long entry = index[i2];
            if ((entry >> 32) != hashCode) {
                break;
            }
            int i5 = (int) (entry & 4294967295L);
            int wordEnd = bytes.length + i5;
            byte[] dict = this.accentDict;
            // The byte right after the candidate word must be a space, so a stored word that only
            // begins with these bytes is rejected.
            boolean z2 = wordEnd < dict.length && dict[bytes.length + i5] == 32;
            for (int i6 = 0; z2 && i6 < bytes.length; i6++) {
                z2 = this.accentDict[i5 + i6] == bytes[i6];
            }
            if (z2) {
                int length = bytes.length + i5 + 1;
                while (true) {
                    byte[] dict2 = this.accentDict;
                    if (length >= dict2.length || dict2[length] == 10) {
                        return s_2.n(new String(dict2, bytes.length + i5 + 1, length - i5 - bytes.length - 1, Charsets.UTF_8), " ", "");
                    }
                    length++;
                }
            }
            i2++;
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
