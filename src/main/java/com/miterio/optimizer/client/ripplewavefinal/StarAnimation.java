/*
 * Draws a white disc with star bitmaps falling inside it and a rocket bitmap swaying sideways at
 * its centre, all clipped to a circle. Star and rocket positions need the view's size, so the
 * first onDraw call builds them through firstTimeInitialization, and later draws only move them.
 * Settings come from a Bundle, from layout attributes or from the field defaults, and are read
 * before initView loads the bitmaps. While runAnim is true each onDraw ends with invalidate, so
 * frames keep coming; setRunAnim(true) starts that loop and false lets it stop after the next
 * frame.
 */
package com.miterio.optimizer.client.ripplewavefinal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.miterio.optimizer.client.R;

import java.util.ArrayList;
import java.util.Random;

public final class StarAnimation extends View {

    // This class represents a circular View with falling stars and a swaying rocket

    // Fields

    private int numberOfStars = 10;

    private int rocketSpeed = 6;
    /**
     * Total sideways range of the rocket in pixels, centred on the middle; onDraw shows how the
     * swing can overshoot it.
     */
    private float rocketMovePixel = 5;

    /**
     * Pixels each visible star falls per frame.
     */
    private int starSpeed = 15;
    private boolean firstTime = true;
    private boolean runAnim = false;
    /**
     * Scales the range of the initial random star delays, which is numberOfStars times this value.
     */
    private int starDelayMultiple = 1;
    private Bitmap rocket;
    StarInfo rocketInfo;
    private Paint paint;
    private Random randomNumber;
    private Path starPath;
    private ArrayList<StarInfo> starInfoArrayList;
    private ArrayList<Bitmap> stars;
    /**
     * Rocket step sign, +1 or -1; it flips when the rocket reaches either end of its range.
     */
    private int direction;

    // Constructor with context only
    public StarAnimation(Context context) {
        super(context);
        initView(null);
    }

    // Initialise view with attribute values passed in a Bundle
    // This Constructor is called programmatically on view
    public StarAnimation(Context context, Bundle bundle) {
        super(context);

        if (bundle != null) {
            // A missing key falls back to the second argument, and a null Bundle keeps the field
            // defaults.
            numberOfStars = bundle.getInt("number_of_stars", 50);
            rocketSpeed = bundle.getInt("rocket_speed", 6);
            rocketMovePixel = bundle.getFloat("rocket_move_pixel", 8);
            starSpeed = bundle.getInt("star_speed", 15);
            starDelayMultiple = bundle.getInt("delay_multiple", 1);
        }
        // Null attributes so initView keeps the Bundle values instead of reading styled
        // attributes.
        initView(null);
    }

    // This constructor is called from layout.xml
    public StarAnimation(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public StarAnimation(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    private void getAttributeValues(AttributeSet attrs, Context context) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RippleAndArcAnimation);
        numberOfStars = typedArray.getInt(R.styleable.RippleAndArcAnimation_number_of_stars, 50);

        rocketSpeed = typedArray.getInt(R.styleable.RippleAndArcAnimation_rocket_speed, 6);
        // Read as a dimension, so a dp or sp value arrives already converted to pixels.
        rocketMovePixel = typedArray.getDimension(R.styleable.RippleAndArcAnimation_rocket_move_pixel, 8);

        starSpeed = typedArray.getInt(R.styleable.RippleAndArcAnimation_star_speed, 15);
        starDelayMultiple = typedArray.getInt(R.styleable.RippleAndArcAnimation_star_start_delay_multiple, 1);
        // Recycling hands the TypedArray back to the system, so it must come after the last read.
        typedArray.recycle();
    }

    public void setRunAnim(boolean runAnim) {
        this.runAnim = runAnim;
        if (runAnim) {
            invalidate();
        }
    }

    // Initialize view
    private void initView(AttributeSet attrs) {
        if (attrs != null) {
            getAttributeValues(attrs, getContext());
        }

        // firstTimeInitialization picks a star with nextInt(4), so the list built below must hold
        // at least four bitmaps.
        Bitmap star4 = BitmapFactory.decodeResource(getResources(), R.drawable.star_4);
        Bitmap star2 = BitmapFactory.decodeResource(getResources(), R.drawable.star_2);
        Bitmap star3 = BitmapFactory.decodeResource(getResources(), R.drawable.star_3);
        Bitmap star1 = BitmapFactory.decodeResource(getResources(), R.drawable.star_1);
        rocket = BitmapFactory.decodeResource(getResources(), R.drawable.icn_rocket);
        rocketInfo = new StarInfo();

        stars = new ArrayList<>();
        stars.add(star4);
        stars.add(star2);
        stars.add(star3);
        stars.add(star1);
        starInfoArrayList = new ArrayList<>();

        randomNumber = new Random();
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);

        starPath = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (firstTime) {
            firstTimeInitialization();
        }

        // The disc radius is half the width while the clip circle uses half the shorter side; the
        // disc is drawn before the clip, so it is never cut.
        canvas.drawCircle(getWidth() / 2.0F, getHeight() / 2.0F, getWidth() / 2.0F, paint);

        canvas.save();
        canvas.clipPath(starPath);
        //Draw or delay stars one by one
        for (int i = 0; i < starInfoArrayList.size(); i++) {
            // A star is drawn and moved only once its delay equals its index; otherwise the delay
            // steps by one toward the index each frame. Example: index 3 with delay 7 waits four
            // frames (7, 6, 5, 4, 3), and index 3 with delay 0 waits three.
            if (starInfoArrayList.get(i).getDelay() == i) {
                canvas.drawBitmap(starInfoArrayList.get(i).getBitmap(), starInfoArrayList.get(i).getX(), starInfoArrayList.get(i).getY(), null);
                starInfoArrayList.get(i).setY(starInfoArrayList.get(i).getY() + starSpeed);

                // If star is going beyond the circle then move star to starting
                if (starInfoArrayList.get(i).getY() > getHeight() / 2.0F + getWidth() / 2.0F) {
                    // Bottom edge is centre y plus half the width. Example: width 400 and height
                    // 600 start stars at y 100 and reset them once past y 500. The new delay is
                    // drawn from 0 to 99, whatever starDelayMultiple is.
                    starInfoArrayList.get(i).setX(randomNumber.nextInt(getWidth()));
                    starInfoArrayList.get(i).setY(getHeight() / 2.0F - getWidth() / 2.0F);
                    starInfoArrayList.get(i).setDelay(randomNumber.nextInt(100));
                }
                // Move the delay one step towards the star's index
            } else if (starInfoArrayList.get(i).getDelay() > i) {
                starInfoArrayList.get(i).setDelay(starInfoArrayList.get(i).getDelay() - 1);
            } else if (starInfoArrayList.get(i).getDelay() < i) {
                starInfoArrayList.get(i).setDelay(starInfoArrayList.get(i).getDelay() + 1);
            }
        }

        //Sway the rocket forward and backward around the centre
        rocketInfo.setX(rocketInfo.getX() + (direction * rocketSpeed));
        // Example: width 400, rocket 100, rocketMovePixel 8 and speed 6 give limits 146 and 154.
        // Starting at 154 and moving left, x runs 148, 142 (flip), 148, 154 (flip), so the swing
        // can pass a limit by up to rocketSpeed.
        if (rocketInfo.getX() >= (getWidth() - rocket.getWidth()) / 2.0F + rocketMovePixel / 2.0F) {
            direction = -1;
        } else if (rocketInfo.getX() <= (getWidth() - rocket.getWidth()) / 2.0F - rocketMovePixel / 2.0F) {
            direction = 1;
        }
        // When stopped, the rocket snaps back to centre on every draw, though direction keeps
        // updating.
        if (!runAnim) {
            rocketInfo.setX((getWidth() - rocket.getWidth()) / 2.0F);
        }
        canvas.drawBitmap(rocketInfo.getBitmap(), rocketInfo.getX(), rocketInfo.getY(), null);

        // Restoring drops the circular clip, which covers both the stars and the rocket, before
        // the next frame.
        canvas.restore();
        if (runAnim)
            invalidate();
    }

    /**
     * Runs on the first draw because getWidth and getHeight are zero before layout. Random.nextInt
     * throws IllegalArgumentException for a bound of zero or less, so the width must be positive,
     * and numberOfStars times starDelayMultiple must be positive whenever there are stars.
     */
    private void firstTimeInitialization() {
        for (int i = 0; i < numberOfStars; i++) {
            StarInfo starInfo = new StarInfo();
            // Random x position, starting at the top of the circle
            starInfo.setX(randomNumber.nextInt(getWidth()));
            starInfo.setY(getHeight() / 2.0F - getWidth() / 2.0F);
            // Delayed stars to animate one by one
            starInfo.setDelay(randomNumber.nextInt(numberOfStars * starDelayMultiple));
            starInfo.setBitmap(stars.get(randomNumber.nextInt(4)));
            starInfoArrayList.add(starInfo);
        }
        // Path  to clip the circle in canvas
        starPath.addCircle(getWidth() / 2.0F, getHeight() / 2.0F, Math.min(getWidth(), getHeight()) / 2.0F, Path.Direction.CW);

        // The rocket starts at the right limit of its range with direction -1, so the first frame
        // moves it left; it is centred vertically.
        rocketInfo.setX((getWidth() - rocket.getWidth()) / 2.0F + rocketMovePixel / 2.0F);
        rocketInfo.setY((getHeight() - rocket.getHeight()) / 2.0F);
        rocketInfo.setBitmap(rocket);
        direction = -1;
        firstTime = false;
    }
}
