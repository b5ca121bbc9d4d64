package com.miterio.optimizer.client;

import static com.miterio.optimizer.OptimizerTestSupport.*;
import static com.miterio.optimizer.client.RamAndCpuTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.miterio.optimizer.client.animation.AnimationActivity;
import com.miterio.optimizer.client.features.common.ui.ResultActivity;
import com.miterio.optimizer.client.features.home.ui.HomeSecurityActivity;
import com.miterio.optimizer.client.ripplewavefinal.views.CircleWithTextInCenter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResultScreensTest {

    @Before
    public void setUp() throws Exception {
        resetSingletons();
        setMemory();
        grantUsageAccess();
        notificationListener();
        // Animation frames follow the clock, as on a device, instead of firing at once.
        ShadowChoreographer.setPaused(true);
    }

    @Test
    public void animationEndsInTheResultScreenWhoseOptionsOpenTheNextTask() throws Exception {
        Intent boost = new Intent(app(), AnimationActivity.class).putExtra("animation_type", 1006);
        AnimationActivity animation = Robolectric.buildActivity(AnimationActivity.class, boost).setup().get();
        LocalBroadcastManager.getInstance(app()).sendBroadcast(
                new Intent("com.miterio.optimizer.client:Completed").putExtra("message", "512 MB freed"));
        Intent result = nextStarted(animation);
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        assertTrue(animation.isFinishing());

        final ResultActivity screen = Robolectric.buildActivity(ResultActivity.class, result).setup().get();
        final RecyclerView options = screen.findViewById(R.id.rv_result_frag);
        waitFor(() -> options.getAdapter() != null && options.getAdapter().getItemCount() > 0);
        waitFor(() -> ((TextView) screen.findViewById(R.id.tv_toolbar_msg_result)).getText().toString().contains("512 MB"));
        options.measure(0, 0);
        options.layout(0, 0, 480, 4000);
        String cpu = app().getString(R.string.text_home_screen_cpu_cooler);
        for (int i = 0; i < options.getAdapter().getItemCount(); i++) {
            TextView title = options.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_title_options);
            if (cpu.contentEquals(title.getText())) {
                options.findViewHolderForAdapterPosition(i).itemView.performClick();
            }
        }
        Intent hub = nextStarted(screen);
        assertEquals(HomeSecurityActivity.class.getName(), hub.getComponent().getClassName());
        assertEquals(11, hub.getIntExtra("launch_screen", -1));
        // The hub runs the CPU cooler it was asked for.
        HomeSecurityActivity home = Robolectric.buildActivity(HomeSecurityActivity.class, hub).setup().get();
        assertEquals(1004, nextStarted(home).getIntExtra("animation_type", -1));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void centerCircleWithoutTextDraws() {
        CircleWithTextInCenter circle = new CircleWithTextInCenter(app());
        circle.layout(0, 0, 100, 100);
        Bitmap drawn = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        circle.draw(new Canvas(drawn));
        assertEquals(Color.WHITE, drawn.getPixel(50, 50));
    }

    @Test
    public void recreatedAnimationScreenKeepsOneAnimation() {
        Intent boost = new Intent(app(), AnimationActivity.class).putExtra("animation_type", 1006);
        Bundle saved = new Bundle();
        Robolectric.buildActivity(AnimationActivity.class, boost).setup().saveInstanceState(saved);
        AnimationActivity restored = Robolectric.buildActivity(AnimationActivity.class, boost).setup(saved).get();
        assertEquals(1, restored.getSupportFragmentManager().getFragments().size());
    }
}
