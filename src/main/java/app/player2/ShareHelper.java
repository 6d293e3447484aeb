/*
 * Loads share content from the server and, if it is usable, hands it to the host app as a
 * QBANK_ACTION local broadcast; otherwise it shows a "not yet available" toast. The request runs
 * on the io scheduler, results arrive on the main thread, and binding to the caller's lifecycle
 * ends the stream once that lifecycle ends.
 */
package app.player2;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.evdanix.qbank.api.QbankConfig;
import com.evdanix.qbank.bean.QbankShareContentVo;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import com.trello.rxlifecycle2.LifecycleProvider;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.qbank.network.QbankRetrofitProvider;
import io.reactivex.schedulers.Schedulers;

/**
 * 分享
 */
public class ShareHelper {
    
    /**
     * Created lazily without locking; the instance holds no state.
     */
    private static ShareHelper instance;
    
    private ShareHelper() {
    }
    
    public static ShareHelper getInstance() {
        if (instance == null) {
            instance = new ShareHelper();
        }
        return instance;
    }
    
    public void share(LifecycleProvider baseRequest, String fromType) {
        // A plain share passes no path, which matters only for the answer-sharing source.
        shareWithPath(baseRequest, fromType, null);
    }
    
    public void shareWithPath(LifecycleProvider baseRequest, String fromType, String path) {
        QbankRetrofitProvider.INSTANCE.getKetangService().getShareContent(QbankConfig.instance.getAppId(), 2).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(baseRequest.bindToLifecycle()).subscribe(new Observer<QbankShareContentVo>() {
            @Override
            public void onSubscribe(Disposable d) {
            
            }
            
            @Override
            public void onNext(QbankShareContentVo qbankShareContentVo) {
                // Content is used only when state is 0, resInfo is present and both title and text
                // are non-empty; anything else gets the same toast as a network error.
                if (qbankShareContentVo.getState() == 0 && qbankShareContentVo.getResInfo() != null && !TextUtils.isEmpty(qbankShareContentVo.getResInfo().getTxContent()) && !TextUtils.isEmpty(qbankShareContentVo.getResInfo().getTxTitle())) {
                    QbankShareContentVo.ShareBean shareBean = qbankShareContentVo.getResInfo();
                    Intent intent = new Intent();
                    intent.setAction(ApplicationHolder.getApplication().getPackageName() + ".QBANK_ACTION");
                    intent.putExtra("qbank_share_source", fromType);
                    int actionType = 1;
                    // Answer shares switch to type 6 and add the applet id and the caller's path;
                    // every other source uses type 1.
                    if (fromType.equals("SHARE_SOURCE_QBANK_ANSWER")) {
                        intent.putExtra("qbank_action_share_appid", "YOUR_MINI_PROGRAM_ID");
                        intent.putExtra("qbank_action_share_path", path);
                        actionType = 6;
                    }
                    intent.putExtra("QBANK_ACTION_TYPE", actionType);
                    // Every "TK" in the title is replaced with the current user name.
                    intent.putExtra("qbank_action_share_title", shareBean.getTxTitle().replace("TK", QbankConfig.instance.getUserName()));
                    intent.putExtra("qbank_action_share_content", shareBean.getTxContent());
                    intent.putExtra("qbank_action_share_weibo_content", shareBean.getWeiboContent());
                    intent.putExtra("qbank_action_share_link", shareBean.getTxLink());
                    intent.putExtra("qbank_action_share_weibo_link", shareBean.getWeiboLink());
                    intent.putExtra("qbank_action_share_url", shareBean.getTxUrl());
                    LocalBroadcastManager.getInstance(ApplicationHolder.getApplication()).sendBroadcast(intent);
                }
                else {
                    Toast.makeText(ApplicationHolder.getApplication(), "该功能暂未开通", Toast.LENGTH_SHORT).show();
                }
            }
            
            @Override
            public void onError(Throwable e) {
                Toast.makeText(ApplicationHolder.getApplication(), "该功能暂未开通", Toast.LENGTH_SHORT).show();
            }
            
            @Override
            public void onComplete() {
            
            }
        });
    }
}
