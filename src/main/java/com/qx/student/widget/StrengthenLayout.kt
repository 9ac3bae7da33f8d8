/*
 * Shows a horizontal strip of practice video products and decides what a tap on one does.
 * loadProducts asks StudentApi for the function entry with code "21" for the cached city. It keeps
 * that entry's function code, fills the adapter with its products, and hides the whole view when
 * the result is empty or anything fails. A tap first reports an event, then opens the video detail
 * for usable products or the pay screen for the rest. Both paths pass examType, which stays -1
 * until setExamType is called.
 */
package com.qx.student.widget

import app.adapter.ExamVideoAdapter2
import app.data2.EventReporter
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.StudentApi
import com.rendatro.bean.UserInfoBean
import com.qx.student.R
import com.qx.student.activity.student.NewVideoDetailActivity
import com.qx.student.activity.student.product.ExamProductPayActivity
import com.qx.student.bean.AttrVo
import com.qx.student.bean.BaseRespense
import com.qx.student.bean.ExamAppFunBean
import com.qx.student.bean.ExamVideoProductBean
import com.qx.student.utils.ListUtils
import com.qx.student.utils.OperationManager
import app.config.AppConfig
import app.net.ApiRequests
import org.json.JSONException
import app.util.AppPreferences
import app.util.JsonUtils

/**
 * 功能：加强练习
 */
class StrengthenLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Backing list given to the adapter; the click handlers index it by adapter position, so it
     * must hold the rows the adapter shows.
     */
    private val productList: MutableList<ExamVideoProductBean> = mutableListOf()
    private val adapter = ExamVideoAdapter2(R.layout.item_before_exam_two_hour, productList, false, false)
    /**
     * Set from the server's appFunctionCodeArray and empty until a successful load;
     * reportItemClick only sends while it equals "21".
     */
    private var appFunctionCode = ""
    var userInfo: UserInfoBean? = null
    /**
     * Stays -1 until setExamType; loadProducts does not store its own argument here, so taps use
     * whatever setExamType last set.
     */
    private var examType = -1

    init {
        init()

    }
    fun init() {
        // With this view as root the layout is attached to it, so the returned view is this layout
        // itself.
        val view = LayoutInflater.from(context).inflate(R.layout.streng_then_layout, this)
        val rv:RecyclerView = view.findViewById<RecyclerView>(R.id.rv_strengthen)!!
        rv.layoutManager = LinearLayoutManager(rv.context,LinearLayoutManager.HORIZONTAL,false)
        rv.adapter = adapter

        //recyclerview点击
        setItemClickListener()
    }

    fun setItemClickListener(){
        adapter.setOnItemClickListener { adapter, _, pos ->
            //上报事件——加强练习点击
            reportItemClick(pos)

            val productBean = productList[pos]
            //未购买跳转到支付界面，购买了，直接跳转到播放界面
            if (productBean.isUse){
                startVideoDetail(pos)
            } else{
                // Registers an operation whose callback opens the same video detail at this
                // position; the returned handle goes to the pay screen with the route "21".
                val operation = OperationManager.getInstance().addBeforePracticeOperation(
                    examType,
                    "21",
                    productList, pos){
                    startVideoDetail(pos)
                }
                AppConfig.lastRoute = "21"
                ExamProductPayActivity.start(context,
                    examType ,appFunctionCode,productBean.productId,
                    false,operation,"首页")
            }
        }
    }

    fun setExamType(examType: Int) {
        this.examType = examType
    }

    /**
     * 根据考试车型 获取对应app function code
     * @param examType //考试类型
     *
     */
    fun loadProducts(examType: Int) {
        val carType = AppPreferences.getNormalizedCarType()
        //市code
        val city = AppPreferences.getCachedCity(context) ?: return
        // With no city or an empty code nothing is requested, and the view keeps its current
        // visibility.
        if (null == city.code || city.code!!.isEmpty()) return
        //user
        userInfo = AppPreferences.getUserInfo()
        // A missing user or user id is sent as an empty string.
        val userId = if (userInfo?.userId != null) userInfo!!.userId else ""
        // Keeps the first two digits of the city code and pads with zeros, e.g. "320500" becomes
        // "320000".
        val code = city.code!!.substring(0,2)+"0000"
        StudentApi.getAppFunctions(code, city.code, examType, carType, userId,"21", object : ApiRequests.ResultCallback<BaseRespense> {
            override fun callback(respense: BaseRespense?) {
                if (respense!!.isSuccess){
                    try {
                        val datas = respense.getObjList(ExamAppFunBean::class.java)
                        if (ListUtils.isNotEmpty(datas)) {
                            // Only the first returned entry is used; any further entries are
                            // ignored.
                            val bean = datas[0]
                            if (bean != null && bean.appFunctionCodeArray != null) appFunctionCode = bean.appFunctionCodeArray
                            if (ListUtils.isNotEmpty(bean?.productVOS)){
                                // The view is shown only when that entry has products; every other
                                // outcome in this callback hides it.
                                isVisible = true
                                adapter.setList(bean?.productVOS)
                            } else isVisible = false
                        } else isVisible = false
                    } catch (e: JSONException) {
                        isVisible = false
                        e.printStackTrace()
                    }
                }else {
                    isVisible = false
                }
            }

            override fun onError() {
                isVisible = false
            }
        })
    }

    fun startVideoDetail(pos: Int){
        // Copies the current rows into a new ArrayList, so the detail screen gets a list separate
        // from the adapter's backing list.
        val productList = arrayListOf<ExamVideoProductBean>()
        productList.addAll(this.productList)
        NewVideoDetailActivity.start(context,productList,pos,
            examType, appFunctionCode)
    }

    /**
     * 功能：上报事件
     */
    fun reportItemClick(pos:Int){
        // Before a load, or with any other code, taps are not reported.
        if ("21" == appFunctionCode){
            //自定义事件
            val customEventStart = "strengthen_video_click_"+ AppPreferences.getNormalizedCarType()
            val courseParamVo:MutableList<AttrVo> = mutableListOf()
            courseParamVo.add(AttrVo(customEventStart ,
                productList[pos]?.title ?: "" ,productList[pos]?.title ?: ""))
            val jsonAttrs = JsonUtils.toJsonString(courseParamVo)
            EventReporter.getInstance().sendEventDetail(
                "Custom_Strengthen_Item_Click" + examType ,
                jsonAttrs)
        }
    }
}
