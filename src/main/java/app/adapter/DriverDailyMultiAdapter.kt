/*
 * Shows a mixed list of daily-subject blocks and native ad slots, with each type mapped to its own
 * layout in the constructor. convert dispatches on the holder's view type. Each daily block hosts
 * a nested vertical list driven by a DailyTrainAdapter.
 */
package app.adapter

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qx.student.R
import com.qx.student.bean.DriverDailyBean
import com.qx.student.bean.InformationAdBean
import com.qx.student.utils.TopOnNativeAdsManager

class DriverDailyMultiAdapter : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    companion object{
        const val TYPE_DRIVER_DAILY  = 1
        const val TYPE_INFORMATION_AD  = 2
    }
    /**
     * Replaced on every daily-row bind, so it only refers to the inner adapter of the row bound
     * last.
     */
    lateinit var mAdapter: DailyTrainAdapter

    constructor(data: MutableList<MultiItemEntity>) : super(data) {
        addItemType(TYPE_DRIVER_DAILY, R.layout.driver_daily_item_adpter)
        addItemType(TYPE_INFORMATION_AD, R.layout.informat_container)
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        when (helper.itemViewType) {
            TYPE_DRIVER_DAILY -> {
                bindDailyItem(helper, item)
            }
            TYPE_INFORMATION_AD -> {
                bindInfoAd(helper, item)
            }
        }
    }

    fun bindInfoAd(helper: BaseViewHolder, item: MultiItemEntity) {
        // If the item is not an InformationAdBean, or the container is missing, no ad is requested
        // for the slot.
        val infoAdBean = item as? InformationAdBean
        val adContainer = helper.itemView.findViewById<View>(R.id.fl_information_container)
        infoAdBean?.let {
            (adContainer as FrameLayout?)?.let {
                TopOnNativeAdsManager.getInstance()
                    .showNativeAd(it)
            }
        }
    }

    fun bindDailyItem(helper: BaseViewHolder, item: MultiItemEntity) {
        val timeDTO = item as? DriverDailyBean.TimeDTO
        // A new inner adapter and layout manager are created on each bind, so a recycled row does
        // not keep the previous item's training list.
        mAdapter = DailyTrainAdapter()
        timeDTO?.let {
            helper.itemView.findViewById<TextView>(R.id.tv_driver_daily_item_subject)
                ?.text = it.subjectName
            helper.itemView.findViewById<RecyclerView>(R.id.rv_daily_train_detail)
                .apply {
                    layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                    adapter = mAdapter
                    mAdapter.setList(it.subject)
                }
        }
    }
}
