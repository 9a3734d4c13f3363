/*
 * Holds one lesson's detail as thirteen strings and one Int. Each defaults to an empty string or
 * zero, so an instance can be built from any subset of values. Equality, hashing and copy cover
 * all fourteen constructor properties.
 */
package com.galdefen.lib.video.vodcourse

data class VodAllDetail(
    val courseCategoryDesc: String = "",
    val courseName: String = "",
    val courseTypeId: Int = 0,
    val intouducepic: String = "",
    val lessonName: String = "",
    val questionUrl: String = "",
    val roomid: String = "",
    val stat: String = "",
    val teachername: String = "",
    val teacherurl: String = "",
    val userid: String = "",
    val videourl: String = "",
    val viewertoken: String = "",
    val lessonId: String = ""
){
    /**
     * Quotes each string field, so an empty value prints as '' and stays visible. courseTypeId,
     * the only Int, is printed without quotes.
     */
    override fun toString(): String {
        return "VodAllDetail(courseCategoryDesc='$courseCategoryDesc', " +
                "courseName='$courseName', courseTypeId=$courseTypeId, " +
                "intouducepic='$intouducepic', lessonName='$lessonName', " +
                "questionUrl='$questionUrl', roomid='$roomid', " +
                "stat='$stat', teachername='$teachername', " +
                "teacherurl='$teacherurl', userid='$userid', " +
                "videourl='$videourl', viewertoken='$viewertoken'," +
                "lessonId='$lessonId')"
    }

}
