/*
 * Describes a downloadable app (link, logo, package, name and task) parsed by Gson; pkgName is
 * read from the JSON key productBagName. As an InstallCallback it reports pkgName as the package
 * name. On onInstalled it loads the item for taskId and then asks the attached UiChange to
 * refresh. iUiChange is transient, so it is not in the JSON and has to be set after parsing.
 */
package com.pelvanex.myyfyy.model

import codec.StringDecoder
import com.android.base.helper.Logger
import com.google.gson.annotations.SerializedName
import com.pelvanex.myyfyy.remote.base.BaseObserver
import com.pelvanex.myyfyy.remote.loader.ItemLoader
import com.pelvanex.myyfyy.remote.model.ModelMarker
import install.InstallCallback
import install.UiChange
import util.StringUtils

class VmDownInfo : BaseVm(), InstallCallback {
    /**下载地址 */
    @JvmField
    var download: String? = null

    /**图片 */
    @JvmField
    var logoPic: String? = null

    /**包名 */
    @JvmField
    @SerializedName(value = "productBagName")
    var pkgName: String? = null

    @JvmField
    var productName: String? = null

    @JvmField
    var taskId: String? = null

    @Transient
    var iUiChange: UiChange? = null

    override fun onInstalled() {
        // Without a task id nothing is loaded. A non-numeric taskId makes toInt throw
        // NumberFormatException, which the catch prints.
        if (StringUtils.hasText(taskId)) {
            try {
                ItemLoader.loadItem(taskId!!.toInt())
                    .subscribe(object : BaseObserver<ModelMarker>(null) {
                        // The returned model is not used; success only logs the package name and
                        // refreshes the UI when a UiChange is attached.
                        override fun onSuccess(model: ModelMarker) {
                            Logger.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()), packageName())
                            if (iUiChange != null) {
                                iUiChange!!.update()
                            }
                        }
                    })
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    override fun packageName(): String? {
        return pkgName
    }
}
