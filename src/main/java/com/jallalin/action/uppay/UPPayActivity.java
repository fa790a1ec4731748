/*
 * Starts a payment through UPPayAssistEx using the "tn" extra of the launching intent, then turns
 * the outcome into a JSON string with "status" and "message" and hands it to Uppay.entity.Callback
 * before finishing. When startPay reports the plugin missing or outdated, a dialog offers to
 * install it instead, and either button reports the cancel result. Success, failure and cancel
 * otherwise come back through onActivityResult.
 */
package com.jallalin.action.uppay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.jallalin.action.Uppay;
import com.unionpay.UPPayAssistEx;

import org.json.JSONException;
import org.json.JSONObject;

//银联activty，微信或者支付宝第三方直接跳转到当前app，但是银联的不是这个回调吗这里需要这样传递支付结果
public class UPPayActivity extends Activity {
    // 插件未安装
    public final static int PLUGIN_NOT_INSTALLED = -1;
    // 插件需要更新
    public final static int PLUGIN_NEED_UPGRADE = 2;
    // 未装插件时给调用方的结果
    private final static String CANCEL_RESULT = "{\"status\":\"1000\",\"message\":\"支付取消\"}";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 隐藏标题栏
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        String tn = getIntent().getStringExtra("tn");
        // The return code of startPay decides whether the install dialog is needed; any other code
        // leaves the activity waiting for onActivityResult.
        int ret = UPPayAssistEx.startPay(this, null, null, tn, "00");
        // 如果失败需要引导安装支付控件
        if (ret == PLUGIN_NEED_UPGRADE || ret == PLUGIN_NOT_INSTALLED) {
            // 这里要求弹出一个对话框显示用户选项结果
            AlertDialog.Builder builder = new AlertDialog.Builder(UPPayActivity.this);
            builder.setTitle("提示");
            builder.setMessage("完成购买需要安装银联支付控件，是否安装？");

            // The button labelled "确定" starts plugin installation and still reports CANCEL_RESULT,
            // since no payment took place; the dialog then closes and the activity finishes.
            builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    UPPayAssistEx.installUPPayPlugin(UPPayActivity.this);
                    Uppay.entity.Callback(CANCEL_RESULT);

                    dialog.dismiss();
                    UPPayActivity.this.finish();
                }
            });

            // The button labelled "取消" only reports CANCEL_RESULT, closes the dialog and finishes.
            builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Uppay.entity.Callback(CANCEL_RESULT);
                    dialog.dismiss();
                    UPPayActivity.this.finish();
                }
            });
            builder.create().show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With no result intent, nothing is reported and the activity stays open.
        if (data == null) {
            return;
        }
        JSONObject result=new JSONObject();
        // pay_result is matched ignoring case: "success" maps to status 9000, "fail" to 2000 and
        // "cancel" to 1000; any other value leaves result empty, so the callback receives "{}".
        String payResult = data.getExtras().getString("pay_result");
        if (payResult.equalsIgnoreCase("success")) {
            try {
                result.put("status","9000");
                result.put("message", "支付成功");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (payResult.equalsIgnoreCase("fail")) {
            try {
                result.put("status","2000");
                result.put("message", "支付失败");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (payResult.equalsIgnoreCase("cancel")) {
            try {
                result.put("status","1000");
                result.put("message", "支付取消");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Uppay.entity.Callback(result.toString());
        this.finish();
    }
}
