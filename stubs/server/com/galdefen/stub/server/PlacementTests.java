/*
 * Stands in for the placement test's H5 pages (HostConfig positionUrl and recordUrl, here position/ and record/):
 * plain pages whose script calls PositionTestWebActivity's JS object "back" (getAudioUrl, next, LookReport, FeedBack,
 * startWechat, copyToClipBoard, doExit) and offers the functions that the activity calls (play, show, hide). The
 * words' audio (position/audio/WORD.wav) is a tone for each letter of the word, made here. The pages greet the user of
 * the "userName" cookie; the report counts the words that the test page sent as known.
 */
package com.galdefen.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

final class PlacementTests {

    private static final String[] WORDS = {"abandon", "benefit", "candidate", "diverse", "evaluate"};
    /** The WeChat account of the teachers, which the report page offers to copy. */
    private static final String TEACHER_WECHAT = "galdefen-teacher";
    private static final int SAMPLE_RATE = 8000;

    private PlacementTests() {
    }

    static BackendServer.Reply testPage(BackendServer.Request request) {
        JsonArray words = new JsonArray();
        StringBuilder items = new StringBuilder();
        for (String word : WORDS) {
            JsonObject item = new JsonObject();
            item.addProperty("word", word);
            item.addProperty("audio", "http://" + request.header("Host") + "/position/audio/" + word + ".wav");
            words.add(item);
            int i = words.size() - 1;
            items.append("<li>").append(word).append(" <button onclick=\"playWord(").append(i).append(")\">发音</button>")
                    .append(" <label><input type=\"checkbox\" class=\"known\">认识</label></li>\n");
        }
        return BackendServer.Reply.page(200, head("水平测试") + "<p>" + greeting(request) + "</p>\n<ol>\n" + items + "</ol>\n"
                + "<button onclick=\"back.next()\">停止播放</button>\n"
                + "<button onclick=\"report()\">查看报告</button>\n"
                + "<button onclick=\"back.FeedBack()\">意见反馈</button>\n"
                + "<button onclick=\"back.doExit()\">退出</button>\n"
                + "<script>\n"
                + "var words = " + words + ";\n"
                + "function playWord(i) { back.getAudioUrl(words[i].audio); }\n"
                + "function play() { }\n"
                + "function report() { back.LookReport(); "
                + "location.href = '/record/?known=' + document.querySelectorAll('.known:checked').length; }\n"
                + "function show(height) { document.body.style.paddingBottom = height + 'px'; }\n"
                + "function hide(height) { document.body.style.paddingBottom = '0'; }\n"
                + "</script>\n</body></html>\n");
    }

    static BackendServer.Reply reportPage(BackendServer.Request request) {
        String known = request.query.get("known");
        String result = known == null ? "还没有测试记录" : "认识 " + known + " / " + WORDS.length + " 个单词";
        return BackendServer.Reply.page(200, head("测试报告") + "<p>" + greeting(request) + "</p>\n<p>" + result + "</p>\n"
                + "<p>添加老师微信: " + TEACHER_WECHAT + "</p>\n"
                + "<button onclick=\"back.copyToClipBoard('" + TEACHER_WECHAT + "'); back.startWechat()\">复制并打开微信</button>\n"
                + "<button onclick=\"back.doExit()\">退出</button>\n"
                + "<script>\nfunction play() { }\n</script>\n</body></html>\n");
    }

    /** position/audio/WORD.wav: 16-bit mono PCM, 150 ms a letter, each letter a pitch of its own. */
    static BackendServer.Reply wordAudio(BackendServer.Request request) throws BackendServer.BadRequest {
        String name = request.path.substring(request.path.lastIndexOf('/') + 1);
        if (!name.matches("[a-z]+\\.wav")) {
            throw new BackendServer.BadRequest("not a word: " + name);
        }
        String word = name.substring(0, name.length() - ".wav".length());
        int perLetter = SAMPLE_RATE * 150 / 1000;
        ByteBuffer wav = ByteBuffer.allocate(44 + word.length() * perLetter * 2).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(wav.capacity() - 8).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        wav.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * 2).putShort((short) 2).putShort((short) 16);
        wav.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(word.length() * perLetter * 2);
        for (char letter : word.toCharArray()) {
            double hertz = 300 + 20 * (letter - 'a');
            for (int i = 0; i < perLetter; i++) {
                wav.putShort((short) (8000 * Math.sin(2 * Math.PI * hertz * i / SAMPLE_RATE)));
            }
        }
        return BackendServer.Reply.bytes(200, "audio/wav", wav.array());
    }

    private static String head(String title) {
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>\n<body>\n";
    }

    private static String greeting(BackendServer.Request request) {
        String userName = Exams.cookie(request, "userName");
        return userName == null ? "你好" : "你好, " + URLDecoder.decode(userName, StandardCharsets.UTF_8)
                .replace("&", "&amp;").replace("<", "&lt;");
    }
}
