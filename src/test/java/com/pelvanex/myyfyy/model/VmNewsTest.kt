/*
 * Parses JSON with the app's Gson into VmNews.NewsKH and checks what the News accessors derive
 * from the raw fields: content type, source, layout, duration, images, URL, click state and the
 * age of an item.
 */
package com.pelvanex.myyfyy.model

import com.android.base.helper.GsonHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VmNewsTest {

    /**
     * Deserialises as the concrete NewsKH class but returns the News type the rest of the app
     * reads.
     */
    private fun parse(json: String): News = GsonHelper.gson().fromJson(json, VmNews.NewsKH::class.java)

    @Test
    fun aVideoItemParsesIntoTheNewsItShows() {
        // Each field here feeds one accessor below: isVideo 1 gives the video type, thumbMode 2
        // the large-image layout, priority 20 the SRC_TT source, and items with a num make it a
        // topic PK.
        val news = parse("""{"id":"n1","title":"Goal!","uperName":"Lin","isVideo":1,"commentNum1":7,
            "url":"https://v.example/1","duration":"12","priority":20,"thumbMode":2,
            "thumbArr":[{"url":"a.jpg"},{"url":"b.jpg"}],"items":[{"num":3}]}""")

        assertEquals(News.CONTENT_VIDEO, news.contentType())
        assertEquals(News.SRC_TT, news.source())
        assertEquals(News.IMG_LAR, news.showType())
        // The duration string "12" comes back as 12 000 milliseconds.
        assertEquals(12_000, news.duration())
        assertEquals(listOf("a.jpg", "b.jpg"), news.imgUrls())
        assertTrue(news.isTopicPk())
        assertEquals("https://v.example/1", news.url())
        assertFalse(news.hasClick())
        // Clicking marks the item, so hasClick turns from false to true.
        news.click("n1", "")
        assertTrue(news.hasClick())
    }

    @Test
    fun aThirdPartyArticleOpensItsOwnUrlWithItsId() {
        // With no isVideo field but gallery true, the type is CONTENT_IMG, and priority 50 comes
        // back unchanged as the source.
        val news = parse("""{"id":"n2","url":"https://x.example/a","priority":50,"gallery":true}""")

        assertEquals(News.CONTENT_IMG, news.contentType())
        assertEquals(50, news.source())
        // the separators around the id are hidden strings ("")
        assertEquals("https://x.example/an2", news.url())
    }

    @Test
    fun pubTimeCountsTheMinutesHoursOrDaysSincePublishing() {
        // Each publish time lies a little past a whole count, for example 20 min 5 s, 3 h 1 min,
        // or 2 d 5 h, so the count stays the same while the test runs.
        val now = System.currentTimeMillis()
        // the unit after each count is a hidden string ("")
        assertEquals("20", parse("""{"pubTime":${now - 20 * 60_000 - 5_000}}""").pubTime())
        assertEquals("3", parse("""{"pubTime":${now - 3 * 3_600_000 - 60_000}}""").pubTime())
        assertEquals("2", parse("""{"pubTime":${now - 2 * 86_400_000L - 5 * 3_600_000}}""").pubTime())
    }
}
