/*
 * Complaint form for the user whose accid arrives in the intent extras. The user types a text, may
 * pick one of five reasons from a bottom picker dialog, and may attach up to three gallery images.
 * Each selection replaces selectList, which the grid shows, and rebuilds imgList, which holds one
 * encoded string per image in the same order. Submit requires a non-empty text and sends the
 * accid, the text with the chosen reason appended, and the image strings to COMPLAIN_URL. On
 * success it shows a toast and closes the screen.
 */
package com.project.haocai.voicechat.module.discovery.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.blankj.utilcode.util.ToastUtils;
import com.sylavex.lib.okgoutils.NetRequestUtils;
import com.sylavex.lib.okgoutils.ApiConfig;
import com.sylavex.lib.okgoutils.callback.NetResultCallback;
import com.sylavex.lib.util.KeyboardUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.project.haocai.voicechat.R;
import com.project.haocai.voicechat.base.BaseActivity;
import com.project.haocai.voicechat.module.discovery.adapter.GridImageAdapter;
import com.project.haocai.voicechat.module.discovery.helper.FullyGridLayoutManager;
import com.project.haocai.voicechat.support.utils.ImageUploadUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RequiresApi(api = Build.VERSION_CODES.KITKAT)
public class ReportActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTvSubmit;
    /**
     * 选择举报类型
     */
    private TextView SelectReport;
    private TextView ReportContent;
    private LinearLayout mLlReturn;
    private EditText mEtComplainContent;
    private RecyclerView recyclerView;
    /**
     * Style used for the full-screen image preview opened from the grid.
     */
    private int themeId;
    /**
     * 图片
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private GridImageAdapter adapter;
    /**
     * Limits both the gallery picker and the grid to three images.
     */
    private int maxSelectNum = 3;
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // Request code 188 must match the case handled in onActivityResult.
            PictureSelector.create(ReportActivity.this)
                    .openGallery(PictureMimeType.ofImage())
                    .maxSelectNum(maxSelectNum)// 最大图片选择数量
                    .selectionMode(PictureConfig.MULTIPLE)// 多选
                    .forResult(188);
        }
    };
    /**
     * Sent as "yunxinAccid" in the complaint request.
     */
    private String mReportedAccid;

    private List<String> reportReasons;
    /**
     * The chosen reason text. It stays null until a reason is picked and is then appended to the
     * typed text on submit.
     */
    private String mStrContent;
    /**
     * Encoded images in the same order as selectList, rebuilt on each selection and sent as
     * pics[i].
     */
    private List<String> imgList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        Bundle bundle = getIntent().getExtras();
        // Without extras, mReportedAccid stays null and is sent that way as "yunxinAccid".
        if (bundle == null) {
            return;
        }
        mReportedAccid = bundle.getString("yunxinAccid");
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        themeId = R.style.picture_default_style;
        mTvSubmit = findViewById(R.id.tv_submit);
        mLlReturn = findViewById(R.id.ll_return);
        SelectReport = findViewById(R.id.select_report);
        ReportContent = findViewById(R.id.report_content);
        mEtComplainContent = findViewById(R.id.et_complain_content);
        recyclerView = findViewById(R.id.recycler);
        // Three columns of thumbnails.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        adapter = new GridImageAdapter(this, onAddPicClickListener);
        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum);
        recyclerView.setAdapter(adapter);
        //预览图片
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Only a non-empty selection can be previewed, and the tapped position indexes
                // selectList.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    String pictureType = media.getPictureType();
                    int mediaType = PictureMimeType.pictureToVideo(pictureType);
                    // Only media type 1 opens the external preview, and any other type does
                    // nothing.
                    switch (mediaType) {
                        case 1:
                            PictureSelector.create(ReportActivity.this).themeStyle(themeId).openExternalPreview(position, selectList);
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the previous selection and its encoded strings as they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    // 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    //将图片文件转为字符串,并保存到集合
                    imgList.clear();
                    for (LocalMedia media : selectList) {
                        // Each image is encoded once here, so submit only has to read the stored
                        // strings.
                        imgList.add(ImageUploadUtils.bitmapToString(media.getPath()));
                    }
                    // setList is needed because selectList now points to a new list object.
                    adapter.setList(selectList);
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void initData() {
        super.initData();
        initTitle("我要投诉");
        String report_reason1 = "1.诱导消费";
        String report_reason2 = "2.存在欺诈骗钱行为";
        String report_reason3 = "3.发布不适当的内容对我造成骚扰";
        String report_reason4 = "4.存在侵权行为";
        String report_reason5 = "5.冒充他人";
        // List order gives the picker index, so index 0 selects "1.诱导消费".
        reportReasons = new ArrayList<>(Arrays.asList(report_reason1, report_reason2, report_reason3, report_reason4, report_reason5));
    }

    @Override
    public void setListener() {
        mTvSubmit.setOnClickListener(this);
        SelectReport.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_return://返回
                KeyboardUtil.hiddenKeyboard(this, mLlReturn);
                finish();
                break;
            case R.id.select_report://投诉原因
                //条件选择器
                OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        //返回的分别是三个级别的选中位置
                        mStrContent = reportReasons.get(options1);
                        ReportContent.setText(mStrContent);

                    }
                })
                        .isDialog(true)
                        .build();

                // Pins the picker dialog to the screen bottom at full width with zero side margins
                // and a slide animation.
                Dialog mDialog = pvOptions.getDialog();
                if (mDialog != null) {

                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            Gravity.BOTTOM);

                    WindowManager windowManager = getWindowManager();
                    DisplayMetrics metrics = new DisplayMetrics();
                    windowManager.getDefaultDisplay().getMetrics(metrics);
                    // Width is taken from the display, for example 1080 px on a 1080-wide screen.
                    params.width = metrics.widthPixels;
                    params.leftMargin = 0;
                    params.rightMargin = 0;
                    pvOptions.getDialogContainerLayout().setLayoutParams(params);

                    Window dialogWindow = mDialog.getWindow();
                    if (dialogWindow != null) {
                        dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                        dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                    }
                }
                pvOptions.setPicker(reportReasons);
                pvOptions.show();
                break;
            case R.id.tv_submit:
                // The typed text is required, while the reason and the images are optional.
                if (TextUtils.isEmpty(mEtComplainContent.getText().toString())) {
                    ToastUtils.showLong("请输入投诉的内容");
                    return;
                }

                Map<String, String> map = new ArrayMap<>();
                map.put("yunxinAccid", mReportedAccid);
                // The reason is appended with no separator, so "骗我" plus reason 2 becomes
                // "骗我2.存在欺诈骗钱行为", and with no reason only the typed text is sent.
                map.put("text", mEtComplainContent.getText().toString() + (mStrContent == null ? "" : mStrContent));
                if (null != imgList && imgList.size() != 0) {
                    for (int i = 0; i < imgList.size(); i++) {
                        // Images become indexed keys pics[0], pics[1] and pics[2], with at most
                        // three because of maxSelectNum.
                        map.put("pics[" + i + "]", imgList.get(i).toString());
                    }
                }
                // On failure nothing is shown and the form stays open for another try.
                NetRequestUtils.netRequest(ReportActivity.this, map, ApiConfig.COMPLAIN_URL, new NetResultCallback() {
                    @Override
                    public void onSuccess(String result) {
                        ToastUtils.showLong("投诉成功");
                        finish();
                    }

                    @Override
                    public void onFail(String code, String msg) {
                    }
                });
                break;
            default:
                break;
        }
    }


}
