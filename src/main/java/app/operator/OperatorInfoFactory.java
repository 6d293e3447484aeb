package app.operator;

import android.content.Context;
import android.text.TextUtils;

import app.auth.OperatorConfigs;
import app.auth.SimInfo;
import app.auth.TokenGenerator;
import app.info.ApiParams;
import app.info.HttpInfo;
import app.info.OperatorInfo;
import app.util.Md5Utils;
import v0.Carrier;

/**
 * Prepares the carrier requests of the one-tap login: for each configured carrier a signed form
 * body ("appId", "timeStamp", "sign" = MD5 of app id, key and time) and the key that opens its
 * answer.
 */
public class OperatorInfoFactory {

    /**
     * Fills the request of the given carrier (1 CM, 2 CU, 3 CT) from the app id (client id) and
     * key (token) in the parameters; leaves it null when either is missing.
     */
    public static void build(OperatorInfo operatorInfo, ApiParams apiParams, int carrier) {
        String appId = apiParams.getClientId();
        String appKey = apiParams.getToken();
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            return;
        }
        long time = System.currentTimeMillis();
        String body = "appId=" + appId + "&timeStamp=" + time + "&sign=" + Md5Utils.md5(appId + appKey + time);
        HttpInfo info = new HttpInfo(body, TokenGenerator.generate());
        if (carrier == Carrier.CM.getCode()) {
            operatorInfo.setCm(info);
        } else if (carrier == Carrier.CU.getCode()) {
            operatorInfo.setCu(info);
        } else if (carrier == Carrier.CT.getCode()) {
            operatorInfo.setCt(info);
        }
    }

    /**
     * The requests for a carrier query of this app: one for each carrier that the config has
     * parameters for.
     */
    public static OperatorInfo create(Context context, String appId, Carrier carrier) {
        OperatorInfo operatorInfo = new OperatorInfo();
        ApiParams params = OperatorConfigs.getApiParams(SimInfo.getInstance(context).getSimOperator());
        if (params == null) {
            return operatorInfo;
        }
        for (Carrier each : new Carrier[]{Carrier.CM, Carrier.CU, Carrier.CT}) {
            if (params.hasCarrier(each.getCode())) {
                ApiParams one = new ApiParams();
                one.setClientId(params.getClientId(each.getCode()));
                one.setToken(appId);
                build(operatorInfo, one, each.getCode());
            }
        }
        return operatorInfo;
    }
}
