/*
 * Feeds touch input into a StrokeEngine, which keeps the stroke points, draws them in onDraw and
 * exports them as a Bitmap. A touch down starts a stroke, a move adds that event's batched
 * historical samples, and a touch up closes the stroke and schedules the done callback one second
 * later. A new touch down within that second cancels the pending callback, so the listener fires
 * only after input pauses. Pen width and style are held here and pushed to the engine in the
 * constructor and in setPenType.
 */
package com.qx.student.signature;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import pen.PenStyle;
import pen.PointSource;
import pen.StrokeEngine;

public class StrokesView extends View {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Width handed to the engine; changing it through setPenWidth takes effect only at the next
     * setPenType call.
     */
    public int penWidth = 30;
    public PointSource pointSource;
    public StrokeEngine engine;
    public PenStyle penStyle;
    public DoneListener listener;

    public Handler handler = new Handler();
    /**
     * Posted on ACTION_UP and removed on ACTION_DOWN; it notifies the listener, if one is set,
     * that drawing has paused.
     */
    public Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            if (null != listener) {
                listener.onDone();
            }
        }
    };

    public StrokesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pointSource = new PointSource();
        // The engine gets both this view and the shared point source; the initial width and style
        // type 0 are applied before any touch arrives.
        engine = new StrokeEngine(this, pointSource);
        engine.setStrokeWidth(penWidth);
        penStyle = new PenStyle();
        penStyle.setType(0);
        engine.setPenStyle(penStyle);
    }

    public void pauseDrawing() {
        engine.pause();
    }

    public void resumeDrawing() {
        engine.resume();
    }

    public void endDrawing() {
        engine.end();
    }

    public void clearStrokes() {
        engine.clear();
    }

    public Bitmap getBitmap() {
        return engine.toBitmap();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (null != engine) {
            // Size is pushed to the engine on every draw, so a resized canvas is picked up before
            // the next render.
            engine.setSize(canvas.getWidth(), canvas.getHeight(), paint);
            engine.draw(canvas, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();

        if (action == MotionEvent.ACTION_DOWN) {
            // Cancels a done callback still pending from the previous stroke.
            handler.removeCallbacks(finishRunnable);
            engine.beginStroke(event.getX(), event.getY(), event.getPressure());
        } else if (action == MotionEvent.ACTION_MOVE) {
            // Only the historical samples batched into this move event are added, each as a
            // non-final point.
            int historySize = event.getHistorySize();
            for (int i = 0; i < historySize; i++) {
                float historicalX = event.getHistoricalX(i);
                float historicalY = event.getHistoricalY(i);

                double distance = Math.sqrt((historicalX - engine.points.get(engine.points.size() - 1).getX()) *
                        (historicalX - engine.points.get(engine.points.size() - 1).getX())
                        + (historicalY - engine.points.get(engine.points.size() - 1).getY()) *
                        (historicalY - engine.points.get(engine.points.size() - 1).getY()));

                // Samples closer than 0.2 px to the last stored point are dropped, so jitter from
                // a still finger adds no points.
                if (engine.points.size() > 0 && distance > 0.2) {
                    engine.addPoint(historicalX, historicalY, event.getHistoricalPressure(i), false);
                }
            }
        } else if (action == MotionEvent.ACTION_UP) {
            // The lift position is added with the final flag set to true, which closes the stroke.
            engine.addPoint(event.getX(), event.getY(), event.getPressure(), true);
            // The listener fires after 1000 ms unless a new touch down cancels it first.
            handler.postDelayed(finishRunnable, 1000);
        }
        // Every handled event redraws the view, and returning true keeps this view receiving the
        // rest of the gesture.
        invalidate();
        return true;
    }

    public void setListener(DoneListener listener) {
        this.listener = listener;
    }

    /**
     * Both known types apply the current penWidth; any other type changes the style only and
     * leaves the width as it is.
     */
    public void setPenType(int type) {
        penStyle.setType(type);
        switch (type) {
            case 0:
                engine.setStrokeWidth(penWidth);
                break;
            case 1:
                engine.setStrokeWidth(penWidth);
                break;

        }
    }

    public void setPenWidth(int width) {
        penWidth = width;
    }

    public interface DoneListener {
        void onDone();
    }
}
