/*
 * Builds a PrivacyInitializer whose activity white list is a CompositeWhiteList, adding
 * PrivacyGuide's default white lists first while useDefaultConfig is true.
 */
package privacy

import com.evdanix.privacyguide.PrivacyGuide
import privacy.whitelist.CompositeWhiteList

class PrivacyInitBuilder {
    private val initializer: PrivacyInitializer = PrivacyInitializer()

    private var useDefaultConfig = true

    private var config: CompositeWhiteList = CompositeWhiteList()

    fun build(): PrivacyInitializer {
        if (useDefaultConfig)
            config.addWhiteLists(PrivacyGuide.defaultWhiteLists())
        initializer.setActivityInterceptor(config)
        return initializer
    }
}
