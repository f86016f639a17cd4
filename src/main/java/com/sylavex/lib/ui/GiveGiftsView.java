/*
 * A gift picker that loads the gift catalogue from the server into a paged grid, lets the user
 * pick one, and gives it to another user for diamonds. The constructor inflates the layout, wires
 * the buttons and the grid, then starts the catalogue request. setUserInfo must then supply the
 * recipient id and the activity: the give button does nothing while the id is empty, and its
 * dialogs are shown through that activity. A give passes the checks in onClick, a storage
 * permission request, the give request in giveGiftToUser, and then sendGiftMessage, which turns
 * the gift icon into an image chat message. The give button stays disabled from the request until
 * that chain finishes.
 */
package com.sylavex.lib.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.sylavex.lib.UserInfoManager;
import com.sylavex.lib.bean.GiftsInfo;
import com.sylavex.lib.bean.GiveGiftsModel;
import com.sylavex.lib.bean.RestDiamondInfo;
import com.sylavex.lib.dialogFragment.MesaageDialogFragment;
import com.sylavex.lib.event.NimMessageEvent;
import com.sylavex.lib.okgoutils.NetRequestUtils;
import com.sylavex.lib.okgoutils.ApiConfig;
import com.sylavex.lib.okgoutils.callback.NetResultCallback;
import com.sylavex.lib.okgoutils.utils.ApplicationHolder;
import com.sylavex.lib.util.DataAnalysisUtil;
import com.sylavex.lib.util.L;
import com.sylavex.lib.util.Utils;
import com.sylavex.penguin.R;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.wihaohao.PageGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 赠送礼物的vp和grid view
 */
public class GiveGiftsView extends LinearLayout implements View.OnClickListener {

    /**
     * Parsed gift data, index-aligned with mList so a grid position picks the same gift in both;
     * replaced as a whole when the catalogue arrives.
     */
    private List<GiftsInfo> mGiftsInfoList = new ArrayList<>();
    /**
     * One grid model per gift, in catalogue order; null until the catalogue request succeeds,
     * which the item click handler checks.
     */
    private List<GiveGiftsModel> mList;
    private PageGridView<GiveGiftsModel> mPageGridView;

    /**
     * The starting value -90008 marks the balance as not yet set through setCurRestDiamond: while
     * it holds, onClick skips the diamond check and setUserInfo shows whatever count it is given.
     */
    private int curRestDiamond = -90008;
    private GiftsInfo chosedItem;       //选中的礼物
    private String taId;                //接收礼物用户id


    private TextView mTvRecharge;
    private RelativeLayout mRlGive;
    private TextView mTvSendUserName;       //接收礼物用户名
    private TextView mTvMyDiamondNum;       //个人持有钻石数量

    /**
     * Set only by setUserInfo; its fragment manager shows every dialog opened here.
     */
    private Activity mActivity;
    private Context mContext;
    /**
     * Zero means a successful gift is posted on the event bus but not sent through NIM.
     */
    private int turnType;


    /**
     * Holds the most recently constructed instance, reassigned in every constructor call, until
     * that instance leaves its window.
     */
    public static GiveGiftsView giveGiftsView;

    /**
     * Inflation must come before setupUI, whose findViewById calls need the inflated children, and
     * the catalogue request comes last so the grid exists when its callback sets data.
     */
    public GiveGiftsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        giveGiftsView = this;
        this.mContext = context;
        LayoutInflater.from(context).inflate(R.layout.view_give_gifts, this);
        setupUI(context);
        getGiftsData(context);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The screen is gone: the static field no longer keeps it.
        if (giveGiftsView == this) giveGiftsView = null;
    }

    /**
     * Finds the child views, makes this view the click listener for the recharge and give buttons,
     * and installs the grid's selection handler.
     */
    private void setupUI(final Context context) {
        mTvSendUserName = findViewById(R.id.tv_gifts_user_name);    //用户名
        mTvMyDiamondNum = findViewById(R.id.tv_my_diamond_num);     //个人钻石数量
        mTvRecharge = findViewById(R.id.tv_recharge);               //充值按钮
        mTvRecharge.setOnClickListener(this);

        mRlGive = findViewById(R.id.rl_give);                       //赠送按钮
        mRlGive.setOnClickListener(this);


        mPageGridView = findViewById(R.id.vp_grid_view);
        mPageGridView.setOnItemClickListener(new PageGridView.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Taps that arrive before the catalogue has loaded are ignored.
                if (mList == null || mGiftsInfoList == null) return;
                chosedItem = mGiftsInfoList.get(position);
                // Every model is rebuilt, not just the tapped one, so exactly one gift carries the
                // selected flag and each model reflects its gift's current flag.
                for (int i = 0; i < mList.size(); i++) {
                    if (i == position) {
                        GiftsInfo giftsInfo = mGiftsInfoList.get(i);
                        giftsInfo.setSelected(true);
                        mList.set(i, new GiveGiftsModel(context, giftsInfo));
                    } else {
                        GiftsInfo giftsInfo = mGiftsInfoList.get(i);
                        giftsInfo.setSelected(false);
                        mList.set(i, new GiveGiftsModel(context, giftsInfo));
                    }
                }
                mPageGridView.setData(mList);
                //position/8代表的就是第几页,调到当前页,下标从0开始
                mPageGridView.setCurrentItem(position / 8);
            }
        });
    }

    /**
     * Fetches the catalogue with no parameters and, on success, rebuilds both lists and hands the
     * new models to the grid.
     */
    private void getGiftsData(final Context context) {
        NetRequestUtils.netRequest(context, null, ApiConfig.GetGiftsUrl, new NetResultCallback() {
            @Override
            public void onSuccess(String result) {
                //成功获取礼物数据
                mGiftsInfoList = DataAnalysisUtil.jsonToArrayList(result, GiftsInfo.class);

                // A fresh list in the same order as mGiftsInfoList, so positions in the grid still
                // index both lists.
                mList = new ArrayList<>();
                for (GiftsInfo giftsInfo : mGiftsInfoList) {
                    mList.add(new GiveGiftsModel(context, giftsInfo));
                }
                //所有的数据源设置完之后,统一进行设置数据
                mPageGridView.setData(mList);
            }

            // A failed fetch changes nothing: the grid keeps what it already had, which is nothing
            // on the first load.
            @Override
            public void onFail(String errorno, String msg) {

            }
        });
    }

    /**
     * Posts the recipient id and gift code; success shows the balance returned by the server and
     * goes on to the chat message, while failure gives the button back and, for error number -104,
     * posts an empty event and opens a message dialog with turnType 2.
     */
    private void giveGiftToUser(final Context context, String taId, String giftcode) {
        // Blocks repeat taps while a gift is in flight. It is re-enabled in onFail or at the end
        // of sendGiftMessage's image callbacks.
        mRlGive.setClickable(false);
        // The gift whose code is sent: the message describes it even when another is chosen
        // while the request or the icon is on its way.
        final GiftsInfo gift = chosedItem;
        Map<String, String> params = new ArrayMap<>();
        params.put("taId", taId);
        params.put("giftCode", giftcode);
        NetRequestUtils.netRequest(context, params, ApiConfig.GiveGiftUrl, new NetResultCallback() {
            @Override
            public void onSuccess(String result) {
                RestDiamondInfo restDiamondInfo = DataAnalysisUtil.jsonToBean(result, RestDiamondInfo.class);
                //更新自己钻石数量
                mTvMyDiamondNum.setText("" + restDiamondInfo.getRestDiamondNum());
                // A balance set through setCurRestDiamond follows the new count too.
                if (curRestDiamond != -90008) curRestDiamond = restDiamondInfo.getRestDiamondNum();
                sendGiftMessage(gift);
            }

            @Override
            public void onFail(String errorno, String msg) {
                mRlGive.setClickable(true);
                // For any other error number only the button is restored; msg is not shown.
                if (errorno.equals("-104")) {
                    EventBus.getDefault().post(new NimMessageEvent(null));
                    MesaageDialogFragment mesaageDialogFragment = new MesaageDialogFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("message", msg);
                    bundle.putString("turnType", "2");
                    mesaageDialogFragment.setArguments(bundle);
                    mesaageDialogFragment.show(mActivity.getFragmentManager(), "");
                }
            }
        });
    }

    /**
     * 设置当前送出礼物，给哪个用户
     * turn_type 为0时赠送成功后不直接发送消息
     *
     * @param taId
     */
    public void setUserInfo(Activity activity, String userName, String taId, int restDiamondNum, int turn_type) {
        this.mActivity = activity;
        this.taId = taId;
        mTvSendUserName.setText(userName);
        // Once setCurRestDiamond has supplied a balance, the count passed here is not displayed.
        // It is only displayed and never stored, so the diamond check in onClick stays off until
        // setCurRestDiamond is called.
        if (curRestDiamond == -90008) {
            mTvMyDiamondNum.setText("" + restDiamondNum);
        }
        // Read later by sendGiftMessage to decide whether the chat message is actually sent.
        turnType = turn_type;
    }

    /**
     * 更新个人钻石数量显示
     *
     * @param curRestDiamond
     */
    public void setCurRestDiamond(int curRestDiamond) {
        // From here on onClick compares gift costs against this value, and each successful give
        // replaces it with the server's balance. Passing -90008 puts the view back in the unset
        // state.
        this.curRestDiamond = curRestDiamond;
        L.v("当前剩余钻石", "" + curRestDiamond);
        mTvMyDiamondNum.setText("" + this.curRestDiamond);
    }

    /**
     * 监听
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Recharge posts an empty event first, then opens the top-up screen.
        if (v == mTvRecharge) {
            EventBus.getDefault().post(new NimMessageEvent(null));
            toBuyDiamondActivity(mContext);
            return;
        }
        if (v == mRlGive) {     //送出礼物
            //判断用户id是否为空
            if (taId == null || taId.equals("")) return;

            //判断是否选中了礼物
            if (chosedItem == null) {
                ToastUtils.showShort("请先选择礼物");
                return;
            }

            //判断钻石数量是否足够
            if (chosedItem.getDiamondCost() > curRestDiamond && curRestDiamond != -90008) {
                // Reached only when a balance is known and the gift costs more: a 50-diamond gift
                // against a balance of 30 opens this dialog, while an unset balance skips the
                // check and leaves the decision to the server.
                MesaageDialogFragment mesaageDialogFragment = new MesaageDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putString("message", "钻石数量不足，请购买钻石");
                bundle.putString("turnType", "2");
                mesaageDialogFragment.setArguments(bundle);
                mesaageDialogFragment.show(mActivity.getFragmentManager(), "");
                return;
            }

            // The give request starts only after both storage permissions are granted; a denial
            // shows a dialog with turnType 3 and sends nothing.
            PermissionUtils.permission("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
                    .callback(new PermissionUtils.SimpleCallback() {
                        @Override
                        public void onGranted() {
                            // chosedItem is read when permission is granted, not when the button
                            // was tapped.
                            giveGiftToUser(mContext, taId, chosedItem.getCode());
                        }

                        @Override
                        public void onDenied() {
                            MesaageDialogFragment noPermissionDialogFragment = new MesaageDialogFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("message", "APP需要访问您的存储权限才能正常使用");
                            bundle.putString("turnType", "3");
                            noPermissionDialogFragment.setArguments(bundle);
                            noPermissionDialogFragment.show(mActivity.getFragmentManager(), "");
                        }
                    }).request();
        }
    }


    /**
     * 跳转到购买钻石界面
     *
     * @param mContext
     */
    private void toBuyDiamondActivity(Context mContext) {
        // Starts the screen through an implicit action made of the package name plus a fixed
        // suffix, so the receiving activity must declare that action. NEW_TASK is needed because
        // the start comes from the application object, not an activity. If
        // ApplicationHolder.instance is null, nothing happens.
        Intent intent = new Intent();
        intent.setAction(mContext.getPackageName() + ".DiamondTopUpActivity");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (ApplicationHolder.instance != null) {
            ApplicationHolder.instance.startActivity(intent);
        }
    }

    /**
     * Sends the message for the gift given, whatever is selected by the time its icon arrives.
     */
    private void sendGiftMessage(final GiftsInfo gift) {
        // The icon is loaded as a bitmap so it can be written to a file; the chat message is only
        // built once it arrives.
        Glide.with(mContext)
                .asBitmap()
                .load(gift.getIcon())
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        File file = Utils.bitmapToFile(resource);
                        // The image goes peer-to-peer to the account returned by
                        // UserInfoManager.getIsChattingAccid(), not to taId.
                        final IMMessage message = MessageBuilder.createImageMessage(UserInfoManager.getIsChattingAccid(), SessionTypeEnum.P2P, file, file.getName());
                        Map<String, Object> messageExtension = new ArrayMap<>();
                        // The price is stored as a string, and the type key tags the message as a
                        // gift for whoever reads the extension.
                        messageExtension.put("giftPrice", "" + gift.getDiamondCost());
                        messageExtension.put("messageType", "gift");
                        messageExtension.put("giftName", gift.getName());
                        message.setRemoteExtension(messageExtension);
                        ToastUtils.showLong("赠送成功");
                        // The event is posted whatever turnType is; only the NIM send depends on a
                        // non-zero turnType.
                        EventBus.getDefault().post(new NimMessageEvent(message));
                        if (turnType != 0) NIMClient.getService(MsgService.class).sendMessage(message, false);
                        // Restored last, so the button stays disabled through the whole give.
                        mRlGive.setClickable(true);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // The gift is given, but without its icon no image message can be built:
                        // the button is given back.
                        mRlGive.setClickable(true);
                    }
                });
    }
}
