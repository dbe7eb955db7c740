package com.pelvanex.myyfyy.model

/**
 * 资讯接口常量
 */
class constants {
    companion object {
        /** 资讯列表请求类型：刷新 */
        const val API_TYPE_REFRESH = "refresh"
    }
}
