/*
 * Robolectric tests of speech input and outbound links, driven through the bridge object the page
 * sees and through the WebView client. Helpers register a recognition service component, grant the
 * microphone permission, and swap in a WebView that records scripts. run clears the record,
 * performs an action, idles the main looper so posted callbacks execute, and returns the scripts
 * the app sent to the page. The recognizer's callbacks are fired through Robolectric's shadow to
 * check each message.
 */
package com.obnotra.brainiac;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.speech.IRecognitionListener;
import android.speech.IRecognitionService;
import android.speech.RecognitionService;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import app.speech.AssetWebViewClient;
import app.speech.JsBridge;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.util.ReflectionHelpers;

/** Jobs 5 and 6: listening and links, from the page's bridge and the WebView's client. */
@RunWith(RobolectricTestRunner.class)
public class ListenTest {
    /**
     * JUnit makes a new instance for each test, so every test gets its own launched activity.
     */
    final MainActivity activity = AppTest.launch(null).get();
    /**
     * This is read from the original WebView, before recordScripts can replace it.
     */
    final JsBridge bridge = (JsBridge) shadowOf(activity.webView).getJavascriptInterface("Native");
    final List<String> scripts = new ArrayList<>();

    /** The page: records every script the app runs in it. */
    void recordScripts() {
        // Replaces the activity's webView field, so scripts the app later sends through that field
        // land in the list; the bridge and the client stay on the original view.
        activity.webView = new WebView(activity) {
            @Override
            public void evaluateJavascript(String script, ValueCallback<String> callback) {
                scripts.add(script);
            }
        };
    }

    void installRecognizer() {
        ComponentName service = new ComponentName("com.example.voice", "com.example.voice.Recognizer");
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        packages.addServiceIfNotPresent(service);
        // The intent filter on the recognition interface lets a lookup for recognition services
        // find this component.
        packages.addIntentFilterForService(service, new IntentFilter(RecognitionService.SERVICE_INTERFACE));
    }

    void grant() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    List<String> run(Runnable action) {
        scripts.clear();
        action.run();
        shadowOf(Looper.getMainLooper()).idle();
        // Returns a copy, so a later run's clear does not change an earlier result.
        return new ArrayList<>(scripts);
    }

    static Bundle heard(String text) {
        Bundle results = new Bundle();
        // Two guesses, so the tests can show that only the first one reaches the page.
        ArrayList<String> guesses = new ArrayList<>(List.of(text, "other"));
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, guesses);
        return results;
    }

    @Test
    public void listenAsksForTheMicrophoneAndStartsOnceGranted() {
        installRecognizer();
        run(() -> bridge.listen("de-DE"));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(7, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, request.requestedPermissions);
        // Without the permission no recognizer is created yet; listening waits for the permission
        // result.
        assertNull(ShadowSpeechRecognizer.getLatestSpeechRecognizer());

        grant();
        // Request code 7 with grant value 0, PERMISSION_GRANTED, starts the recognizer with the
        // language first asked for.
        activity.onRequestPermissionsResult(7, request.requestedPermissions, new int[]{0});
        Intent ask = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).getLastRecognizerIntent();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, ask.getAction());
        assertEquals("de-DE", ask.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        assertEquals(RecognizerIntent.LANGUAGE_MODEL_FREE_FORM, ask.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL));
        assertTrue(ask.getBooleanExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, false));
    }

    @Test
    public void aDenialOrAMissingRecognizerIsToldToThePage() {
        recordScripts();
        run(() -> bridge.listen("en-US"));
        assertEquals(List.of("App.micError('Brainiac needs the microphone to hear you. You can still type.')"),
                run(() -> activity.onRequestPermissionsResult(7, new String[]{Manifest.permission.RECORD_AUDIO}, new int[0])));
        grant();
        // With the permission but no recognition service installed, listen reports an error
        // instead of starting.
        assertEquals(List.of("App.micError('This phone has no speech-to-text. Install or turn on Google voice typing.')"),
                run(() -> bridge.listen("en-US")));
    }

    @Test
    public void whatIsHeardReachesThePageAndStopStopsTheRecognizer() throws Exception {
        installRecognizer();
        grant();
        recordScripts();
        run(() -> bridge.listen("en-US"));
        SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        ShadowSpeechRecognizer shadow = shadowOf(recognizer);

        assertEquals(List.of("App.micState(true)"), run(() -> shadow.triggerOnReadyForSpeech(new Bundle())));
        assertEquals(List.of("App.heard(\"hel\", false)"), run(() -> shadow.triggerOnPartialResults(heard("hel"))));
        // Final results escape the quote for the JavaScript string, mark the text final, and then
        // turn the microphone state off.
        assertEquals(List.of("App.heard(\"say \\\"hi\\\"\", true)", "App.micState(false)"),
                run(() -> shadow.triggerOnResults(heard("say \"hi\""))));
        // Error code 3 turns the state off and shows a message with the code.
        assertEquals(List.of("App.micState(false)", "App.micError('The microphone had a problem (code 3). Try again.')"),
                run(() -> shadow.triggerOnError(3)));
        for (int quiet : new int[]{5, 6, 7}) {
            // Codes 5, 6 and 7 only turn the state off, with no message.
            assertEquals(List.of("App.micState(false)"), run(() -> shadow.triggerOnError(quiet)));
        }

        List<String> serviceCalls = new ArrayList<>();
        Object service = ReflectionHelpers.createDelegatingProxy(IRecognitionService.class, new Object() {
            public IBinder asBinder() {
                return new Binder();
            }

            public void stopListening(IRecognitionListener listener) {
                serviceCalls.add("stopListening");
            }
        });
        // Reaches into the recognizer's private delegate by field name to install a proxy service,
        // so the stopListening call can be seen; this rests on the framework field names mDelegate
        // and mService.
        ReflectionHelpers.setField(ReflectionHelpers.getField(recognizer, "mDelegate"), "mService", service);
        run(bridge::stopListening);
        assertEquals(List.of("stopListening"), serviceCalls);
    }

    @Test
    public void linksOffTheAppHostOpenOutside() {
        AssetWebViewClient client = (AssetWebViewClient) shadowOf(activity.webView).getWebViewClient();
        assertFalse(client.shouldOverrideUrlLoading(activity.webView,
                new Request("https://appassets.androidplatform.net/assets/www/index.html")));
        // A page on the app host returns false and starts no activity, so the WebView loads it.
        assertNull(shadowOf(activity).getNextStartedActivity());

        assertTrue(client.shouldOverrideUrlLoading(activity.webView, new Request("https://example.com/a")));
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/a", view.getDataString());
        // The outside link opens through a VIEW intent, and the WebView stays on the app page.
        assertEquals(AppTest.PAGE, shadowOf(activity.webView).getLastLoadedUrl());

        run(() -> bridge.open("https://example.com/b"));
        assertEquals("https://example.com/b", shadowOf(activity).getNextStartedActivity().getDataString());
        run(() -> bridge.open("http://example.com/c"));
        run(() -> bridge.open("javascript:alert(1)"));
        // Only https links open; plain http and javascript: schemes start nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
