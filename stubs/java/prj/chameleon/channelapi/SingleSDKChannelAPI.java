// Stand-in for the channel framework that loads channel adapters (not rebuilt): the base a single-SDK
// channel adapter extends; the lifecycle hooks only log, login keeps the account listener.
package prj.chameleon.channelapi;

import android.app.Activity;
import android.content.Intent;

import com.ijunhai.sdk.common.util.Log;

import org.json.JSONObject;

public class SingleSDKChannelAPI {

    public abstract static class SingleSDK {
        protected UserInfo userInfo;
        protected String mChannelId = "jingdian";
        protected IAccountActionListener accountActionListener;

        public abstract void init(Activity activity, boolean isDebug, IDispatcherCb cb);

        public void login(Activity activity, IDispatcherCb cb, IAccountActionListener accountActionListener) {
            this.accountActionListener = accountActionListener;
        }

        public abstract void logout(Activity activity, IDispatcherCb cb);

        public abstract void charge(Activity activity, String orderId, String roleId, String roleName,
                                    String serverId, String currencyName, String payInfo, int rate, int realPayMoney,
                                    boolean allowUserChange, String notifyUrl, IDispatcherCb cb);

        public abstract void buy(Activity activity, String orderId, String roleId, String roleName, String serverId,
                                 String productName, String productID, String payInfo, int productCount,
                                 int realPayMoney, String notifyUrl, IDispatcherCb cb);

        public abstract void exit(Activity activity, IDispatcherCb cb);

        public void uploadUserData(Activity context, JSONObject params) {
            Log.d("uploadUserData " + params);
        }

        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
            Log.d("onActivityResult " + requestCode + " " + resultCode);
        }

        public void onStart(Activity activity) {
            Log.d("onStart");
        }

        public void onRestart(Activity activity) {
            Log.d("onRestart");
        }

        public void onStop(Activity activity) {
            Log.d("onStop");
        }

        public void onNewIntent(Activity activity, Intent intent) {
            Log.d("onNewIntent");
        }

        public void onPause(Activity activity) {
            Log.d("onPause");
        }

        public void onResume(Activity activity, IDispatcherCb cb) {
            Log.d("onResume");
        }

        public void onDestroy(Activity activity) {
            Log.d("onDestroy");
        }
    }
}
