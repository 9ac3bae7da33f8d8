// Stand-in for TagCloudLayout (com.fyales.tagcloud.library), a locally modified module that no
// registry serves; the tags of a TagCloudLayout for the labels of the old evaluation, each
// showing its text and whether it is chosen.
package com.fyales.tagcloud.library;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public class TagBaseOldAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<EvaLabelOldBean> mList;

    public TagBaseOldAdapter(Context context, List<EvaLabelOldBean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public EvaLabelOldBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EvaLabelOldBean bean = mList.get(position);
        return TagView.bind(mContext, convertView, bean.getLabelname(), bean.isChoice());
    }
}
