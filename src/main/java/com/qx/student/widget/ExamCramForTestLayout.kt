/*
 * Shows an entry card for exam cramming videos for subject 2 or 3 and sends each tap either
 * straight to the video screen or through a purchase screen. updateData supplies the product list
 * and reveals the card, and initSubject picks the subject, caption and animation. The click
 * listener set in initView reads both of these at tap time. When the first product is not usable,
 * OperationManager builds an operation that wraps a callback opening the videos, and that
 * operation is passed to ExamProductPayActivity.
 */
package com.qx.student.widget

import app.data2.EventReporter
import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.qx.student.R
import com.qx.student.activity.student.NewVideoDetailActivity
import com.qx.student.activity.student.product.ExamProductPayActivity
import com.qx.student.bean.ExamVideoProductBean
import com.qx.student.utils.BitmapUtil
import com.qx.student.utils.ListUtils
import com.qx.student.utils.OperationManager

class ExamCramForTestLayout : BaseExamSubjectLayout {
    /**
     * Subject number, handled as 2 or 3 below; it starts at 2, so a tap before initSubject behaves
     * as subject 2.
     */
    private var mSelectSubject = 2
    /**
     * Starts as an empty list and is replaced only by a non-empty list from updateData.
     */
    private var mList: List<ExamVideoProductBean>? = ArrayList<ExamVideoProductBean>()
    /**
     * Rewritten on each tap from mSelectSubject; for any other subject it keeps its last value,
     * starting empty, and toVideo forwards whatever it holds.
     */
    private var funCode: String = ""
    var ivCram: ImageView? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    /**
     * Only 2 and 3 change the caption and animation; any other value is still stored, so later
     * taps use it but match neither branch.
     */
    fun initSubject(mSelectSubject: Int) {
        this.mSelectSubject = mSelectSubject
        when (mSelectSubject) {
            2 -> {
                val textView = findViewById<TextView>(R.id.tv_exam_cram_test_center)
                textView.text = "真实科二考试全流程体验"
                BitmapUtil.startWebpGifAni(ivCram, R.drawable.ic_exam_cram_test_two, context, 12)
            }

            3 -> {
                val textView = findViewById<TextView>(R.id.tv_exam_cram_test_center)
                textView.text = "真实科三考试全流程体验"
                BitmapUtil.startWebpGifAni(ivCram, R.drawable.ic_exam_cram_test_three, context, 12)
            }
        }
    }

    /**
     * Called from the three-argument constructor, which every constructor reaches, so the listener
     * is wired once per instance.
     */
    override fun initView() {
        ivCram = findViewById<ImageView?>(R.id.iv_exam_cram_test)
        val cramTestLayout = findViewById<ConstraintLayout>(R.id.cl_exam_cram_test)
        cramTestLayout.setOnClickListener(OnClickListener setOnClickListener@{
            // Each subject opens its own product function code
            when (mSelectSubject) {
                2 -> funCode = "23"
                3 -> funCode = "05,0506"
            }

            // Only the first product decides which flow runs.
            val bean: ExamVideoProductBean? = if (mList != null) mList!!.get(0) else null
            if (bean != null) {
                if (bean.isUse()) {
                    toVideo(0)
                } else {
                    // The callback opens the video list at index 0, as the usable-product branch
                    // does.
                    val operation =
                        OperationManager.getInstance().addTwoThreeVideoOperation(mSubjectPosition, funCode, mList, 0) {
                            toVideo(
                                0
                            )
                        }
                    EventReporter.getInstance()
                        .sendEvent("Custom_Test_Strategy_Subject" + mSubjectPosition)
                    ExamProductPayActivity.start(
                        mContext,
                        mSubjectPosition,
                        funCode,
                        bean.getProductId(),
                        false,
                        operation,
                        "首页"
                    )
                }
            } else {
                // With no first product, the pay screen is opened with a null product id.
                val operation =
                    OperationManager.getInstance().addTwoThreeVideoOperation(mSubjectPosition, funCode, mList, 0) {
                        toVideo(
                            0
                        )
                    }
                EventReporter.getInstance().sendEvent("Custom_Test_Strategy_Subject" + mSubjectPosition)
                ExamProductPayActivity.start(
                    mContext,
                    mSubjectPosition,
                    funCode,
                    null,
                    false,
                    operation,
                    "首页"
                )
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.exam_cram_for_test
    }

    /**
     * An empty list is ignored, so the previous list and the current visibility stay as they were.
     */
    override fun updateData(list: List<ExamVideoProductBean>) {
        if (ListUtils.isEmpty(list)) {
            return
        }
        this.mList = list
        setVisibility(VISIBLE)
    }

    /**
     * Copies mList into a fresh ArrayList; a null mList gives an empty list.
     */
    private fun toVideo(position: Int) {
        val list = arrayListOf<ExamVideoProductBean>()
        mList?.let {
            list.addAll(it)
        }
        NewVideoDetailActivity.start(context, list, position, mSubjectPosition, funCode)
    }
}
