/*
 * Binds the mixed list of one day card: BaseMultiItemQuickAdapter picks each row's layout from the
 * entity's item type, as registered in init, and convert dispatches on the holder's view type.
 * Train rows (TimeDTO) show the subject name and feed their subject list into a nested
 * DriverDailyTrainAdapter. Ad rows (InformationAdBean) pass their container to the
 * TopOnNativeAdsManager singleton, which shows a native ad.
 */
package com.qx.student.adapter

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

class DriverDailyItemAdapter(data: MutableList<MultiItemEntity>) :
    BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {

    /**
     * The cast yields null for any entity that is not an InformationAdBean, and the method then
     * returns before showing an ad; a missing container is skipped as well.
     */
    private fun bindAdItem(holder: BaseViewHolder, entity: MultiItemEntity) {
        val ad: InformationAdBean? = entity as? InformationAdBean
        val flInformationAdContainer =
            holder.itemView.findViewById<FrameLayout>(R.id.fl_information_container)
        ad ?: return
        flInformationAdContainer?.run { TopOnNativeAdsManager.getInstance().showNativeAd(this) }
    }

    private fun bindTrainItem(holder: BaseViewHolder, entity: MultiItemEntity) {
        val train: DriverDailyBean.TimeDTO? = entity as? DriverDailyBean.TimeDTO
        // Assigned before the cast is checked, so every train-type bind replaces mAdapter, even
        // when the entity is not a TimeDTO.
        mAdapter = DriverDailyTrainAdapter()


        train?.run {
            holder.itemView.findViewById<TextView>(R.id.tv_driver_daily_item_subject)?.run {
                text = subjectName
            }

            val rvDailyItemTrainDetail =
                holder.itemView.findViewById<RecyclerView>(R.id.rv_daily_train_detail)

            with(rvDailyItemTrainDetail)
            {
                layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                adapter = mAdapter
            }
            mAdapter.setList(subject)
        }
    }

    companion object {
        const val TYPE_TRAIN = 1 //科目训练项的Type
        const val TYPE_AD = 2

    }

    /**
     * Reading this before any train row has been bound throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mAdapter: DriverDailyTrainAdapter

    init
    {
        addItemType(TYPE_TRAIN, R.layout.driver_daily_item_adpter)
        addItemType(TYPE_AD, R.layout.informat_container)
    }

    override fun convert(holder: BaseViewHolder, item: MultiItemEntity) = when (holder.itemViewType) {

        TYPE_TRAIN -> {
            bindTrainItem(holder, item)
        }

        TYPE_AD -> {
            bindAdItem(holder, item)
        }

        else -> {
        }
    }

}
