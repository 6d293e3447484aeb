/*
 * Listener for pay-detail outcomes: raw errors, server exceptions, a WeChat pay string, and Alipay
 * success or failure.
 */
package pay.clientZfb.paypost;

import com.evdanix.tool_core.net.BaseModel;

public interface PayDetailsCallBack {

  public void postErro(Throwable e);
  public void postException(BaseModel model);

  public void callwxPay(String model);

  public void successCallZfbPay(PayListEntity model);

  public void faileCallZfbPay(PayListEntity payListEntity);
}
