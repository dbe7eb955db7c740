package com.pelvanex.myyfyy.views.dialogfragment

import android.app.Activity
import android.os.Bundle
import android.os.Parcel
import com.pelvanex.myyfyy.R
import com.pelvanex.myyfyy.about_cocos.pop.awaitMain
import com.pelvanex.myyfyy.views.dialogfragment.model.PopConfig
import org.junit.Assert.assertArrayEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PopConfigTest {

    @Test
    fun popupKeepsItsConfigMarginsAcrossSaveAndRestore() {
        val controller = Robolectric.buildActivity(Activity::class.java).setup()
        val popup = Popup.create(R.layout.com_dialog_logout)
            .setConfig(PopConfig.PopConfigBuilder().setMargins(10, 20, 10, 10).build())
            .setType(3)
            .setCallback { _, _, _ -> }
            .showIn(controller.get())
        awaitMain { popup.view }
        val saved = Bundle().also { controller.saveInstanceState(it) }
        // as after the process was killed: the saved state goes through a Parcel
        val parcel = Parcel.obtain()
        saved.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        val state = Bundle.CREATOR.createFromParcel(parcel).apply { classLoader = javaClass.classLoader }
        parcel.recycle()

        val restored = Robolectric.buildActivity(Activity::class.java).create(state).get()
        val again = restored.fragmentManager.fragments.filterIsInstance<Popup>().single()
        assertArrayEquals(intArrayOf(10, 20, 10, 10), again.getConfig().margins)
    }
}
