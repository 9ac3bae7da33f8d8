package pen;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the strokes of a signature into a bitmap of the view's size. points holds the points of
 * the current stroke. While paused, or once ended, touches are still tracked in points but
 * nothing is drawn; resume draws again.
 */
public class StrokeEngine {

    public final List<PointSource.Point> points = new ArrayList<>();

    private final View view;
    private final PointSource pointSource;
    private PenStyle penStyle = new PenStyle();
    private float strokeWidth = 1f;
    private boolean paused;
    private boolean ended;
    private Bitmap bitmap;
    private Canvas bitmapCanvas;
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StrokeEngine(View view, PointSource pointSource) {
        this.view = view;
        this.pointSource = pointSource;
        strokePaint.setColor(Color.BLACK);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setStrokeWidth(int width) {
        strokeWidth = width;
    }

    public void setPenStyle(PenStyle penStyle) {
        this.penStyle = penStyle;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
        ended = false;
    }

    /** Finishes the signature: later touches draw nothing until resume. */
    public void end() {
        ended = true;
    }

    /** Wipes all strokes. */
    public void clear() {
        points.clear();
        if (bitmap != null) {
            bitmap.eraseColor(Color.TRANSPARENT);
        }
        view.invalidate();
    }

    /** A copy of what was drawn, or null before the first layout. */
    public Bitmap toBitmap() {
        return bitmap == null ? null : bitmap.copy(Bitmap.Config.ARGB_8888, false);
    }

    /** Makes the drawing area width by height, keeping the strokes drawn so far. */
    public void setSize(int width, int height, Paint paint) {
        if (width <= 0 || height <= 0) {
            return;
        }
        if (bitmap != null && bitmap.getWidth() == width && bitmap.getHeight() == height) {
            return;
        }
        Bitmap resized = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(resized);
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, 0, 0, null);
        }
        bitmap = resized;
        bitmapCanvas = canvas;
    }

    public void draw(Canvas canvas, Paint paint) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, 0, 0, paint);
        }
    }

    public void beginStroke(float x, float y, float pressure) {
        points.clear();
        PointSource.Point point = pointSource.obtain(x, y, pressure);
        points.add(point);
        if (canDraw()) {
            strokePaint.setStyle(Paint.Style.FILL);
            bitmapCanvas.drawCircle(x, y, penStyle.widthFor(strokeWidth, pressure) / 2f, strokePaint);
            strokePaint.setStyle(Paint.Style.STROKE);
        }
    }

    /** Adds a point to the current stroke; last marks the lift that ends the stroke. */
    public void addPoint(float x, float y, float pressure, boolean last) {
        PointSource.Point point = pointSource.obtain(x, y, pressure);
        PointSource.Point previous = points.isEmpty() ? point : points.get(points.size() - 1);
        points.add(point);
        if (canDraw()) {
            strokePaint.setStrokeWidth(penStyle.widthFor(strokeWidth, pressure));
            bitmapCanvas.drawLine(previous.getX(), previous.getY(), x, y, strokePaint);
        }
    }

    private boolean canDraw() {
        return !paused && !ended && bitmapCanvas != null;
    }
}
