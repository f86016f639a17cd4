/*
 * Static helpers that return app, device and build-channel identifiers as strings, each read fresh
 * on every call and never cached, together with an app code mapped from the package name.
 */
package com.sylavex.lib.util;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.sylavex.lib.okgoutils.utils.ApplicationHolder;
import com.meituan.android.walle.ChannelInfo;
import com.meituan.android.walle.WalleChannelReader;

import java.util.Date;

/**
 * 常用信息获取类
 */
public class AppInfo {

    /**
     * 获取平台版本号
     * @return
     */
    public static String getPlatFormVersion(){
        // The SDK level is an int, turned into a string by concatenating it with an empty string.
        return DeviceUtils.getSDKVersionCode()+"";
    }

    /**
     * 应用编号
     * @return
     */
    public static String getAppCode(){
        return getAppcodeByBundleId();
    }

    /**
     * 版本号
     * @return
     */
    public static String getVersion(){
        return AppUtils.getAppVersionName();
    }

    /**
     * 渠道编号
     * @return
     */
    public static String getChannelCode(){
        ChannelInfo channelInfo =  WalleChannelReader.getChannelInfo(ApplicationHolder.instance);
        // Returns an empty string, not null, when Walle finds no channel information in the
        // installed package.
        return null!=channelInfo?channelInfo.getChannel():"";
    }


    /**
     * 当前时间戳
     * @return
     */
    public static String getCurTimeStamp(){
        return TimeUtil.getTimeBIZService(new Date());
    }


    /**
     * 设备编号
     * @return
     */
    public static String getDeviceId(){
        return DeviceUtils.getAndroidID();
    }


    /**
     * 应用bundleId
     * @return
     */
    public static String getBundleId(){
        return AppUtils.getAppPackageName();
    }

    /**
     * 平台编号
     * @return
     */
    public static String getPlatForm(){
        return "android";
    }


    /**
     * 根据包名获取应用编号
     * @return
     */
    public static String getAppcodeByBundleId(){

        // Compares the exact package name against four known names in turn; any other package,
        // including a renamed build, gets "default".
        if(AppUtils.getAppPackageName().equals("com.perfectshengqu.test")){
            return "9999";
        }
        if (AppUtils.getAppPackageName().equals("com.perfectshengqu.union")){
            return "10000";
        }
        if (AppUtils.getAppPackageName().equals("com.perfectshengqu.moyu")){
            return "10001";
        }
        if (AppUtils.getAppPackageName().equals("com.jm.my")){
            return "10002";
        }

        return "default";
    }

}
