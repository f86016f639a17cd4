/*
 * Lets the user edit up to three profile photos: it loads the stored photo paths into three fixed
 * image slots, lets the user hide stored photos, and lets the user pick new images into a grid.
 * mMinePotoList holds the stored paths still kept, selectList holds the picked media and is shared
 * with the grid adapter, and mPhotoList holds the raw tokens that the delete handlers use to find
 * which path to remove. initData must create mMinePotoList before the load fills it. On submit, if
 * nothing was picked, the kept stored paths are sent at once. Otherwise each picked file is signed
 * and uploaded to Upyun first, and submit runs once every upload in that round has succeeded.
 */
package com.project.haocai.voicechat.module.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.sylavex.lib.bean.UpaiyunInfo;
import com.sylavex.lib.dialog.DialogMaker;
import com.sylavex.lib.okgoutils.NetRequestUtils;
import com.sylavex.lib.okgoutils.ApiConfig;
import com.sylavex.lib.okgoutils.callback.NetResultCallback;
import com.sylavex.lib.util.DataAnalysisUtil;
import com.sylavex.lib.util.FileUtil;
import com.sylavex.lib.util.ImageloaderUtil;
import com.sylavex.lib.util.L;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.project.haocai.voicechat.R;
import com.project.haocai.voicechat.base.BaseActivity;
import com.project.haocai.voicechat.module.discovery.adapter.GridImageAdapter;
import com.project.haocai.voicechat.module.discovery.helper.FullyGridLayoutManager;
import com.upyun.library.common.UploadEngine;
import com.upyun.library.listener.UpCompleteListener;
import com.upyun.library.listener.UpProgressListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 编辑照片
 */
public class EditorPhotoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The first of three fixed slots for stored photos. A slot is made visible and loaded only
     * when the server returned a photo for its index.
     */
    private ImageView mIvAdd;
    private ImageView mIvAdd2;
    private ImageView mIvAdd3;
    /**
     * Delete buttons, one per slot. Each one is shown together with its image slot and hidden
     * again when clicked.
     */
    private LinearLayout mLlDelete;
    private LinearLayout mLlDelete2;
    private LinearLayout mLlDelete3;
    /**
     * Style passed to the picture preview opened from the grid.
     */
    private int themeId;
    private RecyclerView recyclerView;
    private GridImageAdapter adapter;
    /**
     * The adapter is given this same list in initView, so additions made in onActivityResult show
     * up after notifyDataSetChanged.
     */
    private List<LocalMedia> selectList = new ArrayList<>();//选中的图片的集合
    private TextView mTvsumit;
    private TextView mTvAudit;
    /**
     * Tokens from splitting the server result at commas, each still wrapped in one leading and one
     * trailing character. The load and the delete handlers strip these with substring(1, length -
     * 1).
     */
    private List<String> mPhotoList;
    private LinearLayout mLlPhoto;
    /**
     * Stored paths the user still keeps. The delete handlers remove from it, the add-picture limit
     * counts it, and submit sends it or uses it as the start of each upload round's list.
     */
    private List<String> mMinePotoList;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor_photo);

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mLlPhoto = findViewById(R.id.ll_photo);
        mIvAdd = findViewById(R.id.iv_add);//图片一
        mIvAdd2 = findViewById(R.id.iv_add2);
        mIvAdd3 = findViewById(R.id.iv_add3);
        mLlDelete = findViewById(R.id.iv_delete);
        mLlDelete2 = findViewById(R.id.iv_delete2);
        mLlDelete3 = findViewById(R.id.iv_delete3);
        themeId = R.style.picture_default_style;
        recyclerView = findViewById(R.id.rv_photo_recycler);
        mTvsumit = findViewById(R.id.tv_save_person_data);
        mTvAudit = findViewById(R.id.tv_audit);
        mTvsumit.setVisibility(View.VISIBLE);
        mTvsumit.setText("提交");
        // Three columns, matching the three-photo limit.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        // onAddPicClickListener is a field initializer, so it is already set when this constructor
        // call reads it.
        adapter = new GridImageAdapter(this, onAddPicClickListener);
        adapter.setList(selectList);
        // The grid itself is capped at three items. The picker limit in onAddPicClick also
        // subtracts the stored photos.
        adapter.setSelectMax(3);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // The guard avoids reading selectList when nothing has been picked.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    String pictureType = media.getPictureType();
                    // Only media type 1 opens the preview. Any other value from pictureToVideo
                    // falls through the switch and does nothing.
                    int mediaType = PictureMimeType.pictureToVideo(pictureType);
                    switch (mediaType) {
                        case 1:
                            // 预览图片
                            PictureSelector.create(EditorPhotoActivity.this).themeStyle(themeId).openExternalPreview(position, selectList);
                            break;
                    }
                }
            }
        });


    }

    @Override
    public void initData() {
        // mMinePotoList must exist before getSelfEditedData fills it and before any click handler
        // reads its size.
        mMinePotoList = new ArrayList<>();
        // Sets the screen title and then starts the load of already-submitted photos.
        initTitle("编辑照片");
        getSelfEditedData();


    }

    //获取已提交的照片
    private void getSelfEditedData() {
        // Asks only for the image entries of the user's edited data.
        Map<String, String> map = new ArrayMap<>();
        map.put("type", "image");
        NetRequestUtils.netRequest(this, map, ApiConfig.GetSelfEditedDataUrL, true,
                new NetResultCallback() {
                    @Override
                    public void onSuccess(String result) {
                        // The first and last characters of the response are dropped. For example,
                        // ["a","b"] becomes "a","b", which the split then turns into the tokens
                        // "a" and "b". If nothing is left, there are no stored photos.
                        String substring = result.substring(1, result.length() - 1);
                        if (substring.equals("")) {
                            // Both branches hide the audit label. With no stored photos, the whole
                            // photo row is hidden as well.
                            mTvAudit.setVisibility(View.GONE);
                            mLlPhoto.setVisibility(View.GONE);
                            mPhotoList = new ArrayList<>();
                        } else {

                            String[] split = substring.split(",");
                            mTvAudit.setVisibility(View.GONE);
                            List<String> strings = Arrays.asList(split);
                            // The tokens are copied into a new ArrayList, so mPhotoList is
                            // independent of the fixed-size list from Arrays.asList.
                            mPhotoList = new ArrayList<>(strings);
                            if (mPhotoList == null) {
                                mPhotoList = new ArrayList<>();
                            } else {
                                // Only indices 0 to 2 have a branch. Any tokens past the third are
                                // skipped, so mMinePotoList gets at most three paths.
                                for (int i = 0; i < mPhotoList.size(); i++) {
                                    if (i==0){
                                        mIvAdd.setVisibility(View.VISIBLE);
                                        // Each slot loads the token with its wrapping characters
                                        // stripped, and that same stripped path is added to
                                        // mMinePotoList, for example "a" becomes a.
                                        ImageloaderUtil.load(mIvAdd, mPhotoList.get(0).substring(1, strings.get(0).length() - 1));
                                        mMinePotoList.add(mPhotoList.get(0).substring(1, mPhotoList.get(0).length() - 1));
                                        mLlDelete.setVisibility(View.VISIBLE);
                                    }else if (i==1){
                                        mIvAdd2.setVisibility(View.VISIBLE);
                                        ImageloaderUtil.load(mIvAdd2, mPhotoList.get(1).substring(1, strings.get(1).length() - 1));
                                        mMinePotoList.add(mPhotoList.get(1).substring(1, strings.get(1).length() - 1));
                                        mLlDelete2.setVisibility(View.VISIBLE);
                                    }else if (i==2){
                                        mIvAdd3.setVisibility(View.VISIBLE);
                                        ImageloaderUtil.load(mIvAdd3, mPhotoList.get(2).substring(1, strings.get(2).length() - 1));
                                        mMinePotoList.add(mPhotoList.get(2).substring(1, strings.get(2).length() - 1));
                                        mLlDelete3.setVisibility(View.VISIBLE);
                                    }
                                }

                            }

                        }
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        // Without the stored photos a submit would replace them on the server, so
                        // the screen closes; the request layer has already said why.
                        finish();
                    }
                });
    }

    /**
     * Sends the final photo path list as one JSON array string. For example, two paths give
     * ["/ta/x.png","/ta/y.png"], and an empty list gives [].
     */
    private void submit(List<String> listdata) {
        Map<String, String> map = new ArrayMap<>();
        map.put("type", "image");
        map.put("content", new JSONArray(listdata).toString());
        NetRequestUtils.netRequest(this, map, ApiConfig.MessageHelperSubmitUrL, true,
                new NetResultCallback() {
                    @Override
                    public void onSuccess(String result) {
                        ToastUtils.showShort("提交成功");
                        // The screen closes only after a successful submit. A failed submit leaves
                        // it open; the request layer shows the error and closes the progress dialog.
                        finish();
                    }

                    @Override
                    public void onFail(String code, String msg) {

                    }
                });
    }



    @Override
    public void setListener() {
        // The submit label, the three image slots and the three delete buttons all go to onClick.
        // Only the submit label and the delete buttons have a case there.
        mTvsumit.setOnClickListener(this);
        mIvAdd.setOnClickListener(this);
        mIvAdd2.setOnClickListener(this);
        mIvAdd3.setOnClickListener(this);
        mLlDelete.setOnClickListener(this);
        mLlDelete2.setOnClickListener(this);
        mLlDelete3.setOnClickListener(this);


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // 188 is the request code that both picker calls in onAddPicClick pass to forResult.
            if (requestCode == 188) {
                List<LocalMedia> localMedis = PictureSelector.obtainMultipleResult(data);
                // New picks are appended to the earlier ones. The picker limit in onAddPicClick
                // keeps the stored photos plus selectList at three or fewer.
                selectList.addAll(localMedis);
                adapter.setList(selectList);
                adapter.notifyDataSetChanged();

            }
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_save_person_data:

                // Both branches act the same way. The decision depends only on whether any new
                // images were picked.
                if (mMinePotoList.size() == 0) {//如果原图片集合没有数据的情况下
                    if (selectList.size() == 0) {//没有选择新照片，直接提交
                        // Only kept stored paths are sent, so any photos deleted on this screen
                        // are left out of the list.
                        submit(mMinePotoList);
                    } else {//有选择的照片，先上传到又拍云
                        // The upload path sends the kept stored paths plus the newly uploaded
                        // ones.
                        postAlbumToUPaiYun(selectList);
                    }
                } else {
                    if (selectList.size() == 0) {
                        submit(mMinePotoList);
                    } else {
                        postAlbumToUPaiYun(selectList);
                    }
                }
                break;
            case R.id.iv_delete:
                // This removes the path getSelfEditedData stored for slot one. The view is made
                // INVISIBLE rather than GONE, so the other two slots keep their places.
                mMinePotoList.remove(mPhotoList.get(0).substring(1, mPhotoList.get(0).length() - 1));
                mLlDelete.setVisibility(View.GONE);
                mIvAdd.setVisibility(View.INVISIBLE);
                break;
            case R.id.iv_delete2:
                // Works like slot one, using token index 1. List.remove drops only the first path
                // equal to the stripped token.
                mMinePotoList.remove(mPhotoList.get(1).substring(1, mPhotoList.get(1).length() - 1));
                mLlDelete2.setVisibility(View.GONE);
                mIvAdd2.setVisibility(View.INVISIBLE);
                break;
            case R.id.iv_delete3:
                // Works like slot one, using token index 2.
                mMinePotoList.remove(mPhotoList.get(2).substring(1, mPhotoList.get(2).length() - 1));
                mIvAdd3.setVisibility(View.INVISIBLE);
                mLlDelete3.setVisibility(View.GONE);
                break;

        }


    }


    /**
     * 添加图片点击
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {

            // With no stored or picked photos, the picker allows the full three.
            if (mMinePotoList.size() + selectList.size() == 0) {
                PictureSelector.create(EditorPhotoActivity.this)
                        .openGallery(PictureMimeType.ofImage())
                        .maxSelectNum(3)
                        .selectionMode(PictureConfig.MULTIPLE)
                        .forResult(188);
            } else {
                // Stored photos and picked images together fill the three places. For example, two
                // stored photos plus one pick gives 3, so the picker is not opened.
                if ((mMinePotoList.size() + selectList.size()) >= 3) {
                    ToastUtils.showShort("最多只可编辑3张，现已有3张，请先删除已提交照片");
                } else {
                    // The picker allows only the slots not taken by stored paths or earlier picks.
                    // With one stored photo it allows up to two.
                    PictureSelector.create(EditorPhotoActivity.this)
                            .openGallery(PictureMimeType.ofImage())
                            .maxSelectNum(3 - mMinePotoList.size() - selectList.size())
                            .selectionMode(PictureConfig.MULTIPLE)
                            .forResult(188);
                }

            }
        }
    };


    //上传图片到又拍云
    private void postAlbumToUPaiYun(List<LocalMedia> listpath) {
        // The progress dialog is shown before any signing request starts. The failure branches
        // below dismiss it.
        DialogMaker.showProgressDialog(this);
        // Each submit is a new round with its own counter and its own paths, starting from the
        // stored ones, so no upload of an earlier failed round, even one that finishes late, is
        // counted or submitted again.
        final int[] roundCount = {0};
        final List<String> submitList = new ArrayList<>(mMinePotoList);
        // One signing request and one upload are started per picked item. They run independently,
        // so uploads can finish in any order.
        for (int i = 0; i < listpath.size(); i++) {
            // Items with an empty path are skipped.
            if (!TextUtils.isEmpty(listpath.get(i).getPath())) {
                // This file is captured by the callbacks and uploaded once the signature arrives.
                File file = new File(listpath.get(i).getPath());
                // A new name is generated for each file, and the same name is used in saveKey and
                // in the path later added to submitList.
                final String uploadpath = FileUtil.getTenFileName() + ".png";//又拍云路径
                Map<String, String> map = new ArrayMap<>();
                map.put("method", "POST");
                map.put("uri", "/mf-image");
                map.put("saveKey", "/ta/" + uploadpath);
                // The file's MD5 is sent with the method, URI and saveKey, so the signature covers
                // this exact content.
                map.put("contentMd5", FileUtil.getFileMD5(file));
                L.v("PhotoAlbumActivity", "上传图片的MD5值" + FileUtil.getFileMD5(file));
                int finalI = i;
                // Each file gets its own signing request. Its result carries the policy, operator,
                // signature and directory needed for the upload.
                NetRequestUtils.netRequest(EditorPhotoActivity.this, map, ApiConfig.GetUpYunSignUrl, false,
                        new NetResultCallback() {
                            @Override
                            public void onSuccess(String result) {
                                // The response is parsed into the Upyun parameters used for this
                                // file's form upload.
                                UpaiyunInfo upaiyunInfo = DataAnalysisUtil.jsonToBean(result, UpaiyunInfo.class);//又拍云返回的参数
                                // The form upload sends the file with the signed policy, and the
                                // listener below receives the outcome.
                                UploadEngine.getInstance().formUpload(file, upaiyunInfo.getPolicy(), upaiyunInfo.getOperator(), upaiyunInfo.getSign(), new UpCompleteListener() {
                                    @Override
                                    public void onComplete(boolean isSuccess, String result) {
                                        synchronized (this) {

                                            if (isSuccess) {
                                                roundCount[0]++;
                                                // The stored path is built from the directory in the
                                                // signing response and the generated file name. For
                                                // example, directory d and name n.png give /d/n.png.
                                                submitList.add("/" + upaiyunInfo.getDir() + "/" + uploadpath);
                                                L.v("PhotoAlbumActivity", "上传第" + finalI + "张图片成功" + roundCount[0]);
                                                // The list is submitted only once the number of
                                                // successful uploads equals the number of selected
                                                // items.
                                                if (roundCount[0] == listpath.size()) {
                                                    // The counter is reset before submit, so the same
                                                    // round cannot reach the count again and submit
                                                    // twice.
                                                    roundCount[0] = 0;
                                                    submit(submitList);
                                                }
                                            } else {
                                                L.v("PhotoAlbumActivity", "上传图片结果" + result);
                                                // The paths from successful uploads in this round
                                                // stay only in this round's submitList, and that
                                                // list is never sent.
                                                ToastUtils.showLong(getString(R.string.uploading_image_failed));
                                                // A failed upload shows an error and closes the
                                                // dialog; the next submit starts a new round.
                                                DialogMaker.dismissProgressDialog();
                                            }
                                        }
                                    }
                                }, new UpProgressListener() {
                                    @Override
                                    public void onRequestProgress(long bytesWrite, long contentLength) {
                                    }
                                });

                            }

                            @Override
                            public void onFail(String code, String msg) {
                                // A failed signing request shows the same toast as a failed upload
                                // and dismisses the dialog. That file is not uploaded, so the
                                // round's count cannot reach the number of picked items.
                                ToastUtils.showLong(getString(R.string.uploading_image_failed));
                                DialogMaker.dismissProgressDialog();
                            }
                        });

            }
        }
    }


}
