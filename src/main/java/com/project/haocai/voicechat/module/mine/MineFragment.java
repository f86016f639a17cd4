/*
 * Shows the signed-in user's profile tab and routes its rows to other screens. The layout is
 * inflated in onCreateView and kept in mView, which initView then searches for every widget, so
 * initView depends on onCreateView having run first. getBaseInfo fetches the profile on initData,
 * on onResume and whenever the fragment is shown again. Its answer fills the header and counters,
 * is stored in mUserInfo for later clicks, and is copied into shared preferences and
 * UserInfoManager. Separately, a Handler loop flips the VIP badge every two seconds through
 * applyRotation, DisplayNextView, SwapViews and showView.
 */
package com.project.haocai.voicechat.module.mine;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.sylavex.lib.UserInfoManager;
import com.sylavex.lib.okgoutils.NetRequestUtils;
import com.sylavex.lib.okgoutils.ApiConfig;
import com.sylavex.lib.okgoutils.callback.NetResultCallback;
import com.sylavex.lib.util.DataAnalysisUtil;
import com.sylavex.lib.util.ImageloaderUtil;
import com.gcssloop.widget.RCImageView;
import com.project.haocai.voicechat.R;
import com.project.haocai.voicechat.base.BaseFragment;
import com.project.haocai.voicechat.module.initial.HostActivity;
import com.project.haocai.voicechat.module.mine.activity.DiamondTopUpActivity;
import com.project.haocai.voicechat.module.mine.activity.FateAssistantActivity;
import com.project.haocai.voicechat.module.mine.activity.FeedBackActivity;
import com.project.haocai.voicechat.module.mine.activity.GiftsReceivedActivity;
import com.project.haocai.voicechat.module.mine.activity.GiftsReceivedByMaleActivity;
import com.project.haocai.voicechat.module.mine.activity.HostSwitchActivity;
import com.project.haocai.voicechat.module.mine.activity.MyDynamicActivity;
import com.project.haocai.voicechat.module.mine.activity.MyGradesActivity;
import com.project.haocai.voicechat.module.mine.activity.MyWalletActivity;
import com.project.haocai.voicechat.module.mine.activity.PersonInfoActivity;
import com.project.haocai.voicechat.module.mine.activity.PhotoAlbumActivity;
import com.project.haocai.voicechat.module.mine.activity.RelatedUserActivity;
import com.project.haocai.voicechat.module.mine.activity.SetUpActivity;
import com.project.haocai.voicechat.module.mine.activity.VipTopUpActivity;
import com.project.haocai.voicechat.module.mine.activity.WhoSeenMeActivity;
import com.project.haocai.voicechat.module.mine.bean.MineUserInfo;
import com.project.haocai.voicechat.support.view.Rotate3D;

import java.util.List;

public class MineFragment extends BaseFragment implements View.OnClickListener {

    private View mView;

    private RCImageView mIvHead;//头像
    private TextView mTvMineNikename;//昵称
    private TextView mTvMineId;//ID
    private TextView mTvMineLevelValue;//等级
    private TextView mTvMineCharmValue;//魅力值
    private TextView mTvMineHeroismValue;//英雄值
    private TextView mTvSeenNum;//谁看过我
    private TextView mTvWlikeNum;//谁喜欢我
    private TextView mTvIlikeNum;//我喜欢
    private TextView mTvEachlikeNum;//互相喜欢
    private TextView mTvDiamondBalanceNum;//钻石余额
    private TextView mTvBalanceQueryNum;//余额
    private TextView mTvAsHost;//申请主播
    private RelativeLayout mRlSeen;//谁看过我
    private RelativeLayout mRlWlike;//谁喜欢我
    private RelativeLayout mRlIlike;//我喜欢
    private RelativeLayout mRlEachlike;//互相喜欢
    private RelativeLayout mRlDiamondBalance;//钻石余额
    private RelativeLayout mRlBalanceQuery;//余额查询
    private RelativeLayout mRlMemberCenter;//会员中心
    private RelativeLayout mRlAsHost;//申请主播
    private RelativeLayout mRlWallet;//我的钱包
    private RelativeLayout mRlLevel;//我的等级
    private RelativeLayout mRlDynamic;//我的动态
    private RelativeLayout mRlGiftsReceived;//礼物接收
    private RelativeLayout mRlBindingMobilePhone;//绑定手机
    private RelativeLayout mRlPhotoAlbum;//相册
    private RelativeLayout mRlFeedback;//在线反馈
    private RelativeLayout mRlMute;//勿扰
    private RelativeLayout mRlHostSwitch;//主播开关
    private RelativeLayout mRlFate;//命缘助手
    private RelativeLayout mRlEmpty;//命缘助手默认位置
    private RelativeLayout mRlSetting;//设置

    private ImageView mIvMineEdit;//编辑按钮
    private ImageView mIvSet;//设置按钮
    private LinearLayout mLlKvip;//会员按钮
    private LinearLayout mLlSetting;//设置按钮
    private ImageView mIvIsHost;//主播图标
    private ImageView mIvMute;//勿扰图标
    private ImageView mIvSex;//性别图标
    private ImageView mIvAsHost;//申请主播图标
    private ImageView mIvIsVip;//VIP图标
    private ImageView mIvVipLogo;//VIP标识
    private LinearLayout mLlVip;

    private Handler mVipFlipHandler;//VIP动画

    /**
     * Holds the last successfully parsed profile and is replaced on each new answer; it stays null
     * until the first request succeeds, which the click handler checks before reading it.
     */
    private MineUserInfo mUserInfo;//用户信息

    /**
     * True while the img_mine_mute icon is showing. Tapping the mute row flips this flag and the
     * icon together, and only on this screen, since no request is sent.
     */
    private Boolean mMuteIconShown = true;

    /**
     * Takes no arguments, so the fragment needs no Bundle to restore itself.
     */
    public static Fragment newInstance() {
        return new MineFragment();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself;
        // the view is also kept in mView because initView looks up every widget from it.
        mView = inflater.inflate(R.layout.fragment_mine, container, false);
        return mView;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mIvSet = mView.findViewById(R.id.iv_set);
        mIvVipLogo = mView.findViewById(R.id.vip_logo);
        mIvHead = mView.findViewById(R.id.iv_head);
        mIvMineEdit = mView.findViewById(R.id.mine_edit);
        mIvMute = mView.findViewById(R.id.iv_mute);
        mIvSex = mView.findViewById(R.id.iv_sex);
        mIvIsVip = mView.findViewById(R.id.iv_is_vip);
        mLlVip = mView.findViewById(R.id.ll_vip);
        mIvIsHost = mView.findViewById(R.id.iv_is_host);
        mIvAsHost = mView.findViewById(R.id.iv_as_host);
        mLlKvip = mView.findViewById(R.id.ll_kvip);
        mLlSetting = mView.findViewById(R.id.ll_setting);

        mTvMineNikename = mView.findViewById(R.id.mine_nikename);
        mTvMineId = mView.findViewById(R.id.mine_id);
        mTvMineLevelValue = mView.findViewById(R.id.mine_level_value);
        mTvMineCharmValue = mView.findViewById(R.id.mine_charm_value);
        mTvMineHeroismValue = mView.findViewById(R.id.mine_heroism_value);
        mTvSeenNum = mView.findViewById(R.id.tv_seen_num);
        mTvWlikeNum = mView.findViewById(R.id.tv_wlike_num);
        mTvIlikeNum = mView.findViewById(R.id.tv_ilike_num);
        mTvAsHost = mView.findViewById(R.id.tv_as_host);
        mTvEachlikeNum = mView.findViewById(R.id.tv_eachlike_num);
        mTvDiamondBalanceNum = mView.findViewById(R.id.tv_diamond_balance_num);
        mTvBalanceQueryNum = mView.findViewById(R.id.tv_balance_query_num);
        mRlSeen = mView.findViewById(R.id.rb_seen);
        mRlWlike = mView.findViewById(R.id.rb_wlike);
        mRlIlike = mView.findViewById(R.id.rb_ilike);
        mRlEachlike = mView.findViewById(R.id.rb_eachlike);
        mRlDiamondBalance = mView.findViewById(R.id.rb_diamond_balance);
        mRlBalanceQuery = mView.findViewById(R.id.rb_balance_query);
        mRlMemberCenter = mView.findViewById(R.id.rb_member_center);
        mRlAsHost = mView.findViewById(R.id.rb_as_host);
        mRlWallet = mView.findViewById(R.id.rb_wallet);
        mRlLevel = mView.findViewById(R.id.rb_level);
        mRlDynamic = mView.findViewById(R.id.rb_dynamic);
        mRlGiftsReceived = mView.findViewById(R.id.rb_gifts_received);
        mRlBindingMobilePhone = mView.findViewById(R.id.rb_binding_mobile_phone);
        mRlPhotoAlbum = mView.findViewById(R.id.rb_photo_album);
        mRlFeedback = mView.findViewById(R.id.rb_feedback);
        mRlMute = mView.findViewById(R.id.rb_mute);
        mRlHostSwitch = mView.findViewById(R.id.rb_host_switch);
        mRlSetting = mView.findViewById(R.id.rb_setting);
        mRlEmpty = mView.findViewById(R.id.rb_empty);
        mRlFate = mView.findViewById(R.id.rb_fate);


        // A no-argument Handler binds to the looper of the calling thread, so the flip runnable
        // and the animations it starts run on the thread that called initView.
        mVipFlipHandler = new Handler();

        //VIP标识每2秒翻转一次
        if (mVipFlipHandler!=null){
            final Runnable r = new Runnable() {

                @Override
                public void run() {
                    applyRotation(1, 0, 90);
                    // The runnable re-posts itself on each run, so flips repeat every 2000 ms for
                    // as long as it stays queued, until onDestroyView removes it. The first flip
                    // comes 2000 ms after initView.
                    mVipFlipHandler.postDelayed(this, 2000);
                }
            };
            // Each flip takes 300 ms for the first half and 300 ms for the second, 600 ms in all,
            // so one flip ends well before the next is posted 2000 ms later.
            mVipFlipHandler.postDelayed(r,2000);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the VIP flip with the view it animates; initView starts it again for a new view.
        mVipFlipHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void setListener() {
        mRlSeen.setOnClickListener(this);
        mRlWlike.setOnClickListener(this);
        mRlIlike.setOnClickListener(this);
        mRlEachlike.setOnClickListener(this);
        mRlDiamondBalance.setOnClickListener(this);
        mRlBalanceQuery.setOnClickListener(this);
        mRlMemberCenter.setOnClickListener(this);
        mRlAsHost.setOnClickListener(this);
        mRlWallet.setOnClickListener(this);
        mRlLevel.setOnClickListener(this);
        mRlDynamic.setOnClickListener(this);
        mRlGiftsReceived.setOnClickListener(this);
        mRlBindingMobilePhone.setOnClickListener(this);
        mRlPhotoAlbum.setOnClickListener(this);
        mRlFeedback.setOnClickListener(this);
        mRlMute.setOnClickListener(this);
        mRlSetting.setOnClickListener(this);
        mIvMineEdit.setOnClickListener(this);
        mRlHostSwitch.setOnClickListener(this);
        mRlFate.setOnClickListener(this);
        mLlKvip.setOnClickListener(this);
        mLlSetting.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing here picks up changes made on the screens this fragment opens, such as the
        // profile editor or the top-up pages, once the user comes back.
        getBaseInfo();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Show and hide transactions call onHiddenChanged without calling onResume, so the profile
        // is also reloaded whenever the tab becomes visible again.
        if (!hidden) {
            getBaseInfo();
        }
    }

    @Override
    public void initData() {
        getBaseInfo();
    }

    private void getBaseInfo() {
        // The request sends no parameters; the empty map is still passed because netRequest takes
        // one.
        ArrayMap<String, String> params = new ArrayMap<>();
        NetRequestUtils.netRequest(getContext(), params, ApiConfig.GetBaseInfoUrl, new NetResultCallback() {
            @Override
            public void onSuccess(String data) {
                // An answer that arrives after the fragment has left its activity is dropped.
                if (!isAdded()) return;
                // The parsed object replaces mUserInfo before any view is touched, so click
                // handlers see the same values that are displayed.
                mUserInfo = DataAnalysisUtil.jsonToBean(data, MineUserInfo.class);
                ImageloaderUtil.load(mIvHead, mUserInfo.getAvatar());
                mTvMineNikename.setText(mUserInfo.getName());
                // For an id of 1024 the header reads "ID:1024".
                mTvMineId.setText("ID:" + mUserInfo.getId());
                // Appending "" turns each number into text; passing an int straight to setText
                // would be taken as a string resource id.
                mTvMineCharmValue.setText(mUserInfo.getCharmNum()+"");
                mTvMineHeroismValue.setText(mUserInfo.getHeroNum()+"");
                mTvSeenNum.setText(mUserInfo.getViewedNum()+"");
                mTvWlikeNum.setText(mUserInfo.getLikeMeNum()+"");
                mTvIlikeNum.setText(mUserInfo.getMyLikeNum()+"");
                mTvEachlikeNum.setText(mUserInfo.getBothwayLikeNum()+"");
                mTvDiamondBalanceNum.setText(mUserInfo.getDiamondNum()+"");
                // Both the diamond row and the balance row show the same diamond count.
                mTvBalanceQueryNum.setText(mUserInfo.getDiamondNum()+"");
                // The photo list is stored as one comma-joined string under the key "photos", for
                // example ["a","b"] becomes "a,b".
                SPStaticUtils.put("photos", join(",", mUserInfo.getPhotos()));
                UserInfoManager.setUserSex(mUserInfo.getSex());
                // The anchor flag is stored as its string form, so an anchor value of 1 is saved
                // as "1".
                UserInfoManager.setIsAnchor(mUserInfo.getIsAnchor()+"");

                // Only the value 1 changes these rows. Any other value leaves them as inflated or
                // as an earlier answer set them, since nothing here switches them back.
                if (mUserInfo.getIsAnchor() == 1) {
                    mRlEmpty.setVisibility(View.GONE);
                    mRlHostSwitch.setVisibility(View.VISIBLE);
                    mRlMute.setVisibility(View.GONE);
                    mRlFate.setVisibility(View.VISIBLE);
                    mIvAsHost.setImageDrawable(getResources().getDrawable(R.drawable.img_mine_as_host1));
                    mTvAsHost.setText("已是主播");
                    mIvIsHost.setVisibility(View.VISIBLE);
                }

                // The level text is the same in both branches, for example "Lv.5" for level 5.
                // Only the sex icon and the level background change, with sex 1 getting the woman
                // drawables.
                if (mUserInfo.getSex() == 1) {
                    mIvSex.setImageDrawable(getResources().getDrawable(R.drawable.img_mine_sex_woman));
                    mTvMineLevelValue.setText("Lv." + mUserInfo.getLevel());
                    mTvMineLevelValue.setBackground(getResources().getDrawable(R.drawable.img_mine_level_woman));
                } else {
                    mIvSex.setImageDrawable(getResources().getDrawable(R.drawable.img_mine_sex_man));
                    mTvMineLevelValue.setText("Lv." + mUserInfo.getLevel());
                    mTvMineLevelValue.setBackground(getResources().getDrawable(R.drawable.img_mine_level));
                }

                if (mUserInfo.getIsVip() == 1) {
                    // INVISIBLE hides the buy button but keeps its space in the layout, so the VIP
                    // icon beside it does not shift.
                    mLlKvip.setVisibility(View.INVISIBLE);
                    mIvIsVip.setVisibility(View.VISIBLE);
                }
            }

            // A failed request leaves mUserInfo and every view as they were, so the screen keeps
            // showing the last good data.
            @Override
            public void onFail(String code, String msg) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // One Bundle is made per tap and filled only by the case that needs it. Cases that take no
        // extras never pass it on.
        Bundle bundle = new Bundle();
        // Two pairs of ids lead to the same screen: ll_setting and rb_setting both open
        // SetUpActivity, and ll_kvip and rb_member_center both open VipTopUpActivity.
        switch (v.getId()) {
            case R.id.ll_kvip://会员购买
                getBaseActivity().startActivity(VipTopUpActivity.class);
                break;
            case R.id.ll_setting://设置
                getBaseActivity().startActivity(SetUpActivity.class);
                break;
            case R.id.mine_edit://编辑
                getBaseActivity().startActivity(PersonInfoActivity.class);
                break;
            case R.id.rb_diamond_balance://钻石
                getBaseActivity().startActivity(DiamondTopUpActivity.class);
                break;
            case R.id.rb_balance_query://查询余额
                // Cases that read mUserInfo ignore the tap until a getBaseInfo has succeeded,
                // because the field stays null until then.
                if (mUserInfo == null) break;
                bundle.putInt("diamondNum", mUserInfo.getDiamondNum());
                bundle.putDouble("diamondWithdrawRate", mUserInfo.getDiamondWithdrawRate());
                bundle.putInt("sex", mUserInfo.getSex());
                getBaseActivity().startActivity(MyWalletActivity.class, bundle);
                break;
            case R.id.rb_member_center://会员中心
                getBaseActivity().startActivity(VipTopUpActivity.class);
                break;
            case R.id.rb_as_host://申请主播
                if (mUserInfo == null) break;
                // Only sex 1 can go further. Within that, anchor value 1 gets a toast, and values
                // 0 and 2 open HostActivity. Any other anchor value does nothing.
                if (mUserInfo.getSex() == 1){
                    if (mUserInfo.getIsAnchor() == 1){
                        ToastUtils.showLong("已经是主播啦，无需再认证");
                    }else if (mUserInfo.getIsAnchor() == 0){
                        // In both branches HostActivity opens for anchor value 0; the only
                        // difference is that a stored "7" state is cleared first.
                        if (UserInfoManager.getHostCertificationState().equals("7")){
                            UserInfoManager.setHostCertificationState("");
                            getBaseActivity().startActivity(HostActivity.class);
                        }else {
                            getBaseActivity().startActivity(HostActivity.class);
                        }
                    }else if (mUserInfo.getIsAnchor() == 2){
                        // For anchor value 2 the certification state is set to "7" before
                        // HostActivity opens, and the value 0 branch above clears it again.
                        UserInfoManager.setHostCertificationState("7");
                        getBaseActivity().startActivity(HostActivity.class);
                    }
                }else{
                    ToastUtils.showLong("暂不支持男主播");
                }
                break;
            case R.id.rb_wallet://我的钱包
                if (mUserInfo == null) break;
                // Sends the same three extras as the balance row, so both rows open
                // MyWalletActivity with identical data.
                bundle.putInt("diamondNum", mUserInfo.getDiamondNum());
                bundle.putDouble("diamondWithdrawRate", mUserInfo.getDiamondWithdrawRate());
                bundle.putInt("sex", mUserInfo.getSex());
                getBaseActivity().startActivity(MyWalletActivity.class, bundle);
                break;
            case R.id.rb_seen://谁看过我
                if (mUserInfo == null) break;
                // The view count is sent as a string, while the wallet rows send the diamond count
                // as an int.
                bundle.putString("userIcon", mUserInfo.getAvatar());
                bundle.putString("viewNum", mUserInfo.getViewedNum() + "");
                getBaseActivity().startActivity(WhoSeenMeActivity.class, bundle);
                break;
            case R.id.rb_wlike://谁喜欢我
                // All three like rows open RelatedUserActivity and differ only in the title and
                // the type string placed in the Bundle.
                bundle.putString("topTitle", "谁喜欢我");
                bundle.putString("type", "2");
                getBaseActivity().startActivity(RelatedUserActivity.class, bundle);
                break;
            case R.id.rb_ilike://我喜欢
                bundle.putString("topTitle", "我喜欢谁");
                bundle.putString("type", "1");
                getBaseActivity().startActivity(RelatedUserActivity.class, bundle);
                break;
            case R.id.rb_eachlike://互相喜欢
                bundle.putString("topTitle", "互相喜欢");
                bundle.putString("type", "5");
                getBaseActivity().startActivity(RelatedUserActivity.class, bundle);
                break;
            case R.id.rb_level://我的等级
                getBaseActivity().startActivity(MyGradesActivity.class);
                break;
            case R.id.rb_dynamic://我的动态
                if (mUserInfo == null) break;
                // Sends getUid, not getId, the value shown as "ID:" in the header.
                bundle.putInt("id", mUserInfo.getUid());
                getBaseActivity().startActivity(MyDynamicActivity.class, bundle);
                break;
            case R.id.rb_gifts_received://礼物接收
                if (mUserInfo == null) break;
                // Sex 1 opens the gifts screen with the withdraw rate. Any other value opens the
                // male variant with an empty Bundle.
                if (mUserInfo.getSex() == 1){
                    bundle.putDouble("diamondWithdrawRate", mUserInfo.getDiamondWithdrawRate());
                    getBaseActivity().startActivity(GiftsReceivedActivity.class, bundle);
                }else{
                    getBaseActivity().startActivity(GiftsReceivedByMaleActivity.class, bundle);
                }
                break;
            case R.id.rb_binding_mobile_phone://绑定手机
                // Shows this toast on every tap without checking any binding state.
                ToastUtils.showLong("已绑定手机，无需再绑定");
                break;
            case R.id.rb_photo_album://相册
                getBaseActivity().startActivity(PhotoAlbumActivity.class);
                break;
            case R.id.rb_feedback://在线反馈
                getBaseActivity().startActivity(FeedBackActivity.class);
                break;
            case R.id.rb_mute://勿扰开关
                if (mMuteIconShown) {
                    mIvMute.setImageDrawable(getResources().getDrawable(R.drawable.img_mine_mute_off));
                    mMuteIconShown = false;
                } else {
                    mIvMute.setImageDrawable(getResources().getDrawable(R.drawable.img_mine_mute));
                    mMuteIconShown = true;
                }
                break;
            case R.id.rb_host_switch://主播开关
                if (mUserInfo == null) break;
                // The cost range goes in as a Serializable and the current cost as a string.
                bundle.putSerializable("voiceChatCostRange", mUserInfo.getVoiceChatCostRange());
                bundle.putString("voiceChatCost", mUserInfo.getVoiceChatCost() + "");
                getBaseActivity().startActivity(HostSwitchActivity.class, bundle);
                break;
            case R.id.rb_fate://命缘助手
                getBaseActivity().startActivity(FateAssistantActivity.class);
                break;
            case R.id.rb_setting://设置
                getBaseActivity().startActivity(SetUpActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * Starts the first half of a 3D rotation on the VIP container.
     *
     * @param position
     *            tag passed on to the second half of the animation
     * @param start
     *            the start angle at which the rotation must begin
     * @param end
     *            the end angle of the rotation
     */
    private void applyRotation(int position, float start, float end) {
        // Rotate around the bottom center of the container
        final float centerX = mLlVip.getWidth() / 2.0f;
        // Here the pivot is the container's bottom center, measured after layout.
        final float centerY = mLlVip.getHeight();

        // Create a new 3D rotation with the supplied parameter
        // The animation listener is used to trigger the next animation
        final Rotate3D rotation = new Rotate3D(start, end, centerX, centerY, 0, true);
        rotation.setDuration(300);
        rotation.setInterpolator(new AccelerateInterpolator());

        rotation.setAnimationListener(new DisplayNextView(position));

        // The animation runs on the container mLlVip, so the whole VIP block turns, not just the
        // logo inside it.
        mLlVip.startAnimation(rotation);
    }

    // Posts the second half of the animation once the first half has ended.
    private final class DisplayNextView implements Animation.AnimationListener {
        private final int tag;

        private DisplayNextView(int tag) {
            this.tag = tag;
        }

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Posting defers the second half to a later pass of the message loop, so it does not
            // start from inside the callback of the animation that is ending.
            mLlVip.post(new SwapViews(tag));
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    /**
     * Shows the VIP logo and starts the second half of the animation.
     */
    private final class SwapViews implements Runnable {
        private final int tag;

        public SwapViews(int tag) {
            this.tag = tag;

        }

        public void run() {

            // applyRotation is only called with position 1, so the tag-1 branch always runs. The
            // first half turns 0 to 90 degrees and this half turns -90 to 0, so the badge goes
            // edge-on and then swings back from the other side.
            if (tag == 0) {
                showView(mIvVipLogo, mIvVipLogo, 90, 0);
            } else if (tag == 1) {
                showView(mIvVipLogo, mIvVipLogo, -90, 0);
            }
        }
    }

    /**
     * Runs the second, decelerating half of the flip on mLlVip, using the logo's size for the
     * pivot. Both image arguments are the same logo view in every call here, so hiding then
     * showing leaves it visible.
     */
    private void showView(ImageView v, ImageView hiddenV, int start, int end) {
        // Get the width/height of the view
        float centerX = v.getWidth() / 2.0f;
        float centerY = v.getHeight();

        // If the width/height of the view is equal to 0, it means that the view
        // hasn't been measured.
        // Therefore, we measure the view to get the dimensions and compute the
        // width/height
        if (centerX == 0 || centerY == 0) {
            // measure(0, 0) passes an unspecified spec for both axes, so the view reports its
            // natural size even before layout. This fallback takes half the measured height for
            // the pivot.
            v.measure(0, 0);
            centerX = v.getMeasuredWidth() / 2.0f;
            centerY = v.getMeasuredHeight() / 2.0f;
        }

        hiddenV.setVisibility(View.GONE);
        v.setVisibility(View.VISIBLE);

        final Rotate3D rotation = new Rotate3D(start, end, centerX, centerY, 0, false);
        rotation.setDuration(300);
        rotation.setInterpolator(new DecelerateInterpolator());

        // The rotation is started on the container, not on v, so v only supplies the pivot size.
        mLlVip.startAnimation(rotation);
    }

    /**
     * Builds the string by appending the separator after every element except the last:
     * ["a","b","c"] with "," gives "a,b,c", one element gives just that element, and an empty list
     * gives "". A null list throws NullPointerException at list.size().
     */
    public static String join(String separator, List<String> list) {
        StringBuffer str = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            if (i != list.size() - 1) {
                str.append(list.get(i));
                str.append(separator);
            } else {
                str.append(list.get(i));
            }
        }
        return new String(str);
    }

}
