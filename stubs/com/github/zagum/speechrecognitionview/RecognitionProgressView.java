/*
 * Stands in for RecognitionProgressView of the SpeechRecognitionView library
 * (com.github.zagum:speechrecognitionview), which no registry serves. A small working view: it
 * becomes the recognizer's listener and hands every event on to its own listener; while animated
 * (play() until stop()) its coloured dots bob, stretch into bars with the voice level, and circle once
 * speech has ended.
 */
package com.github.zagum.speechrecognitionview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.SystemClock;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;
import android.util.AttributeSet;
import android.view.View;

public class RecognitionProgressView extends View implements RecognitionListener {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float density;
    private RecognitionListener recognitionListener;
    // One dot or bar per colour.
    private int[] colors;
    private float[] barMaxHeights;
    private float circleRadius;
    private float spacing;
    private float idleAmplitude;
    private float rotationRadius;
    private boolean animating;
    private boolean rotating;
    // Voice level from 0 to 1, from the last RMS value.
    private float level;
    private long startTime;

    public RecognitionProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.density = context.getResources().getDisplayMetrics().density;
    }

    /**
     * Makes this view the recognizer's listener.
     */
    public void setSpeechRecognizer(SpeechRecognizer speechRecognizer) {
        speechRecognizer.setRecognitionListener(this);
    }

    /**
     * The listener every recognition event is handed on to; null for none.
     */
    public void setRecognitionListener(RecognitionListener listener) {
        this.recognitionListener = listener;
    }

    public void setColors(int[] colors) {
        this.colors = colors;
        this.invalidate();
    }

    public void setBarMaxHeightsInDp(int[] heights) {
        this.barMaxHeights = new float[heights.length];
        for (int i = 0; i < heights.length; i++) {
            this.barMaxHeights[i] = heights[i] * this.density;
        }
    }

    public void setCircleRadiusInDp(int radius) {
        this.circleRadius = radius * this.density;
    }

    public void setSpacingInDp(int spacing) {
        this.spacing = spacing * this.density;
    }

    public void setIdleStateAmplitudeInDp(int amplitude) {
        this.idleAmplitude = amplitude * this.density;
    }

    public void setRotationRadiusInDp(int radius) {
        this.rotationRadius = radius * this.density;
    }

    /**
     * Starts the animation.
     */
    public void play() {
        this.animating = true;
        this.rotating = false;
        this.level = 0f;
        this.startTime = SystemClock.uptimeMillis();
        this.invalidate();
    }

    /**
     * Stops the animation; the dots stand still in a row.
     */
    public void stop() {
        this.animating = false;
        this.rotating = false;
        this.level = 0f;
        this.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.colors == null) {
            return;
        }

        long time = SystemClock.uptimeMillis() - this.startTime;
        float step = 2 * this.circleRadius + this.spacing;
        float centerX = this.getWidth() / 2f;
        float centerY = this.getHeight() / 2f;
        float left = centerX - (this.colors.length - 1) * step / 2f;
        for (int i = 0; i < this.colors.length; i++) {
            this.paint.setColor(this.colors[i]);
            float x = left + i * step;
            float y = centerY;
            if (this.animating && this.rotating) {
                double angle = time / 300.0 + 2 * Math.PI * i / this.colors.length;
                x = centerX + this.rotationRadius * (float) Math.cos(angle);
                y = centerY + this.rotationRadius * (float) Math.sin(angle);
            } else if (this.animating && this.level > 0f) {
                float maxHeight = this.barMaxHeights != null && i < this.barMaxHeights.length ? this.barMaxHeights[i] : 2 * this.circleRadius;
                float wave = 0.6f + 0.4f * (float) Math.sin(time / 100.0 + i);
                float half = Math.max(this.circleRadius, maxHeight * this.level * wave / 2f);
                this.rect.set(x - this.circleRadius, centerY - half, x + this.circleRadius, centerY + half);
                canvas.drawRoundRect(this.rect, this.circleRadius, this.circleRadius, this.paint);
                continue;
            } else if (this.animating) {
                y = centerY + this.idleAmplitude * (float) Math.sin(time / 250.0 + i);
            }

            canvas.drawCircle(x, y, this.circleRadius, this.paint);
        }

        if (this.animating) {
            this.postInvalidateOnAnimation();
        }
    }

    @Override
    public void onReadyForSpeech(Bundle params) {
        if (this.recognitionListener != null) {
            this.recognitionListener.onReadyForSpeech(params);
        }
    }

    @Override
    public void onBeginningOfSpeech() {
        if (this.recognitionListener != null) {
            this.recognitionListener.onBeginningOfSpeech();
        }
    }

    @Override
    public void onRmsChanged(float rmsdB) {
        // Speech RMS runs from about -2 dB (silence) to 10 dB.
        this.level = Math.max(0f, Math.min(1f, (rmsdB - 2f) / 8f));
        if (this.recognitionListener != null) {
            this.recognitionListener.onRmsChanged(rmsdB);
        }
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
        if (this.recognitionListener != null) {
            this.recognitionListener.onBufferReceived(buffer);
        }
    }

    @Override
    public void onEndOfSpeech() {
        this.rotating = true;
        if (this.recognitionListener != null) {
            this.recognitionListener.onEndOfSpeech();
        }
    }

    @Override
    public void onError(int error) {
        this.stop();
        if (this.recognitionListener != null) {
            this.recognitionListener.onError(error);
        }
    }

    @Override
    public void onResults(Bundle results) {
        this.stop();
        if (this.recognitionListener != null) {
            this.recognitionListener.onResults(results);
        }
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
        if (this.recognitionListener != null) {
            this.recognitionListener.onPartialResults(partialResults);
        }
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
        if (this.recognitionListener != null) {
            this.recognitionListener.onEvent(eventType, params);
        }
    }
}
