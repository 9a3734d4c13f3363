/*
 * Turns XML speech-evaluation output into result objects. convertToSpeechResult walks the whole
 * document once with a pull parser, filling a SpeechResult with scaled scores and a span-colored
 * text of the words. The sentence and word converters instead read nested elements by descent:
 * readResult or readWordResult, then readWordList, readWord and readSyll, with skip jumping over
 * unwanted elements. Each reader starts on its element's start tag and returns with the parser on
 * the matching end tag, so the caller's next() continues after it. Raw scores are multiplied by
 * 20, then graded by getAnswerGrade and averaged by getSyllScore.
 */
package com.galdefen.android.evaluator

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.Xml
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory
import timber.log.Timber
import java.io.ByteArrayInputStream
import java.io.StringReader

/**
 * Passed as the namespace to require(); null means the namespace is not checked, only the event
 * type and tag name.
 */
private val ns: String? = null


/**
 * Any exception, such as a read_chapter without total_score or a non-numeric value, is caught and
 * turns the whole result into null; nothing partial is returned.
 */
@Deprecated("含义不清晰")
fun convertToSpeechResult(xmlContent: String): SpeechResult?{
    Timber.tag("SpeechResult").e("xmlContent:${xmlContent}")
    try {
        val parser = XmlPullParserFactory.newInstance().newPullParser()
        parser.setInput(StringReader(xmlContent))
        var eventCode = parser.eventType
        var speechResult = SpeechResult()
        var spannableStringBuilder = SpannableStringBuilder()
        while (eventCode != XmlPullParser.END_DOCUMENT) {
            // name is null for text and end events; only START_TAG events are acted on.
            val tag = parser.name
            when (eventCode) {
                XmlPullParser.START_TAG -> {
                    when (tag) {
                        "read_chapter" -> {
                            speechResult?.apply {
                                // Example: total_score "4.2" becomes 84.0 after scaling and 84 as
                                // an Int.
                                totalScore = parser.getAttributeValue(null, "total_score").toFloat().times(20).toInt()
                                // Missing or empty sub-scores fall back to totalScore, so
                                // totalScore must be assigned first; with accuracy_score absent
                                // and total 84, accuracyScore is 84 too.
                                accuracyScore = if (TextUtils.isEmpty(parser.getAttributeValue(null, "accuracy_score"))) totalScore else parser.getAttributeValue(null, "accuracy_score").toFloat().times(20).toInt()
                                fluencyScore = if (TextUtils.isEmpty(parser.getAttributeValue(null, "fluency_score"))) totalScore else parser.getAttributeValue(null, "fluency_score").toFloat().times(20).toInt()
                                integrityScore = if (TextUtils.isEmpty(parser.getAttributeValue(null, "integrity_score"))) totalScore else parser.getAttributeValue(null, "integrity_score").toFloat().times(20).toInt()
                            }
                        }

                        "word" -> {
                            val totalScore = parser.getAttributeValue(null, "total_score")
                            val dpMessage = parser.getAttributeValue(null, "dp_message")
                            // A word lacking either attribute contributes nothing to the text, not
                            // even the separating space.
                            if (!TextUtils.isEmpty(totalScore) && !TextUtils.isEmpty(dpMessage)) {
                                val dpMessageValue = dpMessage.toInt()
                                val score = totalScore.toFloat()
                                val contentValue = parser.getAttributeValue(null, "content")
                                //16 不需要发音的单词
                                if (dpMessageValue == 16) {
                                    val foregroundColoredName: ForegroundColorSpan = ForegroundColorSpan(Color.parseColor("#888888"))
                                    val ssb = SpannableString(contentValue)
                                    ssb.setSpan(
                                        foregroundColoredName,
                                        0,
                                        contentValue.length,
                                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                                    )
                                    spannableStringBuilder.append(ssb)
                                } else {
                                    //需要发音的单词
                                    if (score < 2.4f) {
                                        // The threshold is compared against the unscaled score, so
                                        // 2.4 matches 48 on the scaled range; raw 2.0 gets
                                        // colored, raw 3.1 is appended plain.
                                        val colorSpan: ForegroundColorSpan = ForegroundColorSpan(Color.parseColor("#ffff0000"))
                                        val ssb = SpannableString(contentValue)
                                        ssb.setSpan(
                                            colorSpan,
                                            0,
                                            contentValue.length,
                                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                                        )
                                        spannableStringBuilder.append(ssb)
                                    } else {
                                        spannableStringBuilder.append(contentValue)
                                    }
                                }
                                // A space follows every appended word, so the built text ends with
                                // one.
                                spannableStringBuilder.append(" ")
                            }
                        }

                    }

                }
            }
            eventCode = parser.next()
        }
        // The builder itself is stored, so the spans set above stay in displayResult.
        speechResult?.displayResult = spannableStringBuilder
        return speechResult
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return null
}

/**
 * Exceptions are not caught here; callers receive them directly. nextTag() moves to the root
 * element, which readResult requires to be xml_result.
 */
@Deprecated("含义不清晰")
@Throws(Throwable::class)
fun convertSentenceToEvaluateResult(xmlContent: String,questionCode:String,audioDuration:Int,audioFilePath:String): EvaluateResult
{
    Timber.tag("SpeechResult").e("xmlContent:${xmlContent}")
    var parser = Xml.newPullParser()
    parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false)
    // toByteArray() encodes as UTF-8, and the null encoding lets the parser detect it from the
    // bytes.
    parser.setInput(ByteArrayInputStream(xmlContent.toByteArray()), null)
    parser.nextTag()
    return readResult(parser,questionCode,audioDuration,audioFilePath)
}

/**
 * Other elements are not skipped, so the loop descends into nested elements and stops at the first
 * end tag it reaches that readWordList has not consumed. A later read_chapter overwrites the
 * scores from an earlier one, and words from every sentence element found are concatenated.
 */
@Deprecated("含义不清晰")
@Throws(Throwable::class)
fun readResult(parser: XmlPullParser,questionCode:String,audioDuration:Int,audioFilePath:String): EvaluateResult {
    parser.require(XmlPullParser.START_TAG, ns, "xml_result")
    var wordList = ArrayList<EvaluateWord>()
    var totalScore:Float = 0.0f
    var fluencyScore:Float = 0.0f
    var integrityScore:Float = 0.0f
    var accuracyScore:Float = 0.0f
    var is_rejected = false
    while (parser.next() != XmlPullParser.END_TAG) {
        if (parser.eventType != XmlPullParser.START_TAG) {
            continue
        }
        Timber.tag("SpeechResult").e("readResult ${parser.name}")
        if(parser.name == "read_chapter"){
            // All four score attributes must be present on read_chapter; a missing one makes
            // toFloat() throw, and the exception propagates out of the converter.
            is_rejected = parser.getAttributeValue(null, "is_rejected").toBoolean()
            totalScore = parser.getAttributeValue(null, "total_score").toFloat().times(20)
            accuracyScore = parser.getAttributeValue(null, "accuracy_score").toFloat().times(20)
            fluencyScore = parser.getAttributeValue(null, "fluency_score").toFloat().times(20)
            integrityScore = parser.getAttributeValue(null, "integrity_score").toFloat().times(20)
        }else if(parser.name == "sentence"){
            wordList.addAll(readWordList(parser))
        }
    }

    // A rejected result keeps the word list but reports total, accuracy and syllable scores of 0,
    // grade 4 and null fluency and integrity; otherwise, for example, total_score 4.6 gives 92 and
    // grade 1.
    return if(!is_rejected){
        EvaluateResult(totalScore, audioFilePath, audioDuration.toLong(), getAnswerGrade(totalScore), wordList, questionCode, accuracyScore, fluencyScore, integrityScore, getSyllScore(wordList))
    }else{
        EvaluateResult(0.0f, audioFilePath, audioDuration.toLong(), getAnswerGrade(0.0f), wordList, questionCode, 0.0f, null, null, 0.0f)
    }

}

/**
 * Must be called on a sentence start tag and returns on the sentence end tag. Words whose readWord
 * result is null, meaning no total_score, are dropped.
 */
@Throws(Throwable::class)
private fun readWordList(parser: XmlPullParser): List<EvaluateWord>  {
    Timber.tag("SpeechResult").d("================start invoke readWordList================")

    var wordList = ArrayList<EvaluateWord>()
    parser.require(XmlPullParser.START_TAG, ns, "sentence")
    while (parser.next() != XmlPullParser.END_TAG) {
        Timber.tag("SpeechResult").d("---------------------------readWordList----------------------------")
        Timber.tag("SpeechResult").d("readWordList parser name:${parser.name},${parser.eventType}")
        if (parser.eventType != XmlPullParser.START_TAG) {
            continue
        }
        when (parser.name) {
            "word" -> {
                val readWordContent = parser.getAttributeValue(null, "content")
                Timber.tag("SpeechResult").d("readWordList content value:${readWordContent}")
                // Words with these content values are not added to the list; the parser skips
                // their whole element.
                if(readWordContent != null && (readWordContent == "sil" || readWordContent == "silv" || readWordContent == "fil")){
                    skip(parser)
                    continue
                }
                // readWord leaves the parser on the word's end tag; the loop's next() moves past
                // it.
                val word = readWord(parser)
                word?.let {
                    wordList?.add(it)
                }
            }
            "phone" ->{
                // Advances a single event; for an empty phone element this lands on its end tag,
                // which the loop's next() then steps past.
                parser.next()
            }
            else -> {
                skip(parser)
            }
        }
    }
    return wordList
}
//判断节点是否存在指定的属性
private fun containsAttributeName(parser: XmlPullParser, attributeName:String):Boolean{
    // Used as a guard before toFloat(), because reading an absent attribute gives null and parsing
    // that would throw.
    for(index in 0 until parser.attributeCount){
        if(parser.getAttributeName(index) == attributeName){
            return true
        }
    }
    return false
}

/**
 * Starts on a word start tag; the syllable score is the mean of the scaled syll_score values of
 * its syll children, e.g. 4.0 and 3.0 become 80 and 60, averaging 70. Returns null when the word
 * has no total_score.
 */
@Throws(Throwable::class)
private fun readWord(parser: XmlPullParser): EvaluateWord? {
    Timber.tag("SpeechResult").d("================start invoke readWord===============")
    var word: EvaluateWord? = null
    var syllScore = 0.0f
    var syllCount  = 0

    parser.require(XmlPullParser.START_TAG, ns, "word")
    // Declared non-null, so a word without content throws here, outside the try below.
    val content: String = parser.getAttributeValue(null,"content")
    Timber.tag("SpeechResult").d("readWord content:${content}")
    //总分
    var totalScore:Float? = null
    if(containsAttributeName(parser, "total_score")){
        totalScore = parser.getAttributeValue(null, "total_score").toFloat().times(20)
        Timber.tag("SpeechResult").d("readWord totalScore:${totalScore}")
    }
    // An exception inside the loop is only logged; the word is still built from the syllable
    // scores gathered up to that point.
    try{
        while (parser.next() != XmlPullParser.END_TAG) {
            Timber.tag("SpeechResult").d("readWord parser name:${parser.name},${parser.eventType}")
            if (parser.eventType != XmlPullParser.START_TAG) {
                continue
            }
            when (parser.name) {
                "syll" ->{
                    val syllScoreValue = readSyll(parser)
                    if(syllScoreValue != null){
                        syllScore += syllScoreValue
                        syllCount++
                    }

                }
                else -> {
                    skip(parser)
                }
            }
        }
    }catch(e:Exception){
        Timber.tag("SpeechResult").d("readWord e:${e}")
    }
    Timber.tag("SpeechResult").d("readWord syllScore:${syllScore}/ syllCount:${syllCount}")
    if(totalScore != null){
        return EvaluateWord(totalScore,getAnswerGrade(totalScore),content, if(syllCount > 0) syllScore/syllCount else 0.0f)
    }else{
        return word
    }

}


/**
 * Starts on a syll start tag and returns on its end tag, skipping every child. A null result, when
 * syll_score is absent, keeps that syllable out of readWord's average.
 */
@Deprecated("含义不清晰")
@Throws(Throwable::class)
fun readSyll(parser: XmlPullParser): Float? {
    var syllScore : Float? = null
    parser.require(XmlPullParser.START_TAG, ns, "syll")
    if(containsAttributeName(parser, "syll_score")){
        syllScore = parser.getAttributeValue(null, "syll_score").toFloat().times(20)
    }
    while(parser.next() != XmlPullParser.END_TAG){
        Timber.tag("SpeechResult").d("readSyll parser name:${parser.name},${parser.eventType}")
        if(parser.eventType != XmlPullParser.START_TAG){
            continue
        }
        when(parser.name){
            else -> {
                skip(parser)
            }
        }
    }
    return syllScore
}

/**
 * Same parser setup as the sentence converter, but the root tag is not checked because
 * readWordResult calls no require().
 */
@Deprecated("含义不清晰")
@Throws(Throwable::class)
fun convertWordToEvaluateResult(xmlContent: String,questionCode:String,audioDuration:Int,audioFilePath:String): EvaluateResult
{
    Timber.tag("SpeechResult").e("xmlContent:${xmlContent}")
    var parser = Xml.newPullParser()
    parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false)
    parser.setInput(ByteArrayInputStream(xmlContent.toByteArray()), null)
    parser.nextTag()
    return readWordResult(parser,questionCode,audioDuration,audioFilePath)
}


/**
 * Only a read_word carrying total_score sets content and scores, and it must then also carry
 * accuracy_score. The result holds a single word built from read_word, whose syllable score is the
 * average over the words parsed from sentence children; fluency and integrity are null.
 */
@Deprecated("含义不清晰")
@Throws(Throwable::class)
fun readWordResult(parser: XmlPullParser,questionCode:String,audioDuration:Int,audioFilePath:String): EvaluateResult {
    var wordList = ArrayList<EvaluateWord>()
    var content = ""
    var totalScore:Float = 0.0f
    var accuracyScore:Float = 0.0f

    while (parser.next() != XmlPullParser.END_TAG) {
        if (parser.eventType != XmlPullParser.START_TAG) {
            continue
        }
         Timber.tag("SpeechResult").e("readWordResult ${parser.name}")
        if(parser.name == "read_word"){

            if(containsAttributeName(parser, "total_score")){
                content = parser.getAttributeValue(null, "content")
                totalScore = parser.getAttributeValue(null, "total_score").toFloat().times(20)
                accuracyScore = parser.getAttributeValue(null, "accuracy_score").toFloat().times(20)
            }

        }else if(parser.name == "sentence"){
            wordList.addAll(readWordList(parser))
        }
    }

    var wordListData = ArrayList<EvaluateWord>()
    wordListData.add(EvaluateWord(totalScore,getAnswerGrade(totalScore),content, getSyllScore(wordList)))
    return EvaluateResult(totalScore, audioFilePath, audioDuration.toLong(), getAnswerGrade(totalScore), wordListData, questionCode, accuracyScore, null, null, getSyllScore(wordList))

}
/**
 * Must be called on a start tag. A depth counter follows nesting: for <a><b/></a> it goes 1, 2, 1,
 * 0, leaving the parser on a's end tag.
 */
@Throws(Throwable::class)
private fun skip(parser: XmlPullParser) {
    if (parser.eventType != XmlPullParser.START_TAG) {
        throw IllegalStateException()
    }
    var depth = 1
    while (depth != 0) {
        when (parser.next()) {
            XmlPullParser.END_TAG -> depth--
            XmlPullParser.START_TAG -> depth++
        }
    }
}

/**
 * Plain mean of each word's syllScore; for 80, 60 and 0 it gives 140/3, about 46.67. An empty list
 * returns 0.
 */
@Deprecated("含义不清晰")
fun getSyllScore(wordList:ArrayList<EvaluateWord>):Float{
    var syllScore = 0.0f
    wordList.forEach({
        syllScore += it.syllScore
    })
    Timber.tag("SpeechResult").d("getSyllScore syll_score:${syllScore/wordList.size}")
    return if(wordList.isEmpty()) 0.0f else syllScore/wordList.size
}
/**
 * Maps a scaled score to one of four grades by descending thresholds: 90 and above gives 1, 75 to
 * below 90 gives 2, 60 to below 75 gives 3, and anything lower gives 4, so 89.9 is 2 and 59.99 is
 * 4.
 */
@Deprecated("含义不清晰")
fun getAnswerGrade(score:Float):Int{
    return when{
        score >= 90 ->{
            1
        }
        score >= 75 ->{
            2
        }
        score >= 60 ->{
            3
        }
        else ->{
            4
        }
    }
}
