/*
 * Lets the user start a slime either from scratch or from a gallery photo, and reports the outcome
 * to the caller as a "photo_name" result before finishing. Each path can be started from its card
 * or from the matching page of a two-page pager. The photo path asks for storage permission and
 * opens the gallery with request code 123. onActivityResult then either copies the picture at once
 * or parks the Intent in pendingData until the unlock page returns with code 444. copyPicture
 * scales the image down off the main thread, writes it under the app's "Picture" folder and then
 * calls returnPictureName; its coroutines run in the activity's MainScope, which onDestroy
 * cancels.
 */
package com.belbelor.slime.unity.common.jalriTo

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Point
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.Utils
import com.bumptech.glide.Glide
import com.belbelor.slime.unity.MainActivity
import com.game.play.slime.diy.slimy.simulator.asmr.smash.free.R
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.rd.PageIndicatorView
import com.rd.animation.type.AnimationType
import app.ActivityHelper
import app.activity.LifecycleActivity as BaseActivity
import app.api.MaterialStore as MySlimeDataHandler
import app.api.setDebouncedClickAction
import app.guide.ui.PageOpenHandler
import app.guide.ui.PermissionFragment as PermissionRequester
import app.guide.ui.VipManager
import app.vip.status.VipStatus
import java.io.File
import java.io.FileOutputStream
import kotlin.math.max
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import okhttp3.internal.closeQuietly

class PluginJalriToActivity : BaseActivity(), CoroutineScope by MainScope() {

    companion object {
        /**
         * Starts MainActivity in createSlime mode, then finishes this activity with an empty
         * picture name, so the caller gets RESULT_OK but no photo.
         */
        @JvmStatic
        @JvmName("onJalriToClick") // the name Java callers (app.jalrito) use
        fun openMainCreateSlime(activity: PluginJalriToActivity) {
            activity.startActivity(
                Intent(
                    activity,
                    MainActivity::class.java
                ).putExtra("type", "createSlime")
            )
            activity.returnPictureName("");
        }

        @JvmStatic
        @JvmName("onStoragePermissionGranted") // the name Java callers (app.jalrito) use
        fun pickImageFromGallery(activity: PluginJalriToActivity) {
            //Create an Intent with action as ACTION_PICK
            val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            // Launching the Intent
            runCatching {
                // runCatching drops any failure to start the picker, such as no app handling
                // ACTION_PICK, so the user simply stays on this page.
                activity.startActivityForResult(intent, 123)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 123: picture picked from the gallery, 444: returned from the VIP unlock page
        if (requestCode == 123 && resultCode == Activity.RESULT_OK && data != null) {
            // VIP users always get their picture copied straight away.
            if (VipStatus.isVip2()
            ) {
                data.data?.let {
                    copyPicture(it)
                }
            } else if (MySlimeDataHandler.loadGroup() != null) {
                // With a material group loaded, a free user gets the copy only while the group
                // holds no picture material. A non-empty list, or a group whose list is null,
                // sends them to the unlock page instead; for example, one existing picture
                // material parks the Intent and opens the VIP page with code 444.
                val pictureMaterials = MySlimeDataHandler.loadGroup()?.list?.filter {
                    MySlimeDataHandler.isPictureMaterial(it)
                }
                if (pictureMaterials != null && pictureMaterials.isEmpty()) {
                    data.data?.let {
                        copyPicture(it)
                    }
                } else {
                    // The whole Intent is kept so the picked URI survives the trip to the unlock
                    // page.
                    pendingData = data
                    VipManager.openUnlockVip(this, VipManager.VipSource.FUNCVIP, null, 444, false, false, 0)
                    overridePendingTransition(R.anim.anim_bottom_in, R.anim.anim_fake)
                }
            } else {
                // With no group loaded at all, the picture is copied without a VIP check.
                data.data?.let {
                    copyPicture(it)
                }
            }
        }

        // The parked picture is copied only if the unlock page returned OK and the user is now
        // VIP. pendingData is cleared in that case only; otherwise it stays set.
        if (requestCode == 444 && resultCode == Activity.RESULT_OK && VipStatus.isVip2()) {
            pendingData
                ?.data
                ?.let {

                    copyPicture(it)
                }

            pendingData = null
        }
    }

    // Picked picture waiting for the VIP unlock
    var pendingData: Intent? = null


    override fun onBackPressed() {
        // Back goes through the dispatcher first, then the slide-out exit animation is applied.
        onBackPressedDispatcher.onBackPressed()
        overridePendingTransition(0, R.anim.anim_bottom_out)
    }

    fun copyPicture(uri: Uri) {
        launch {
            // The counter is increased and saved before decoding, so each call gets a fresh name,
            // such as photo3.png after photo2.png, and a failed copy still uses up its number.
            var index = MySlimeDataHandler.spUtils.getInt("my_asmr_material_picture_index", 0)
            MySlimeDataHandler.spUtils.put("my_asmr_material_picture_index", ++index)
            val outName = "photo$index.png"
            // Decoding and file writing run on Dispatchers.IO, and the main-thread coroutine waits
            // for the outcome.
            val result = async(context = Dispatchers.IO) {
                var inputStream = contentResolver.openInputStream(uri)

                // Decode the image using inJustDecodeBounds=true
                // so that we don't allocate memory for the bitmap
                val options = BitmapFactory.Options()
                options.inJustDecodeBounds = true
                BitmapFactory.decodeStream(inputStream, null, options)
                inputStream?.closeQuietly()

                // Set the correct sample size in the options
                val requestedWidth: Int = ScreenUtils.getScreenWidth()

                // 获取屏幕高度
                val surfaceView = Utils.getApp().getSystemService(Context.WINDOW_SERVICE) as WindowManager?
                val surfaceViewHeight = if (surfaceView == null) {
                    -1
                } else {
                    val point = Point()
                    // getRealSize gives the full display height, including system bars. If the
                    // window service is missing, the height becomes -1.
                    surfaceView.defaultDisplay.getRealSize(point)
                    point.y
                }

                val requestedHeight = surfaceViewHeight

                // The sample ratio is the larger of the integer width and height ratios. Example:
                // a 4000x3000 image on a 1080x2340 screen gives max(3, 1) = 3. With a height of -1
                // the height term is negative, so the width ratio decides.
                val ratioNeg: Int = max(
                    options.outWidth / requestedWidth,
                    options.outHeight / requestedHeight
                )

                // Set new options & decode
                options.inJustDecodeBounds = false
                // An image no larger than the screen gives a ratio of 0, which is raised to 1 so
                // the image is decoded at full size.
                options.inSampleSize = max(ratioNeg, 1)
                // The bounds pass consumed the first stream, so the URI is opened again for the
                // real decode.
                inputStream = contentResolver.openInputStream(uri)
                val scaleBitmap = BitmapFactory.decodeStream(inputStream, null, options)
                inputStream?.closeQuietly()
                // Creates the app-specific Picture folder when it is missing, so the output file
                // below can be opened in it.
                val picDir = getExternalFilesDir("Picture")
                if (picDir != null && !picDir.exists()) {
                    picDir.mkdir()
                }

                // This is null when the decode returned null, and false when compression fails.
                // Either way the picture name is not returned.
                // PNG, as the file's name says; the stream is closed once written.
                var output: FileOutputStream? = null
                val isSuccess = scaleBitmap?.compress(
                    Bitmap.CompressFormat.PNG, 60,
                    FileOutputStream(File(getExternalFilesDir("Picture"), outName)).also { output = it }
                )
                output?.closeQuietly()
                isSuccess
            }
            val bool = result.await()

            // In either failing case the activity stays open and no result is set.
            if (bool == true) {

                returnPictureName(outName);
            }
        }
    }

    /**
     * Pages are inflated up front. instantiateItem attaches the ready view and returns it as the
     * page key, which isViewFromObject matches by equality and destroyItem detaches.
     */
    inner class SlimePagerAdapter(val views: List<View>) : PagerAdapter() {

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            super.destroyItem(container, position, obj)
            container.removeView(obj as? View?)
        }

        override fun getCount(): Int {
            return views.size
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            container.addView(views[position])
            return views[position]
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view == obj
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_slime_create)

        findViewById<PageIndicatorView>(R.id.textView4)
            .setViewPager(findViewById(R.id.view_pager))
        findViewById<PageIndicatorView>(R.id.textView4)
            .setAnimationType(AnimationType.THIN_WORM)
        // Each page is inflated against the pager for its layout params but not attached; the
        // adapter adds it when the page is instantiated.
        val list = listOf(
            layoutInflater
                .inflate(
                    R.layout.viewpager_create1,
                    findViewById(R.id.view_pager),
                    false
                ).apply {
                    // Inside apply, findViewById searches the inflated page, so both pages can
                    // reuse imageView12 and imageView16 without clashing.
                    Glide.with(findViewById<ImageView>(R.id.imageView12)).load(R.mipmap.pic_customize_slime_big)
                        .into(findViewById<ImageView>(R.id.imageView12))
                    // This page button does the same as the cardView card set up below.
                    findViewById<ImageView>(R.id.imageView16).setDebouncedClickAction {
                        openMainCreateSlime(this@PluginJalriToActivity)
                    }
                },
            layoutInflater
                .inflate(
                    R.layout.viewpager_create2,
                    findViewById(R.id.view_pager),
                    false
                ).apply {
                    Glide.with(findViewById<ImageView>(R.id.imageView12)).load(R.mipmap.pic_photo_slime_bg)
                        .into(findViewById<ImageView>(R.id.imageView12))
                    // This page button does the same as the cardView2 card: the gallery opens only
                    // from the callback given to the permission requester.
                    findViewById<ImageView>(R.id.imageView16).setDebouncedClickAction {
                        PermissionRequester.launch(
                            supportFragmentManager,
                            listOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        ) {
                            pickImageFromGallery(this@PluginJalriToActivity)
                        }
                    }
                },
        )
        findViewById<ViewPager>(R.id.view_pager).apply {
            this.adapter =
                SlimePagerAdapter(list)
            addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                override fun onPageSelected(position: Int) {
                }

                override fun onPageScrollStateChanged(state: Int) {
                }
            })
            // Selecting page 0 is posted through the lifecycle scope, and only when the pager
            // already has children.
            if (childCount != 0) {
                lifecycleScope.launch {
                    currentItem = 0
                }
            }
        }
        findViewById<ImageView>(R.id.imageView11).setDebouncedClickAction {
            onBackPressed()
        }
        Glide.with(this).load(R.mipmap.pic_customize_slime)
            .into(findViewById<ImageView>(R.id.cardView))
        Glide.with(this).load(R.mipmap.pic_photo_slime)
            .into(findViewById<ImageView>(R.id.cardView2))
        findViewById<ImageView>(R.id.cardView).setDebouncedClickAction {
            openMainCreateSlime(this)
        }

        findViewById<ImageView>(R.id.cardView2).setDebouncedClickAction {
            PermissionRequester.launch(
                supportFragmentManager,
                listOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            ) {
                pickImageFromGallery(this)
            }
        }

        // The counter in PageOpenHandler is increased on every creation. An interstitial is shown
        // on each even count (2nd, 4th, ...), and the new count is sent to analytics.
        PageOpenHandler.openCreateTimes++

        if (PageOpenHandler.openCreateTimes % 2 == 0) {
            ActivityHelper.showInterstitialAd(this)
        }

        Firebase.analytics.logEvent("OPEN_CREATE_SLIME", Bundle().apply {
            putInt("openCreateTimes", PageOpenHandler.openCreateTimes)
        })
    }

    override fun onDestroy() {
        super.onDestroy()

        // Cancelling MainScope stops any copy still waiting on its result, so returnPictureName is
        // not reached after the activity is gone.
        cancel()
    }

    /**
     * Ends the activity with RESULT_OK and the name stored under "photo_name"; an empty name, as
     * sent by openMainCreateSlime, carries no picture.
     */
    fun returnPictureName(picName: String) {
        val data = Intent()
        data.putExtra("photo_name", picName);
        //如果要回传数据，通过Intent回传
        setResult(Activity.RESULT_OK, data);
        finish();
        overridePendingTransition(0, R.anim.anim_bottom_out)
    }
}
