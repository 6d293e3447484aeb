/*
 * Runs one carrier query for quick login. It builds an OperatorInfo from the manager's context and
 * app id. Then, for each of the CM, CU and CT configs, it either starts that carrier's request
 * with one shared CarrierResultCallback or marks the carrier unsupported.
 */
package app.carrier;

import util.Logger2;

import app.info.OperatorInfo;

import r0.MobileRequest;
import app.operator.OperatorInfoFactory;
import r0.TelecomRequest;
import r0.UnicomRequest;

import v0.Carrier;

class CarrierQueryTask implements Runnable {
    final QuickLoginManager manager;
    final Carrier carrier;
    /**
     * The callback subtracts this from the current time to log how many milliseconds each
     * carrier's result took.
     */
    final long startTime;
    final String phone;
    final String sign;
    final String nonce;
    final int timeout;
    final String extra;

    CarrierQueryTask(QuickLoginManager manager, Carrier carrier, long startTime, String phone, String sign, String nonce, int timeout, String extra) {
        this.manager = manager;
        this.carrier = carrier;
        this.startTime = startTime;
        this.phone = phone;
        this.sign = sign;
        this.nonce = nonce;
        this.timeout = timeout;
        this.extra = extra;
    }

    @Override
    public void run() {
        OperatorInfo operatorInfo = OperatorInfoFactory.create(manager.context, manager.appId, carrier);
        // One callback instance serves every request started below and tells the results apart by
        // the Carrier it receives.
        CarrierResultCallback carrierResultCallback = new CarrierResultCallback(this, operatorInfo);
        Logger2.log("operatorInfo=="+operatorInfo);
        if (operatorInfo.getCm() != null) {
            new MobileRequest().request(manager.context, operatorInfo.getCm(), carrierResultCallback);
        } else {
            // Status 1 plus a message is the same failure marking the callback applies when a
            // started request returns a nonzero code.
            operatorInfo.setCmStatus(1);
            operatorInfo.setCmMsg("暂不支持中国移动");
        }
        if (operatorInfo.getCu() != null) {
            new UnicomRequest().request(manager.context, operatorInfo.getCu(), carrierResultCallback);
        } else {
            operatorInfo.setCuStatus(1);
            operatorInfo.setCuMsg("暂不支持中国联通");
        }
        if (operatorInfo.getCt() != null) {
            new TelecomRequest().request(manager.context, operatorInfo.getCt(), carrierResultCallback);
        } else {
            operatorInfo.setCtStatus(1);
            operatorInfo.setCtMsg("暂不支持中国电信");
        }
    }
}
