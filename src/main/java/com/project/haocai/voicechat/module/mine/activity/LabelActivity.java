/*
 * Shows a set of personal tags in a flow layout and lets the user pick up to six of them, then
 * returns the picked texts to the calling screen. The female or male tag set is chosen from the
 * "sex" extra. initData builds that list and hands it to a builder that inflates one mark view per
 * tag into mContainer. Each view's click handler toggles a Boolean tag stored on the view and adds
 * or removes its text in chooseList, which is the only selection state. The save button sends
 * chooseList back only when it is non-empty. initView must run before initData and setListener,
 * because both use views found there.
 */
package com.project.haocai.voicechat.module.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.project.haocai.voicechat.R;
import com.project.haocai.voicechat.base.BaseActivity;
import com.project.haocai.voicechat.support.view.FlowTagView;

import java.util.ArrayList;
import java.util.List;

public class LabelActivity extends BaseActivity implements View.OnClickListener {

    private FlowTagView mContainer;
    private TextView mTvsavePersonData;
    /**
     * Texts of the selected tags in the order they were picked. Both click handlers and the save
     * handler share this list, and the check in the handlers keeps it at six entries or fewer.
     */
    private ArrayList<String> chooseList=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_label);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mContainer = findViewById(R.id.container);

        mTvsavePersonData =  findViewById(R.id.tv_save_person_data);
        // The save button is made visible and labelled in code, and onClick handles it as the
        // confirm action.
        mTvsavePersonData.setVisibility(View.VISIBLE);
        mTvsavePersonData.setText("保存");
    }

    /**
     * A value of 1 selects the female tag set. Any other value, including 0 when the extra is
     * missing, selects the male set.
     */
    private int sex;
    @Override
    public void initData() {
        initTitle("个人标签");
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Bundle.getInt returns 0 when the key is absent, so a caller that passes no "sex"
            // gets the male list.
            sex = bundle.getInt("sex");
        }

        List<String> marks = new ArrayList<>();
        if (sex==1){
            marks.add("女神");
            marks.add("御姐");
            marks.add("萝莉");
            marks.add("女王");
            marks.add("逗比");
            marks.add("吃货");
            marks.add("腐女");
            marks.add("单身");
            marks.add("已婚人士");
            marks.add("学生党");
            marks.add("软妹子");
            marks.add("黑长直");
            marks.add("天然呆");
            marks.add("萌萌哒");
            marks.add("小清新");
            marks.add("铲屎官");
            marks.add("喵星人");
            marks.add("背包客");
            marks.add("逛街");
            marks.add("麻将");
            marks.add("品茶");
            marks.add("手工");
            marks.add("花草");
            marks.add("烹饪");
            marks.add("烘焙");
            marks.add("唱歌");
            marks.add("泡吧");
            marks.add("聚会");
            marks.add("运动");
            marks.add("绘画");
            marks.add("流行");
            marks.add("民谣");
            marks.add("摇滚乐");
            marks.add("轻音乐");
            marks.add("钢琴古典");
            marks.add("嘻哈说唱");
            initgirlView(marks);
        }else {


            marks.add("正太");
            marks.add("大叔");
            marks.add("男神");
            marks.add("王子");
            marks.add("逗比");
            marks.add("宅男");
            marks.add("吃货");
            marks.add("单身");
            marks.add("已婚人士");
            marks.add("高富帅");
            marks.add("IT民工");
            marks.add("夜猫子");
            marks.add("眼镜男");
            marks.add("中二病");
            marks.add("汪星人");
            marks.add("懒癌患者");
            marks.add("长腿欧巴");
            marks.add("幽默话唠");
            marks.add("麻将");
            marks.add("聚会");
            marks.add("泡吧");
            marks.add("唱歌");
            marks.add("足球");
            marks.add("游戏");
            marks.add("篮球");
            marks.add("游泳");
            marks.add("吉他");
            marks.add("钢琴");
            marks.add("收藏");
            marks.add("绘画");
            marks.add("流行");
            marks.add("民谣");
            marks.add("摇滚乐");
            marks.add("轻音乐");
            marks.add("钢琴古典");
            marks.add("嘻哈说唱");
            initboyView(marks);
        }


    }

    /**
     * Builds one mark_layout view per tag and uses its tv_girl TextView. The TextView's tag holds
     * the list index, and the outer view's tag holds the Boolean selection state. setEnabled(true)
     * on the TextView marks a tag as selected.
     */
    private void initgirlView(List<String> marks){
        for (int i = 0; i < marks.size(); i++) {
            final View markView = View.inflate(this, R.layout.mark_layout, null);
            final TextView textGirl = markView.findViewById(R.id.tv_girl);
            textGirl.setVisibility(View.VISIBLE);
            textGirl.setText(marks.get(i));
            textGirl.setTag(i);

            // The state is set before the listener is attached, so the Boolean cast in onClick
            // always finds a value.
            markView.setTag(false);
            markView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TextView tvGirl = v.findViewById(R.id.tv_girl);
                    if ((boolean) v.getTag()) {
                        v.setTag(false);
                        tvGirl.setEnabled(false);
                        // Tag texts are distinct within each set, so removing by text drops
                        // exactly this view's entry.
                        chooseList.remove(tvGirl.getText().toString());
                    } else {
                        // Accepts a pick while 0 to 5 tags are already chosen, so the limit is
                        // six. For example, with 5 chosen the sixth is added, and with 6 chosen
                        // the toast is shown and nothing changes.
                        if(chooseList.size()<=5){
                            v.setTag(true);
                            tvGirl.setEnabled(true);
                            chooseList.add(tvGirl.getText().toString());
                        }else {
                            ToastUtils.showShort("最多只能选6个标签");
                        }

                    }

                }
            });
            // 动态获取标签内容赋值
            mContainer.addView(markView);
        }
    }

    /**
     * Works like initgirlView but fills the tv_boy TextView of the same layout. The click handler
     * reads tv_boy, so the two builders must not swap layouts.
     */
    private void initboyView(List<String> marks) {
        for (int i = 0; i < marks.size(); i++) {
            final View markView = View.inflate(this, R.layout.mark_layout, null);
            final TextView textBoy = markView.findViewById(R.id.tv_boy);
            textBoy.setVisibility(View.VISIBLE);
            textBoy.setText(marks.get(i));
            textBoy.setTag(i);
            markView.setTag(false);
            markView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TextView tvBoy = v.findViewById(R.id.tv_boy);
                    if ((boolean) v.getTag()) {
                        v.setTag(false);
                        tvBoy.setEnabled(false);
                        chooseList.remove(tvBoy.getText().toString());
                    } else {
                        if(chooseList.size()<=5){
                            v.setTag(true);
                            tvBoy.setEnabled(true);
                            chooseList.add(tvBoy.getText().toString());
                        }else {
                            ToastUtils.showShort("最多只能选6个标签");
                        }

                    }
                }
            });
            // 动态获取标签内容赋值
            mContainer.addView(markView);
        }
    }

    @Override
    public void setListener() {
        mTvsavePersonData.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_save_person_data:
                // Saving needs at least one tag. With an empty list the screen stays open and
                // shows a toast.
                if (chooseList.size() >= 1 ) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("chooseList",chooseList);
                    intent.putExtras(bundle);
                    // The picked texts go back under the key "chooseList" with result code 2,
                    // which the caller's result handling has to match.
                    setResult(2, intent);
                    finish();
                } else {
                    ToastUtils.showShort("最少选择一个标签");
                }
                break;
        }
    }

}
