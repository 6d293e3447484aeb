package contract;

/**
 * View of the "replace the bound WeChat" screen (ReplaceWeChatActivity), held by WxReplacePresenter.
 */
public interface ReplaceWxView {
}
