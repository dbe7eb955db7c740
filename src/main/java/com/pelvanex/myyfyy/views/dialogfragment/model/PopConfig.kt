/*
 * Holds popup display settings (margins, outside-touch behaviour, subtitle and label) as read-only
 * values created through the nested builder. It is Parcelable: writeToParcel and the Parcel
 * constructor must handle the fields in the same order, and CREATOR rebuilds instances from a
 * Parcel.
 */
package com.pelvanex.myyfyy.views.dialogfragment.model

import android.os.Parcel
import android.os.Parcelable

class PopConfig : Parcelable {

    companion object PopConfigMarker {
        /**
         * JvmField exposes CREATOR as a static field, because Android's Parcelable machinery looks
         * it up by that name on the class.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<PopConfig> = object : Parcelable.Creator<PopConfig> {
            override fun createFromParcel(source: Parcel): PopConfig {
                return PopConfig(source)
            }

            override fun newArray(size: Int): Array<PopConfig?> {
                return arrayOfNulls(size)
            }
        }
    }

    val margins: IntArray?
    val outsideTouchable: Boolean
    val subtitle: String?
    val label: String?

    private constructor(builder: PopConfigBuilder) {
        label = builder.label
        outsideTouchable = builder.outsideTouchable
        subtitle = builder.subtitle
        margins = builder.margins
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(label)
        // The boolean is stored as a byte, 1 or 0, and reading treats any nonzero byte as true.
        dest.writeByte((if (outsideTouchable) 1 else 0).toByte())
        dest.writeString(subtitle)
        // A null margins array is written as a length marker and comes back as null from
        // createIntArray.
        dest.writeIntArray(margins)
    }

    /**
     * Reads label, flag, subtitle and margins in exactly the order writeToParcel wrote them;
     * changing the order on either side shifts every later value.
     */
    protected constructor(`in`: Parcel) {
        label = `in`.readString()
        outsideTouchable = `in`.readByte().toInt() != 0
        subtitle = `in`.readString()
        margins = `in`.createIntArray()
    }

    class PopConfigBuilder {

        var margins: IntArray? = null
            private set

        /**
         * Defaults: outside touches allowed, an empty label, and no margins or subtitle. Popup
         * gets exactly these when no config is set.
         */
        var outsideTouchable = true
            private set

        var subtitle: String? = null
            private set

        var label = ""
            private set

        /**
         * Stored as a four-element array in left, top, right, bottom order, e.g. setMargins(8, 0,
         * 8, 16) gives [8, 0, 8, 16].
         */
        fun setMargins(left: Int, top: Int, right: Int, bottom: Int): PopConfigBuilder {
            margins = intArrayOf(left, top, right, bottom)
            return this
        }

        fun setOutsideTouchable(outsideTouchable: Boolean): PopConfigBuilder {
            this.outsideTouchable = outsideTouchable
            return this
        }

        fun setLabel(label: String): PopConfigBuilder {
            this.label = label
            return this
        }

        /**
         * Each build copies the builder's current values into a new PopConfig, but the margins
         * array reference is shared, not copied.
         */
        fun build(): PopConfig {
            return PopConfig(this)
        }
    }
}
