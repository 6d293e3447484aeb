package duia.duiaapp.login.core.model;

/**
 * The data of a WeChat bind result: the nickname and account of the account the WeChat is already
 * bound to. It is the bind response's {@link BindWeixinEntity.DataBean}, so the bind screen
 * ({@code WeChatBindActivity}, extra {@code dataBean}) reads it as that.
 */
public class WeChatBindResultDataBean extends BindWeixinEntity.DataBean {
}
