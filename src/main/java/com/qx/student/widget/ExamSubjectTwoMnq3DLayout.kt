/*
 * A card view offers a 3D exam practice entry for subject position 2 or 3. refreshData queries
 * StudentApi.getAppFunctions for the cached city, and ProductCallback then stops the
 * SmartRefreshLayout, decides visibility and labels, and stores the first entry's product list and
 * its isUse flag back into this view. Tapping the film image writes that list, the flag and the
 * position to MMKV and starts UnitySplash, so a tap does nothing until a successful refresh has
 * filled productList. checkProductVisibility is a separate position 3 query that only toggles
 * visibility. Child views are looked up through findCachedView and kept in viewCache until
 * clearViewCache.
 */
package com.qx.student.widget

import app.api.StudentApi
import app.data2.EventReporter
import app.net.ApiRequests
import app.util.AppPreferences
import app.util.JsonUtils

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.qx.student.R
import com.qx.student.activity.student.NewVideoDetailActivity
import com.qx.student.activity.unity.UnitySplash
import com.qx.student.bean.BaseRespense
import com.qx.student.bean.ExamAppFunBean
import com.qx.student.bean.ExamVideoProductBean
import com.qx.student.bean.SubjectExamRoomBean
import com.qx.student.utils.BitmapUtil
import com.qx.student.utils.ListUtils
import com.qx.student.utils.MMKVUtils
import com.qx.student.utils.ToastUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState

import org.json.JSONException

class ExamSubjectTwoMnq3DLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Keyed by view id. Only non-null lookups are stored, and entries stay until clearViewCache.
     */
    private val viewCache: MutableMap<Int, View> = LinkedHashMap()

    /**
     * Stays 0 during initViews and becomes 2 after it; updateSubject and refreshData overwrite it,
     * and the click handler and ProductCallback read it when they run.
     */
    var mSubjectPosition: Int = 0 // 2科二，3科三
    /**
     * Null until ProductCallback stores the first entry's productVOS; read by onLineToFilmClick
     * and openVideoDetail.
     */
    private var productList: List<ExamVideoProductBean>? = null
    /**
     * Copied from isUse of the first product and saved under SubjectTwoIsUse or SubjectThreeIsUse
     * on click.
     */
    private var useFlag = false
    var ivExamLine: ImageView? = null

    init {
        // Runs before mSubjectPosition is set to 2; this works because the click listener reads
        // the position at tap time.
        initViews()
        mSubjectPosition = 2
    }

    /**
     * Any pos other than 2 or 3 only stores the position. The route text is set only when the
     * cached city has a label, and each subject starts its own animated drawable on ivExamLine.
     */
    fun updateSubject(pos: Int) {
        val cityBean = AppPreferences.getCachedCity(context)
        mSubjectPosition = pos
        when(pos){
            2 ->{
                cityBean.label?.let { label ->
                    (findCachedView(R.id.tv_line_to_film) as TextView).text = "真实还原${label}考场线路"
                }
                BitmapUtil.startWebpGifAni(ivExamLine, R.drawable.anim_3d, context, 20)
            }
            3 ->{
                cityBean.label?.let { label ->
                    (findCachedView(R.id.tv_line_to_film) as TextView).text = "真实还原${label}考场线路"
                }
                BitmapUtil.startWebpGifAni(ivExamLine, R.drawable.anim_3d_subject3, context, 20)
            }
        }
    }

    fun initViews() {
        LayoutInflater.from(context).inflate(R.layout.exam_subject2_mnq_3d_layout, this)
        // Looked up directly rather than through findCachedView, so it never enters viewCache.
        ivExamLine = findViewById(R.id.iv_exam_3d_static)
        (findCachedView(R.id.iv_line_to_film) as ImageView).setOnClickListener {
            onLineToFilmClick(it)
        }
    }

    /**
     * The two branches differ only in the MMKV key for useFlag. Both reset IsHadPay and IsHavePay
     * to false and save the product list as JSON under examProductBeanList. The event name carries
     * the position, e.g. Custom_3D_Paid_Subject3. FLAG_ACTIVITY_NEW_TASK lets the start work when
     * context is not an Activity.
     */
    private fun onLineToFilmClick(it: View){
        when(mSubjectPosition){
            2 ->{
                if (productList != null && productList!![0] != null) {
                    MMKVUtils.saveBoolData("IsHadPay", false)
                    MMKVUtils.saveBoolData("IsHavePay", false)
                    MMKVUtils.saveBoolData("SubjectTwoIsUse", useFlag)
                    MMKVUtils.saveIntData("mSubjectPosition", mSubjectPosition)
                    MMKVUtils.saveStringData("examProductBeanList", JsonUtils.toJsonString(productList))
                    EventReporter.getInstance().sendEvent("Custom_3D_Paid_Subject$mSubjectPosition")
                    context.startActivity(Intent(context, UnitySplash::class.java).apply { flags = Intent.FLAG_ACTIVITY_NEW_TASK })
                }
            }
            3 ->{
                if (productList != null && productList!![0] != null) {
                    MMKVUtils.saveBoolData("IsHadPay", false)
                    MMKVUtils.saveBoolData("IsHavePay", false)
                    MMKVUtils.saveBoolData("SubjectThreeIsUse", useFlag)
                    MMKVUtils.saveIntData("mSubjectPosition", mSubjectPosition)
                    MMKVUtils.saveStringData("examProductBeanList", JsonUtils.toJsonString(productList))
                    EventReporter.getInstance().sendEvent("Custom_3D_Paid_Subject$mSubjectPosition")
                    context.startActivity(Intent(context, UnitySplash::class.java).apply { flags = Intent.FLAG_ACTIVITY_NEW_TASK })
                }
            }
        }
    }

    /**
     * Copies productList into a fresh ArrayList, so the activity gets an empty list rather than
     * null before any refresh; "05,0506" is passed through unchanged.
     */
    fun openVideoDetail(pos: Int) {
        val productVOList: ArrayList<ExamVideoProductBean> = ArrayList()
        if (productList != null) {
            productVOList.addAll(productList!!)
        }
        NewVideoDetailActivity.start(context, productVOList, pos, mSubjectPosition, "05,0506")
    }

    // 带缓存的 View 获取方法
    fun findCachedView(id: Int): View? {
        // On the first call for an id the view is found and stored; later calls return the stored
        // view even if the hierarchy changed, which is what clearViewCache is for.
        return viewCache[id] ?: findViewById<View>(id)?.also {
            viewCache[id] = it
        }
    }

    // 清理 View 缓存
    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * A missing city code shows a toast and ends the pull-to-refresh only when it is in the
     * Refreshing state; a Loading state is left as is here.
     */
    fun refreshData(userId: String?, subjectPosition: Int, refresh: SmartRefreshLayout) {
        this.mSubjectPosition = subjectPosition
        val carType = AppPreferences.getNormalizedCarType()
        val cityBean = AppPreferences.getCachedCity(context)
        if (cityBean.code == null || cityBean.code.isEmpty()) {
            ToastUtils.show("请重新选择城市")
            if (refresh.getState() == RefreshState.Refreshing) {
                refresh.finishRefresh()
            }
            return
        }
        val user = AppPreferences.getUserInfo()
        // The first argument keeps the first two digits of the city code plus "0000", e.g. city
        // 320100 gives 320000. The stored user's id, or an empty string, is sent alongside the
        // userId parameter.
        StudentApi.getAppFunctions(cityBean.code.substring(0, 2) + "0000",
            cityBean.code,
            this.mSubjectPosition,
            carType,
            if (user != null) user.userId else "",
            userId,
            ProductCallback(refresh, this))

    }

    // 查询科三真实考场是否有可用产品，决定本控件是否显示
    fun checkProductVisibility() {
        // Falls back to an empty user id when no user info is stored.
        val userId: String = if (AppPreferences.getUserInfo() != null) AppPreferences.getUserInfo().userId else ""
        val cityBean = AppPreferences.getCachedCity(context)
        if (cityBean.code == null || cityBean.code.isEmpty()) {
            ToastUtils.show("请重新选择城市")
            return
        }
        val carType = AppPreferences.getNormalizedCarType()
        // The subject is fixed at 3 here, whatever mSubjectPosition holds.
        StudentApi.getRealExamDetail(cityBean.code.substring(0, 2) + "0000",
            cityBean.code,
            3,
            carType,
            userId, "05,0508", object : ApiRequests.ResultCallback<BaseRespense> {
                // The card is shown only when the first zone has at least one product; a failed
                // response, a null bean, an empty zone list, an empty product list, a
                // JSONException or onError all hide it. Nothing is stored in productList from this
                // response.
                override fun callback(data: BaseRespense) {
                    if (!data.isSuccess) {
                        this@ExamSubjectTwoMnq3DLayout.visibility = View.GONE
                        return
                    }
                    try {
                        val bean: SubjectExamRoomBean? = data.getObj(SubjectExamRoomBean::class.java)
                        if (bean == null || ListUtils.isEmpty(bean.examRealZoneVideoVOList)) {
                            this@ExamSubjectTwoMnq3DLayout.visibility = View.GONE
                            return
                        }
                        if (bean.examRealZoneVideoVOList[0].productVOS != null &&
                            bean.examRealZoneVideoVOList[0].productVOS.size > 0
                        ) {
                            this@ExamSubjectTwoMnq3DLayout.visibility = View.VISIBLE
                        } else {
                            this@ExamSubjectTwoMnq3DLayout.visibility = View.GONE
                        }
                    } catch (e: JSONException) {
                        this@ExamSubjectTwoMnq3DLayout.visibility = View.GONE
                        e.printStackTrace()
                    }
                }

                override fun onError() {
                    this@ExamSubjectTwoMnq3DLayout.visibility = View.GONE
                }
            })
    }

    /**
     * Holds the refresh layout and this view until the response arrives, then writes productList
     * and useFlag directly into it.
     */
    private class ProductCallback(
        private val refresh: SmartRefreshLayout,
        private val subjectLayout: ExamSubjectTwoMnq3DLayout
    ) : ApiRequests.ResultCallback<BaseRespense> {
        override fun callback(data: BaseRespense) {
            // The refresh header or footer is finished before the success check, so the spinner
            // stops on failed responses as well.
            if (refresh.state == RefreshState.Refreshing) {
                refresh.finishRefresh()
            } else if (refresh.state == RefreshState.Loading) {
                refresh.finishLoadMore()
            }
            if (!data.isSuccess) {
                subjectLayout.visibility = View.GONE
                return
            }
            try {
                // The subject is marked as refreshed once the list has parsed. A JSONException
                // hides the card, as a failed response does.
                val beanList = data.getObjList(ExamAppFunBean::class.java)
                // Runs only after getObjList returns without a JSONException, and is keyed by the
                // current subject position.
                AppPreferences.saveSubjectNeedRefresh(false, subjectLayout.mSubjectPosition)
                // Products are shown only when the isCpu64 flag in MMKV is true; otherwise the
                // card is hidden even with a non-empty list.
                val isCpu = MMKVUtils.getInstance().decodeBoolean("isCpu64")
                if (ListUtils.isNotEmpty(beanList) && isCpu) {
                    val bean = beanList[0]
                    if (ListUtils.isNotEmpty(bean?.productVOS)) {
                        // A first product whose title contains 3D模拟练车 hides img_flg and sets
                        // title, route and tip texts; position 2 picks the subject-two strings and
                        // any other position the subject-three ones. Otherwise only the title
                        // changes and tv_line_to_film keeps the text from updateSubject.
                        if (bean?.productVOS?.get(0)?.title?.contains("3D模拟练车") == true){
                            subjectLayout.findCachedView(R.id.img_flg)!!.visibility = View.GONE
                            subjectLayout.findCachedView(R.id.tv_title).let {
                                (it as TextView).text = when(subjectLayout.mSubjectPosition){
                                    2 ->{
                                        "在线练科二"
                                    }
                                    else ->{
                                        "在线练科三"
                                    }
                                }
                            }
                            subjectLayout.findCachedView(R.id.tv_line_to_film).let {
                                (it as TextView).text = when(subjectLayout.mSubjectPosition){
                                    2 ->{
                                        "科二专项强化训练"
                                    }
                                    else ->{
                                        "科三专项强化训练"
                                    }
                                }
                            }
                            subjectLayout.findCachedView(R.id.tv_tip).let {
                                (it as TextView).text = when(subjectLayout.mSubjectPosition){
                                    2 ->{
                                        "精准击破五大项目"
                                    }
                                    else ->{
                                        "3D模拟单项随时练"
                                    }
                                }
                            }
                        }
                        else {
                            subjectLayout.findCachedView(R.id.tv_title).let {
                                (it as TextView).text = when(subjectLayout.mSubjectPosition){
                                    2 ->{
                                        "科二真实考场"
                                    }
                                    else ->{
                                        "科三真实考场"
                                    }
                                }
                            }
                        }
                        // The first entry's product list and its first product's isUse become the
                        // state the click handler later saves.
                        subjectLayout.visibility = View.VISIBLE
                        subjectLayout.productList = bean.productVOS
                        bean.productVOS?.get(0)?.let {
                            subjectLayout.useFlag = it.isUse
                        }
                    } else {
                        subjectLayout.visibility = View.GONE
                    }
                } else {
                    subjectLayout.visibility = View.GONE
                }
            } catch (e: JSONException) {
                e.printStackTrace()
                subjectLayout.visibility = View.GONE
            }
        }

        /**
         * Ends the refresh or load-more the same way as callback, then hides the card.
         */
        override fun onError() {
            if (refresh.state == RefreshState.Refreshing) {
                refresh.finishRefresh()
            } else if (refresh.state == RefreshState.Loading) {
                refresh.finishLoadMore()
            }
            subjectLayout.visibility = View.GONE
        }
    }
}
