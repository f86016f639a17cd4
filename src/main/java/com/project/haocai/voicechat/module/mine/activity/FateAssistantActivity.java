/*
 * Keeps one local copy of the greeting texts, mMessageList, which backs MessageAdapter. initData
 * fetches the saved texts and replaces that copy. A delete builds a new list without the tapped
 * entry and submits the whole of it, and only a successful submit overwrites mMessageList.
 * Failures of either request are ignored, so the shown list stays as it was.
 */
package com.project.haocai.voicechat.module.mine.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.ArrayMap;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.project.haocai.voicechat.R;
import com.project.haocai.voicechat.base.BaseActivity;
import com.project.haocai.voicechat.module.mine.adapter.MessageAdapter;
import com.sylavex.lib.okgoutils.ApiConfig;
import com.sylavex.lib.okgoutils.NetRequestUtils;
import com.sylavex.lib.okgoutils.callback.NetResultCallback;
import com.sylavex.lib.util.DataAnalysisUtil;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 命缘助手: the user's own greeting texts (messageHelper type "text"), each deletable, and the way
 * into the photo greetings (EditorPhotoActivity).
 */
public class FateAssistantActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView mRvMessage;
    private TextView mTvPhotoGreet;
    private MessageAdapter mMessageAdapter;
    /**
     * Read by the adapter as well as written here, so it is always changed in place and followed
     * by notifyDataSetChanged.
     */
    private List<String> mMessageList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fate_assistant);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mTvPhotoGreet = findViewById(R.id.tv_photo_greet);
        mRvMessage = findViewById(R.id.rv_message);
        mRvMessage.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mMessageAdapter = new MessageAdapter(this, R.layout.item_message, mMessageList);
        mRvMessage.setAdapter(mMessageAdapter);
    }

    @Override
    public void setListener() {
        mTvPhotoGreet.setOnClickListener(this);
        mMessageAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.ll_delete:
                        // Works on a copy so the row stays on screen until the server confirms:
                        // with [a, b, c] and position 1, [a, c] is sent while [a, b, c] is still
                        // shown. Because position is an int, remove drops the entry by index, not
                        // by value.
                        List<String> remaining = new ArrayList<>(mMessageList);
                        remaining.remove(position);
                        submit(remaining);
                        break;
                }
            }
        });
    }

    @Override
    public void initData() {
        initTitle("命缘助手");
        getSelfEditedData();
    }

    //获取已提交的文字
    private void getSelfEditedData() {
        Map<String, String> map = new ArrayMap<>();
        map.put("type", "text");
        NetRequestUtils.netRequest(this, map, ApiConfig.GetSelfEditedDataUrL, true,
                new NetResultCallback() {
                    @Override
                    public void onSuccess(String result) {
                        // The data is a JSON array of strings.
                        mMessageList.clear();
                        mMessageList.addAll(DataAnalysisUtil.jsonToArrayList(result, String.class));
                        mMessageAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFail(String code, String msg) {
                    }
                });
    }

    /**
     * Sends the whole remaining list as a JSON array string in "content", as EditorPhotoActivity
     * does for photos; the shown list changes only once the server accepted it.
     */
    private void submit(final List<String> listdata) {
        Map<String, String> map = new ArrayMap<>();
        map.put("type", "text");
        // JSONArray escapes each string, so texts containing quotes or commas keep their shape;
        // deleting the last text sends [].
        map.put("content", new JSONArray(listdata).toString());
        NetRequestUtils.netRequest(this, map, ApiConfig.MessageHelperSubmitUrL, true,
                new NetResultCallback() {
                    @Override
                    public void onSuccess(String result) {
                        // listdata is the copy built in the delete handler, not mMessageList
                        // itself, so clearing mMessageList first does not empty what is added
                        // back.
                        mMessageList.clear();
                        mMessageList.addAll(listdata);
                        mMessageAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFail(String code, String msg) {
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_photo_greet://照片打招呼
                startActivity(EditorPhotoActivity.class);
                break;
        }
    }
}
