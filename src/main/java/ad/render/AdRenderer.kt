/*
 * Base for renderers that draw ad data into a container; subclasses report show and click through
 * the protected notify methods.
 */
package ad.render

import android.app.Activity
import android.view.ViewGroup
import callback.ActionCallback
import com.coohua.adsdkgroup.model.CAdData

abstract class AdRenderer {

    var showListener: ActionCallback? = null
    var clickListener: ActionCallback? = null

    abstract fun renderAd(adData: CAdData<Any>?, act: Activity, adGroup: ViewGroup)

    /**
     * Does nothing when no listener is set.
     */
    protected fun notifyAdClick() {
        clickListener?.onAction()
    }

    protected fun notifyAdShow() {
        showListener?.onAction()
    }
}
