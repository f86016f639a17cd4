/*
 * Binds each string in its list to the album image view of a row by passing it to
 * ImageloaderUtil.load.
 */
package com.sylavex.lib.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sylavex.lib.util.ImageloaderUtil;
import com.sylavex.penguin.R;

import java.util.List;

public class UserAlbumAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public UserAlbumAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // The layout passed to the constructor must contain img_user_album, because every row
        // looks up that view.
        ImageloaderUtil.load(helper.getView(R.id.img_user_album), item);
    }
}
