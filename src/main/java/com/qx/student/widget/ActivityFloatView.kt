/*
 * A draggable floating banner. The constructor inflates a layout with a close button, a container
 * and a content image, and showView loads an animated image from a URL and records a position.
 * onTouchEvent moves the view with the finger, keeps it inside the parent with a bottom margin,
 * and on release slides it to the nearer side edge. The close button hides the container and saves
 * false under a key built from mPosition, so the key uses the position showView last set, or 1
 * before that.
 */
package com.qx.student.widget

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import com.qx.student.R
import com.qx.student.utils.ArrowUtil
import com.qx.student.utils.BitmapUtil
import com.qx.student.utils.MMKVUtils
import kotlin.math.sqrt

class ActivityFloatView: RelativeLayout {
    //拖动事件 上一次的触摸坐标
    private var lastX = 0
    private var lastY = 0
    private var parentHeight = 0
    private var parentWidth = 0
    /**
     * True while the current gesture has moved and the parent size is known; it decides whether
     * onTouchEvent consumes the event and, through isNotDrag, whether release snaps to an edge.
     */
    private var isDrag = false

    /**
     * This is converted with ArrowUtil.dpToPx on every move and keeps the view that far above the
     * parent's bottom edge.
     */
    var paddingBottom = 55f // 底部预留的距离(dp)
    /**
     * Appended to the saved close key; set by showView, 1 until then.
     */
    var mPosition: Int = 1
    var imageCancel: ImageView? = null
    var imageContent: ImageView? = null
    var clContainer: RelativeLayout? = null

    constructor(context: Context): this(context,null)

    constructor(
        context: Context,
        attributeSet: AttributeSet?
    ): this(context,attributeSet,0)

    constructor(
        context: Context,
        attributeSet: AttributeSet?,
        defStyle: Int,
    ):super(context,attributeSet,defStyle){
        initView()
    }

    private fun initView() {
        val inflaterView = LayoutInflater.from(context).inflate(R.layout.activity_float_view,this)
        imageCancel = inflaterView.findViewById(R.id.iv_activity_float_view)
        clContainer = inflaterView.findViewById(R.id.cl_activity_float_view)
        imageContent = inflaterView.findViewById(R.id.exam_float_view_item)
        // Closing hides only the inner container; this view itself stays visible.
        imageCancel?.setOnClickListener {
            clContainer?.visibility = View.GONE
            // 每次点击关闭的时候保存弹窗状态到mmkv
            MMKVUtils.saveMMKVBoolData("is_activity_dialog_show$mPosition", false)
        }

    }

    /**
     * Used on ACTION_UP: release skips the snap animation only when the gesture did not drag and x
     * already sits exactly at the left (0) or right (parentWidth - width) edge.
     */
    private fun isNotDrag(): Boolean {
        //未拖动且已贴边
        return !isDrag && (x == 0f || x == (parentWidth - width).toFloat())
    }

    //设置拖动 重写view事件监听
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Raw screen coordinates are used so the deltas stay correct while the view itself moves
        // under the finger.
        val eventX = event.rawX.toInt()
        val eventY = event.rawY.toInt()
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                isPressed = true
                isDrag = false
                // Stops the parent, such as a scrolling container, from taking over a gesture that
                // starts here.
                parent.requestDisallowInterceptTouchEvent(true)
                //只记录下初始坐标
                lastX = eventX
                lastY = eventY
                val parent = parent
                if (parent != null) {
                    // The parent size is read on each press, so the clamp bounds follow layout
                    // changes; with no parent they keep their last values, starting at 0.
                    parentHeight = (parent as ViewGroup).height
                    parentWidth = parent.width
                }
            }
            MotionEvent.ACTION_MOVE -> {
                // With a zero parent size isDrag stays false, so the event falls through to super.
                isDrag = parentHeight > 0 && parentWidth != 0
                val dx = eventX - lastX // 这里应该等于移动过来的距离
                val dy = eventY - lastY

                val distance = sqrt((dx * dx + dy * dy).toDouble()).toInt() // 得到移动距离

                Log.e("distance---->", "distance $distance")
                // The distance is 0 only when both integer deltas are 0; such a move is not a drag
                // and leaves lastX/lastY unchanged.
                if (distance == 0) {
                    isDrag = false
                } else { // 这里是拖动事件
                    //上下左右不允许越界
                    var toX = x + dx
                    var toY = y + dy
                    if (toX < 0) { //左
                        toX = 0f
                    } else if (toX > parentWidth - width) { //右
                        toX = (parentWidth - width).toFloat()
                    }
                    if (toY < 0) { //顶
                        toY = 0f
                    } else if (toY + height + ArrowUtil.dpToPx(paddingBottom) > parentHeight) { //底
                        toY = (parentHeight - height - ArrowUtil.dpToPx(paddingBottom)).toFloat()
                    }
                    x = toX
                    y = toY
                    // lastX/lastY advance only after an applied move, so the next delta is
                    // measured from this event.
                    lastX = eventX
                    lastY = eventY
                }
            }
            MotionEvent.ACTION_UP -> {
                if (!isNotDrag()) {
                    //在松开的时候 贴边
                    isPressed = false
                    // The side is chosen by the finger's raw x against half the parent width. With
                    // parentWidth 1080 and width 200, a release at rawX 700 slides right to x =
                    // 880, and one at 300 slides left to 0.
                    if (eventX >= parentWidth / 2) { //向右
                        // xBy adds the remaining gap (parentWidth - width - x) to the current x
                        // over 500 ms, decelerating.
                        animate()
                            .setInterpolator(DecelerateInterpolator())
                            .setDuration(500)
                            .xBy(parentWidth - width - x)
                            .start()
                    } else { //向左
                        val oa = ObjectAnimator.ofFloat(this, "x", x, 0f)
                        oa.interpolator = DecelerateInterpolator()
                        oa.duration = 500
                        oa.start()
                    }
                }
            }
        }
        // The event is consumed while dragging; otherwise the default handling runs, so taps reach
        // the normal click handling.
        return isDrag || super.onTouchEvent(event)
    }

    /**
     * Sets the position used in the close key, then loads imageUrl into the content image through
     * BitmapUtil.
     */
    fun showView(imageUrl:String,mPosition:Int){
        this.mPosition = mPosition
        imageContent?.let { BitmapUtil.startWebpGifUrl(it,imageUrl, context, 10) }
    }
}
