/*
 * Renders one courseware entry per row, showing the name and duration of its first material and
 * highlighting the row whose position equals selectedPosition. The public setters only store flags
 * and then call notifyDataSetChanged, so every visible row is rebound and convert reads the new
 * values. In convert, the selection branch runs first and sets colours and the play label. A later
 * calculateType check can then grey out or lock the row, and another decides whether the
 * description area is shown and clickable. In preview mode, tapping that area saves course details
 * to key-value storage and opens the after-class practice page.
 */
package app.adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.config.AppConfig
import com.alibaba.fastjson.JSONObject
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qx.student.R
import com.qx.student.bean.CoursewaresBean
import com.qx.student.utils.FlutterHelp
import com.qx.student.utils.MMKVUtils
import com.qx.student.utils.NumberUtils
import com.qx.student.utils.SpanUtils
import app.route.FlutterRoutes

class CoursewareDetailAdapter2 :
    BaseQuickAdapter<CoursewaresBean, BaseViewHolder>(R.layout.video_course_detail_adapter) {

    private var previewMode = false
    private var selectedPosition: Int = 0
    private var playState: Int = 0
    private var trialOnly = false
    /**
     * Reassigned on every convert call, so it holds the description layout of the most recently
     * bound row rather than any particular one.
     */
    private var descLayout: LinearLayout? = null
    private var hideDesc = false

    /**
     * playState drives the label on the selected row: 1 shows "暂停" (pause), 0 shows "播放" (play),
     * and any other value shows "重播" (replay).
     */
    fun  setPlayState(selectedPosition: Int,playState: Int){
        this.selectedPosition = selectedPosition
        this.playState = playState
        notifyDataSetChanged()
    }

    /**
     * When isChooseAnswer is true, convert hides the description area on every row, whatever the
     * calculateType.
     */
    fun showOrHideDesc(previewMode: Boolean,isChooseAnswer: Boolean){
        this.previewMode = previewMode
        this.hideDesc = isChooseAnswer
        notifyDataSetChanged()
    }

    fun setSelectedPosition(selectedPosition: Int,trialOnly: Boolean){
        this.selectedPosition = selectedPosition
        this.trialOnly = trialOnly
        notifyDataSetChanged()
    }

    /**
     * Every item must have at least one entry in materials, because title and duration read
     * materials[0] without a size check.
     */
    override fun convert(helper: BaseViewHolder, item: CoursewaresBean) {
        val tvTitle = helper.getView<TextView>(R.id.tv_video_course_detail_item)
        val tvTime = helper.getView<TextView>(R.id.tv_video_course_detail_time)
        val ivLock = helper.getView<ImageView>(R.id.iv_video_course_detail_lock_item)
        val ivPlayState = helper.getView<ImageView>(R.id.iv_video_course_detail_play_item)
        val tvPlayState = helper.getView<TextView>(R.id.tv_video_course_detail_play_state)
        val ivDesc = helper.getView<ImageView>(R.id.iv_video_course_detail_desc_item)
        val tvDesc = helper.getView<TextView>(R.id.tv_video_course_detail_desc_item)
        descLayout = helper.getView(R.id.ll_video_desc)

        // The hours part is dropped when it is zero, giving minutes:seconds; otherwise the text is
        // hours:minutes:seconds, each part passed through formatTimeNumber.
        tvTime.text = if (item.materials[0].materialTimeH==0){
            NumberUtils.formatTimeNumber(item.materials[0].materialTimeM) + ":" + NumberUtils.formatTimeNumber(item.materials[0].materialTimeS)
        }else {
            NumberUtils.formatTimeNumber(item.materials[0].materialTimeH) + ":" +
                    NumberUtils.formatTimeNumber(item.materials[0].materialTimeM) + ":" +
                    NumberUtils.formatTimeNumber(item.materials[0].materialTimeS)
        }

        // Both branches set the title, play icon, play label and description colours, because
        // recycled rows keep whatever the previous item left there.
        if (helper.adapterPosition == selectedPosition) {
            if (previewMode){
                tvTitle?.text = item.materials[0].materialName
                tvTitle.setTextColor(Color.parseColor("#D94348"))
            } else if (item.calculateType=="2"){
                // On a trial row, the "试听课 " prefix and the name are both red and bold while
                // selected; in the unselected branch only the prefix stays red.
                tvTitle.text = SpanUtils().append("试听课 ")
                    .setForegroundColor(Color.parseColor("#D94348"))
                    .setBold()
                    .append(item.materials[0].materialName)
                    .setForegroundColor(Color.parseColor("#D94348"))
                    .setBold()
                    .create()
            } else {
                tvTitle.text = item.materials[0].materialName
                tvTitle.setTextColor(Color.parseColor("#D94348"))
            }
            // ivPlayState visibility is not set in this branch, so a selected row relies on the
            // VISIBLE set whenever it was last bound unselected or locked.
            when (playState) {
                1 -> {
                    ivPlayState?.setImageResource(R.drawable.ic_play_select)
                    tvPlayState?.text = "暂停"
                }
                0 -> {
                    ivPlayState?.setImageResource(R.drawable.ic_stop_select)
                    tvPlayState?.text = "播放"
                }
                else -> {
                    ivPlayState?.setImageResource(R.drawable.ic_stop_select)
                    tvPlayState?.text = "重播"
                }
            }
            tvDesc?.setTextColor(Color.parseColor("#D94348"))
            tvPlayState?.setTextColor(Color.parseColor("#D94348"))
            ivDesc?.setImageResource(R.drawable.ic_video_palyer_desc)
        } else {
            if (previewMode){
                tvTitle?.text = item.materials[0].materialName
                tvTitle.setTextColor(Color.parseColor("#333333"))
            } else if (item.calculateType=="2"){
                tvTitle.text = SpanUtils().append("试听课 ")
                    .setForegroundColor(Color.parseColor("#D94348"))
                    .setBold()
                    .append(item.materials[0].materialName)
                    .setForegroundColor(Color.parseColor("#333333"))
                    .setBold()
                    .create()
            } else{
                tvTitle.text = item.materials[0].materialName
                tvTitle.setTextColor(Color.parseColor("#333333"))
            }
            ivPlayState?.visibility = View.VISIBLE
            ivPlayState?.setImageResource(R.drawable.ic_stop_un_select)
            tvDesc?.setTextColor(Color.parseColor("#333333"))
            tvPlayState?.setTextColor(Color.parseColor("#333333"))
            tvPlayState?.text = "播放"
            ivDesc?.setImageResource(R.drawable.ic_video_palyer_desc_un_select)
        }

        // This runs after the selection branch, so a locked row outside preview mode is greyed
        // with the unselected icons even when it is the selected position, overriding the red
        // title.
        if ("1"==item.calculateType&&!previewMode){
            tvTitle.setTextColor(Color.parseColor("#333333"))
            ivLock?.visibility = View.VISIBLE
            ivPlayState?.setImageResource(R.drawable.ic_stop_un_select)
            ivPlayState?.visibility = View.VISIBLE
            tvDesc?.setTextColor(Color.parseColor("#333333"))
            tvPlayState?.setTextColor(Color.parseColor("#333333"))
            ivDesc?.setImageResource(R.drawable.ic_video_palyer_desc_un_select)
        } else {
            ivLock?.visibility = View.GONE
        }
        // Trial rows never show the description area, and neither does any row while hideDesc is
        // set.
        if ("2"==item.calculateType||hideDesc){
            descLayout?.visibility = View.GONE
        } else {
            descLayout?.visibility = View.VISIBLE
        }
        // The listener is cleared outside preview mode because views are recycled, and a listener
        // from an earlier preview bind would otherwise stay attached.
        if (previewMode){
            descLayout?.setOnClickListener {
                onPracticeClick(item,this,it)
            }
        } else {
            descLayout?.setOnClickListener(null)
            descLayout?.isClickable = false
        }
    }

    companion object{
        /**
         * Stores the courseware info and opens the after-class practice page.
         */
        private fun onPracticeClick(item: CoursewaresBean,adapter: CoursewareDetailAdapter2, view: View) {
            // Does nothing when no current video course is set. The JSON is encoded under
            // "pushExamVideoBean" before the Flutter route is launched.
            val currentVideoCourse = AppConfig.currentVideoCourse
            if (currentVideoCourse!=null){
                val jsonObject = JSONObject()
                jsonObject.put("coursewareName", item.coursewareName)
                jsonObject.put("appFunctionName", currentVideoCourse.appFunctionName)
                jsonObject.put("appFunction", currentVideoCourse.appFunction)
                jsonObject.put("productId", currentVideoCourse.productId)
                jsonObject.put("coursewareId", item.id)
                jsonObject.put("courseId", currentVideoCourse.courseId)
                val toJSONString = jsonObject.toString()
                MMKVUtils.getInstance().encode("pushExamVideoBean", toJSONString)
                FlutterHelp.gotoFlutter(adapter.context, FlutterRoutes.PRACTICE_AFTER_CLASS)
            }
        }

    }
}
