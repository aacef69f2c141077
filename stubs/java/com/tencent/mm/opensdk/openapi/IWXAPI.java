// Stand-in for the WeChat open SDK (not served by any registry), written for this project: the
// members that WeChatPay calls. No WeChat app exists in the host, so the stand-in reports it as not
// installed and sends nothing.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelpay.PayReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean sendReq(PayReq req);

    boolean openWXApp();
}
