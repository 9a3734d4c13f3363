/*
 * RecyclerView adapter that lists word cards, one row per card, each row showing the word, its
 * explanation and a proficiency indicator. Rows are inflated from a single layout and wrapped in
 * ItemHolder, which looks up the three views once so that binding only sets values. The card list
 * is held by reference: setWords replaces it, addWords appends to it, and both then redraw every
 * row.
 */
package com.edu.todo.ielts.business.vocabulary.testing.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.edu.todo.ielts.business.vocabulary.R;
import com.edu.todo.ielts.business.vocabulary.lesson.model.WordCard;
import com.edu.todo.ielts.business.vocabulary.lesson.view.MemoryFlagWidget;

import java.util.List;

public class LearnedWordsAdapter extends RecyclerView.Adapter{
    Context context;
    List<WordCard> wordCards;
    String from;

    public LearnedWordsAdapter(Context context,List<WordCard> wordCards) {
        this.context = context;
        this.wordCards = wordCards;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_learned_word,parent,false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns an ItemHolder, whatever the
        // view type.
        ItemHolder vh = (ItemHolder) holder;
        WordCard wordCard = wordCards.get(position);
        vh.wordTv.setText(wordCard.word);
        vh.translateTv.setText(wordCard.getExplanation());
        vh.memoryFlagWidget.setProgress(3,wordCard.proficiency);
    }

    @Override
    public int getItemCount() {
        // A null list, as before setWords is called, shows as empty instead of throwing.
        return wordCards == null ? 0 : wordCards.size();
    }

    public void setWords(List<WordCard> cards){
        this.wordCards = cards;
        notifyDataSetChanged();
    }

    public void addWords(List<WordCard> cards){
        // Appends in place to the list passed in earlier, so the caller's list grows too; when no
        // list is held yet, the new list itself is adopted.
        if(wordCards != null){
            wordCards.addAll(cards);
            notifyDataSetChanged();
        }else{
            setWords(cards);
        }
    }

    static class ItemHolder extends RecyclerView.ViewHolder{
        TextView wordTv;
        TextView translateTv;
        MemoryFlagWidget memoryFlagWidget;
        public ItemHolder(View itemView) {
            super(itemView);
            wordTv = itemView.findViewById(R.id.word_tv);
            translateTv  = itemView.findViewById(R.id.translate_tv);
            memoryFlagWidget = itemView.findViewById(R.id.memory_flag);
        }
    }
}
