/*
 * Sets up process-wide helpers once, before any screen starts.
 */
package com.project.haocai.voicechat.base;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.lzy.okgo.OkGo;
import com.sylavex.lib.okgoutils.utils.ApplicationHolder;

/**
 * The application: hands itself to the library code and starts the HTTP client.
 */
public class VoiceChatApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored first, so library code reading ApplicationHolder.instance finds the application.
        ApplicationHolder.instance = this;
        Utils.init(this);
        OkGo.getInstance().init(this);
    }
}
