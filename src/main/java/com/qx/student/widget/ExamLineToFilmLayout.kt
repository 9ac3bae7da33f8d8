/*
 * Shows an exam card whose caption and animation depend on subject 2 or 3, and decides from server
 * data whether the card is visible. loadData requests app functions for the cached city and
 * subject. The nested callback then stores the first function's products and the first product's
 * use flag in this layout and shows or hides it. checkVisibility sends a separate request that
 * only toggles visibility. On a tap, subject 3 opens room selection, while subject 2 either plays
 * the stored videos or goes to the pay screen.
 */
package com.qx.student.widget

import app.data2.EventReporter
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.api.StudentApi
import com.rendatro.bean.SortModelBean
import com.qx.student.R
import com.qx.student.activity.student.ChooseSubjectExamRoomActivity
import com.qx.student.activity.student.NewVideoDetailActivity
import com.qx.student.activity.student.product.ExamProductPayActivity
import com.qx.student.bean.BaseRespense
import com.qx.student.bean.ExamAppFunBean
import com.qx.student.bean.ExamVideoProductBean
import com.qx.student.bean.SubjectExamRoomBean
import com.qx.student.utils.BitmapUtil
import com.qx.student.utils.ListUtils
import com.qx.student.utils.OperationManager
import com.qx.student.utils.ToastUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import app.net.ApiRequests
import org.json.JSONException
import app.util.AppPreferences

class ExamLineToFilmLayout(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Set only by ExamLineRequestCallback when the first function has products; a later empty
     * response hides the card but leaves this list in place.
     */
    private var productList: List<ExamVideoProductBean>? = null
    /**
     * Copies the first product's use flag from the last response whose first product was non-null,
     * and the click handler reads it instead of the product.
     */
    private var use = false
    var ivExamLine: ImageView? = null
    /**
     * Public so the nested callback can read it; loadData and applySubject overwrite it, and the
     * init block sets it to 2 after the view is inflated.
     */
    var mSubjectPosition = 0

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Runs for every constructor, because both secondary constructors delegate to the primary one.
     */
    init {
        initView()
        this.mSubjectPosition = 2
    }

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.exam_line_to_film_layout, this)
        ivExamLine = findViewById<ImageView?>(R.id.iv_exam_line_to_film)
        val ivLineToFilm = findViewById<ImageView>(R.id.iv_line_to_film)
        ivLineToFilm.setOnClickListener(OnClickListener { v: View? ->
            EventReporter.getInstance()
                .sendEvent("Custom_Test_Route_Real_Shot_Subject" + mSubjectPosition)
            if (mSubjectPosition == 3) {
                ChooseSubjectExamRoomActivity.start(context)
            } else if (mSubjectPosition == 2) {
                // Subject 2 taps do nothing until a response has stored a list with a non-null
                // first entry.
                if (productList == null || productList!!.get(0) == null) {
                    return@OnClickListener
                } else {
                    if (use) {
                        toVideo(0)
                    } else {
                        // The product code is fixed here, and toVideo forwards the same code.
                        val operation = OperationManager.getInstance()
                            .addTwoThreeVideoOperation(
                                mSubjectPosition,
                                "05,0506",
                                productList,
                                0
                            ) {
                                toVideo(
                                    0
                                )
                            }
                        EventReporter.getInstance()
                            .sendEvent("Custom_Test_Strategy_Subject" + mSubjectPosition)
                        ExamProductPayActivity.start(
                            context,
                            mSubjectPosition,
                            "05,0506",
                            productList?.get(0)?.productId,
                            false,
                            operation,
                            "首页"
                        )
                    }
                }
            }
        })
    }

    /**
     * A caption is set only when the cached city has a label, otherwise the previous text stays;
     * positions other than 2 and 3 are stored without touching the caption or the animation.
     */
    fun applySubject(position: Int) {
        val city: SortModelBean = AppPreferences.getCachedCity(context)
        this.mSubjectPosition = position
        val textView = findViewById<TextView>(R.id.tv_line_to_film)
        when (position) {
            3 -> {
                if (city.label != null) {
                    textView.text = city.label + "科三考试路线实拍"
                }
                BitmapUtil.startWebpGifAni(ivExamLine, R.drawable.ic_exam_line_to_film_three, context, 20)
            }

            2 -> {
                if (city.label != null) {
                    textView.text = city.label + "科二考试路线实拍"
                }
                BitmapUtil.startWebpGifAni(ivExamLine, R.drawable.ic_exam_line_to_film_two, context, 20)
            }
        }
    }

    /**
     * Stores the subject before the request, so the callback and later taps use it. The parent
     * code is the first two characters of the city code plus four zeros: a code starting 44 gives
     * 440000. A missing user sends an empty id.
     */
    fun loadData(carType: String?, subject: Int, refreshLayout: SmartRefreshLayout) {
        this.mSubjectPosition = subject
        val carTypeStr: String = AppPreferences.getNormalizedCarType()
        val city: SortModelBean = AppPreferences.getCachedCity(context)
        val bean = AppPreferences.getUserInfo()
        if (city.code != null && !city.code.isEmpty()) {
            val levelCode: String = city.code.substring(0, 2)
            StudentApi.getAppFunctions(
                levelCode + "0000",
                city.code,
                mSubjectPosition,
                carTypeStr,
                if (bean != null) bean.userId else "",
                carType,
                ExamLineRequestCallback(refreshLayout, this)
            )
        } else {
            ToastUtils.show("请重新选择城市")
            // No request is made without a city, so a refresh in progress is ended here; otherwise
            // its indicator would never stop.
            if (refreshLayout.getState() == RefreshState.Refreshing) {
                refreshLayout.finishRefresh()
            }
        }
    }

    /**
     * Keeps the refresh layout and the card so that the response can end the gesture and fill the
     * card's fields; both are dereferenced with !!.
     */
    class ExamLineRequestCallback(refreshLayout: SmartRefreshLayout?, layout: ExamLineToFilmLayout?) :
        ApiRequests.ResultCallback<BaseRespense> {
        private var refreshLayout: SmartRefreshLayout? = null
        private var layout: ExamLineToFilmLayout? = null

        init {
            this.refreshLayout = refreshLayout
            this.layout = layout
        }

        /**
         * A failed request ends whichever refresh or load-more is running and hides the card.
         */
        override fun onError() {
            if (refreshLayout!!.getState() == RefreshState.Refreshing) {
                refreshLayout!!.finishRefresh()
            } else if (refreshLayout!!.getState() == RefreshState.Loading) {
                refreshLayout!!.finishLoadMore()
            }
            layout!!.visibility = GONE
        }

        override fun callback(model: BaseRespense) {
            // The indicator is ended before the success check, so it stops on unsuccessful
            // responses too.
            if (refreshLayout!!.getState() == RefreshState.Refreshing) {
                refreshLayout!!.finishRefresh()
            } else if (refreshLayout!!.getState() == RefreshState.Loading) {
                refreshLayout!!.finishLoadMore()
            }
            if (!model.isSuccess) {
                layout!!.visibility = GONE
                return
            }
            try {
                val list: MutableList<ExamAppFunBean?> = model.getObjList(ExamAppFunBean::class.java)
                // The flag is cleared once the list has parsed, for the layout's subject at
                // response time, which may differ from the requested subject if it changed
                // meanwhile.
                AppPreferences.saveSubjectNeedRefresh(false, layout!!.mSubjectPosition)
                if (ListUtils.isNotEmpty(list)) {
                    // Only the first function and its first product count: functions [A(products
                    // p1, p2), B] store A's two products and take use from p1.
                    val bean = list.get(0)
                    if (ListUtils.isNotEmpty(bean?.productVOS)) {
                        layout!!.visibility = VISIBLE
                        layout!!.productList = bean!!.productVOS
                        val first = bean.productVOS?.get(0)
                        if (first != null) {
                            layout!!.use = first.isUse
                        }
                    } else layout!!.visibility = GONE
                } else layout!!.visibility = GONE
            } catch (e: JSONException) {
                // A parse error here hides the layout, as checkVisibility does.
                layout!!.visibility = GONE
                e.printStackTrace()
            }
        }
    }

    /**
     * Independent of loadData: it always asks for subject 3 with its own product code and touches
     * neither productList nor use, so whichever response arrives last sets the visibility. With no
     * cached city it only shows a toast.
     */
    fun checkVisibility() {
        val nCity: SortModelBean = AppPreferences.getCachedCity(context)
        var userId: String? = ""
        if (AppPreferences.getUserInfo() != null) {
            userId = AppPreferences.getUserInfo().userId
        }
        if (nCity.code == null || nCity.code.isEmpty()) {
            ToastUtils.show("请重新选择城市")
        } else {
            val carType = AppPreferences.getNormalizedCarType()
            //入口权值由科三权值来判断
            StudentApi.getRealExamDetail(
                nCity.code.substring(0, 2) + "0000", nCity.code,
                3, carType, userId!!, "05,0508",
                object : ApiRequests.ResultCallback<BaseRespense> {
                    override fun callback(model: BaseRespense) {
                        if (!model.isSuccess) {
                            visibility = GONE
                            return
                        }
                        try {
                            val bean = model.getObj(SubjectExamRoomBean::class.java)
                            // The card is shown only when the first real-zone entry has at least
                            // one product; a null bean or an empty list hides it.
                            if (bean != null && !ListUtils.isEmpty(bean.examRealZoneVideoVOList)) {
                                if (bean.examRealZoneVideoVOList.get(0)!!.productVOS != null && bean.examRealZoneVideoVOList
                                        .get(0)!!.productVOS.size > 0
                                ) visibility = VISIBLE
                                else visibility = GONE
                            } else {
                                visibility = GONE
                            }
                        } catch (e: JSONException) {
                            visibility = GONE
                            e.printStackTrace()
                        }
                    }

                    override fun onError() {
                        visibility = GONE
                    }
                })
        }
    }

    /**
     * Builds a fresh ArrayList from productList, which is empty when nothing is stored, and opens
     * the videos with the current subject and the same fixed product code as the click handler.
     */
    private fun toVideo(position: Int) {
        val list = arrayListOf<ExamVideoProductBean>()
        productList?.let {
            list.addAll(it)
        }
        NewVideoDetailActivity.start(
            context, list, position,
            mSubjectPosition,
            "05,0506"
        )
    }
}
