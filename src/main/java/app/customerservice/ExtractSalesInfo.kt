package app.customerservice

import app.chat.WeChatInfoBean
import io.reactivex.functions.Function
import mvp.BasicModelHolder

/**
 * Unwraps the holder's payload. The result is null when the payload is absent.
 */
object ExtractSalesInfo : Function<BasicModelHolder<WeChatInfoBean>, WeChatInfoBean?> {
    override fun apply(it: BasicModelHolder<WeChatInfoBean>): WeChatInfoBean? = it.data
}
