/*
 * Holds the server endpoint addresses as string constants, each the base address followed by a
 * versioned path. All are static finals computed once, when the class is first loaded. So the
 * voicechat.baseUrl property must be set before anything touches ApiConfig; setting it later
 * changes no URL. NetRequestUtils takes such a string as the url of a signed POST.
 */
package com.sylavex.lib.okgoutils;

/**
 * Has no instance members; only its static constants are used.
 */
public class ApiConfig {
    /**
     * Has no trailing slash, because each path below begins with "/". The setting
     * voicechat.baseUrl (a system property) points it at another server.
     */
    public static final String BaseUrl = System.getProperty("voicechat.baseUrl", "https://api.voicechat.example");

    /**
     * Every constant below joins BaseUrl with a "/v1/..." path, so pointing the property at
     * another host changes only the part before "/v1".
     */
    public static final String InitDataUrl = BaseUrl + "/v1/init/getInitData"; //----------------初始化接口

    public static final String LoginSubmitUrl = BaseUrl + "/v1/login/submit"; //-----------------登录接口

    public static final String SendPhoneCodeUrl = BaseUrl + "/v1/login/sendPhoneCode"; //-------------发送手机验证码接口

    public static final String RefreshTokenUrl = BaseUrl + "/v1/login/refreshToken"; //----------刷新token接口

    /**
     * Sits in the /v1/action group, which ACTION_LIST further down also reads from.
     */
    public static final String GetActionSubmitUrL = BaseUrl + "/v1/action/submit";

    public static final String GetUserSubmitPhotosUrL = BaseUrl + "/v1/user/submitPhotos";  //---------上传用户照片接口

    public static final String GetUserDetailInfoUrl = BaseUrl + "/v1/user/detail"; //-------------获取用户详情

    public static final String ChangeInfoUrl = BaseUrl + "/v1/user/changeInfo";

    public static final String GetLevelDetailUrL = BaseUrl + "/v1/user/getLevelDetail"; //--------获取等级详情接口

    public static final String GetBaseInfoUrl = BaseUrl + "/v1/user/baseInfo"; ///-----------------获取当前用户信息

    /**
     * LIKE_HER below resolves to this same /v1/ta/like string, so either name reaches one
     * endpoint.
     */
    public static final String LikeUrl = BaseUrl + "/v1/ta/like"; ///---------------------------------点赞

    public static final String GetTaDetailUrl = BaseUrl + "/v1/ta/detail"; ///------------------------获取其他用户的详细资料

    public static final String GiveGiftUrl = BaseUrl + "/v1/ta/giveGift"; ///------------------------给用户赠送礼物

    public static final String GetSwitchDataUrL = BaseUrl + "/v1/messageHelper/getSwitchData";  //---获取开关类的设定

    public static final String GetSelfEditedDataUrL = BaseUrl + "/v1/messageHelper/getSelfEditedData"; //---获取用户自行设置的内容

    public static final String MessageHelperSubmitUrL = BaseUrl + "/v1/messageHelper/submit"; //-------提交设定

    public static final String ChangeGroupSenderStatusUrL = BaseUrl + "/v1/messageHelper/changeGroupSenderStatus";

    public static final String GetBadWordDataUrl = BaseUrl + "/v1/init/getBadWordData";  ///-----过滤敏感词接口

    public static final String SubmitLocationInfoUrl = BaseUrl + "/v1/user/submitLocationInfo";  //------------上传当前位置信息的接口

    /**
     * Unlike most names here it has no Url suffix, but it is still a full address like the rest.
     */
    public static final String SyncAppStatus = BaseUrl + "/v1/user/syncAppStatus";

    public static final String SendOneKeyGreetUrl = BaseUrl + "/v1/ta/greet"; ///-----------------给一键搭讪好友打招呼的接口

    public static final String GetOneKeyGreetUrl = BaseUrl + "/v1/ta/getGreetList"; //--------------获取一键搭讪好友打招呼的列表

    public static final String GetBannerUrl = BaseUrl + "/v1/banner/getList"; //----------------------获取广告信息的接口

    public static final String GetTaListUrl = BaseUrl + "/v1/ta/getTaList";

    public static final String UserAccountInfoUrl = BaseUrl + "/v1/account/detail"; //-----------用户的资产信息接口（VIP，钻石）

    public static final String GetDiamondChangeHistoryUrl = BaseUrl + "/v1/account/getDiamondChangeHistory"; //-----------钻石的变化历史记录的接口

    public static final String CloseChatNoticeUrl = BaseUrl + "/v1/account/closeChatNotice";

    public static final String GetOneKeyMatchUrl = BaseUrl + "/v1/voiceChat/submitYijian"; //-------------一键配对的接口

    /**
     * Also a full address, despite lacking the Url suffix.
     */
    public static final String  GetHistoryList = BaseUrl + "/v1/voiceChat/getHistoryList"; //-------历史配对列表的接口

    public static final String GetRankListUrl = BaseUrl + "/v1/rank/getList"; //-------------------排行榜列表的接口

    /**
     * ACTION_LIST, LIKE_HER and COMPLAIN_URL use upper-case names but are built the same way as
     * the others.
     */
    public static final String ACTION_LIST = BaseUrl + "/v1/action/getList";

    public static final String SendOneKeySayHiUrl = BaseUrl + "/v1/textChat/submitYijian"; //-------图文一键匹配的接口

    public static final String LIKE_HER = BaseUrl + "/v1/ta/like"; //------------------点赞接口

    public static final String COMPLAIN_URL = BaseUrl + "/v1/ta/complain";  //--------------投诉接口

    public static final String SyncAVChatStatus  = BaseUrl +  "/v1/voiceChat/syncStatus"; //---------------同步音视频聊天状态给服务器的接口

    /**
     * The four /v1/pay endpoints come in matching pairs that differ only in their alipay or wxpay
     * prefix.
     */
    public static final String GetAliPayInfoUrl = BaseUrl + "/v1/pay/alipayPay";  //------------------阿里充值产品加签接口

    public static final String UploadAliPayResultUrl = BaseUrl + "/v1/pay/alipaySyncNotice"; //-----阿里充值支付结果通知的接口

    public static final String GetWxPayInfoUrl = BaseUrl + "/v1/pay/wxpayPay"; //-----------------微信充值产品加签接口

    public static final String UploadWxPayResultUrl = BaseUrl + "/v1/pay/wxpaySyncNotice"; //-----微信充值支付结果通知的接口

    public static final String GetUpYunSignUrl = BaseUrl + "/v1/upyun/getSignData";  //-------------获取又拍云的签名数据的接口

    public static final String GetGoodsListUrl = BaseUrl + "/v1/goods/getList"; //------------------获取商品列表

    public static final String GetGiftsUrl = BaseUrl + "/v1/gift/getList"; //-----------------------获取礼物列表的接口

    /**
     * The /v1/anchor group runs from here through SettingUrl, with GetRelatedUserList from
     * /v1/user placed in between.
     */
    public static final String GetApplySubmitUrL = BaseUrl + "/v1/anchor/applySubmit";  //----------提交主播申请的接口

    public static final String GetTransGiftToDiamondUrL = BaseUrl + "/v1/anchor/transGiftToDiamond";  //--------赠送的礼物转换成钻石的接口

    public static final String WithdrawApplyUrl = BaseUrl + "/v1/anchor/withdrawApply"; //--------------提交主播提现申请的接口

    public static final String GetWithdrawLimitUrl = BaseUrl + "/v1/anchor/getWithdrawLimit";

    public static final String GetWithdrawHistoryUrl = BaseUrl + "/v1/anchor/getWithdrawHistory"; //---主播提现历史记录的接口

    public static final String GetRelatedUserList = BaseUrl + "/v1/user/getRelatedUserList"; //--------相关用户列表

    public static final String SettingUrl = BaseUrl + "/v1/anchor/setting"; //-----------------------主播设置的接口

}
