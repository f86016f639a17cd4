/*
 * Shows another user's profile page and lets the viewer like, report, text-chat, voice-call or
 * send gifts to that user. initData reads the user's id, name and accid from the intent extras and
 * then starts up to three requests: the profile detail, the account info and the first page of
 * posts. Each callback fills lists that the adapters built in initView already wrap, then notifies
 * those adapters. Chat, call, gift and like clicks do nothing until both the profile and the
 * account info are stored. The bottom bar and the gift panel are toggled as a pair, so only one of
 * them shows at a time.
 */
package com.project.haocai.voicechat.module.home.recommend.activity;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.awen.photo.photopick.controller.PhotoPagerConfig;
import com.blankj.utilcode.util.PermissionUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sylavex.lib.UserInfoManager;
import com.sylavex.lib.adapter.UserAlbumAdapter;
import com.sylavex.lib.bean.GiftsInfo;
import com.sylavex.lib.bean.UserAccountInfo;
import com.sylavex.lib.bean.UserDetailInfo;
import com.sylavex.lib.dialogFragment.MesaageDialogFragment;
import com.sylavex.lib.event.NimMessageEvent;
import com.sylavex.lib.okgoutils.NetRequestUtils;
import com.sylavex.lib.okgoutils.ApiConfig;
import com.sylavex.lib.okgoutils.callback.NetResultCallback;
import com.sylavex.lib.ui.ButtomDialogView;
import com.sylavex.lib.ui.GiveGiftsView;
import com.sylavex.lib.util.DataAnalysisUtil;
import com.sylavex.lib.util.GlideImageLoader;
import com.sylavex.lib.util.ImageloaderUtil;
import com.sylavex.lib.util.L;
import com.netease.nim.avchatkit.AVChatKit;
import com.netease.nim.uikit.common.ui.dialog.EasyAlertDialogHelper;
import com.opensource.svgaplayer.SVGAImageView;
import com.project.haocai.voicechat.R;
import com.project.haocai.voicechat.base.BaseActivity;
import com.project.haocai.voicechat.module.discovery.activity.ReportActivity;
import com.project.haocai.voicechat.module.discovery.bean.DynamicListBean;
import com.project.haocai.voicechat.module.home.recommend.adapter.UserDynamicAdapter;
import com.project.haocai.voicechat.module.home.recommend.adapter.UserGiftsAdapter;
import com.project.haocai.voicechat.module.home.recommend.adapter.UserTagAdapter;
import com.project.haocai.voicechat.support.nimConfig.SessionHelper;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Views looked up in initView. mLlBottom and mGiveGiftsView always change together, so one is
     * visible while the other is gone.
     */
    private LinearLayout mLlAllPage,mLlUserAlbum,mLlUserTags,mLlUserGifts,mLlBottom,mLlGifts,mLlTextChat,mLlVoiceChat;
    private ImageView mImgReturn,mImgUserIcon,mImgIsAnchor,mImgUserStatus,mImgIsLike,mImgComplain,mImgUserVip;
    private TextView mTvUserId,mTvUserName,mTvVoiceChatCost,mTvUserAge,mTvUserLevel,mTvCharmNum,mTvHeroNum;
    private Banner mBanner;
    private RecyclerView mRvUserAlbum,mRvUserTag,mRvUserGifts,mRvUserDynamic;
    private RelativeLayout mRlUserEmptyDynamic;
    private GiveGiftsView mGiveGiftsView;
    private SVGAImageView mSvgaImageView;

    /**
     * Built once in initAdapter around the list fields below. Callbacks add to those same list
     * objects and then call notifyDataSetChanged, so the lists must not be replaced with new
     * instances.
     */
    private UserAlbumAdapter mUserAlbumAdapter;
    private UserTagAdapter mUserTagAdapter;
    private UserGiftsAdapter mUserGiftsAdapter;
    private UserDynamicAdapter mUserDynamicAdapter;

    /**
     * Id of the profile owner. 0 means nothing usable was passed and stops all loading. -1 means
     * the user is looked up by accid, and the profile callback then overwrites this with the real
     * id.
     */
    private int mUserId = 0;
    /**
     * IM account id from the extras. It keys the account-info request, and also the profile
     * request when mUserId is -1.
     */
    private String mUserAccid = "";
    private String mUserName = "";
    /**
     * Holds at most the first three profile photos, or only the cover picture when there are none,
     * for the header banner.
     */
    private List<String> mBannerAlbumList = new ArrayList<>();
    /**
     * Full photo list, shared by the album row and the photo pager.
     */
    private List<String> mUserAlbumList = new ArrayList<>();
    private List<String> mUserTagsList = new ArrayList<>();
    private List<GiftsInfo> mReceiveGiftsList = new ArrayList<>();
    private List<DynamicListBean> mDynamicListBeanList = new ArrayList<>();

    /**
     * Both stay null until their requests succeed. onClick treats them as the gate for every
     * action except return.
     */
    private UserDetailInfo mUserDetailInfo;
    private UserAccountInfo mUserAccountInfo;
    /**
     * Starts from the server value in setUserInfoData, then flips locally on every like tap.
     */
    private boolean isLike = false;//是否喜欢，默认false

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_detail);
        // Registered here so onNimMessageEvent receives events for the page's whole life;
        // onDestroy undoes it.
        EventBus.getDefault().register(this); // eventBus订阅者注册事件
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The isRegistered check means unregister only runs for an instance that is actually
        // registered.
        if (EventBus.getDefault().isRegistered(this)) { // 查看订阅者是否存在
            EventBus.getDefault().unregister(this); // eventBus订阅者取消订阅
        }
    }
    /*
     * 系统返回键的监听
     * */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //当按下的是返回键并且礼物的布局显示的时候，内容布局显示，礼物布局关闭
        if(keyCode == KeyEvent.KEYCODE_BACK){
            // With the gift panel open, back only closes it and restores the bottom bar, leaving
            // the page open. A second press then reaches finish.
            if(mGiveGiftsView !=null && mGiveGiftsView.getVisibility() == View.VISIBLE){
                mLlBottom.setVisibility(View.VISIBLE);
                mGiveGiftsView.setVisibility(View.GONE);
                return false;
            }

            // With no gift panel showing, back finishes the page here and is not passed on to the
            // superclass.
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Runs on the main thread because it changes views. Every event closes the gift panel, but the
     * SVGA animation starts only when the event carries a message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)// 消息处理/事件响应
    public void onNimMessageEvent(NimMessageEvent event) {
        mLlBottom.setVisibility(View.VISIBLE);
        mGiveGiftsView.setVisibility(View.GONE);
        if(event.getImMessage()!=null) {
            mSvgaImageView.startAnimation();
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        mLlAllPage = findViewById(R.id.ll_all_page);
        mImgReturn = findViewById(R.id.img_return);
        mBanner = findViewById(R.id.banner_user_album);
        mImgUserIcon = findViewById(R.id.img_user_icon);
        mImgIsAnchor = findViewById(R.id.img_is_anchor);
        mTvUserId = findViewById(R.id.tv_user_id);
        mTvUserName = findViewById(R.id.tv_user_name);
        mTvVoiceChatCost = findViewById(R.id.tv_voice_chat_cost);
        mTvUserAge = findViewById(R.id.tv_user_age);
        mTvUserLevel = findViewById(R.id.tv_user_level);
        mImgUserStatus = findViewById(R.id.img_user_status);
        mTvCharmNum = findViewById(R.id.tv_charm_num);
        mTvHeroNum = findViewById(R.id.tv_hero_num);
        mImgIsLike = findViewById(R.id.img_isLike);
        mImgComplain = findViewById(R.id.img_complain);
        mImgUserVip = findViewById(R.id.img_user_vip);
        mLlUserAlbum = findViewById(R.id.ll_user_album);
        mRvUserAlbum = findViewById(R.id.rv_user_album);
        // Album, tags and gifts each scroll in a single horizontal row, while posts use a vertical
        // list.
        mRvUserAlbum.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
        mLlUserTags = findViewById(R.id.ll_user_tags);
        mRvUserTag = findViewById(R.id.rv_user_tag);
        mRvUserTag.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
        mLlUserGifts = findViewById(R.id.ll_user_gifts);
        mRvUserGifts = findViewById(R.id.rv_user_gifts);
        mRvUserGifts.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
        mRvUserDynamic = findViewById(R.id.rv_user_dynamic);
        mRvUserDynamic.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        mRlUserEmptyDynamic = findViewById(R.id.rl_user_empty_dynamic);

        mLlBottom = findViewById(R.id.ll_bottom);
        mLlGifts = findViewById(R.id.ll_gifts);
        mGiveGiftsView = findViewById(R.id.view_give_gifts);
        mLlTextChat = findViewById(R.id.ll_text_chat);
        mLlVoiceChat = findViewById(R.id.ll_voice_chat);
        mSvgaImageView = findViewById(R.id.svga_show_animation);
        // The adapters need the recycler views found above, so this call must stay after the
        // lookups.
        initAdapter();

    }

    @Override
    public void initData() {
        super.initData();

        // A missing key leaves getInt at 0 or getString at null. Either value fails the check
        // below, so no request is sent.
        Bundle bundle = getIntent().getExtras();
        if(bundle !=null) {
            mUserId = bundle.getInt("userId");
            mUserName = bundle.getString("userName");
            mUserAccid = bundle.getString("userAccid");
        }
        // All three loads need a non-zero id and a non-empty name and accid. Otherwise the page
        // keeps its layout defaults. An id of -1 passes this check; its posts are then asked for
        // once the profile has brought the real id.
        if(mUserId !=0 && !TextUtils.isEmpty(mUserName) && !TextUtils.isEmpty(mUserAccid)){
            getUserDetailData();
            getUserAccountData();
            if(mUserId != -1) {
                getUserDynamicData();
            }
        }
    }

    private void getUserDetailData() {
        // Parameters depend on mUserId. For -1 only yunxinAccid is sent; for an id such as 25 the
        // single parameter id="25" is sent.
        Map<String, String> map = new ArrayMap<>();
        //状态值 -1:表示nimYunsin 0:用户ID
        if(mUserId == -1){
            map.put("yunxinAccid",mUserAccid);
        }else {
            map.put("id", "" + mUserId);
        }
        NetRequestUtils.netRequest(this, map, ApiConfig.GetTaDetailUrl, true, new NetResultCallback() {
            @Override
            public void onSuccess(String json) {
                try {
                    // A null parse result returns before anything is drawn. mUserDetailInfo then
                    // stays null, so every click except return keeps doing nothing.
                    mUserDetailInfo  = DataAnalysisUtil.jsonToBean(json,UserDetailInfo.class);
                    if(mUserDetailInfo == null){
                        return;
                    }
                    // Looked up by accid: the posts and the gift panel need the real id.
                    if(mUserId == -1){
                        mUserId = mUserDetailInfo.getId();
                        getUserDynamicData();
                    }
                    setUserInfoData(mUserDetailInfo);
                }catch (Exception ex){

                }
            }

            @Override
            public void onFail(String code, String msg) {

            }
        });
    }

    /**
     * Copies the profile into the header views and appends its photos, tags and gifts to the
     * adapter lists. Any section whose list is null or empty is hidden instead.
     */
    private void setUserInfoData(UserDetailInfo userDetailInfo){

        ImageloaderUtil.load(mImgUserIcon,userDetailInfo.getAvatar());
        if(userDetailInfo.getIsAnchor() == 1){
            mImgIsAnchor.setVisibility(View.VISIBLE);
        }else{
            mImgIsAnchor.setVisibility(View.GONE);
        }

        mTvUserId.setText("ID:"+ userDetailInfo.getId());
        mTvUserName.setText(userDetailInfo.getName());
        // For example, a cost of 10 shows as 语音聊天价格:(10钻石)/分钟.
        mTvVoiceChatCost.setText("语音聊天价格:(" + userDetailInfo.getVoiceChatCost() + "钻石)/分钟");
        mTvUserAge.setText("  "+userDetailInfo.getAge());
        mTvUserLevel .setText("Lv." + userDetailInfo.getLevel());
        mTvCharmNum.setText("" + userDetailInfo.getCharmNum());
        mTvHeroNum.setText("" + userDetailInfo.getHeroNum());
        // Banner examples: five photos add the first three through subList(0, 3), two photos add
        // both, and no photos add the single cover picture.
        if(userDetailInfo.getPhotos() != null && userDetailInfo.getPhotos().size()!=0){
            if(userDetailInfo.getPhotos().size() >= 3 ){
                mBannerAlbumList.addAll(userDetailInfo.getPhotos().subList(0, 3));
            }else{
                mBannerAlbumList.addAll(userDetailInfo.getPhotos());
            }
        }else{
            mBannerAlbumList.add(userDetailInfo.getCoverPic());
        }

        setBanner(mBannerAlbumList);

        if(userDetailInfo.getIsVip() == 1){
            //显示vip图标
            mImgUserVip.setVisibility(View.VISIBLE);
        }else {
            mImgUserVip.setVisibility(View.GONE);
        }
        // appStatus 3 picks the offline icon; every other value shows the online icon.
        if(userDetailInfo.getAppStatus() == 3){
            mImgUserStatus.setImageDrawable(getResources().getDrawable(R.drawable.img_user_recommend_offline));
        }else {
            mImgUserStatus.setImageDrawable(getResources().getDrawable(R.drawable.img_user_recommend_online));
        }
        // Seeding isLike from the server means the first tap in onClick sends the opposite of the
        // loaded state.
        isLike = userDetailInfo.isLike();
        if(userDetailInfo.isLike()){
            mImgIsLike.setImageDrawable(getResources().getDrawable(R.drawable.img_user_liked));
        }else{
            mImgIsLike.setImageDrawable(getResources().getDrawable(R.drawable.img_user_like));
        }

        // Photos are appended to the list the album adapter holds, so the album row and the photo
        // pager show the same items.
        if(userDetailInfo.getPhotos() != null && userDetailInfo.getPhotos().size() !=0){
            mUserAlbumList.addAll(userDetailInfo.getPhotos());
            mUserAlbumAdapter.notifyDataSetChanged();
        }else {
            mLlUserAlbum.setVisibility(View.GONE);
        }

        if(userDetailInfo.getTags() != null && userDetailInfo.getTags().size() !=0){
            mUserTagsList.addAll(userDetailInfo.getTags());
            mUserTagAdapter.notifyDataSetChanged();
        }else {
            mLlUserTags.setVisibility(View.GONE);
        }

        if(userDetailInfo.getReceiveGifts() !=null && userDetailInfo.getReceiveGifts().size() !=0){
            mReceiveGiftsList.addAll(userDetailInfo.getReceiveGifts());
            mUserGiftsAdapter.notifyDataSetChanged();
        }else {
            mLlUserGifts.setVisibility(View.GONE);
        }
        //保存正在聊天用户的云信ID
        UserInfoManager.setIsChattingAccid(userDetailInfo.getYunxinAccid());
    }
    /*
 * Banner数据源及轮播设置
 * */
    private void setBanner(List<String> bannerList) {

        // Auto play is off, so the banner changes only when swiped, and the indicator sits on the
        // right. start() is called after the images and options are set.
        mBanner.setImageLoader(new GlideImageLoader());
        mBanner.setImages(bannerList);
        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // A banner tap only writes a log line; it opens no pager.
                L.v("ccccc", "eeeeee");
            }
        });
        mBanner.setIndicatorGravity(BannerConfig.RIGHT);
        mBanner.isAutoPlay(false);
        mBanner.start();
    }

    private void initAdapter(){
        // Each adapter wraps its field list directly, which is how later addAll calls followed by
        // notifyDataSetChanged reach the screen.
        mUserAlbumAdapter = new UserAlbumAdapter(R.layout.item_user_album,mUserAlbumList);
        mRvUserAlbum.setAdapter(mUserAlbumAdapter);
        mUserAlbumAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Tapping an album photo also closes the gift panel before the pager opens.
                mGiveGiftsView.setVisibility(View.GONE);
                mLlBottom.setVisibility(View.VISIBLE);

                // The pager gets a fresh ArrayList copy of the album list, used for both the big
                // and the small image URLs, and opens at the tapped position.
                ArrayList arrayList = new ArrayList();
                arrayList.addAll(mUserAlbumList);

                new PhotoPagerConfig.Builder(UserDetailActivity.this)
                        .setBigImageUrls(arrayList)//大图集合
                        .setSmallImageUrls(arrayList)//小图集合
                        .setSavaImage(true)//显示保存按钮
                        .setPosition(position)//点击图片的位置
                        .setOpenDownAnimate(true)//打开和下滑时有动画
                        .build();

            }
        });

        mUserTagAdapter = new UserTagAdapter(R.layout.item_user_tag,mUserTagsList);
        mRvUserTag.setAdapter(mUserTagAdapter);

        mUserGiftsAdapter = new UserGiftsAdapter(R.layout.item_user_gifts,mReceiveGiftsList);
        mRvUserGifts.setAdapter(mUserGiftsAdapter);

        // Unlike the other three adapters, the posts adapter also receives the activity.
        mUserDynamicAdapter = new UserDynamicAdapter(this,R.layout.item_user_dynamic,mDynamicListBeanList);
        mRvUserDynamic.setAdapter(mUserDynamicAdapter);
    }

    @Override
    public void setListener() {
        super.setListener();

        // The page root is also registered, so a tap on the background runs onClick. That closes
        // the gift panel without matching any branch below.
        mLlAllPage.setOnClickListener(this);
        mImgReturn.setOnClickListener(this);
        mLlTextChat.setOnClickListener(this);
        mLlVoiceChat.setOnClickListener(this);
        mLlGifts.setOnClickListener(this);
        mImgIsLike.setOnClickListener(this);
        mImgComplain.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // Every click closes the gift panel first. The gifts branch reopens it, so any other tap
        // on a registered view dismisses it.
        mGiveGiftsView.setVisibility(View.GONE);
        mLlBottom.setVisibility(View.VISIBLE);

        if(view == mImgReturn){
            finish();
            return;
        }

        // Return works before any data arrives. Every other action needs both the profile and the
        // account info, which also ensures outgoingCall finds mUserAccountInfo set.
        if(mUserDetailInfo == null || mUserAccountInfo == null ){
            return;
        }

        if(view == mLlGifts){
            mGiveGiftsView.setVisibility(View.VISIBLE);
            mLlBottom.setVisibility(View.GONE);
            // Account info is requested again each time the panel opens, so the diamond count
            // passed to the panel reflects that latest response.
            getUserAccountData();

        }else if(view == mLlTextChat){
            // The text session is opened with the accid taken from the loaded profile.
            SessionHelper.startP2PSession(this, mUserDetailInfo.getYunxinAccid());
        }else if(view == mLlVoiceChat){
            // The microphone permission is requested first. If granted, outgoingCall runs; if
            // denied, a dialog appears whose OK action opens the app's system settings page.
            PermissionUtils.permission(Manifest.permission.RECORD_AUDIO).callback(new PermissionUtils.SimpleCallback() {
                @Override
                public void onGranted() {
                    outgoingCall();
                }

                @Override
                public void onDenied() {
                    EasyAlertDialogHelper.OnDialogActionListener listener = new EasyAlertDialogHelper.OnDialogActionListener() {

                        public void doCancelAction() {

                        }

                        public void doOkAction() {
                            PermissionUtils.launchAppDetailsSettings();
                        }
                    };
                    EasyAlertDialogHelper.createOkCancelDiolag(UserDetailActivity.this,"提示","App需要访问麦克风权限才能正常使用","去设置","取消",true,listener).show();
                }
            }).request();
        }else if(view == mImgIsLike){
            // The icon and isLike flip at once, before the request answers, and like's callbacks
            // leave them unchanged. Status 2 is sent when currently liked, and 1 otherwise.
            if(isLike){
                like("2");
                mImgIsLike.setImageDrawable(getResources().getDrawable(R.drawable.img_user_like));
                isLike = false;
            }else {
                like("1");
                mImgIsLike.setImageDrawable(getResources().getDrawable(R.drawable.img_user_liked));
                isLike = true;
            }
        }else if(view == mImgComplain){
            // Report opens a bottom dialog. Its report button closes the dialog and starts
            // ReportActivity with the profile's accid; cancel only closes it.
            View dialogView = LayoutInflater.from(this).inflate(R.layout.item_buttom_dialog_view,null);
            final ButtomDialogView buttomDialog = new ButtomDialogView(this,dialogView,true,true);

            TextView tvReport = dialogView.findViewById(R.id.bt_report);
            TextView tvCancel = dialogView.findViewById(R.id.bt_cancel);

            tvReport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    buttomDialog.dismiss();
                    Bundle bundle = new Bundle();
                    bundle.putString("yunxinAccid",mUserDetailInfo.getYunxinAccid());
                    startActivity(ReportActivity.class,bundle);
                }
            });
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    buttomDialog.dismiss();
                }
            });
            buttomDialog.show();
        }
    }

    /*
    * 获取所有账户信息
    * */
    private void getUserAccountData() {

        // The lookup always uses the accid, even when mUserId is already known.
        Map<String, String> map = new ArrayMap<>();
        map.put("yunxinAccid",mUserAccid);

        NetRequestUtils.netRequest(this, map, ApiConfig.UserAccountInfoUrl, new NetResultCallback() {
            @Override
            public void onSuccess(String json) {
                mUserAccountInfo  = DataAnalysisUtil.jsonToBean(json,UserAccountInfo.class);
                if(mUserAccountInfo == null){
                    return;
                }
                // The panel is reached through the static GiveGiftsView.giveGiftsView field rather
                // than mGiveGiftsView, and the update is skipped while that field is null.
                if(GiveGiftsView.giveGiftsView == null){
                    return;
                }

                // The panel receives the name from the extras, mUserId as text, the diamond count
                // and the constant 1.
                GiveGiftsView.giveGiftsView.setUserInfo(
                        UserDetailActivity.this,
                        mUserName,
                        mUserId + "",
                        mUserAccountInfo.getDiamondNum(),
                        1
                );
            }

            @Override
            public void onFail(String code, String msg) {

            }
        });
    }

    /*
    * 开始呼叫
    * */
    private void outgoingCall() {

        // Without voice chat rights, a message dialog shows the server's message and its redirect
        // type as text, and no call is started.
        if(!mUserAccountInfo.isVoiceChatRight()){
            MesaageDialogFragment mesaageDialogFragment = new MesaageDialogFragment();
            Bundle mbundle = new Bundle();
            mbundle.putString("message", mUserAccountInfo.getVoiceChatRightMsg());
            mbundle.putString("turnType",mUserAccountInfo.getVoiceChatRightRedirect() + "");
            mesaageDialogFragment.setArguments(mbundle);
            mesaageDialogFragment.show(getFragmentManager(),"");
            return;
        }

        // Otherwise the call goes to the profile's accid and name. The two trailing 1 arguments
        // are passed as they are.
        AVChatKit.outgoingCall(this, mUserDetailInfo.getYunxinAccid(), mUserDetailInfo.getName(), 1, 1);

    }

    /**
     * Sends the profile's own id rather than mUserId, together with the status. It returns early
     * if the profile has not loaded.
     */
    private void like(String status){
        if(mUserDetailInfo == null){
            return;
        }
        Map<String, String> map = new ArrayMap<>();
        map.put("id",   mUserDetailInfo.getId() + "");
        map.put("status",status);
        //状态值 1：添加关注 2：取消关注
        NetRequestUtils.netRequest(this, map, ApiConfig.LikeUrl, new NetResultCallback() {
            @Override
            public void onSuccess(String json) {

            }

            @Override
            public void onFail(String code, String msg) {

            }
        });
    }

    /*
     * 获取用户动态列表
     * */
    private void getUserDynamicData(){
        // Always asks for page 1 of posts of type all for taId. When mUserId starts at -1, this
        // runs only from the profile callback, once the real id is known.
        Map<String, String> map = new ArrayMap<>();
        map.put("taId",mUserId + "");
        map.put("page","1");
        map.put("type","all");

        NetRequestUtils.netRequest(this, map, ApiConfig.ACTION_LIST, new NetResultCallback() {
            @Override
            public void onSuccess(String json) {

                // Parsed posts are appended to the adapter's list. The empty placeholder shows
                // while that list is still empty; otherwise the list shows and the adapter
                // refreshes.
                UserDetailActivity.this.mDynamicListBeanList.addAll(DataAnalysisUtil.jsonToArrayList(json,DynamicListBean.class));

                if(UserDetailActivity.this.mDynamicListBeanList == null || UserDetailActivity.this.mDynamicListBeanList.size() ==0 ){
                    UserDetailActivity.this.mRlUserEmptyDynamic.setVisibility(View.VISIBLE);
                    UserDetailActivity.this.mRvUserDynamic.setVisibility(View.GONE);
                }else{
                    UserDetailActivity.this.mRlUserEmptyDynamic.setVisibility(View.GONE);
                    UserDetailActivity.this.mRvUserDynamic.setVisibility(View.VISIBLE);
                    UserDetailActivity.this.mUserDynamicAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFail(String code, String msg) {

            }
        });
    }
}
