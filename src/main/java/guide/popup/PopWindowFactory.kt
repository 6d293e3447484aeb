/*
 * Creates the guide's popup dialogs. Each method pairs a PopWindowBean of options with a listener
 * in one of four dialog styles and returns it as a DialogFragment for the caller to show. Only the
 * address style takes a PopActionListener; the first, profession and sku styles report the chosen
 * option as an index through PopIndexListener.
 */
package guide.popup

import androidx.fragment.app.DialogFragment
import com.evdanix.guide.bean.GuideInfoBean
import com.evdanix.guide.bean.PopWindowBean
import com.evdanix.guide.popwindow.PopWindowStyleAddress
import com.evdanix.guide.popwindow.PopWindowStyleFirst
import com.evdanix.guide.popwindow.PopWindowStyleProfession
import com.evdanix.guide.popwindow.PopWindowStyleSku

class PopWindowFactory {

    companion object {

        /**
         * The address popup takes the action listener, whose three callbacks pass strings instead
         * of indexes.
         */
        fun createAddressPopup(bean: PopWindowBean<GuideInfoBean.GuidePopOptionBean>,
                               listener: PopActionListener): DialogFragment {
            return PopWindowStyleAddress(bean, listener)
        }

        fun createFirstPopup(bean: PopWindowBean<GuideInfoBean.GuidePopOptionBean>,
                             listener: PopIndexListener): DialogFragment {
            return PopWindowStyleFirst(bean, listener)
        }

        fun createProfessionPopup(bean: PopWindowBean<GuideInfoBean.GuidePopOptionBean>,
                                  listener: PopIndexListener): DialogFragment {
            return PopWindowStyleProfession(bean, listener)
        }

        fun createSkuPopup(bean: PopWindowBean<GuideInfoBean.GuidePopOptionBean>,
                           listener: PopIndexListener): DialogFragment {
            return PopWindowStyleSku(bean, listener)
        }

    }

}
