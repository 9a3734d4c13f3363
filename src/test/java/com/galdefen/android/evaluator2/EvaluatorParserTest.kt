/*
 * Checks how EvaluatorParser turns the scoring service's XML into sentence and word results. Every
 * score on the 0-5 scale comes back multiplied by 20, and word rows keep only words that carry a
 * score. Syllable scores are averaged upward, from syllables to words and from words to the
 * sentence.
 */
package com.galdefen.android.evaluator2

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The scoring service scores 0-5; the app shows 0-100. */
@RunWith(RobolectricTestRunner::class)
class EvaluatorParserTest {

    @Test
    fun scoresAreScaledTo100AndFillerWordsLeftOut() {
        // The "sil" word has no total_score, and the expected word list below leaves it out.
        val sentence = EvaluatorParser().parseSentenceResult("""<?xml version="1.0" encoding="utf-8"?>
            <xml_result>
            <read_sentence>
            <rec_paper>
            <read_chapter content="good day" total_score="4.2" accuracy_score="4.0" fluency_score="3.5" integrity_score="5.0">
            <sentence content="good day">
            <word content="sil"/>
            <word content="good" total_score="4.5">
            <syll syll_score="4.5"/>
            </word>
            <word content="day" total_score="3.5">
            <syll syll_score="3.0"/>
            </word>
            </sentence>
            </read_chapter>
            </rec_paper>
            </read_sentence>
            </xml_result>""")
        // 4.2 × 20 = 84; in the same way 4.0 → 80, 3.5 → 70 and 5.0 → 100 on the next lines.
        assertEquals(84f, sentence.totalScore, 0.01f)
        assertEquals(80f, sentence.accuracyScore, 0.01f)
        assertEquals(70f, sentence.fluencyScore, 0.01f)
        assertEquals(100f, sentence.integrityScore, 0.01f)
        assertEquals(listOf("good" to 90f, "day" to 70f), sentence.words!!.map { it.content to it.totalScore })
        // good's syllable 4.5 → 90 and day's 3.0 → 60, so the sentence takes (90 + 60) / 2 = 75.
        assertEquals(75f, sentence.syllScore, 0.01f)

        val word = EvaluatorParser().parseWordResult("""<?xml version="1.0" encoding="utf-8"?>
            <xml_result>
            <read_word>
            <rec_paper>
            <read_word content="apple" total_score="3.0" accuracy_score="2.5"/>
            </rec_paper>
            </read_word>
            </xml_result>""")
        assertEquals(60f, word.totalScore, 0.01f)
        assertEquals(50f, word.accuracyScore, 0.01f)
    }

    @Test
    fun aWordScoresTheMeanOfItsSyllablesAndTagsNeedNoSpaceBetween() {
        val sentence = EvaluatorParser().parseSentenceResult("""<xml_result><read_sentence><rec_paper><read_chapter
            content="hello world" total_score="4.0"><sentence content="hello world"><word content="hello"
            total_score="3.5"><syll syll_score="4.0"/><syll syll_score="3.0"/></word><word content="world"
            total_score="4.0"><syll syll_score="4.0"/></word></sentence></read_chapter></rec_paper></read_sentence></xml_result>""")
        // hello's syllables 4.0 and 3.0 average 3.5 → 70, and world's single 4.0 gives 80, so the
        // sentence gets (70 + 80) / 2 = 75.
        assertEquals(listOf("hello" to 70f, "world" to 80f), sentence.words!!.map { it.content to it.syllScore })
        assertEquals(75f, sentence.syllScore, 0.01f)
    }

    @Test
    fun aRejectedReadingScoresNothing() {
        // read_chapter sits right under xml_result here, and carries is_rejected="true" beside a
        // total_score of 4.2.
        val rejected = EvaluatorParser().parseSentenceResult("""<xml_result><read_chapter content="good day"
            is_rejected="true" total_score="4.2"><sentence content="good day"/></read_chapter></xml_result>""")
        // The rejection wins over the 4.2 total: the score is 0 rather than 84, and no word list
        // is built.
        assertEquals(0f, rejected.totalScore, 0f)
        assertNull(rejected.words)
    }
}
