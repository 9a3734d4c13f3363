/*
 * Stands in for the app servers' web pages that the in-app browsers show (BrowserActivity, LandscapeBrowserActivity,
 * BaseBrowserActivity), with the images they show, and for the share report (ShareApiService, POST share/record).
 * The pages are plain HTML whose script calls the app through the JsBridge stand-in's window.WebViewJavascriptBridge
 * and prints each reply; the images are the PNG files beside this class.
 */
package com.galdefen.stub.server;

import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;

final class WebPages {

    /** Calls each bridge that the app's browser registers, and shows the replies. */
    private static final String BRIDGE_PAGE = """
            <!DOCTYPE html><html><head><meta charset="utf-8"><meta name="viewport" content="width=device-width">
            <title>学习工具</title></head><body>
            <h1>学习工具</h1>
            <p>
            <button onclick="call('getUser')">我的资料</button>
            <button onclick="call('getHttpHeaders')">请求头</button>
            <button onclick="call('getSystemInfo')">设备信息</button>
            <button onclick="call('test', 'hello')">test</button>
            <button onclick="call('setStateBarStyle', {style: 'dark'})">深色状态栏</button>
            <button onclick="call('photoBrowser', {index: 0, images: [host + 'h5/photo1.png', host + 'h5/photo2.png']})">看图</button>
            <button onclick="call('input', {text: 'word'})">键盘</button>
            <button onclick="call('recorder.start', {duration: 5000, format: 'pcm'})">录音</button>
            <button onclick="call('recorder.stop')">停止</button>
            <button onclick="call('evaluator', {reference: 'apple', category: 2, audio: recording})">评分</button>
            <button onclick="call('oss.upload', {filePath: recording})">上传录音</button>
            <button onclick="call('share.url', {platform: 1, url: location.href, title: document.title})">分享</button>
            <button onclick="call('pasteboard.text', location.href)">复制链接</button>
            <button onclick="call('paymentComplete', {orderType: 1})">已支付</button>
            <button onclick="call('appLink', 'todoenword://app/web?url=' + encodeURIComponent(host + 'h5/report'))">报告</button>
            <button onclick="call('browserReturn')">返回</button>
            <button onclick="call('close')">关闭</button>
            </p>
            <p><img src="photo1.png" width="80"> <img src="photo2.png" width="80"></p>
            <audio id="player" controls></audio>
            <pre id="out"></pre>
            <script>
            var host = location.protocol + '//' + location.host + '/';
            var recording = '';
            function show(name, reply) { document.getElementById('out').textContent += name + ': ' + reply + '\\n'; }
            function call(name, data) {
              WebViewJavascriptBridge.callHandler(name, {data: data}, function (reply) { show(name, reply); });
            }
            document.addEventListener('WebViewJavascriptBridgeReady', function () {
              ['enterForeground', 'enterBackground', 'paymentCompleted', 'recorder.onStart', 'recorder.onError']
                .forEach(function (name) { WebViewJavascriptBridge.registerHandler(name, function (d) { show(name, d); }); });
              WebViewJavascriptBridge.registerHandler('recorder.onStop', function (d) {
                recording = JSON.parse(d).data.filePath;
                document.getElementById('player').src = recording;
                show('recorder.onStop', d);
              });
              call('getUser');
            });
            </script></body></html>
            """;

    /**
     * The practice page: its parameters come after '#', as the app writes them. A course practice (#/practice/...)
     * shows the paper that the course service gives for its id and type (with the answers so far of the unfinished
     * attempt paperCode); "下次再做" leaves it before the end, unfinished.
     */
    private static final String PRACTICE_PAGE = """
            <!DOCTYPE html><html><head><meta charset="utf-8"><title>课堂练习</title></head><body>
            <h1 id="paper">课堂练习</h1>
            <div id="questions"><p>apple 的意思是：</p>
            <p><label><input type="radio" name="q0" value="A">苹果</label> <label><input type="radio" name="q0" value="B">香蕉</label></p></div>
            <button onclick="submit(true)">提交</button> <button id="later" hidden onclick="submit(false)">下次再做</button>
            <pre id="out"></pre>
            <script>
            var query = new URLSearchParams(location.hash.split('?')[1] || '');
            var course = location.hash.indexOf('#/practice/') === 0;
            var opened = Date.now();
            document.getElementById('paper').textContent = query.get('paperName') || '课堂练习';
            function withHeaders(then) {
              WebViewJavascriptBridge.callHandler('getHttpHeaders', {}, function (h) {
                var headers = typeof h === 'string' ? JSON.parse(h) : h;
                headers['Content-Type'] = 'application/json';
                then(headers);
              });
            }
            if (course) document.addEventListener('WebViewJavascriptBridgeReady', function () {
              withHeaders(function (headers) {
                fetch('/course/camp/exercise/paper?code=' + query.get('id') + '&type=' + query.get('type') + '&paperCode=' + (query.get('paperCode') || ''),
                  {headers: headers}).then(function (r) { return r.json(); }).then(function (reply) { show(reply.data); });
              });
            });
            function show(paper) {
              document.getElementById('paper').textContent = paper.name;
              document.getElementById('later').hidden = false;
              document.getElementById('questions').innerHTML = paper.questions.map(function (q, i) {
                return '<p>' + (i + 1) + '. ' + q.title + '</p><p>' + q.options.map(function (option, j) {
                  var value = 'ABCD'.charAt(j);
                  return '<label><input type="radio" name="q' + i + '" value="' + value + '"' + (paper.answers[i] === value ? ' checked' : '') + '>' + value + '. ' + option + '</label>';
                }).join(' ') + '</p>';
              }).join('');
            }
            function submit(finished) {
              var answers = [];
              for (var i = 0; document.querySelector('input[name=q' + i + ']'); i++) {
                var chosen = document.querySelector('input[name=q' + i + ']:checked');
                answers.push(chosen ? chosen.value : '');
              }
              document.getElementById('out').textContent = course ? (finished ? '已提交' : '已保存，下次继续') : answers[0] === 'A' ? '回答正确' : '回答错误';
              // a course practice (startPractice: id and type) hands its answers to the course service, a recorded
              // lesson's exercise (paperNumber, pushConfigNumber, lessonId) to the video service
              var exercise = query.get('paperNumber') !== null;
              if (query.get('type') !== null) withHeaders(function (headers) {
                fetch(exercise ? '/contact/video/task/submit' : '/course/camp/exercise/answer/submit', {method: 'POST', headers: headers, body: JSON.stringify(
                  {code: query.get(exercise ? 'pushConfigNumber' : 'id'), lessonId: query.get('lessonId'), type: Number(query.get('type')),
                   answers: answers, duration: Date.now() - opened, finished: finished, paperCode: query.get('paperCode') || ''})});
              });
              setTimeout(function () { WebViewJavascriptBridge.callHandler('close', {data: query.get('lessonId')}); }, 1500);
            }
            </script></body></html>
            """;

    /** A page worth sharing, for the simple browser's share button. */
    private static final String REPORT_PAGE = """
            <!DOCTYPE html><html><head><meta charset="utf-8"><title>备考规划报告</title></head><body>
            <h1>备考规划报告</h1>
            <p>目标分数 7.0，每天 40 个新词，预计 60 天背完核心词汇。</p>
            <p><img src="photo1.png" width="160"></p>
            </body></html>
            """;

    /** Shares reported, by share type. */
    private final Map<Integer, Integer> shares = new HashMap<>();

    BackendServer.Reply bridgePage(BackendServer.Request request) {
        return BackendServer.Reply.page(200, BRIDGE_PAGE);
    }

    BackendServer.Reply practicePage(BackendServer.Request request) {
        return BackendServer.Reply.page(200, PRACTICE_PAGE);
    }

    BackendServer.Reply reportPage(BackendServer.Request request) {
        return BackendServer.Reply.page(200, REPORT_PAGE);
    }

    /** h5/NAME.png: the PNG file NAME.png beside this class. */
    BackendServer.Reply photo(BackendServer.Request request) {
        String name = request.path.substring(request.path.lastIndexOf('/') + 1);
        try (InputStream in = WebPages.class.getResourceAsStream(name)) {
            if (in == null) {
                return BackendServer.Reply.page(404, "<!DOCTYPE html><html><body><p>没有这张图</p></body></html>");
            }
            return BackendServer.Reply.bytes("image/png", in.readAllBytes());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Form {userId, type}: counts the share; the signed-in user (header tokenid) must be the one named. */
    synchronized BackendServer.Reply shareRecord(BackendServer.Request request) throws BackendServer.BadRequest {
        Map<String, String> form = BackendServer.Request.parseQuery(request.body);
        int type;
        try {
            type = Integer.parseInt(form.getOrDefault("type", ""));
        } catch (NumberFormatException e) {
            throw new BackendServer.BadRequest("type is not an integer: " + form.get("type"));
        }
        String userId = form.get("userId");
        if (userId == null || !userId.equals(request.header("tokenid"))) {
            return BackendServer.Reply.fail(BackendServer.UNAUTHORIZED, "not signed in as user " + userId);
        }
        int count = shares.merge(type, 1, Integer::sum);
        return BackendServer.Reply.ok("ok", new JsonPrimitive(count));
    }
}
