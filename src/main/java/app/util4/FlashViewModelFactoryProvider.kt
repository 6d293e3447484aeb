package app.util4

import com.android.duia.flash.viewmodel.FlashViewModelFactory

/**
 * 创建 FlashViewModelFactory
 */
object FlashViewModelFactoryProvider {
    /**
     * Each call builds a new factory for the given sku.
     */
    fun createFactory(skuId: Int): FlashViewModelFactory  {
        return FlashViewModelFactory(skuId)
    }

    /** The name the flash-sale screen calls. */
    fun factory(skuId: Int): FlashViewModelFactory = createFactory(skuId)
}
