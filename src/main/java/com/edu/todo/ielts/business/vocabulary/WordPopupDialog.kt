/*
 * Shows a single word card in a popup dialog with a close button and a transparent window
 * background. newInstance puts the card in the arguments bundle, onCreate reads it back into
 * wordCard, and onCreateView nests a WordCardFragment built from it inside the popup layout. The
 * card must therefore be in the arguments before onCreateView runs.
 */
package com.edu.todo.ielts.business.vocabulary

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatDialogFragment
import com.edu.todo.ielts.business.vocabulary.lesson.model.WordCard
import com.edu.todo.ielts.business.vocabulary.lesson.view.WordCardFragment

class WordPopupDialog : AppCompatDialogFragment() {
    private lateinit var wordCard: WordCard

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // wordCard is set only when arguments exist; newInstance always supplies them, and
            // reading the lateinit field unset would throw.
            wordCard = it.getSerializable(ARG_WORD_CARD) as WordCard
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val cardFragment = WordCardFragment.newInstance(wordCard, 0, 0)
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.popup_word, container, false)
        // Adding through childFragmentManager ties the card fragment's lifecycle to this dialog,
        // so it is removed when the dialog goes away.
        childFragmentManager.beginTransaction()
            .add(R.id.word_popup_container, cardFragment)
            .commit()

        view.findViewById<ImageView>(R.id.ivCLose).setOnClickListener {
            dismiss()
        }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Clearing the default window background leaves only the inflated popup layout visible;
        // the dialog already exists by onViewCreated.
        dialog!!.window!!.setBackgroundDrawable(
            ColorDrawable(
                Color.TRANSPARENT
            )
        )
    }

    companion object {
        private const val ARG_WORD_CARD = "wordcard"

        @JvmStatic
        fun newInstance(wordCard: WordCard) =
            WordPopupDialog().apply {
                arguments = Bundle().apply {
                    // The card is stored as Serializable, so it is kept across fragment recreation
                    // and read again in onCreate.
                    putSerializable(ARG_WORD_CARD, wordCard)
                }
            }
    }
}
