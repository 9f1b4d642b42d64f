/*
 * Runs the camera screen: a MagicCameraView fills fl_main, a StickerView lies over it, and two
 * mask views (v_main_top, v_main_bottom) frame the chosen aspect ratio. init builds the views at
 * once, but ads and the camera are wired only after the permission listener fires. Pressing the
 * shutter either starts the countdown or calls photograph directly. photograph merges the camera
 * frame with the rendered stickers, crops the result by sizeType, stores it in
 * ThisUtils.currentPhoto and opens PhotoActivity. sizeType and countdownSeconds are shared state:
 * the popups write them, and the shutter and photograph read them.
 */
package com.dalnovel.cam.photo.activity

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.dalnovel.cam.photo.R
import com.dalnovel.cam.photo.ad.AdActivity
import com.dalnovel.cam.photo.ad.AdConfig
import com.dalnovel.cam.photo.ad.AdManager
import com.dalnovel.cam.photo.adapter.FilterAdapter
import com.dalnovel.cam.photo.adapter.StickerAdapter
import com.dalnovel.cam.photo.util.ImageUtils
import com.dalnovel.cam.photo.util.MyPermissionsUtils
import com.dalnovel.cam.photo.util.ThisUtils
import com.qmuiteam.qmui.skin.QMUISkinManager
import com.qmuiteam.qmui.util.QMUIDirection
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.util.QMUIViewHelper
import com.qmuiteam.qmui.widget.popup.QMUIPopups
import com.qmuiteam.qmui.widget.popup.QMUIQuickAction
import com.zero.magicshow.common.utils.Constants
import com.zero.magicshow.core.camera.CameraEngine
import com.zero.magicshow.core.widget.MagicCameraView
import com.zero.magicshow.stickers.StickerUtils
import com.zero.magicshow.stickers.StickerView
import com.zero.magicshow.widget.CountdownView
import kotlinx.android.synthetic.main.activity_main.*
import org.jetbrains.anko.startActivity

class MainActivity : AdActivity() {

    override fun init() {
        // The fade animations are applied before any view work, so the screen fades in even while
        // the permission request is still pending.
        overridePendingTransition(R.anim.fade_in,R.anim.fade_out)

        initView()
        // showDialogAd and initCamera run only from this grant callback, so without both
        // permissions the camera view is never created and magicCameraView stays null.
        MyPermissionsUtils.requestPermissionsTurn(
            this,
            MyPermissionsUtils.HavePermissionListener {
                showDialogAd()
                initCamera()
              },
            "android.permission.MANAGE_EXTERNAL_STORAGE",
            "android.permission.CAMERA",
        )
    }


    private fun initView() {
        // Draws the 3:4 mask at startup, which matches the default sizeType of 2.
        w3h4Anim()

        // Open panels are closed first, so they are not left showing when the user comes back.
        qib_more.setOnClickListener {
            hideSticker()
            hideFilter()
            startActivity<MineActivity>()
        }
        qtv_album.setOnClickListener {
            // The picker is asked for one item, and only the path of the first result goes to the
            // editor.
            PickerMediaActivity.show(this, 1, PickerMediaActivity.PickerListener {
                PictureEditorActivity.show(mContext,it[0].path)
            })
        }
    }

    private fun showDialogAd() {
        // When ads are disabled this returns before any AdManager call, including loadDialogAd.
        if (AdConfig.adDisable) return
        AdManager.getInstance().setActivity(this).loadFullVideoAd(false)
        AdManager.getInstance().setActivity(this).showBannerBottom(bannerView)

        loadDialogAd()
    }

    /**
     * Null until initCamera runs, so setFilter and savePicture through ?. do nothing before
     * permission is granted.
     */
    private var magicCameraView: MagicCameraView? = null

    private fun initCamera() {

        // Clearing the container first keeps a repeated initCamera from stacking a second camera
        // view.
        fl_main.removeAllViews()
        magicCameraView=MagicCameraView(this)
        magicCameraView?.setZOrderOnTop(false)
        magicCameraView?.setOnTouchListener { v, event ->
            CameraEngine.autoFocus()
            // Returning false leaves the touch unconsumed, so focusing does not block other
            // handling of the event.
            false
        }
        // A single autofocus runs 2000 ms after setup, with no touch needed.
        magicCameraView?.postDelayed({
            CameraEngine.autoFocus()
        }, 2000)
        fl_main.addView(magicCameraView)
        println(sticker_view)
        // The sticker layer covers the camera, so its touch hook has to trigger focus and close
        // the panels itself.
        sticker_view.setMyOnTouchListener(StickerView.MyOnTouchListener {
            CameraEngine.autoFocus()
            hideFilter()
            hideSticker()
        })

        qib_flash.setOnClickListener {
            hideFilter()
            hideSticker()
            // cameraID 1 is taken to be the front camera; a tip is shown and the flash state is
            // left as it was.
            if (CameraEngine.cameraID == 1) {
                showNormalTip(fl_main,"前置摄像头无法操作闪光灯！")
                return@setOnClickListener
            }
            // The button's selected flag is the only record of flash state; the icon and the light
            // both follow it.
            qib_flash.isSelected = !qib_flash.isSelected
            if (qib_flash.isSelected) {
                qib_flash.setImageResource(R.mipmap.ic_main_flash)
                CameraEngine.turnLightOn()
            } else {
                qib_flash.setImageResource(R.mipmap.ic_main_flash_f)
                CameraEngine.turnLightOff()
            }
        }

        qib_size.setOnClickListener {
            updateSize()
           }

        qib_countdown.setOnClickListener {
            updateCountdown()
        }

        // When the countdown finishes it calls photograph, the same path as a shutter press with
        // no delay.
        tv_countdown.setListener(CountdownView.Listener {
            photograph()
        })

        qib_switch.setOnClickListener {
            hideFilter()
            hideSticker()
            CameraEngine.switchCamera()
        }

        initSticker()

        initFilter()

        qib_photograph.setOnClickListener {
            // The shutter stays unclickable until photograph's save callback turns it back on,
            // which blocks a second capture during the countdown or while saving.
            qib_photograph.isClickable = false

            if (countdownSeconds != 0) {
                tv_countdown.downSecond(countdownSeconds)

            } else {
                photograph()
            }
        }
    }
    /**
     * 1 means 9:16 with no masks, 2 means 3:4 and 3 means 1:1; photograph reads it to choose the
     * crop.
     */
    private var sizeType=2
    private fun updateSize() {
        hideFilter()
        hideSticker()

        QMUIPopups.quickAction(
            this,
            QMUIDisplayHelper.dp2px(this, 50),
            QMUIDisplayHelper.dp2px(this, 80)
        )
            .borderColor(Color.parseColor("#80000000"))
            .bgColor(Color.parseColor("#80000000"))
            .radius(QMUIDisplayHelper.dp2px(this, 5))
            .skinManager(QMUISkinManager.defaultInstance(this))
            .edgeProtection(QMUIDisplayHelper.dp2px(this, 10))
            .arrow(false)
            .shadow(false)
            .addAction(
                QMUIQuickAction.Action().icon(R.mipmap.ic_main_size2).text("9:16").onClick { quickAction, action, position ->

                    quickAction.dismiss();
                    // Picking the ratio already in use only dismisses the popup.
                    if (sizeType==1) return@onClick
                    qib_size.setImageResource(R.mipmap.ic_main_size2)
                    hideMask()
                    sizeType=1
                })
            .addAction(
                QMUIQuickAction.Action().icon(R.mipmap.ic_main_size1).text("3:4").onClick { quickAction, action, position ->
                    quickAction.dismiss();
                    if (sizeType==2) return@onClick
                    qib_size.setImageResource(R.mipmap.ic_main_size1)
                    // Coming from 9:16, the masks are already hidden, so they slide straight in.
                    // Otherwise they first slide out, and the resize waits 200 ms, the length of
                    // the slide.
                    if (sizeType==1){
                        w3h4Anim()
                    } else{
                        hideMask()
                        qib_size.postDelayed({
                            w3h4Anim()
                        }, 200)
                    }
                    sizeType=2
               })
            .addAction(
                QMUIQuickAction.Action().icon(R.mipmap.ic_main_size3).text("1:1").onClick { quickAction, action, position ->
                    quickAction.dismiss();
                    if (sizeType==3) return@onClick
                    qib_size.setImageResource(R.mipmap.ic_main_size3)
                    if (sizeType==1){
                        w1h1Anim()
                    } else{
                        hideMask()
                        qib_size.postDelayed({
                            w1h1Anim()
                        }, 200)
                    }

                    sizeType=3
                })
            .show(qib_size);
    }

    /**
     * The top mask gets height 0, and the bottom mask fills whatever is left below a 3:4 area the
     * width of the screen. On a 1080×2340 screen, 1080/3*4 = 1440, so the bottom is 900; the
     * division is done first, as integers.
     */
    fun w3h4Anim() {
        val layoutParamsT = v_main_top.layoutParams
        layoutParamsT.height=0
        v_main_top.layoutParams=layoutParamsT

        val layoutParams = v_main_bottom.layoutParams
        layoutParams.height=QMUIDisplayHelper.getScreenHeight(this)- QMUIDisplayHelper.getScreenWidth(
            this
        )/3*4
        v_main_bottom.layoutParams=layoutParams

        showMask()

    }
    /**
     * The top mask is 90 dp and the bottom mask fills the rest below a square the width of the
     * screen. At density 3 on 1080×2340, the top is 270 and the bottom is 2340 − 1080 − 270 = 990.
     */
    fun w1h1Anim() {
        val layoutParamsT = v_main_top.layoutParams
        layoutParamsT.height=QMUIDisplayHelper.dp2px(this,90)
        v_main_top.layoutParams=layoutParamsT

        val layoutParams = v_main_bottom.layoutParams
        layoutParams.height=QMUIDisplayHelper.getScreenHeight(this)- QMUIDisplayHelper.getScreenWidth(
            this
        )-layoutParamsT.height
        v_main_bottom.layoutParams=layoutParams

        showMask()
    }
    private fun showMask() {
        // Both masks slide in from the screen edges over 200 ms, the delay the size popup waits
        // before resizing.
        QMUIViewHelper.slideIn(v_main_top, 200,null, true,QMUIDirection.TOP_TO_BOTTOM);
        QMUIViewHelper.slideIn(v_main_bottom, 200,null, true,QMUIDirection.BOTTOM_TO_TOP);
    }
    fun hideMask() {
        QMUIViewHelper.slideOut(v_main_top, 200,null, true,QMUIDirection.BOTTOM_TO_TOP);
        QMUIViewHelper.slideOut(v_main_bottom, 200,null, true,QMUIDirection.TOP_TO_BOTTOM);
    }

    /**
     * 0 means the shutter captures at once; 3, 5 and 10 are set from the countdown popup.
     */
    private var countdownSeconds = 0
    private fun updateCountdown() {
        hideFilter()
        hideSticker()
        QMUIPopups.quickAction(
            this,
            QMUIDisplayHelper.dp2px(this, 50),
            QMUIDisplayHelper.dp2px(this, 100)
        )
            .borderColor(Color.parseColor("#80000000"))
            .bgColor(Color.parseColor("#80000000"))
            .radius(QMUIDisplayHelper.dp2px(this, 5))
            .skinManager(QMUISkinManager.defaultInstance(this))
            .arrow(false)
            .shadow(false)
            .addAction(
                QMUIQuickAction.Action().icon(R.mipmap.ic_main_countdown1).text("0s").onClick { quickAction, action, position ->
                    quickAction.dismiss();
                    // Picking 0s clears the countdown label, while the other choices show their
                    // number.
                    if (countdownSeconds == 0) return@onClick
                    qib_countdown.setImageResource(R.mipmap.ic_main_countdown1)
                    countdownSeconds = 0
                    tv_countdown.text = ""
                })
            .addAction(
                QMUIQuickAction.Action().icon(R.mipmap.ic_main_countdown1).text("3s").onClick { quickAction, action, position ->
                    quickAction.dismiss();
                    if (countdownSeconds == 3) return@onClick
                    qib_countdown.setImageResource(R.mipmap.ic_main_countdown1)
                    countdownSeconds = 3
                    tv_countdown.text = "$countdownSeconds"
                })
            .addAction(
                QMUIQuickAction.Action().icon(R.mipmap.ic_main_countdown1).text("5s").onClick { quickAction, action, position ->
                    quickAction.dismiss();
                    if (countdownSeconds == 5) return@onClick
                    qib_countdown.setImageResource(R.mipmap.ic_main_countdown1)
                    countdownSeconds = 5
                    tv_countdown.text = "$countdownSeconds"
                })
            .addAction(
                QMUIQuickAction.Action().icon(R.mipmap.ic_main_countdown1).text("10s").onClick { quickAction, action, position ->
                    quickAction.dismiss();
                    if (countdownSeconds == 10) return@onClick
                    qib_countdown.setImageResource(R.mipmap.ic_main_countdown1)
                    countdownSeconds = 10
                    tv_countdown.text = "$countdownSeconds"
                })
            .show(qib_countdown)
    }

    private fun initSticker() {
        qtv_sticker.setOnClickListener {
            ll_sticker.slideIn()
            hideFilter()
        }

        val adapter = StickerAdapter()
        // position indexes ThisUtils.getSticker(), so the adapter's items must line up with that
        // list. Every pick closes the panel and asks for a dialog ad.
        adapter.setOnItemClickListener { _, _, position ->
            ll_sticker.slideOut()
            StickerUtils.addSticker(sticker_view, ThisUtils.getSticker()[position] )
            loadDialogAd()
        }
        recycler_sticker.layoutManager= LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        recycler_sticker.adapter=adapter


    }

    /**
     * Returns false when it had to close the visible panel and true when it was already hidden;
     * doOnBackPressed depends on this.
     */
    private fun hideSticker():Boolean{
        if (ll_sticker.visibility==View.VISIBLE){

            ll_sticker.slideOut()
            return false
        }
        return true
    }
    /**
     * Both helpers use LEFT_TO_RIGHT for a 200 ms slide of the panel.
     */
    private fun View.slideIn() {
        QMUIViewHelper.slideIn(this, 200,null, true,QMUIDirection.LEFT_TO_RIGHT);
    }
    private fun View.slideOut() {
        QMUIViewHelper.slideOut(this, 200,null, true,QMUIDirection.LEFT_TO_RIGHT);
     }

    private fun initFilter() {
        val filterAdapter = FilterAdapter(Constants.FILTER_TYPES.asList())
        // The camera filter changes only when updateCheckPosition returns true, but loadDialogAd
        // is called on every tap.
        filterAdapter.setOnItemClickListener { _, _, position ->
            if (filterAdapter.updateCheckPosition(position)) {
                magicCameraView?.setFilter(filterAdapter.getItem(position))
            }
            loadDialogAd()
        }
        recycler_filter.layoutManager= LinearLayoutManager(this,RecyclerView.HORIZONTAL, false)
        recycler_filter.adapter=filterAdapter
        (recycler_filter.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        // Opening the filter panel does not close the sticker panel, though opening the sticker
        // panel closes the filter one.
        qtv_filter.setOnClickListener { ll_filter.slideIn() }
    }

    /**
     * Same contract as hideSticker: false means a panel was closed.
     */
    private fun hideFilter():Boolean{
        if (ll_filter.visibility==View.VISIBLE){
            ll_filter.slideOut()
            return false
        }
        return true
    }

    private fun photograph() {
        // The camera frame is scaled to the size of the rendered sticker bitmap so the two overlay
        // pixel for pixel. For example, a 1440×2560 frame under a 1080×1920 sticker bitmap gets
        // scale 0.75 on both axes. The stickers are locked before rendering.
        magicCameraView?.savePicture { bitmap, width, height ->
            sticker_view.setLocked(true)
            val bitmapSticker = sticker_view.createBitmap()
            val matrix = Matrix()
            matrix.postScale(
                bitmapSticker.width.toFloat() / bitmap.width,
                bitmapSticker.height.toFloat() / bitmap.height
            )
            val bitmapCamera =
                Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
            ThisUtils.currentPhoto=ImageUtils.combineBitmap(bitmapCamera, bitmapSticker)
            // These crops take the mask views' pixel heights as offsets into the combined photo, so
            // they rely on bitmapCamera matching the on-screen size.
            if (sizeType==2){
                 // For 3:4, the bottom mask's height is cut from the bottom: 2340 − 900 gives
                 // 1080×1440. In the 9:16 case, sizeType 1, nothing is cropped.
                 ThisUtils.currentPhoto=Bitmap.createBitmap(ThisUtils.currentPhoto!!,0,0,bitmapCamera.width,bitmapCamera.height-v_main_bottom.height)
             } else if (sizeType==3){
                // For 1:1, a square the full width of the image is taken, starting below the top
                // mask; with the numbers above, that is y = 270 and a 1080×1080 square.
                ThisUtils.currentPhoto=Bitmap.createBitmap(ThisUtils.currentPhoto!!,0,v_main_top.height,bitmapCamera.width,bitmapCamera.width)
            }

            qib_photograph.setClickable(true)

            // Stickers are unlocked and cleared 1 s later, while PhotoActivity is started at once
            // with the stored photo.
            sticker_view.postDelayed({
                sticker_view.setLocked(false)
                sticker_view.removeAllStickers()
            }, 1000)
            startActivity<PhotoActivity>()
        }
    }

    override fun doOnBackPressed() {
        // && stops early: if the sticker panel was open, only that panel closes, and the filter
        // panel closes on the next press. The activity exits only when both are already hidden.
        if (hideSticker()&&hideFilter()){
            super.doOnBackPressed()
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_main
    }
}
