/*
 * Shows a list of EImage entries, passed as JSON in the launching Intent, in a swipeable
 * full-screen pager that opens at a chosen index and can let the user delete the current image.
 * The companion start overloads build the Intent through makeIntent, and the activity reads those
 * extras lazily once onCreate has set the layout. Each page loads either a local path or a network
 * URL, with a progress bar and a tap-to-retry error view, and taps toggle the title bar. Each
 * deletion writes the remaining list back into the intent as the result, which callers decode with
 * onActivityResult.
 */
package com.frame.baselibrary.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.target.Target
import com.frame.baselibrary.R
import com.frame.baselibrary.entity.EImage
import com.frame.baselibrary.imgloader.Options
import com.frame.baselibrary.util.JsonUtil
import com.frame.baselibrary.util.isVisible
import com.frame.baselibrary.util.loadFile
import com.frame.baselibrary.util.loadUrl
import com.frame.baselibrary.wight.imageselector.DeletePhotoDialog
import com.frame.baselibrary.wight.imageselector.ImagePreviewViewPager
import com.github.chrisbanes.photoview.OnPhotoTapListener
import com.github.chrisbanes.photoview.PhotoView
import com.github.chrisbanes.photoview.PhotoViewAttacher
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class ImagePreviewActivity : BaseActivity(), View.OnClickListener {

    private val viewTitle by lazy { findViewById<View>(R.id.view_title) }
    private val tvTitle by lazy { findViewById<TextView>(R.id.tv_title) }
    private val btnBack by lazy { findViewById<ImageView>(R.id.btn_back) }
    private val pager by lazy { findViewById<ImagePreviewViewPager>(R.id.pager) }
    private val btnDelete by lazy { findViewById<ImageView>(R.id.btn_delete) }
    /**
     * The adapter reads data directly, so the list itself is the backing store: any change to data
     * must be followed by notifyDataSetChanged.
     */
    private val viewAdapter: AdapterViewpager = AdapterViewpager()


    /**
     * Parsed once, on first access; a missing extra gives an empty list. Deletions remove entries
     * from this same list.
     */
    private val data by lazy {
        intent.getStringExtra("extra_eimage_list")?.let {
            JsonUtil.toJsonArray(it, EImage::class.java)
        } ?: ArrayList()
    }
    /**
     * Not range-checked here; the value is handed straight to the pager.
     */
    private val selectIndex by lazy { intent.getIntExtra("extra_int_select_index_int", 0) }
    private val canDelete by lazy { intent.getBooleanExtra("extra_boolean_can_delete", false) }

    private fun initViewPager() {
        pager.adapter = viewAdapter
        pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                // Shows a 1-based counter, e.g. position 2 of 5 images shows "3/5". Swiping also
                // hides the title bar, but only when there is more than one image.
                tvTitle.text = "${position + 1}/${data.size}"
                if (data.size > 1) {
                    viewTitle.visibility = View.GONE
                }
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageScrollStateChanged(state: Int) {}

        })
        // The counter starts at "1/n" before the jump to selectIndex; if the jump changes the
        // page, the listener above rewrites it.
        tvTitle.text = "1/${data.size}"
        pager.currentItem = selectIndex
    }

    /**
     * The click listener is registered only when deleting is allowed, so a hidden button never
     * triggers onClick.
     */
    private fun initDeleteBtn() {
        if (canDelete) {
            btnDelete.visibility = View.VISIBLE
            btnDelete.setOnClickListener(this)
        } else {
            btnDelete.visibility = View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before anything else touches the lazy view fields, since they call findViewById
        // on first use.
        setContentView(R.layout.base_image_preview_activity)
        btnBack.setOnClickListener(this)
        initViewPager()
        initDeleteBtn()
        viewTitle.visibility = View.VISIBLE
        // A single image keeps the title bar shown for good; changeTitleShow applies the same
        // rule.
        if (data.size > 1) {
            // Hide the title bar a short while after opening
            Observable.just(1)
                .delay(2, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    viewTitle.visibility = View.GONE
                }
        }

    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_back -> {
                finish()
            }
            R.id.btn_delete -> {
                // The block handed to DeletePhotoDialog performs the deletion and updates the
                // activity result.
                DeletePhotoDialog.instance {
                    val position = pager.currentItem
                    // Removing the last remaining image returns an empty list and closes the
                    // preview instead of leaving an empty pager.
                    if (data.size == 1) {
                        intent.putExtra("extra_eimage_list", JsonUtil.toJson(ArrayList<EImage>()))
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    } else {
                        // Moves back one page after removal, e.g. deleting index 2 of 4 leaves 3
                        // images and shows index 1. Since the current item changes, onPageSelected
                        // updates the counter.
                        if (position > 0) {
                            data.removeAt(position)
                            viewAdapter.notifyDataSetChanged()
                            pager.setCurrentItem(position - 1, false)
                            intent.putExtra("extra_eimage_list", JsonUtil.toJson(data))
                            // The result is rewritten after every deletion, so leaving with the
                            // back button still returns the latest list.
                            setResult(Activity.RESULT_OK, intent)
                        } else {
                            data.removeAt(position)
                            viewAdapter.notifyDataSetChanged()
                            pager.setCurrentItem(0, false)
                            tvTitle.text = "1/${data.size}"
                            intent.putExtra("extra_eimage_list", JsonUtil.toJson(data))
                            setResult(Activity.RESULT_OK, intent)
                        }
                    }
                }.show(this)
            }
        }

    }

    /**
     * Toggles the title bar on taps, but only when there is more than one image.
     */
    fun changeTitleShow() {
        if (data.size > 1) {
            if (viewTitle.isVisible) {
                viewTitle.visibility = View.GONE
            } else {
                viewTitle.visibility = View.VISIBLE
            }
        }
    }

    inner class AdapterViewpager : PagerAdapter() {

        override fun getCount(): Int = data.size

        override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

        /**
         * Returning POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged, so
         * pages match the shifted indices after a removal.
         */
        override fun getItemPosition(obj: Any): Int {
            return POSITION_NONE
        }

        /**
         * The page is inflated without attaching and then added by hand. The returned root view is
         * the key that isViewFromObject compares by identity.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val rootView =
                LayoutInflater.from(this@ImagePreviewActivity)
                    .inflate(R.layout.base_image_preview_pager_item, container, false)
            val photoView = rootView.findViewById<PhotoView>(R.id.photo_view)
            val errorView = rootView.findViewById<ImageView>(R.id.img_error)
            val progressBar = rootView.findViewById<ProgressBar>(R.id.progressView1)
            val imageData = data[position]
            // Tapping the error view retries the load for the same EImage captured in this
            // closure.
            errorView.setOnClickListener {
                loadImage(imageData, progressBar, errorView, photoView)
            }
            rootView.setOnClickListener {
                changeTitleShow()
            }

            loadImage(imageData, progressBar, errorView, photoView)
            container.addView(rootView)
            return rootView
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }

        /**
         * A non-empty local path takes priority over netUrl. A local file has no load listener, so
         * the progress bar is hidden straight away. With neither a path nor a netUrl, an empty URL
         * is passed to loadUrl.
         */
        fun loadImage(
            imageData: EImage,
            progressBar: ProgressBar,
            errorView: ImageView,
            photoView: PhotoView
        ) {
            progressBar.visibility = View.VISIBLE
            progressBar.progress = 0
            errorView.visibility = View.GONE
            if (imageData.path.isNotEmpty()) {
                photoView.loadFile(imageData.path)
                progressBar.visibility = View.GONE
            } else {
                val url = if (imageData.netUrl.isNotEmpty()) {
                    imageData.netUrl
                } else {
                    ""
                }
                val options: Options = Options.creator()
                    .setPlaceholder(-1)
                    .setError(-1)
                    .setListener(object : Options.ImageLoadListener {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Bitmap>?,
                            isFirstResource: Boolean
                        ): Boolean {
                            // Failure swaps the spinner for the error view, which retries when
                            // tapped.
                            errorView.visibility = View.VISIBLE
                            progressBar.visibility = View.GONE
                            return false
                        }

                        override fun onResourceReady(
                            resource: Bitmap?,
                            model: Any?,
                            target: Target<Bitmap>?,
                            dataSource: DataSource?,
                            isFirstResource: Boolean
                        ): Boolean {
                            progressBar.visibility = View.GONE
                            // The attacher is created only after the bitmap is ready, so tap
                            // handling exists only on pages that loaded from a URL.
                            val photoViewAttacher = PhotoViewAttacher(photoView)
                            initPhotoView(photoView, photoViewAttacher)
                            return false
                        }

                    })
                photoView.loadUrl(url, options)
            }
        }

        /**
         * Taps on the photo toggle the title bar. The long-click listener returns false, so long
         * presses are not consumed.
         */
        fun initPhotoView(photoView: PhotoView, photoViewAttacher: PhotoViewAttacher) {
            photoViewAttacher.setOnPhotoTapListener(object : OnPhotoTapListener {
                override fun onPhotoTap(view: ImageView?, x: Float, y: Float) {
                    changeTitleShow()
                }
            })
            photoViewAttacher.setOnLongClickListener {
                false
            }
        }
    }

    companion object {
        /**
         * Request code used by the result-returning start overloads when the caller gives none.
         */
        private const val DEF_REQUEST_CODE = 68

        /**
         * Decodes the list written by the delete flow. A null intent or a missing extra yields an
         * empty list, which is the same value returned when every image was deleted.
         */
        @JvmStatic
        fun onActivityResult(
            intent: Intent?
        ): List<EImage> {
            return if (intent != null) {
                val data = intent.getStringExtra("extra_eimage_list")?.let {
                    JsonUtil.toJsonArray(it, EImage::class.java)
                }
                data ?: ArrayList()
            } else {
                ArrayList()
            }
        }

        @JvmStatic
        @JvmOverloads
        fun start(
            activity: Activity,
            imageData: List<EImage>,
            selectIndex: Int = 0,
            canDelete: Boolean = false,
            requestCode: Int = DEF_REQUEST_CODE
        ) {
            // An empty list does nothing, so the preview is never opened with no images.
            if (imageData.isEmpty()) return
            activity.startActivityForResult(
                makeIntent(activity, imageData, selectIndex, canDelete),
                requestCode
            )
        }


        /**
         * A Context cannot receive a result, so this overload always disables deleting.
         */
        @JvmStatic
        @JvmOverloads
        fun start(
            context: Context,
            imageData: List<EImage>,
            selectIndex: Int = 0
        ) {
            if (imageData.isEmpty()) return
            context.startActivity(makeIntent(context, imageData, selectIndex, false))
        }

        @JvmStatic
        @JvmOverloads
        fun start(
            fragment: Fragment,
            imageData: List<EImage>,
            selectIndex: Int = 0,
            canDelete: Boolean = false,
            requestCode: Int = DEF_REQUEST_CODE
        ) {
            if (imageData.isEmpty()) return
            fragment.startActivityForResult(
                makeIntent(fragment.context, imageData, selectIndex, canDelete),
                requestCode
            )
        }


        /**
         * These extra keys must match the ones read by the lazy fields and by onActivityResult.
         */
        private fun makeIntent(
            context: Context?,
            imageData: List<EImage>,
            selectIndex: Int,
            canDelete: Boolean
        ): Intent {
            val intent = Intent(context, ImagePreviewActivity::class.java)
            intent.putExtra("extra_eimage_list", JsonUtil.toJson(imageData))
            intent.putExtra("extra_int_select_index_int", selectIndex)
            intent.putExtra("extra_boolean_can_delete", canDelete)
            return intent
        }
    }

}
