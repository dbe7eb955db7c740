package com.pelvanex.myyfyy.views.dialogfragment

// Marks a BasePopup field that is saved with the instance state and restored on re-creation.
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class SavedField
