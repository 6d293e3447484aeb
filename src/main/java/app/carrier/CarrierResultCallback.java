/*
 * Takes each carrier request's outcome, logs its elapsed time and forwards it to the manager's
 * saveToken under that carrier's numeric type, with the task's phone, sign, nonce, timeout and
 * extra. A zero code passes the returned token. Any other code records status 1 and the message on
 * the shared OperatorInfo and passes a null token instead.
 */
package app.carrier;

import util.Logger2;

import app.info.OperatorInfo;

import q0.ResultListener;

import v0.Carrier;

class CarrierResultCallback implements ResultListener {

    final CarrierQueryTask queryTask;
    final OperatorInfo operatorInfo;

    CarrierResultCallback(CarrierQueryTask queryTask, OperatorInfo operatorInfo) {
        this.queryTask = queryTask;
        this.operatorInfo = operatorInfo;
    }

    @Override
    public void onResult(Carrier carrier, int code, String message, String token) {
        // Elapsed time runs from the task's startTime: a start of 1000 and a current time of 1350
        // log 350 milliseconds.
        Logger2.log("运营商："+carrier+"，耗时："+(System.currentTimeMillis()-queryTask.startTime)+"毫秒");
        // Carrier type passed on: 1 = China Mobile, 2 = China Unicom, 3 = China Telecom
        switch (carrier) {
            case CM:
                if (code == 0) {
                    queryTask.manager.saveToken(1, queryTask.phone, token, queryTask.sign, queryTask.nonce, queryTask.timeout,queryTask.extra);
                } else {
                    operatorInfo.setCmStatus(1);
                    operatorInfo.setCmMsg(message);
                    // Saving with a null token still reports this carrier's failed attempt to the
                    // manager, with the same request data as a success.
                    queryTask.manager.saveToken(1, queryTask.phone, null, queryTask.sign, queryTask.nonce, queryTask.timeout,queryTask.extra);
                }
                break;
            case CU:
                if (code == 0) {
                    queryTask.manager.saveToken(2, queryTask.phone, token, queryTask.sign, queryTask.nonce, queryTask.timeout,queryTask.extra);
                } else {
                    operatorInfo.setCuStatus(1);
                    operatorInfo.setCuMsg(message);
                    queryTask.manager.saveToken(2, queryTask.phone, null, queryTask.sign, queryTask.nonce, queryTask.timeout,queryTask.extra);
                }
                break;
            case CT:
                if (code == 0) {
                    queryTask.manager.saveToken(3, queryTask.phone, token, queryTask.sign, queryTask.nonce, queryTask.timeout,queryTask.extra);
                } else {
                    operatorInfo.setCtStatus(1);
                    operatorInfo.setCtMsg(message);
                    queryTask.manager.saveToken(3, queryTask.phone, null, queryTask.sign, queryTask.nonce, queryTask.timeout,queryTask.extra);
                }
                break;
            // A carrier outside the three handled cases is logged but neither saved nor marked.
            default:
                break;
        }
    }
}
