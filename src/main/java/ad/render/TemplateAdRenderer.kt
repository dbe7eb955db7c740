/*
 * Lets the ad data render its own template into a prepared container, and forwards its show and
 * click events to the base renderer's listeners.
 */
package ad.render

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.android.base.helper.ViewHelper
import com.coohua.adsdkgroup.model.CAdData
import adlistener.AdEventListener

class TemplateAdRenderer : AdRenderer() {
    override fun renderAd(adData: CAdData<Any>?, act: Activity, adGroup: ViewGroup) {
        if (adData == null || act.isDestroyed) return
        // ViewHelper prepares the container before the template renders into it.
        ViewHelper.prepareContainer(adGroup)
        adData?.let {
            it.renderTemplate(adGroup)
            // The listener is set after rendering, and show and click reach showListener and
            // clickListener through the base class.
            it.setAdEventListener(object : AdEventListener {
                override fun onAdShow() {
                    notifyAdShow()
                }

                override fun onRenderFail() {

                }

                override fun onAdClick(view: View?) {
                    notifyAdClick()
                }

                override fun onAdClose() {

                }

                override fun onAdEvent() {

                }

                override fun onADStatusChanged() {

                }

                override fun onAdSkip() {

                }
            })
        }
    }
}
