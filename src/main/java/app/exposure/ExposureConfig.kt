package app.exposure

/**
 * 曝光事件配置（ViewExposureData 的配置类型的上界）
 */
interface ExposureConfig
