/*
 * Draws a filled circle as wide as the view, centred, with one line of text centred in it.
 * initView fixes the colours and text size into the paints at construction, so they come from a
 * Bundle or from the field defaults; only the text can change later.
 */
package com.miterio.optimizer.client.ripplewavefinal.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

@SuppressWarnings("FieldCanBeLocal")
public class CircleWithTextInCenter extends View {

    // This class represents View of Outer circle and text in center;


    //Fields

    private int backgroundColor = Color.WHITE;
    private int textColor = Color.GREEN;
    private float textSize = 70;
    private Paint mPaint;
    private RectF mrectF;
    private TextPaint mPaintText;
    private String text = "";
    private boolean isFirsttime = true;

    // Constructor with context only
    public CircleWithTextInCenter(Context context) {
        super(context);
        initView();
    }

    // Initialise view with values passed in object
    public CircleWithTextInCenter(Context context,Bundle bundle) {
        super(context);

        if(bundle !=null) {
            // A missing key falls back to the same value as the field default, and a null Bundle
            // keeps the defaults.
            textSize = bundle.getFloat("txt_size",70);
            textColor = bundle.getInt("text_color", Color.GREEN);
            backgroundColor = bundle.getInt("background_color",Color.WHITE);
            text = bundle.getString("center_txt","");
        }
            initView();
    }

    // This constructor is called from layout.xml
    public CircleWithTextInCenter(Context context, @Nullable AttributeSet attrs) {
        // text stays empty here until setText is called.
        super(context, attrs);
        initView();
    }

    public CircleWithTextInCenter(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        // Only stores the string; it shows on the view's next redraw.
        this.text = text;
    }

    public void initView() {
        mrectF = new RectF();
        mPaint = new Paint();
        mPaint.setColor(backgroundColor);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);

        mPaintText = new TextPaint();
        mPaintText.setColor(textColor);
        // The size is in pixels, so 70 is not scaled for screen density.
        mPaintText.setTextSize(textSize);
        mPaintText.setTextAlign(Paint.Align.CENTER);
        mPaintText.setAntiAlias(true);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (isFirsttime) {
            mrectF.set(0, 0, getWidth(), getHeight());
            isFirsttime = false;
        }

        canvas.drawCircle(getWidth() / 2.0F, getHeight() / 2.0F, getWidth() / 2.0F, mPaint);

        // Centre alignment handles x. For y, ascent is negative, so subtracting half of descent
        // plus ascent moves the baseline down. Example: ascent -65 and descent 17 put the baseline
        // 24 px below the centre; the result is truncated to an int.
        canvas.drawText(text,canvas.getWidth()/2.0F,(int) (canvas.getHeight()/2.0F - (mPaintText.descent() + mPaintText.ascent())/2),mPaintText);


    }

}
