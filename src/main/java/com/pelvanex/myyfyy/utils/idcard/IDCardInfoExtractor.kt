/*
 * Parses an ID number once, in the constructor, into province, gender, birth date and age; all of
 * them stay null or zero if the validator rejects the number. A 15-character number is first
 * expanded by IdCardValidator, because all later substring offsets assume 18 characters. If a step
 * throws, the fields set before it keep their values. Only age is public; the other fields can be
 * read only through toString.
 */
package com.pelvanex.myyfyy.utils.idcard

import codec.StringDecoder
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar

class IDCardInfoExtractor(input: String) {
    private var idNumber: String
    private var province: String? = null
    private var birthYear = 0
    private var gender: String? = null
    private var birthDate: Date? = null
    var age: Int = 0
        private set
    private val cityCodeMap: Map<String, String> = CityCodeMap()
    private var helper: IdCardValidator? = null

    init {
        idNumber = input
        try {
            helper = IdCardValidator()
            if (helper!!.isValidId(idNumber)) {
                // After this step, index 16 and the ranges 0..1 and 6..13 fall inside the
                // 18-character form.
                if (idNumber.length == 15) idNumber = helper?.toEighteenDigits(idNumber).toString()

                // 取身份证ID前两位，代表出生地
                val provinceCode = idNumber.substring(0, 2)
                // This scan gives the same result as cityCodeMap[provinceCode]; when no code
                // matches, province stays null.
                for (code in cityCodeMap.keys) {
                    if (code == provinceCode) {
                        this.province = cityCodeMap[code]
                        break
                    }
                }

                // Index 16 sets gender by its parity: '3' is odd and takes the first branch, '4'
                // is even and takes the second.
                val genderDigit = idNumber.substring(16, 17)
                if (genderDigit.toInt() % 2 != 0) {
                    this.gender = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                } else {
                    this.gender = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                }

                // The eight characters at index 6 to 13 are parsed as the birth date with the
                // decoded pattern.
                val birthDay = idNumber.substring(6, 14)
                birthDate = SimpleDateFormat(StringDecoder.decode(byteArrayOf(), byteArrayOf()), ).parse(birthDay)

                val calendar = GregorianCalendar()
                calendar.setTime(birthDate)
                birthYear = calendar.get(Calendar.YEAR)
                calendar.get(Calendar.MONTH)
                calendar.get(Calendar.DATE)

                val now = SimpleDateFormat(StringDecoder.decode(byteArrayOf(), byteArrayOf())).format(Date())
                // The current date must format to an integer, or toInt throws and age stays 0.
                age = now.toInt() - birthYear
            }
        } catch (e: Exception) {
            // Any parse, index or number failure is only printed, and the object is still created.
            e.printStackTrace()
        }
    }

    override fun toString(): String {
        return StringDecoder.decode(byteArrayOf(), byteArrayOf())+province + StringDecoder.decode(byteArrayOf(), byteArrayOf())+gender + StringDecoder.decode(byteArrayOf(), byteArrayOf())+birthDate
    }
}
