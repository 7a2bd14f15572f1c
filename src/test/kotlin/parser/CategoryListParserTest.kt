package parser

import extensions.StringUtils
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import util.JsonUtils

// The text rules the content sync and the logins rest on.
@RunWith(RobolectricTestRunner::class)
class CategoryListParserTest {

    @Test
    fun aOneStreamStreamIsFiledUnderEachOfItsCategories() {
        // a JSON array as Jackson or Gson reads it (numbers may come as doubles)
        assertEquals(listOf("12", "15", "7"), CategoryListParser.parse(listOf(12, 15.0, " ", "7")))
        // or the same list as text
        assertEquals(listOf("12", "15"), CategoryListParser.splitCategories("[12, 15]"))
        assertEquals(listOf("3", "4"), CategoryListParser.parseIds("3,4"))
        assertEquals(listOf("9"), CategoryListParser.parseCategories(arrayOf("\"9\"")))
        assertTrue(CategoryListParser.parseIds(null).isEmpty())
        // the sync checks the list is not empty before splitting it
        assertEquals("", StringUtils.safeString(null))
        assertEquals("[12, 15]", StringUtils.text(listOf(12, 15)))
    }

    @Test
    fun aMissingOrNullFieldOfABackendReplyIsEmptyText() {
        val reply = JSONObject("""{"ip":"203.0.113.5","device_code":null,"port":8080}""")
        assertEquals("203.0.113.5", JsonUtils.getString(reply, "ip"))
        assertEquals("", JsonUtils.getString(reply, "device_code"))
        assertEquals("", JsonUtils.optString(reply, "error"))
        assertEquals("8080", JsonUtils.getString(reply, "port"))
    }

    @Test
    fun ratingsAreOutOfTenWithOneDecimal() {
        assertEquals("8.3", StringUtils.formatRatingText("8,26"))
        assertEquals("10.0", StringUtils.formatRatingText("12"))
        assertEquals("0.0", StringUtils.formatRatingText("abc"))
        assertEquals("0.0", StringUtils.formatRatingText(null))
    }
}
