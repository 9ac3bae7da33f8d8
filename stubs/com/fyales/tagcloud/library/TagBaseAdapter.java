// Stand-in for TagCloudLayout (com.fyales.tagcloud.library), a locally modified module that no
// registry serves; the tags of a TagCloudLayout for the impressions of a coach, each
// showing its name, how often it was chosen, and whether the user chose it.
package com.fyales.tagcloud.library;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public class TagBaseAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<ImpressBean> mList;

    public TagBaseAdapter(Context context, List<ImpressBean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public ImpressBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImpressBean bean = mList.get(position);
        return TagView.bind(mContext, convertView, bean.getClicks() > 0 ? bean.getImpressName() + " " + bean.getClicks() : bean.getImpressName(),
                bean.isChoice());
    }
}
