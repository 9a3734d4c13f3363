package com.galdefen.lib.video.playback.bokecc;

import com.bokecc.sdk.mobile.live.replay.pojo.ReplayAnswerMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayChatMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayQuestionMsg;
import com.galdefen.lib.video.LiveAnswer;
import com.galdefen.lib.video.LiveQuestion;
import com.galdefen.lib.video.livechat.LiveChat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Releases a replay's recorded chat, questions and answers as the replay reaches their times: each update hands on
 * the messages that became due since the last one. A step back in time (a backward seek; the view has cleared its
 * messages) starts over from the beginning. The data source sets the messages; update runs on the main thread.
 */
public final class BokeccChatRender {

    public interface OnChatMessageListener {
        void onSetUserId(String id);

        void onAllMessage(List<LiveChat> chats, List<LiveQuestion> questions, List<LiveAnswer> answers);
    }

    private final OnChatMessageListener listener;
    private List<ReplayChatMsg> chats = Collections.emptyList();
    private List<ReplayQuestionMsg> questions = Collections.emptyList();
    private List<ReplayAnswerMsg> answers = Collections.emptyList();
    private String userId;
    private int chatIndex;
    private int questionIndex;
    private int answerIndex;
    private long lastSeconds = -1;

    public BokeccChatRender(OnChatMessageListener listener) {
        this.listener = listener;
    }

    /** The replay's messages (any order) and the viewer's id; the next update starts from the beginning. */
    public synchronized void setMessages(String userId, List<ReplayChatMsg> chats, List<ReplayQuestionMsg> questions,
            List<ReplayAnswerMsg> answers) {
        this.userId = userId;
        this.chats = sorted(chats, (a, b) -> Long.compare(a.getTime(), b.getTime()));
        this.questions = sorted(questions, (a, b) -> Long.compare(a.getTime(), b.getTime()));
        this.answers = sorted(answers, (a, b) -> Long.compare(a.getTime(), b.getTime()));
        chatIndex = questionIndex = answerIndex = 0;
        lastSeconds = -1;
    }

    private static <T> List<T> sorted(List<T> list, Comparator<T> comparator) {
        List<T> copy = new ArrayList<>(list);
        Collections.sort(copy, comparator);
        return copy;
    }

    /** Hands on the messages up to this second of the replay. */
    public void update(long seconds) {
        List<LiveChat> newChats = new ArrayList<>();
        List<LiveQuestion> newQuestions = new ArrayList<>();
        List<LiveAnswer> newAnswers = new ArrayList<>();
        String newUserId;
        synchronized (this) {
            newUserId = userId;
            userId = null;
            if (seconds < lastSeconds) {
                chatIndex = questionIndex = answerIndex = 0;
            }
            lastSeconds = seconds;
            for (; chatIndex < chats.size() && chats.get(chatIndex).getTime() <= seconds; chatIndex++) {
                newChats.add(new LiveChat(chats.get(chatIndex)));
            }
            for (; questionIndex < questions.size() && questions.get(questionIndex).getTime() <= seconds; questionIndex++) {
                newQuestions.add(new LiveQuestion(questions.get(questionIndex)));
            }
            for (; answerIndex < answers.size() && answers.get(answerIndex).getTime() <= seconds; answerIndex++) {
                ReplayAnswerMsg answer = answers.get(answerIndex);
                ReplayQuestionMsg question = findQuestion(answer.getQuestionId());
                if (question != null) {
                    newAnswers.add(new LiveAnswer(question, answer));
                }
            }
        }
        if (newUserId != null) {
            listener.onSetUserId(newUserId);
        }
        if (!newChats.isEmpty() || !newQuestions.isEmpty() || !newAnswers.isEmpty()) {
            listener.onAllMessage(newChats, newQuestions, newAnswers);
        }
    }

    private ReplayQuestionMsg findQuestion(String questionId) {
        for (ReplayQuestionMsg question : questions) {
            if (question.getQuestionId() != null && question.getQuestionId().equals(questionId)) {
                return question;
            }
        }
        return null;
    }
}
