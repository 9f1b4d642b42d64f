/*
 * Drives the app's screens end to end under Robolectric with native graphics, checking views,
 * started intents, toasts and the pixels of captured photos. The AdManager and CameraEngine
 * singletons and ThisUtils.currentPhoto keep their state from one test to the next, so counting
 * tests read a baseline first. The helpers build MainActivity and answer its permission request,
 * advance the paused main looper, click views found by their text and read each started intent in
 * turn.
 */
package com.dalnovel.cam.photo;

import static android.view.View.VISIBLE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.*;
import android.net.Uri;
import android.os.*;
import android.view.*;
import android.widget.*;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.dalnovel.cam.photo.activity.*;
import com.dalnovel.cam.photo.ad.*;
import com.dalnovel.cam.photo.fragment.BlankFragment;
import com.dalnovel.cam.photo.util.ThisUtils;
import com.zero.magicshow.core.camera.CameraEngine;
import com.zero.magicshow.core.filter.utils.MagicFilterType;
import com.zero.magicshow.core.widget.MagicCameraView;
import java.io.*;
import java.time.Duration;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppTest {
    /**
     * The counters only grow and are not reset between tests, so each check is relative to a value
     * read earlier in the same test.
     */
    static final AdManager ads = AdManager.Companion.getInstance();
    static final CameraEngine camera = CameraEngine.INSTANCE;
    static final int RED = 0xFFE53935; // ic_sticker1
    MainActivity a;

    void startMain() {
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
        if (r == null) return; // granted before
        shadowOf(a.getApplication()).grantPermissions(r.requestedPermissions);
        // new int[n] holds only zeros, and PackageManager.PERMISSION_GRANTED is 0, so every
        // requested permission is reported as granted.
        a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, new int[r.requestedPermissions.length]);
        idle(0);
    }

    static void idle(long ms) {
        // The main looper is paused under Robolectric, so posted or delayed work runs only when a
        // test advances its clock here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Depth-first search, in child order, for the first TextView whose text equals text; returns
     * null when none matches.
     */
    static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    static void click(View root, String text) {
        // The matching TextView may lack a listener of its own, so the loop climbs to the nearest
        // ancestor that has one; a text that is not found throws there.
        View v = find(root, text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        idle(500);
    }

    static void started(Activity from, Class<?> screen) {
        // getNextStartedActivity removes the intent it returns, so successive calls check starts
        // in the order they happened; with none left, getComponent throws a NullPointerException.
        assertEquals(screen.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Clicks the row at position among the RecyclerView's laid-out children, which matches adapter
     * positions only while the list sits unscrolled at its start.
     */
    static void tap(Activity screen, int recycler, int position) {
        ((RecyclerView) screen.findViewById(recycler)).getChildAt(position).performClick();
        idle(500);
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static Bitmap photo() {
        return ThisUtils.INSTANCE.getCurrentPhoto();
    }

    static Bitmap blue() {
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        return bitmap;
    }

    static void back(Activity screen) {
        screen.findViewById(com.qmuiteam.qmui.R.id.qmui_topbar_item_left_back).performClick();
        assertTrue(screen.isFinishing());
    }

    <T extends View> T v(int id) {
        return a.findViewById(id);
    }

    void click(int id) {
        v(id).performClick();
        idle(500);
    }

    void pick(int button, String text) {
        click(button);
        click(shadowOf(a.getApplication()).getLatestPopupWindow().getContentView(), text);
    }

    Bitmap shoot() {
        // currentPhoto is read straight after the click, so the capture has to complete inside it.
        v(R.id.qib_photograph).performClick();
        return photo();
    }

    void touch(int id, int action, float x, float y) {
        v(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void startApp() throws IOException {
        int fullAds = ads.getFullVideoAdLoads();
        startMain();
        assertEquals(fullAds + 1, ads.getFullVideoAdLoads());
        assertTrue(((ViewGroup) v(R.id.fl_main)).getChildAt(0) instanceof MagicCameraView);
        assertEquals(1, ((ViewGroup) v(R.id.bannerView)).getChildCount());
        View screen = a.getWindow().getDecorView();
        // Renders the whole window into target/main.png for inspection by eye; the target folder
        // has to exist or FileOutputStream throws.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        shot.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/main.png"));

        // With ads disabled, a fresh start and a sticker pick load neither kind of ad and add no
        // banner. The flag is switched back at the end for the other tests.
        AdConfig.INSTANCE.setAdDisable(true);
        int adCount = ads.getFullVideoAdLoads() + ads.getDialogAdLoads();
        startMain();
        click(R.id.qtv_sticker);
        tap(a, R.id.recycler_sticker, 0);
        assertEquals(0, ((ViewGroup) v(R.id.bannerView)).getChildCount());
        assertEquals(adCount, ads.getFullVideoAdLoads() + ads.getDialogAdLoads());
        AdConfig.INSTANCE.setAdDisable(false);
    }

    @Test
    public void flashTogglesOnTheBackCameraOnlyAndSwitchFlips() {
        startMain();
        ImageView flash = v(R.id.qib_flash);
        flash.performClick();
        assertTrue(camera.isLightOn() && flash.isSelected());
        // Turning the light off before the switch makes the later check prove that the front
        // camera refuses to turn it on.
        flash.performClick();
        click(R.id.qib_switch);
        assertEquals(1, camera.getCameraID());
        flash.performClick();
        assertFalse(camera.isLightOn() || flash.isSelected());
        assertEquals("前置摄像头无法操作闪光灯！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ratioMovesMasksAndCropsInAnyOrder() {
        startMain();
        int width = v(R.id.sticker_view).getWidth(), height = v(R.id.sticker_view).getHeight();
        View bottom = v(R.id.v_main_bottom);
        // With a 480×800 layer and a 160 px bottom bar, 3:4 gives 800 − 160 = 640. 9:16 hides the
        // bar and gives the full 800, and 1:1 gives the width, 480.
        assertEquals(height - bottom.getHeight(), shoot().getHeight());
        pick(R.id.qib_size, "9:16");
        assertNotEquals(VISIBLE, bottom.getVisibility());
        assertEquals(height, shoot().getHeight());
        pick(R.id.qib_size, "1:1");
        assertEquals(width, shoot().getHeight());
        pick(R.id.qib_size, "3:4");
        assertEquals(height - bottom.getHeight(), shoot().getHeight());
    }

    @Test
    public void countdownCountsThenShoots() {
        startMain();
        pick(R.id.qib_countdown, "3s");
        // The shutter starts the 3 s countdown; each idle(1000) moves the clock one second, and
        // the next digit must then show.
        v(R.id.qib_photograph).performClick();
        for (String second : new String[] {"3", "2", "1"}) {
            assertEquals(second, ((TextView) v(R.id.tv_countdown)).getText().toString());
            idle(1000);
        }
        started(a, PhotoActivity.class);
    }

    @Test
    public void stickerIsMovedIntoThePhotoThenCleared() {
        startMain();
        click(R.id.qtv_sticker);
        tap(a, R.id.recycler_sticker, 0);
        assertNotEquals(VISIBLE, v(R.id.ll_sticker).getVisibility());
        int x = v(R.id.sticker_view).getWidth() / 2, y = v(R.id.sticker_view).getHeight() / 2;
        // The down event lands on the centred sticker, so the move drags it 60 px right; the shot
        // must show its colour at the new spot.
        touch(R.id.sticker_view, MotionEvent.ACTION_DOWN, x, y);
        touch(R.id.sticker_view, MotionEvent.ACTION_MOVE, x + 60, y);
        assertEquals(RED, shoot().getPixel(x + 60, y));
        // A second later the layer has been emptied, so the same point shows the preview's
        // unfiltered colour.
        idle(1000);
        assertEquals(MagicFilterType.NONE.getColor(), shoot().getPixel(x + 60, y));
    }

    @Test
    public void filterPickIsCheckedAndSetOnTheCamera() {
        startMain();
        int dialogAds = ads.getDialogAdLoads();
        MagicCameraView cameraView = (MagicCameraView) ((ViewGroup) v(R.id.fl_main)).getChildAt(0);
        click(R.id.qtv_filter);
        // Row 2 is COOL, the third filter type, and picking it also loads one dialog ad.
        tap(a, R.id.recycler_filter, 2);
        assertEquals(MagicFilterType.COOL, cameraView.getFilterType());
        assertEquals(dialogAds + 1, ads.getDialogAdLoads());
        // After the filter is changed outside the list, tapping the still-checked row 2 must not
        // reapply COOL.
        cameraView.setFilter(MagicFilterType.WARM);
        tap(a, R.id.recycler_filter, 2);
        assertEquals(MagicFilterType.WARM, cameraView.getFilterType());
    }

    @Test
    public void backClosesStickersThenFiltersThenLeaves() {
        startMain();
        click(R.id.qtv_sticker);
        click(R.id.qtv_filter);
        // Both panels are open. The first back closes stickers, the second closes filters, and
        // only the third finishes the activity.
        a.onBackPressed();
        idle(500);
        assertNotEquals(VISIBLE, v(R.id.ll_sticker).getVisibility());
        assertEquals(VISIBLE, v(R.id.ll_filter).getVisibility());
        a.onBackPressed();
        idle(500);
        assertNotEquals(VISIBLE, v(R.id.ll_filter).getVisibility());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void touchFocusesAndTheStickerLayerClosesPanels() {
        startMain();
        int focus = camera.getFocusCount();
        click(R.id.qtv_sticker);
        // A touch on an empty spot of the sticker layer, at 5,5, hits no sticker and closes the
        // sticker panel.
        touch(R.id.sticker_view, MotionEvent.ACTION_DOWN, 5, 5);
        idle(500);
        assertNotEquals(VISIBLE, v(R.id.ll_sticker).getVisibility());
        ((ViewGroup) v(R.id.fl_main)).getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(0, 0, 0, 5, 5, 0));
        // Action 0 in the preview touch above is ACTION_DOWN; together with the sticker-layer
        // touch, two focus calls are expected in all.
        assertEquals(focus + 2, camera.getFocusCount());
    }

    @Test
    public void albumPickOpensTheEditorAndCancelOnlyCloses() throws IOException {
        startMain();
        v(R.id.qtv_album).performClick();
        Intent toPicker = shadowOf(a).getNextStartedActivity();
        PickerMediaActivity picker = open(PickerMediaActivity.class, toPicker);
        Intent get = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals("image/*", get.getType());
        // A file URI to an empty temp file stands for the chosen image; the picker copies it and
        // finishes.
        shadowOf(picker).receiveResult(get, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(File.createTempFile("pick", ""))));
        assertTrue(picker.isFinishing());
        // The picked copy reaches MainActivity's listener, which opens the editor with the copy's
        // path.
        Intent toEditor = shadowOf(a).getNextStartedActivity();
        assertEquals(PictureEditorActivity.class.getName(), toEditor.getComponent().getClassName());
        File copy = new File(toEditor.getStringExtra("path"));
        assertTrue(copy.delete());
        // A new picker reuses the listener kept in the companion by the earlier show call.
        picker = open(PickerMediaActivity.class, toPicker);
        shadowOf(picker).receiveResult(get, Activity.RESULT_CANCELED, null);
        // A cancelled pick writes no file, yet the picker still finishes.
        assertTrue(picker.isFinishing() && !copy.exists());
    }

    @Test
    public void editorPutsStickersOnThePictureForThePhotoScreen() throws IOException {
        File file = File.createTempFile("picture", ".png");
        blue().compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(file));
        PictureEditorActivity screen = open(PictureEditorActivity.class, new Intent().putExtra("path", file.getPath()));
        tap(screen, R.id.recycler_sticker, 0);
        click(screen.getWindow().getDecorView(), "完成");
        started(screen, PhotoActivity.class);
        // The sticker sits at the layer's centre and the picture is stretched to the layer, so the
        // photo's centre is red while the pixel at 1,1 stays blue.
        assertEquals(RED, photo().getPixel(photo().getWidth() / 2, photo().getHeight() / 2));
        assertEquals(Color.BLUE, photo().getPixel(1, 1));
        back(screen);
    }

    @Test
    public void moreOpensMineWhichOpensFeedbackWhichThanks() {
        startMain();
        v(R.id.qib_more).performClick();
        started(a, MineActivity.class);
        MineActivity mine = open(MineActivity.class, null);
        mine.findViewById(R.id.tv_feedback).performClick();
        started(mine, FeedbackActivity.class);
        back(mine);
        FeedbackActivity feedback = open(FeedbackActivity.class, null);
        feedback.findViewById(R.id.submit).performClick();
        assertEquals("谢谢您的宝贵建议~", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
        back(open(FeedbackActivity.class, null));
    }

    /**
     * Puts bitmap in the shared hand-off, opens PhotoActivity and, unless button is 0, taps that
     * button.
     */
    static PhotoActivity photoScreen(Bitmap bitmap, int button) {
        ThisUtils.INSTANCE.setCurrentPhoto(bitmap);
        PhotoActivity screen = open(PhotoActivity.class, null);
        if (button != 0) screen.findViewById(button).performClick();
        return screen;
    }

    @Test
    public void photoScreenFailsRetakesSavesAndShares() throws IOException {
        assertTrue(photoScreen(null, 0).isFinishing());
        assertEquals("拍摄失败！", ShadowToast.getTextOfLatestToast());
        Bitmap bitmap = blue();
        // Retaking recycles the bitmap and clears the shared photo before closing.
        assertTrue(photoScreen(bitmap, R.id.qtv_rephotograph).isFinishing());
        assertTrue(bitmap.isRecycled() && photo() == null);

        assertFalse(photoScreen(blue(), R.id.qtv_save).isFinishing()); // not allowed
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        assertTrue(photoScreen(blue(), R.id.qtv_save).isFinishing());
        assertEquals("保存成功~", ShadowToast.getTextOfLatestToast());
        assertTrue(pictures.listFiles()[0].getName().endsWith(".jpg"));

        ShadowEnvironment.setExternalStorageDirectory(pictures.getParentFile().toPath()); // as on a phone
        PhotoActivity screen = photoScreen(blue(), R.id.qtv_share);
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", send.getType());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void blankFragmentShowsItsLayout() {
        FragmentActivity host = open(FragmentActivity.class, null);
        BlankFragment fragment = new BlankFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertSame(host.findViewById(android.R.id.content), fragment.getView().getParent());
    }
}
