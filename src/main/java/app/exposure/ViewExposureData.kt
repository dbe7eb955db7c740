package app.exposure

import org.json.JSONObject

/**
 * 曝光事件数据模型
 */
data class ViewExposureData<Config : ExposureConfig>(
    val eventName: String? = null,
    val properties: JSONObject? = null,
    var config: Config? = null
)
