/*
 * Turns speech-evaluation XML into EvaluateResult objects, for either a single word or a sentence.
 * Each public method builds a pull parser placed on the root tag, walks its events with private
 * readers, and wraps any exception in ParseFailException. The sentence path reads chapter-level
 * scores, then collects words from each sentence element through parseWordList, parseWord and
 * parseSyll. Syllable scores are averaged within each word and then across words. The readers
 * share one parser cursor, so where each reader stops decides where its caller resumes.
 */
package com.galdefen.android.evaluator2

import android.util.Xml
import java.io.ByteArrayInputStream
import org.xmlpull.v1.XmlPullParser
import timber.log.Timber

class EvaluatorParser {
    private companion object {
        const val LOG_TAG = "EvaluatorParser"
    }

    /**
     * Parses a single-word result: the last read_word element that carries total_score supplies
     * the content, total and accuracy scores, and the other scores stay 0.
     */
    @Throws(ParseFailException::class)
    fun parseWordResult(xmlContent: String) : EvaluateResult {
        Timber.tag(LOG_TAG).d("xmlContent:${xmlContent}")

        val parseResult: EvaluateResult
        try {
            val parser = createPullParser(xmlContent)
            parseResult = parseWordResult(parser)
        } catch (e: Exception) {
            throw ParseFailException(e)
        }

        return parseResult
    }

    /**
     * Parses a sentence result; any failure while creating or reading the parser surfaces as
     * ParseFailException, with the original exception as its cause.
     */
    @Throws(ParseFailException::class)
    fun parseSentenceResult(xmlContent: String) : EvaluateResult {
        Timber.tag(LOG_TAG).d("xmlContent:${xmlContent}")

        val parseResult: EvaluateResult
        try {
            val parser = createPullParser(xmlContent)
            parseResult = parseSentenceResult(parser)
        } catch (e: Exception) {
            throw ParseFailException(e)
        }

        return parseResult
    }

    private fun createPullParser(xmlContent: String) : XmlPullParser {
        val parser = Xml.newPullParser()
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false)
        // The string is encoded with Kotlin's default UTF-8, and the null encoding leaves the
        // parser to work out the encoding itself.
        parser.setInput(ByteArrayInputStream(xmlContent.toByteArray()), null)
        // Moves to the root start tag past any leading whitespace; nextTag throws if the first
        // event is not a tag.
        parser.nextTag()

        return parser
    }

    private fun parseSentenceResult(parser: XmlPullParser): EvaluateResult {
        parser.require(XmlPullParser.START_TAG, null, "xml_result")

        var content = ""
        var totalScore = 0f
        var accuracyScore = 0f
        var fluencyScore = 0f
        var integrityScore = 0f
        var isRejected = false;
        val wordList = arrayListOf<EvaluateResult.Word>()

        // Stops at the first end tag met at any depth. read_chapter is not skipped, so its
        // sentence children come through this same loop, and each parseWordList call returns on
        // </sentence>.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.eventType != XmlPullParser.START_TAG) {
                continue
            }

            Timber.tag(LOG_TAG).d("readResult ${parser.name}")

            when (parser.name ?: continue) {
                "read_chapter" -> {
                    isRejected = parser.getAttributeValue(null, "is_rejected")?.toBoolean() ?: false
                    content = parser.getAttributeValue(null, "content") ?: ""
                    // Scores are scaled by 20, so total_score 4.5 gives 90; a missing or
                    // non-numeric attribute gives 0.
                    totalScore = (parser.getAttributeValue(null, "total_score")?.toFloatOrNull() ?: 0f) * 20
                    accuracyScore = (parser.getAttributeValue(null, "accuracy_score")?.toFloatOrNull() ?: 0f) * 20
                    fluencyScore = (parser.getAttributeValue(null, "fluency_score")?.toFloatOrNull() ?: 0f) * 20
                    integrityScore = (parser.getAttributeValue(null, "integrity_score")?.toFloatOrNull() ?: 0f) * 20
                }

                "sentence" -> wordList.addAll(parseWordList(parser))
            }

        }

        // A rejected reading keeps only the content: every score becomes 0 and words is null,
        // whatever the attributes said.
        if (isRejected) {
            return EvaluateResult(
                content = content,
                totalScore = 0f,
                accuracyScore = 0f,
                fluencyScore = 0f,
                integrityScore = 0f,
                syllScore = 0f,
                words = null
            )
        } else {
            return EvaluateResult(
                content = content,
                totalScore = totalScore,
                accuracyScore = accuracyScore,
                fluencyScore = fluencyScore,
                integrityScore = integrityScore,
                syllScore = getSyllScore(wordList),
                words = wordList
            )
        }
    }

    private fun parseWordList(parser: XmlPullParser): List<EvaluateResult.Word> {
        Timber.tag(LOG_TAG).d("================start invoke readWordList================")

        val wordList = arrayListOf<EvaluateResult.Word>()

        parser.require(XmlPullParser.START_TAG, null, "sentence")
        while (parser.next() != XmlPullParser.END_TAG) {
            Timber.tag(LOG_TAG).d("---------------------------readWordList----------------------------")
            Timber.tag(LOG_TAG).d("readWordList parser name:${parser.name},${parser.eventType}")

            if (parser.eventType != XmlPullParser.START_TAG) {
                continue
            }

            // phone only advances one event rather than skipping its element; word entries are
            // filtered by content, and any other element is skipped whole.
            when (parser.name) {
                "phone" -> parser.next()
                "word" -> {
                    val contentValue = parser.getAttributeValue(null, "content")
                    Timber.tag(LOG_TAG).d("readWordList content value:$contentValue")
                    // Words whose content is fil, sil or silv are dropped without reading their
                    // scores.
                    if (contentValue != "fil" && contentValue != "sil" && contentValue != "silv") {
                        parseWord(parser)?.let {
                            wordList.add(it)
                        }
                        // parseWord stops on </word>; if it returned early on the start tag, the word is skipped.
                        if (parser.eventType == XmlPullParser.START_TAG) skip(parser)
                    } else {
                        skip(parser)   // skip through </word>
                    }
                }

                else -> skip(parser)
            }
        }

        return wordList
    }

    /**
     * Scans the attribute names one by one; callers check this before calling toFloat on
     * getAttributeValue, which returns null for an absent attribute.
     */
    private fun containsAttributeName(parser: XmlPullParser, attributeName: String): Boolean {
        for (i in 0 until parser.attributeCount) {
            if (parser.getAttributeName(i) == attributeName) {
                return true
            }
        }
        return false
    }

    private fun parseWord(parser: XmlPullParser): EvaluateResult.Word? {
        Timber.tag(LOG_TAG).d("================start invoke readWord===============")

        parser.require(XmlPullParser.START_TAG, null, "word")
        val content = parser.getAttributeValue(null, "content")
        Timber.tag(LOG_TAG).d("readWord content:$content")

        // 如果没有这个属性则没有总分，忽略这个单词
        val hasTotalScore = containsAttributeName(parser, "total_score")
        if (!hasTotalScore) {
            return null
        }
        // A total_score that is present but not numeric throws here, outside the try below, so it
        // fails the whole parse.
        val totalScore = parser.getAttributeValue(null, "total_score").toFloat() * 20
        Timber.tag(LOG_TAG).d("readWord totalScore:$totalScore")

        var syllScore = 0f
        var syllCount = 0
        // Errors while reading syllables are logged and swallowed. The word is still returned with
        // the mean of the scores read so far.
        try {
            while (parser.next() != XmlPullParser.END_TAG) {
                Timber.tag(LOG_TAG).d("readWord parser name:${parser.name},${parser.eventType}")
                if (parser.eventType != XmlPullParser.START_TAG) {
                    continue
                }

                when (parser.name) {
                    "syll" -> {
                        val score = parseSyll(parser)
                        syllScore += score
                        // Example: syll_score values 4.0 and 3.0 add 80 and 60 with a count of 2,
                        // so the word gets 70.
                        syllCount++
                    }

                    else -> skip(parser)
                }
            }
        } catch (e: Exception) {
            Timber.tag(LOG_TAG).e(e, "readWord")
        }

        Timber.tag(LOG_TAG).d("readWord syllScore:$syllScore/ syllCount:$syllCount")
        // The word's syllable score is the mean over its syllables, or 0 when it has none.
        return EvaluateResult.Word(content, totalScore, if (syllCount > 0) syllScore / syllCount else 0f)
    }

    private fun parseSyll(parser: XmlPullParser): Float {
        parser.require(XmlPullParser.START_TAG, null, "syll")

        // A syllable without syll_score scores 0 but is still counted by parseWord, so syllables
        // of 80 and a missing score average to 40.
        val hasSyllScore = containsAttributeName(parser, "syll_score")
        val syllScore =  if (!hasSyllScore) 0f else parser.getAttributeValue(null, "syll_score").toFloat() * 20

        // Child elements are skipped whole, so the loop returns with the cursor on </syll>.
        while (parser.next() != XmlPullParser.END_TAG) {
            Timber.tag(LOG_TAG).d("readSyll parser name:${parser.name},${parser.eventType}")
            if (parser.eventType != XmlPullParser.START_TAG) {
                continue
            }

            skip(parser)
        }

        return syllScore
    }

    /**
     * Unlike the sentence path, the root tag name is not checked. The loop ends at the first end
     * tag, and each later read_word with total_score overwrites the earlier one.
     */
    private fun parseWordResult(parser: XmlPullParser): EvaluateResult {
        var content = ""
        var totalScore = 0f
        var accuracyScore = 0f

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.eventType != XmlPullParser.START_TAG) {
                continue
            }

            Timber.tag(LOG_TAG).d("readWordResult ${parser.name}")

            when (parser.name) {
                "read_word" -> {
                    // 如果没有这个属性则没有总分，忽略这行
                    val hasTotalScore = containsAttributeName(parser, "total_score")
                    if (!hasTotalScore) {
                        continue
                    }

                    content = parser.getAttributeValue(null, "content")
                    totalScore = parser.getAttributeValue(null, "total_score").toFloat() * 20
                    // accuracy_score is not checked first, so a read_word with total_score but no
                    // accuracy_score throws, and the public method reports ParseFailException.
                    accuracyScore = parser.getAttributeValue(null, "accuracy_score").toFloat() * 20
                }
            }
        }

        return EvaluateResult(
            content = content,
            totalScore = totalScore,
            accuracyScore = accuracyScore,
            fluencyScore = 0f,
            integrityScore = 0f,
            syllScore = 0f,
            words = null
        )
    }

    /**
     * Consumes the current element and all its descendants, ending on its matching end tag; for
     * <a><b/></a>, depth goes 1, 2, 1, 0.
     */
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
     * Takes the plain mean of the per-word syllable scores: words at 70 and 90 give 80, however
     * many syllables each word had.
     */
    private fun getSyllScore(wordList: List<EvaluateResult.Word>): Float {
        if (wordList.isEmpty()) return 0f
        var syllScoreSum = 0f
        wordList.forEach { syllScoreSum += it.syllScore }
        Timber.tag(LOG_TAG).d("getSyllScore syll_score:${syllScoreSum / wordList.size}")

        // An empty list gives 0f. The rejected path never calls this.
        return syllScoreSum / wordList.size
    }

}
