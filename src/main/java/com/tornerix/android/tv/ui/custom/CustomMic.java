/*
 * Runs voice input. A click requests the record-audio permission, and a grant starts a free-form
 * speech recognizer whose first recognised phrase replaces editText's text. The recognizer is
 * created on first use, reused after that, and destroyed on detach. An unsupported device, a
 * refusal or a recognition error each shows a short message.
 */
package com.tornerix.android.tv.ui.custom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.appcompat.widget.AppCompatImageView;

import app.live.callback.HistoryHelper;
import app.media.codec.ProxyDispatcher;
import app.parcel.PermissionRequest;

import java.util.ArrayList;

/**
 * Voice input button: a click asks for the microphone, then what is said fills editText.
 */
public class CustomMic extends AppCompatImageView implements RecognitionListener {

    /**
     * Null until the first start and again after detaching, so start builds a fresh one whenever
     * it is missing.
     */
    public SpeechRecognizer recognizer;
    public TextView editText;

    public CustomMic(Context context) {
        this(context, null);
    }

    public CustomMic(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        setClickable(true);
        // getContext must be a ComponentActivity or the click throws ClassCastException; the
        // answer goes to a ProxyDispatcher built with this view and kind 13.
        setOnClickListener(view -> PermissionRequest.with((ComponentActivity) getContext()).permission("android.permission.RECORD_AUDIO").request(new ProxyDispatcher(this, 13)));
    }

    public static void onPermissionResult(CustomMic mic, boolean granted) {
        if (granted) mic.start();
        else HistoryHelper.show("\u9700\u8981\u5f55\u97f3\u6743\u9650\u624d\u80fd\u8bed\u97f3\u8f93\u5165");
    }

    public void start() {
        // Devices without a recognition service get a message, and no recognizer is created.
        if (!SpeechRecognizer.isRecognitionAvailable(getContext())) {
            HistoryHelper.show("\u672c\u673a\u4e0d\u652f\u6301\u8bed\u97f3\u8bc6\u522b");
            return;
        }
        if (this.recognizer == null) {
            this.recognizer = SpeechRecognizer.createSpeechRecognizer(getContext());
            this.recognizer.setRecognitionListener(this);
        }
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // The free-form model accepts any speech; results arrive in onResults because this view is
        // the listener.
        this.recognizer.startListening(intent);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Destroying releases the recognition service, and nulling lets a later start after
        // reattaching create a new recognizer.
        if (this.recognizer != null) this.recognizer.destroy();
        this.recognizer = null;
        super.onDetachedFromWindow();
    }

    @Override
    public void onResults(Bundle results) {
        ArrayList<String> texts = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        // Only the top-ranked hypothesis is used; an empty result list leaves the field as it was.
        if (texts == null || texts.isEmpty() || this.editText == null) return;
        this.editText.setText(texts.get(0));
    }

    @Override
    public void onError(int error) {
        HistoryHelper.show("\u8bed\u97f3\u8bc6\u522b\u5931\u8d25");
    }

    @Override
    public void onReadyForSpeech(Bundle params) {
    }

    @Override
    public void onBeginningOfSpeech() {
    }

    @Override
    public void onRmsChanged(float rmsdB) {
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
    }

    @Override
    public void onEndOfSpeech() {
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
    }
}
