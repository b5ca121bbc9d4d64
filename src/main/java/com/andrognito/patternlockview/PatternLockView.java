package com.andrognito.patternlockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.andrognito.patternlockview.listener.PatternLockViewListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3x3 grid of dots on which a pattern is drawn by touch. The dots passed over, in order, are
 * reported to the listeners when the finger lifts.
 */
public class PatternLockView extends View {

    static final int DOT_COUNT = 3;

    /**
     * How the drawn pattern is shown.
     */
    public static final class PatternViewMode {
        public static final int CORRECT = 0;
        public static final int AUTO_DRAW = 1;
        public static final int WRONG = 2;

        private PatternViewMode() {
        }
    }

    private final List<PatternLockViewListener> mListeners = new ArrayList<>();
    private final ArrayList<Dot> mPattern = new ArrayList<>();
    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mViewMode = PatternViewMode.CORRECT;
    private float mTouchX;
    private float mTouchY;
    private boolean mDrawing;

    public PatternLockView(Context context) {
        this(context, null);
    }

    public PatternLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDotPaint.setStyle(Paint.Style.FILL);
        mPathPaint.setStyle(Paint.Style.STROKE);
        mPathPaint.setStrokeWidth(8f);
        mPathPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void addPatternLockListener(PatternLockViewListener listener) {
        mListeners.add(listener);
    }

    public void setViewMode(int viewMode) {
        mViewMode = viewMode;
        invalidate();
    }

    public void clearPattern() {
        mPattern.clear();
        mDrawing = false;
        mViewMode = PatternViewMode.CORRECT;
        invalidate();
        for (PatternLockViewListener listener : mListeners) {
            listener.onCleared();
        }
    }

    private float cellWidth() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) DOT_COUNT;
    }

    private float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) DOT_COUNT;
    }

    private float centerX(int column) {
        return getPaddingLeft() + cellWidth() * (column + 0.5f);
    }

    private float centerY(int row) {
        return getPaddingTop() + cellHeight() * (row + 0.5f);
    }

    /**
     * The dot whose hit circle (a third of a cell) holds the point, or null.
     */
    private Dot dotAt(float x, float y) {
        float radius = Math.min(cellWidth(), cellHeight()) / 3f;
        for (int row = 0; row < DOT_COUNT; row++) {
            for (int column = 0; column < DOT_COUNT; column++) {
                float dx = x - centerX(column);
                float dy = y - centerY(row);
                if (dx * dx + dy * dy <= radius * radius) {
                    return new Dot(row, column);
                }
            }
        }
        return null;
    }

    private void addDot(float x, float y) {
        Dot dot = dotAt(x, y);
        if (dot != null && !mPattern.contains(dot)) {
            mPattern.add(dot);
            for (PatternLockViewListener listener : mListeners) {
                listener.onProgress(new ArrayList<>(mPattern));
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        mTouchX = event.getX();
        mTouchY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPattern.clear();
                mViewMode = PatternViewMode.CORRECT;
                mDrawing = true;
                for (PatternLockViewListener listener : mListeners) {
                    listener.onStarted();
                }
                addDot(mTouchX, mTouchY);
                break;
            case MotionEvent.ACTION_MOVE:
                addDot(mTouchX, mTouchY);
                break;
            case MotionEvent.ACTION_UP:
                addDot(mTouchX, mTouchY);
                mDrawing = false;
                for (PatternLockViewListener listener : mListeners) {
                    listener.onComplete(new ArrayList<>(mPattern));
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                clearPattern();
                break;
            default:
                return false;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int color = mViewMode == PatternViewMode.WRONG ? Color.RED : Color.WHITE;
        mDotPaint.setColor(Color.LTGRAY);
        mPathPaint.setColor(color);
        float dotRadius = Math.min(cellWidth(), cellHeight()) / 10f;
        for (int row = 0; row < DOT_COUNT; row++) {
            for (int column = 0; column < DOT_COUNT; column++) {
                canvas.drawCircle(centerX(column), centerY(row), dotRadius, mDotPaint);
            }
        }
        mDotPaint.setColor(color);
        Dot previous = null;
        for (Dot dot : mPattern) {
            canvas.drawCircle(centerX(dot.getColumn()), centerY(dot.getRow()), dotRadius * 1.5f, mDotPaint);
            if (previous != null) {
                canvas.drawLine(centerX(previous.getColumn()), centerY(previous.getRow()),
                        centerX(dot.getColumn()), centerY(dot.getRow()), mPathPaint);
            }
            previous = dot;
        }
        if (mDrawing && previous != null) {
            canvas.drawLine(centerX(previous.getColumn()), centerY(previous.getRow()), mTouchX, mTouchY, mPathPaint);
        }
    }
}
