/*
 * Reads the photo URLs from SharedPreferences through SPStaticUtils rather than from the Intent.
 * initData splits them and fills the list the grid adapter was built on.
 */
package com.project.haocai.voicechat.module.mine.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.blankj.utilcode.util.SPStaticUtils;
import com.project.haocai.voicechat.R;
import com.project.haocai.voicechat.base.BaseActivity;
import com.sylavex.lib.adapter.UserAlbumAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册: shows the photos the mine tab stored under "photos" (comma-joined URLs) in a 3-column grid.
 */
public class PhotoAlbumActivity extends BaseActivity {

    private RecyclerView mRvPhotoAlbum;
    /**
     * Filled once in initData and not changed afterwards; UserAlbumAdapter holds this same list.
     */
    private List<String> mPhotoList = new ArrayList<>();
    private UserAlbumAdapter mUserAlbumAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_album);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mRvPhotoAlbum = findViewById(R.id.rv_photo_album);
        mRvPhotoAlbum.setLayoutManager(new GridLayoutManager(this, 3));
        mUserAlbumAdapter = new UserAlbumAdapter(R.layout.item_user_album, mPhotoList);
        mRvPhotoAlbum.setAdapter(mUserAlbumAdapter);
    }

    @Override
    public void initData() {
        initTitle("相册");
        // An unset key reads "", which gives no photos.
        for (String photo : SPStaticUtils.getString("photos").split(",")) {
            // split keeps empty pieces between commas, so a.jpg,,b.jpg yields a.jpg, an empty
            // string and b.jpg, and the empty one is dropped here.
            if (!photo.isEmpty()) {
                mPhotoList.add(photo);
            }
        }
        // Needed because the adapter was handed the list while it was still empty.
        mUserAlbumAdapter.notifyDataSetChanged();
    }
}
