package com.android.base.proguard

/** 标记接口：实现类的字段不被混淆（用于 JSON 模型） */
interface Keep
