/*
 * Hosts a full-screen WebView that loads its page from an appassets URL handled by
 * AssetWebViewClient, and links that page to Android speech recognition. onCreate queues a
 * maintenance task on the voice engine's executor, stores any key from a brainiac link, and
 * exposes JsBridge to the page. startListening may detour through a microphone permission request
 * and resume in onRequestPermissionsResult. Results and errors reach the page as scripts that
 * runScript posts to the main thread. onPause and onDestroy stop recognition, and onDestroy queues
 * a final maintenance task before shutting the executor down.
 */
package com.obnotra.brainiac;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import app.speech.AssetWebViewClient;
import app.speech.SpeechTextFunction;
import app.speech.JsBridge;
import app.speech.MaintenanceTask;
import app.speech.SpeechListener;
import app.speech.VoiceEngine;

import assetpath.AssetPathEntry;

import assets.AssetHandler;

import provider.ProviderItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import org.json.JSONObject;

public final class MainActivity extends Activity {
    public static final int STABILITY = 0;

    public WebView webView;
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * volatile makes a value written here on the main thread visible to any other thread that
     * reads it.
     */
    public volatile String linkKey;

    public SpeechRecognizer speechRecognizer;
    /**
     * Holds the language while the RECORD_AUDIO request is outstanding; null means no request from
     * startListening is pending.
     */
    public String pendingLanguage;

    public VoiceEngine voice;

    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        voice = new VoiceEngine(this);
        voice.executor.submit(new MaintenanceTask(1, voice));

        // brainiac:// links may carry a key
        Intent launch = getIntent();
        Uri launchData = launch != null ? launch.getData() : null;
        String launchKey = null;
        if (launchData != null && "brainiac".equals(launchData.getScheme()))
            launchKey = launchData.getQueryParameter("key");
        linkKey = launchKey;

        ArrayList<ProviderItem> providers = new ArrayList<>();
        AssetHandler assets = new AssetHandler(this);
        providers.add(new ProviderItem(assets));
        ArrayList<AssetPathEntry> mounts = new ArrayList<>();
        // Each provider's handler is wrapped as a mount, and the combined AssetHandler built from
        // the mounts is the one handed to AssetWebViewClient.
        for (ProviderItem item : providers) mounts.add(new AssetPathEntry(item.handler));
        AssetHandler bundle = new AssetHandler(mounts);

        webView = new WebView(this);
        final int CANVAS = 0xFF0D0F14;
        webView.setBackgroundColor(CANVAS);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        // The page reaches the WebView through the https appassets URL below, not through file: or
        // content: URLs, which these two settings refuse.
        settings.setAllowFileAccess(false);
        settings.setAllowContentAccess(false);

        // Page scripts reach JsBridge as window.Native.
        webView.addJavascriptInterface(new JsBridge(this), "Native");
        webView.setWebViewClient(new AssetWebViewClient(this, bundle));

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(CANVAS);
        root.addView(webView);
        root.setOnApplyWindowInsetsListener(new SpeechTextFunction(0));
        setContentView(root);

        webView.loadUrl("https://appassets.androidplatform.net/assets/www/index.html");
    }

    /**
     * Uses only the top-ranked guess and returns quietly on a null bundle, a null list or an empty
     * list. For example, text "hi" with done true runs App.heard("hi", true), and JSONObject.quote
     * escapes quotes and backslashes so the text stays one string literal.
     */
    public static void deliverSpeech(MainActivity activity, Bundle results, boolean done) {
        if (results == null) return;
        List<String> guesses = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        if (guesses == null) return;
        String text = guesses.isEmpty() ? null : guesses.get(0);
        if (text == null) return;
        activity.runScript("App.heard(" + JSONObject.quote(text) + ", " + done + ")");
    }

    public final void startListening(String language) {
        // Without permission, the language is parked and request code 7 is sent; after a grant,
        // onRequestPermissionsResult calls back into this method.
        if (checkSelfPermission(Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            pendingLanguage = language;
            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 7);
            return;
        }
        if (!SpeechRecognizer.isRecognitionAvailable(this)) {
            runScript("App.micError('This phone has no speech-to-text. Install or turn on Google voice typing.')");
            return;
        }
        // One recognizer is created lazily and reused, while a fresh SpeechListener is attached on
        // every call.
        if (speechRecognizer == null)
            speechRecognizer = SpeechRecognizer.createSpeechRecognizer(this);
        SpeechRecognizer recognizer = speechRecognizer;
        recognizer.setRecognitionListener(new SpeechListener(this));

        Intent ask = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        ask.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        ask.putExtra(RecognizerIntent.EXTRA_LANGUAGE, language);
        // Asks the recognizer for partial results as well as the final one.
        ask.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
        recognizer.startListening(ask);
    }

    @Override public final void onRequestPermissionsResult(int code, String[] perms, int[] results) {
        // Other request codes are ignored, as are callbacks with no parked language, such as a
        // repeat after the field was cleared.
        if (code != 7 || pendingLanguage == null) return;
        String language = pendingLanguage;
        pendingLanguage = null;
        // Only the first entry is checked because only RECORD_AUDIO was requested. 0 equals
        // PackageManager.PERMISSION_GRANTED, and an empty array, as from a cancelled dialog,
        // counts as denied.
        boolean granted = results.length > 0 && results[0] == 0;
        if (granted) startListening(language);
        else runScript("App.micError('Brainiac needs the microphone to hear you. You can still type.')");
    }

    @Override public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Uri data = intent.getData();
        String key = null;
        if (data != null && "brainiac".equals(data.getScheme()))
            key = data.getQueryParameter("key");
        // onCreate only stores a launch key, but a link that arrives while the activity is running
        // hands its key straight to the page.
        if (key != null) runScript("App.keyFromLink(" + JSONObject.quote(key) + ")");
    }

    @Override public final void onPause() {
        super.onPause();
        if (speechRecognizer != null) speechRecognizer.cancel();
        // The window.App check keeps the script from failing if the page has not defined App yet.
        webView.evaluateJavascript("window.App && App.hush()", null);
    }

    /**
     * Posting to the main-looper handler lets callers on any thread drive the WebView, whose
     * methods must run on the main thread.
     */
    public final void runScript(String script) { handler.post(() -> webView.evaluateJavascript(script, null)); }

    @Override public final void onDestroy() {
        if (speechRecognizer != null) speechRecognizer.destroy();
        ExecutorService executor = voice.executor;
        // The task is queued before shutdown, which still runs tasks already submitted but accepts
        // no new ones.
        executor.submit(new MaintenanceTask(0, voice));
        executor.shutdown();
        webView.destroy();
        super.onDestroy();
    }
}
