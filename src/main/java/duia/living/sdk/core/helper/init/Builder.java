/*
 * Abstract fluent builder: each setter records one init option and returns a Builder so calls can
 * chain, and build() turns the collected options into a LivingCreater.
 */
package duia.living.sdk.core.helper.init;

import duia.living.sdk.core.view.control.floatview.IFloatViewClickCallback;

public abstract class Builder {
  public abstract LivingCreater build();

    public abstract Builder ifHasIntgral(boolean ifHasIntgral);

    public abstract Builder setApi_env(String apiEnv);

  public abstract Builder setAppType(int appType);

    public abstract Builder setChannel(String channel);

    public abstract Builder setFloatViewClickCallBack(IFloatViewClickCallback mFloatViewClickCallBack);

    public abstract Builder setIMEI(String IMEI);
}
