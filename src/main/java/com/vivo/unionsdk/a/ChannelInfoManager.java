/*
 * Holds one process-wide channel info string, loaded from ChannelPrefs, or read through
 * ChannelReader when the stored value is empty; ChannelReader's result comes back through
 * onReadResult. Callers register through requestChannelInfo and are answered once the value is
 * known: directly when verifyMode is 1, otherwise after ChannelVerifier.verify. Every answer is
 * posted to the main looper. init must run first, because later calls use the stored context.
 */
package com.vivo.unionsdk.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.unionsdk.ChannelPrefs;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.SendChannelInfoCommand;
import com.vivo.unionsdk.f.ChannelSwitch;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.utils.Logger;

import java.util.List;
import java.util.Vector;

public class ChannelInfoManager implements ChannelInfoCallback {

    private static final String TAG = "ChannelInfoManager";

    /**
     * The holder class is initialized on the first getInstance call, so the instance is created
     * lazily and only once.
     */
    private static class SingletonHolder {
        private static final ChannelInfoManager INSTANCE = new ChannelInfoManager();
    }

    public interface ChannelVerifyListener {
        void onResult(int resultCode, String channelInfo);
    }

    Context context;
    /**
     * Until this is true, requestChannelInfo only queues the callback, and onReadResult answers it
     * later.
     */
    private boolean channelRead;
    String channelInfo;
    /**
     * Only the cached branch of init sets this from prefs; 1 skips verification.
     */
    int verifyMode = 0;
    private String cachedChannelInfo = null;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Vector synchronizes add and size, since callbacks may be added from other threads.
     */
    List<ChannelInfoCallback> callbacks = new Vector<>();

    private ChannelInfoManager() {
    }

    public static ChannelInfoManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void init(Context context) {
        // The application context is kept because this singleton outlives any caller's Activity.
        this.context = context.getApplicationContext();
        channelInfo = ChannelPrefs.getInstance(this.context).getChannelInfo();
        if (TextUtils.isEmpty(channelInfo)) {
            // The result arrives asynchronously in onReadResult and may be empty.
            ChannelReader.read(this.context, this);
        } else {
            channelRead = true;
            verifyMode = ChannelPrefs.getInstance(this.context).getVerifyMode();

        }
    }

    public String getChannelInfo() {
        return channelInfo;
    }

    public void requestChannelInfo(ChannelInfoCallback callback) {
        callbacks.add(callback);
        if (channelRead) {
            if (verifyMode == 1) {
                notifyCallbacks(channelInfo);
            } else {
                verifyChannelInfo();
            }
        } else {
            Logger.i(TAG, "getCpChannelInfo, wait for channel read result");

        }
    }

    @Override
    public void onReadResult(String channelInfo) {
        Logger.i(TAG, "onReadResult, need verify=" + callbacks.size());
        channelRead = true;
        this.channelInfo = channelInfo;
        // An empty result is stored too, so the next init reads again instead of taking the cached
        // branch.
        ChannelPrefs.getInstance(context).putChannelInfo(channelInfo);
        callbackToApk();

        // 获取渠道信息后，发现有cp请求拉起校验
        // 当前还有cp请求主动校验的情况
        if (callbacks.size() > 0) {
            verifyChannelInfo();
        }
    }

    private void callbackToApk() {
        // Sends only non-empty info, and only while ChannelSwitch reports disabled.
        if (!TextUtils.isEmpty(channelInfo) && !ChannelSwitch.getInstance().isEnabled()) {
            SendChannelInfoCommand sendChannelInfoCommand = new SendChannelInfoCommand();
            sendChannelInfoCommand.setParams(channelInfo);
            CommandClient.getInstance().sendCommandToServer(context.getPackageName(), sendChannelInfoCommand);
            Logger.i(TAG, "callbackToApk, channelInfo=" + channelInfo);
        }
    }

    /**
     * 校验渠道信息；无渠道信息时直接回调 null
     */
    private void verifyChannelInfo() {
        if (TextUtils.isEmpty(channelInfo)) {
            notifyCallbacks(null);
            return;
        }

        ChannelVerifier.verify(context.getPackageName(), channelInfo, new VerifyResultCallback(this));
    }

    void notifyCallbacks(String channelInfo) {
        if (callbacks.size() == 0) {
            return;
        }
        // Posting makes callers receive results on the main thread, whatever thread verification
        // or reading finished on.
        mainHandler.post(new CallbackNotifier(this, channelInfo));
    }
}
