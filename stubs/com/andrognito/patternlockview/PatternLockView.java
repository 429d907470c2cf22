// Stand-in for andrognito's PatternLockView (not served): a 3 x 3 grid of dots that the finger joins into a pattern.
// It reports the start, each dot added, the finished dot list and a clear to its listeners, and shows a wrong
// pattern in red until the next touch or clearPattern().
package com.andrognito.patternlockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.andrognito.patternlockview.listener.PatternLockViewListener;

import java.util.ArrayList;
import java.util.List;

public class PatternLockView extends View {
    /**
     * Only CORRECT and WRONG exist here; the library also has AUTO_DRAW, with the value 1.
     */
    public interface PatternViewMode {
        int CORRECT = 0;
        int WRONG = 2;
    }

    public static class Dot {
        private final int row;
        private final int column;

        Dot(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }
    }

    /**
     * The grid is fixed at three by three here; the library reads the dot count from the view's
     * dotCount layout attribute.
     */
    private static final int DOT_COUNT = 3;
    /**
     * These colours are fixed here; the library takes the normal, correct and wrong colours from
     * layout attributes.
     */
    private static final int COLOR_DOT = 0xFF9E9E9E;
    private static final int COLOR_CORRECT = 0xFF2196F3;
    private static final int COLOR_WRONG = 0xFFF44336;

    private final List<PatternLockViewListener> listeners = new ArrayList<>();
    private final List<Dot> pattern = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int viewMode = PatternViewMode.CORRECT;
    private float fingerX, fingerY;
    private boolean drawing;

    public PatternLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getDotCount() {
        return DOT_COUNT;
    }

    public void addPatternLockListener(PatternLockViewListener listener) {
        listeners.add(listener);
    }

    public void setViewMode(int mode) {
        viewMode = mode;
        invalidate();
    }

    public void clearPattern() {
        pattern.clear();
        viewMode = PatternViewMode.CORRECT;
        invalidate();
        for (PatternLockViewListener listener : listeners) listener.onCleared();
    }

    private float cellWidth() {
        return getWidth() / (float) DOT_COUNT;
    }

    private float cellHeight() {
        return getHeight() / (float) DOT_COUNT;
    }

    private float centerX(Dot dot) {
        return (dot.column + 0.5f) * cellWidth();
    }

    private float centerY(Dot dot) {
        return (dot.row + 0.5f) * cellHeight();
    }

    /** Adds the dot under the finger, if the finger is near one that is not in the pattern yet. */
    private void hit(float x, float y) {
        int column = (int) (x / cellWidth());
        int row = (int) (y / cellHeight());
        if (column < 0 || column >= DOT_COUNT || row < 0 || row >= DOT_COUNT) return;
        for (Dot dot : pattern) if (dot.row == row && dot.column == column) return;
        Dot dot = new Dot(row, column);
        float radius = Math.min(cellWidth(), cellHeight()) * 0.35f;
        if (Math.hypot(x - centerX(dot), y - centerY(dot)) > radius) return;
        pattern.add(dot);
        for (PatternLockViewListener listener : listeners) listener.onProgress(new ArrayList<>(pattern));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        fingerX = event.getX();
        fingerY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pattern.clear();
                viewMode = PatternViewMode.CORRECT;
                drawing = true;
                for (PatternLockViewListener listener : listeners) listener.onStarted();
                hit(fingerX, fingerY);
                break;
            case MotionEvent.ACTION_MOVE:
                if (drawing) hit(fingerX, fingerY);
                break;
            case MotionEvent.ACTION_UP:
                drawing = false;
                if (!pattern.isEmpty()) {
                    for (PatternLockViewListener listener : listeners) listener.onComplete(new ArrayList<>(pattern));
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                drawing = false;
                clearPattern();
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int lineColor = viewMode == PatternViewMode.WRONG ? COLOR_WRONG : COLOR_CORRECT;
        float radius = Math.min(cellWidth(), cellHeight()) * 0.08f;
        paint.setStrokeWidth(radius);
        paint.setColor(lineColor);
        for (int i = 1; i < pattern.size(); i++) {
            Dot from = pattern.get(i - 1), to = pattern.get(i);
            canvas.drawLine(centerX(from), centerY(from), centerX(to), centerY(to), paint);
        }
        if (drawing && !pattern.isEmpty()) {
            Dot last = pattern.get(pattern.size() - 1);
            canvas.drawLine(centerX(last), centerY(last), fingerX, fingerY, paint);
        }
        for (int row = 0; row < DOT_COUNT; row++) {
            for (int column = 0; column < DOT_COUNT; column++) {
                Dot dot = new Dot(row, column);
                boolean selected = false;
                for (Dot d : pattern) if (d.row == row && d.column == column) selected = true;
                paint.setColor(selected ? lineColor : COLOR_DOT);
                canvas.drawCircle(centerX(dot), centerY(dot), selected ? radius * 2 : radius, paint);
            }
        }
    }
}
