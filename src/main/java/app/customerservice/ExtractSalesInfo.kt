/*
 * Unwraps a BasicModel's data. Null data throws NullPointerException, which errors the stream.
 */
package app.customerservice

import app.chat.WeChatInfoBean
import io.reactivex.functions.Function
import app.mvp.BasicModel

object ExtractSalesInfo : Function<BasicModel<WeChatInfoBean>, WeChatInfoBean> {
    override fun apply(it: BasicModel<WeChatInfoBean>): WeChatInfoBean = it.data!!
}
