/*
 * A four-column grid of exam information tiles, each of which opens a web page. Construction
 * inflates the layout and wires the adapter, but the grid stays empty until initSubjectIndex
 * stores a subject index and hands the list built by getData to the adapter. Index 2 selects one
 * set of four pages, and any other value selects a second set with the same titles and icons.
 * mList is shared: getData rebuilds it in place, and the click listener reads the tapped entry
 * from it by position.
 */
package com.qx.student.widget

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.ExamAttentionAdapter
import com.qx.student.R
import com.qx.student.activity.student.WebActivity
import com.qx.student.bean.ExamAttentionBean

class ExamAttentionLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * It is lateinit but assigned in initView during init, so initSubjectIndex can use it right
     * after construction.
     */
    private lateinit var mAdapter: ExamAttentionAdapter
    var mList = mutableListOf<ExamAttentionBean>()

    /**
     * Defaults to 2, but the list is built only when initSubjectIndex runs.
     */
    private var mSubjectIndex = 2

    init {
        initView()
    }

    private fun initView(){
        LayoutInflater.from(context).inflate(R.layout.exam_attention_layout, this)
        mAdapter = ExamAttentionAdapter()
        // Safe call: if the layout has no such RecyclerView, the adapter is created but neither
        // attached nor given a click listener.
        findViewById<RecyclerView>(R.id.gv_exam_attention)?.apply {
           layoutManager = GridLayoutManager(context,4)
           adapter = mAdapter
           // Opens WebActivity with the tapped item's name as title and its httpUrl as webSite;
           // position indexes mList, so this relies on mList holding what the adapter shows.
           mAdapter.setOnItemClickListener { adapter, view, position ->
              val intent = Intent(this@ExamAttentionLayout.context, WebActivity::class.java)
              intent.putExtra("title",mList[position].name)
              intent.putExtra("webSite",mList[position].httpUrl)
              this@ExamAttentionLayout.context.startActivity(intent)
           }
       }
    }

    /**
     * Clears and refills the same mList object rather than creating a new list, so the returned
     * reference is the field itself; each call yields exactly four items.
     */
    private fun getData(): MutableList<ExamAttentionBean> {
        mList.clear()
        // Only 2 picks the first URL set; every other value, including 0 or negatives, falls to
        // the else branch.
        if (mSubjectIndex == 2){
            val first = ExamAttentionBean("考试规则",R.drawable.ic_before_test_rule,"https://cdn.example" +
                    "/h5/material/5fe13308-1ed4-4e1d-a40e-c5ed37cdabd8/5fe13308-1ed4-4e1d-a40e-c5ed37cdabd8_new.html")
            val second =  ExamAttentionBean("评分标准",R.drawable.ic_stand_of_score,"https://cdn.example" +
                    "/h5/material/21a8220a-230c-4f36-83e3-872bf6afbde8/21a8220a-230c-4f36-83e3-872bf6afbde8_new.html")
            val third =  ExamAttentionBean("考试流程",R.drawable.ic_test_process,"https://cdn.example" +
                    "/h5/material/fefea557-747a-4d7c-acd7-b89d05a42165/fefea557-747a-4d7c-acd7-b89d05a42165_new.html")
            val fourth = ExamAttentionBean("注意事项", R.drawable.ic_exam_attention,"https://cdn.example" +
                    "/h5/material/42678420-5ebe-42f9-8569-c6319b7e8fb0/42678420-5ebe-42f9-8569-c6319b7e8fb0_new.html")
            mList.add(first)
            mList.add(second)
            mList.add(third)
            mList.add(fourth)
        }else{
            val first = ExamAttentionBean("考试规则",R.drawable.ic_before_test_rule,"https://cdn.example" +
                    "/h5/material/5cab8f6e-feff-4dbc-9bfa-2f9b420cd40b/5cab8f6e-feff-4dbc-9bfa-2f9b420cd40b_new.html")
            val second = ExamAttentionBean("评分标准",R.drawable.ic_stand_of_score,"https://cdn.example" +
                    "/h5/material/aa74dee7-ea37-4438-955a-53400fee047e/aa74dee7-ea37-4438-955a-53400fee047e_new.html")
            val third = ExamAttentionBean("考试流程",R.drawable.ic_test_process,"https://cdn.example" +
                    "/h5/material/675ee648-e3e4-45ea-9624-1e1c3e12d2f0/675ee648-e3e4-45ea-9624-1e1c3e12d2f0_new.html")
            val fourth =ExamAttentionBean("注意事项", R.drawable.ic_exam_attention,"https://cdn.example" +
                    "/h5/material/1d2b3a4a-5458-48a0-a0b9-388c988b0a9c/1d2b3a4a-5458-48a0-a0b9-388c988b0a9c_new.html")
            mList.add(first)
            mList.add(second)
            mList.add(third)
            mList.add(fourth)
        }

        return mList
    }

    /**
     * Call after construction to fill the grid; calling again with another index rebuilds mList
     * and replaces the adapter data.
     */
    fun initSubjectIndex(mSubjectIndex:Int){
        this.mSubjectIndex = mSubjectIndex
        mAdapter.setNewInstance(getData())
    }
}
