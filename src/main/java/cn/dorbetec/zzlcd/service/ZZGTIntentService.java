/*
 * Receives messages from the push SDK's intent service and forwards them into the app. A payload
 * is decoded to text, parsed into a Msg, and acknowledged to the server when it has a sendNo. Only
 * then is it passed over EventBus: data-update types carry their sendNo, and upload-file requests
 * carry the whole Msg. When the SDK reports a client id, the id is sent to the server with the
 * device sn.
 */
package cn.dorbetec.zzlcd.service;

import android.content.Context;
import android.util.Log;

import cn.dorbetec.zzlcd.constant.ReqType;
import cn.dorbetec.zzlcd.data.MessageEvent;
import cn.dorbetec.zzlcd.data.Msg;
import cn.dorbetec.zzlcd.utils.SpHelper;
import cn.dorbetec.zzlcd.utils.Xutils;
import cn.dorbetec.zzlcd.utils.req.CallRet;
import cn.dorbetec.zzlcd.utils.req.ReqUrils;
import cn.dorbetec.zzlcd.utils.req.ResultEx;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ZZGTIntentService extends GTIntentService {

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage gtTransmitMessage) {
        byte[] payload = gtTransmitMessage.getPayload();
        // new String(byte[]) decodes with the platform default charset.
        String messageContent = new String(payload);

        if (!Xutils.isNotEmptyOrNull(messageContent)) {
            return;
        }

        Msg msg = Msg.fromString(Msg.class, messageContent);
        // Text that does not parse, or that has no itype, is dropped before any acknowledgement is
        // sent.
        if (null == msg || null == msg.getItype()) {
            return;
        }

        Xutils.debug("push-msg:"+msg);
        Xutils.writeLog("收到推送  ==  "+msg.toString());

        // The acknowledgement goes out before dispatch and for every itype, including types that
        // nothing below handles.
        if (Xutils.isNotEmptyOrNull(msg.getSendNo())) {
            postMsgReceived(msg.getSendNo());
        }

        // The three data-update types are posted with their sendNo, or "" when there is none.
        // Other types are only logged and acknowledged.
        if (ReqType.ReqIType.PROJECT_INFO.value() == msg.getItype().intValue()
                || ReqType.ReqIType.WORK_INFO.value() == msg.getItype().intValue()
                || ReqType.ReqIType.LCD_VIDEO_DATA.value() == msg.getItype().intValue()) {// 数据更新接口
            EventBus.getDefault().post(new MessageEvent(msg.getItype().intValue(), Xutils.isNotEmptyOrNull(msg.getSendNo()) ? msg.getSendNo() : ""));
        }

        // Unlike the data-update case, the whole Msg is posted so the subscriber gets every field.
        if (ReqType.ReqIType.UPLOAD_FILE_INFO.value() == msg.getItype().intValue()) {// 上报图片视频信息
            EventBus.getDefault().post(new MessageEvent(msg.getItype().intValue(), msg));
        }
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Log.e("GTIntentService", "onReceiveClientId -> clientid = " + clientid);

        // A null or empty id is not reported.
        if (Xutils.isNotEmptyOrNull(clientid)) {
            postClientId(clientid);
        }
    }

    // 上报clientid
    private void postClientId(String clientid) {
        Map<String, String> map = new HashMap();
        map.put("itype", ReqType.ReqIType.POST_CLIENTID.value() + "");
        map.put("mFlag", clientid);
        map.put("sn", SpHelper.getSn());

        // The reply is ignored, so a failed report is neither logged nor retried.
        ReqUrils.call(map, new CallRet() {
            @Override
            public void onResult(ResultEx ret) {
            }
        });
    }

    // 上报推送消息收到
    private void postMsgReceived(String sendNo) {
        Map<String, String> map = new HashMap();
        map.put("itype", ReqType.ReqIType.MSG_RECEIVED.value() + "");
        map.put("sendNo", sendNo);
        map.put("sn", SpHelper.getSn());

        ReqUrils.call(map, new CallRet() {
            @Override
            public void onResult(ResultEx ret) {
                // This logs on every result without checking ret.isSuccess.
                Xutils.writeLog("上报成功 sendNo==  "+sendNo);
            }
        });
    }

    @Override
    public void onReceiveServicePid(Context context, int i) {

    }

    @Override
    public void onReceiveOnlineState(Context context, boolean b) {

    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {

    }
}
