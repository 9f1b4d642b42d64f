package com.dalnovel.cam.photo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import com.dalnovel.cam.photo.activity.MainActivity;
import com.dalnovel.cam.photo.ad.AdManager;
import com.zero.magicshow.core.widget.MagicCameraView;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    /** Starts the app and grants what it asks for, as a user would in the permission dialog. */
    static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void startShowsCameraMasksAndAds() throws Exception {
        int fullVideoAds = AdManager.getInstance().getFullVideoAdLoads();
        MainActivity activity = start();
        assertTrue(((FrameLayout) activity.findViewById(R.id.fl_main)).getChildAt(0) instanceof MagicCameraView);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.v_main_bottom).getVisibility());
        assertEquals(1, ((FrameLayout) activity.findViewById(R.id.bannerView)).getChildCount());
        assertEquals(fullVideoAds + 1, AdManager.getInstance().getFullVideoAdLoads());

        View screen = activity.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/main.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
