/*
 * Shows a full-screen, landscape video player built around a VodMediaPlayer that draws into a
 * SurfaceView. onCreate runs a fixed order: window setup, layout, bindView (finds the views and
 * wires the back and speed buttons), initView (creates the player and the gesture detector), then
 * initData, which installs loading callbacks and schedules preparation and a seek for the URL
 * taken from the launching Intent. Touches toggle the overlay controls, which auto-hide after five
 * seconds through mhandler. Horizontal drags scrub a pending position that is applied when the
 * finger lifts. A LessonRecordEvent follows the activity's resume, pause and destroy callbacks,
 * and when the activity finishes the final position is sent to the lesson progress API before the
 * player is released.
 */
package com.galdefen.lib.video.vod.legacy;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.math.MathUtils;

import com.blankj.utilcode.util.BarUtils;
import com.galdefen.android.framework.AppConfig;
import com.galdefen.android.framework.net.HttpResult;
import com.galdefen.android.framework.net.RetrofitProvider;
import com.galdefen.android.framework.user.UserManager;
import com.galdefen.lib.video.CourseApiService;
import com.galdefen.lib.video.datastatstics.LessonRecordEvent;
import com.galdefen.lib.video.datastatstics.LessonUtil;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import kotlin.Unit;

import timber.log.Timber;

public class LuBoKeActivity extends AppCompatActivity {
    /**
     * Intent extra keys shared by startActivity and the reads in initView and loadData.
     */
    private static final String COURSE_ID = "course_id";
    private static final String LESSON_ID = "lessonId";
    private static final String VIDEO_URL = "video_url";
    private static final String POSITION = "position";
    GestureDetector gestureDetector;
    SurfaceView surfaceView;
    ImageView back;
    TextView replayTitle;
    LinearLayout replayPlayControlTop;
    ImageView playBtn;
    TextView playedTime;
    MySeekBar skbProgress;
    TextView totalTime;
    ImageView isFull;
    LinearLayout replayPlayControlBottom;
    RelativeLayout frame;
    ImageView bjPlay;
    RelativeLayout videoBg;
    ProgressBar progress;
    TextView beisuzhi;
    ImageView shangyige;
    ImageView xiayige;
    LinearLayout replayPlayControlTopLeft;
    TextView geture_tv_progress_time;
    TextView geture_tv_progress_time0;
    ImageView gesture_iv_progress;
    LinearLayout gesture_progress_layout;
    private Context context;
    private String url;
    private String courseid;
    private String lessonId;
    private long playSecond;
    private LessonRecordEvent lessonRecordEvent;
    private boolean firstScroll = false;
    /**
     * Set to 1 while a horizontal drag is scrubbing and reset to 0 when the finger lifts. No other
     * value is assigned in this class.
     */
    private int GESTURE_FLAG = 0;// 0 :  1.全屏模式下的播放进度 2.全屏模式下的音量亮度调节
    private static final int GESTURE_MODIFY_PROGRESS = 1;
    private static final int GESTURE_MODIFY_VOLUME = 2;
    private static final int GESTURE_MODIFY_BRIGHT = 3;
    /**
     * Drag distance in dp, converted by DensityUtil.dip2px, that one scroll event must reach to
     * move the scrub position by one second.
     */
    private static final float STEP_PROGRESS = 1f;
    private static final float STEP_VOLUME = 2f;
    int p = 0;

    /**
     * position travels as an int extra and is read back with getIntExtra, defaulting to 0.
     */
    public static void startActivity(Context context, String courseId,String lessonId, int position, String url) {
        Intent intent = new Intent(context, LuBoKeActivity.class);
        intent.putExtra(COURSE_ID, courseId);
        intent.putExtra(LESSON_ID, lessonId);
        intent.putExtra(POSITION, position);
        intent.putExtra(VIDEO_URL, url);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        // Runs before setContentView and sets a transparent status bar and sensor-driven landscape
        // orientation.
        setFullscreen();
        setContentView(R.layout.vodl_wei_ke);
        // bindView must come before initView, which hands the found views to the player. initData
        // must come after initView, because it uses both the player and the url read there.
        bindView();
        initView();
        initData();
    }

    private void bindView() {
        surfaceView = findViewById(R.id.player_sv);
        back = findViewById(R.id.replay_back);
        replayTitle = findViewById(R.id.replay_title);

        replayPlayControlTop = findViewById(R.id.replay_play_control_top);
        playBtn = findViewById(R.id.replay_play_icon);
        playedTime = findViewById(R.id.replay_current_time);
        skbProgress = findViewById(R.id.replay_progressbar);
        totalTime = findViewById(R.id.replay_duration);
        isFull = findViewById(R.id.replay_full_screen);
        replayPlayControlBottom = findViewById(R.id.replay_play_control_bottom);
        frame = findViewById(R.id.frame);
        bjPlay = findViewById(R.id.bj_play);
        videoBg = findViewById(R.id.video_bg);
        progress = findViewById(R.id.progress);
        beisuzhi = findViewById(R.id.beisu);
        shangyige = findViewById(R.id.shangyige);
        xiayige = findViewById(R.id.xiayige);
        replayPlayControlTopLeft = findViewById(R.id.replay_play_control_top_left);
        geture_tv_progress_time = findViewById(R.id.geture_tv_progress_time);
        geture_tv_progress_time0 = findViewById(R.id.geture_tv_progress_time0);
        gesture_progress_layout = findViewById(R.id.gesture_progress_layout);
        gesture_iv_progress = findViewById(R.id.gesture_iv_progress);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Cycles the label 1.0x, 1.25x, 1.5x, 1.75x, 2.0x and back to 1.0x, setting the player
        // speed to match. A label outside that set leaves the speed unchanged.
        beisuzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (beisuzhi.getText().toString().equals("1.0x")) {
                    beisuzhi.setText("1.25x");
                    player.setSpeed(1.25f);
                } else if (beisuzhi.getText().toString().equals("1.25x")) {
                    beisuzhi.setText("1.5x");
                    player.setSpeed(1.5f);

                } else if (beisuzhi.getText().toString().equals("1.5x")) {
                    beisuzhi.setText("1.75x");
                    player.setSpeed(1.75f);

                } else if (beisuzhi.getText().toString().equals("1.75x")) {
                    beisuzhi.setText("2.0x");
                    player.setSpeed(2f);

                } else if (beisuzhi.getText().toString().equals("2.0x")) {
                    beisuzhi.setText("1.0x");
                    player.setSpeed(1f);
                }
            }
        });

    }


    protected void initData() {
        // Loading shows the spinner and a background image, and both are cleared when loading
        // ends. While the spinner is visible, onTouchEvent swallows every touch.
        player.setOnLoadListener(new VodMediaPlayer.OnLoadListener() {
            @Override
            public void showloading() {
                progress.setVisibility(View.VISIBLE);
                videoBg.setBackgroundResource(R.drawable.video_bj);
            }

            @Override
            public void closeloading() {
                progress.setVisibility(View.GONE);
                videoBg.setBackgroundResource(0);
            }
        });
        loadData();
    }

    private void loadData() {
        courseid = getIntent().getStringExtra(COURSE_ID);
        lessonId = getIntent().getStringExtra(LESSON_ID);
        int position = getIntent().getIntExtra(POSITION, 0);
        // Negative values clamp to 0, for example -300 becomes 0. The upper bound is the int
        // maximum, so positive values pass unchanged.
        final int clampedPosition = MathUtils.clamp(position, 0 ,Integer.MAX_VALUE);

        // Preparation and the seek are deferred 500 ms on mhandler.
        mhandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                player.mediaPrepare(url);
                player.seekTo(clampedPosition);
            }
        }, 500);

        // Looks up the lesson record asynchronously, and tracking starts only if a record is
        // found. The lambda returns Unit.INSTANCE because the callback is a Kotlin function type.
        LessonUtil.getLessonAsync(getApplication(), courseid, "" + lessonId, lessonRecord -> {
            if (lessonRecord != null) {
                lessonRecordEvent = new LessonRecordEvent(lessonRecord);
                lessonRecordEvent.start();
            }
            return Unit.INSTANCE;
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when the lookup found no record or has not answered yet.
        if (lessonRecordEvent != null) {
            lessonRecordEvent.stop();
        }
    }

    public void setFullscreen() {
        BarUtils.setStatusBarColor(this, Color.TRANSPARENT);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    protected void initView() {
        // Keeps the screen on for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        playBtn.setImageResource(R.drawable.replay_ic_playon);
        // Must exist before any click or touch, because the speed button, gesture listener and
        // touch handler all dereference player.
        player = new VodMediaPlayer(this, surfaceView, skbProgress, playedTime, totalTime, videoBg, null, isFull, null, playBtn);
        url = getIntent().getStringExtra(VIDEO_URL);
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Captures the current position on each down event the detector sees, so every
                // drag scrubs from where playback currently is.
                if (player.mediaPlayer != null) {
                    playSecond = player.mediaPlayer.getCurrentPosition();
                }
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return super.onDoubleTap(e);
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // 判断是否二手势滑动进度
                if (Math.abs(distanceX) >= Math.abs(distanceY)) {
                    // A drag that is at least as horizontal as it is vertical enters scrub mode.
                    // It shows the scrub overlay and bottom bar and hides playBtn, shangyige and
                    // xiayige.
                    gesture_progress_layout.setVisibility(View.VISIBLE);
                    GESTURE_FLAG = 1;
                    playBtn.setVisibility(View.GONE);
                    videoBg.setBackgroundResource(R.drawable.pmbj);
                    replayPlayControlBottom.setVisibility(View.VISIBLE);
                    xiayige.setVisibility(View.GONE);
                    shangyige.setVisibility(View.GONE);
                }


                // Only strictly horizontal movement moves the position, so an exact diagonal
                // enters scrub mode above without changing it.
                if (GESTURE_FLAG == 1 && Math.abs(distanceX) > Math.abs(distanceY)) {
                    // distanceX is the previous x minus the current x, so a positive value is a
                    // leftward drag. Each such event steps back one second, floored at 0: for
                    // example 1500 ms becomes 500 ms, and 800 ms becomes 0.
                    if (distanceX >= DensityUtil.dip2px(context, STEP_PROGRESS)) {// 快退
                        gesture_iv_progress.setImageResource(R.drawable.souhu_player_backward);
                        if (playSecond > 1000) {
                            playSecond -= 1000;
                        } else {
                            playSecond = 0;
                        }

                    } else if (distanceX <= -DensityUtil.dip2px(context, STEP_PROGRESS)) {// 快进
                        gesture_iv_progress.setImageResource(R.drawable.souhu_player_forward);
                        // A forward step adds one second while the result stays more than 16 ms
                        // before the duration; otherwise the position snaps to 10 ms before the
                        // media player's duration. For example, with duration 60000 and position
                        // 59500, the result is 59990.
                        if (playSecond + 1000 < player.getDuration() - 16) {
                            playSecond += 1000;
                        } else {
                            playSecond = player.mediaPlayer.getDuration() - 10L;
                        }
                    }
                    if (playSecond < 0)
                        playSecond = 0;
                    // The overlay shows the pending position over the total duration; playback
                    // itself does not move until the finger lifts.
                    geture_tv_progress_time0.setText(TimeUtil.getFormatTime(playSecond));
                    geture_tv_progress_time.setText(" / "+TimeUtil.getFormatTime(player.mediaPlayer.getDuration()));
                }
                // The detector's result is ignored by onTouchEvent anyway.
                return false;
            }
        });


        // Fills the parent height and hides the full-screen toggle, and the window also gets
        // FLAG_FULLSCREEN.
        ViewGroup.LayoutParams mParams = frame.getLayoutParams();
        mParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        isFull.setVisibility(View.GONE);
        back.setImageResource(R.drawable.zhiboback);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        frame.setLayoutParams(mParams);

    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Touches are consumed and ignored while the loading spinner is visible.
        if (player == null | progress.getVisibility() == View.VISIBLE) {
            return true;
        }
        // While player.pre is false, a touch only reveals the top control bar and is consumed.
        // Once it is true, touches go to the gesture detector and the action switch below.
        if (player.pre) {


        } else {
            replayPlayControlTop.setVisibility(View.VISIBLE);
            return true;
        }

        gestureDetector.onTouchEvent(event);
        int action = event.getAction();
        switch (action) {
            // 手势离开屏幕
            case MotionEvent.ACTION_UP:
                // When the finger lifts after a scrub, a pending position of 0 or a zero duration
                // restarts playback from the beginning. Otherwise playback seeks and resumes;
                // multiplying and then dividing by the nonzero duration gives back playSecond, so
                // 30000 stays 30000.
                if (GESTURE_FLAG == 1) {
                    // 隐藏Gesture动画
                    if (playSecond == 0 || player.mediaPlayer.getDuration() == 0) {
                        player.seekTo(0);
                        player.start();
                    } else {
                        // 隐藏Gesture动画，并且跳到滑动的位置开始播放
                        player.mediaPlayer
                                .seekTo((int) (playSecond * player.mediaPlayer.getDuration() / player.mediaPlayer.getDuration()));
                        player.mediaPlayer.start();
                    }
                }

                // Reset on every lift, scrub or not, so the next drag must enter scrub mode again.
                GESTURE_FLAG = 0;
                gesture_progress_layout.setVisibility(View.GONE);
                break;

            case MotionEvent.ACTION_DOWN:
                // Down toggles the overlays. If the bottom bar is showing, everything is hidden
                // and any pending auto-hide is cancelled; otherwise the controls are shown and a
                // hide is scheduled for 5000 ms later.
                if (replayPlayControlBottom.getVisibility() == View.VISIBLE) {
                    mhandler.removeMessages(HIDEN_CONTROL_VIEW);

                    playBtn.setVisibility(View.GONE);
                    videoBg.setBackgroundResource(0);
                    replayPlayControlBottom.setVisibility(View.GONE);
                    replayPlayControlTop.setVisibility(View.GONE);
                    shangyige.setVisibility(View.GONE);
                    xiayige.setVisibility(View.GONE);
                } else {
                    videoBg.setBackgroundResource(R.drawable.pmbj);
                    playBtn.setVisibility(View.VISIBLE);
                    replayPlayControlBottom.setVisibility(View.VISIBLE);
                    replayPlayControlTop.setVisibility(View.VISIBLE);
                    // Removing first keeps a single pending hide, so repeated taps restart the
                    // five-second timer.
                    mhandler.removeMessages(HIDEN_CONTROL_VIEW);
                    mhandler.sendEmptyMessageDelayed(HIDEN_CONTROL_VIEW, 5000);
                }

                break;


        }
        return super.onTouchEvent(event);
    }

    /**
     * Message code for the delayed auto-hide of the controls.
     */
    protected static final int HIDEN_CONTROL_VIEW = 1000;

    /**
     * Built without a Looper argument, so it is bound to the thread that creates the activity, the
     * main thread. It handles only HIDEN_CONTROL_VIEW.
     */
    Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            if (what == HIDEN_CONTROL_VIEW) {

                replayPlayControlBottom.setVisibility(View.GONE);
                replayPlayControlTop.setVisibility(View.GONE);
                playBtn.setVisibility(View.GONE);
                videoBg.setBackgroundResource(0);
            }
        }
    };

    int currentPosition;
    /**
     * Created in initView and set to null in onPause once the activity is finishing.
     */
    private VodMediaPlayer player;


    @Override
    protected void onPause() {
        super.onPause();
        // Every pause records the position and pauses playback. The release below happens only
        // when the activity is finishing, not for a temporary pause.
        currentPosition = player.getCurrentPosition();
        player.pause();
        if (isFinishing()) {
            if (player != null) {
                // The position is uploaded before the player is stopped, released and dropped.
                upadteProsress((int) player.getCurrentPosition());
                player.stop();
                player.release();
                player = null;
            }
            // Passing null removes every pending callback and message, including the delayed
            // prepare and the auto-hide.
            mhandler.removeCallbacksAndMessages(null);
            mhandler = null;
        }
        if (lessonRecordEvent != null) {
            lessonRecordEvent.pause();
        }
    }

    /**
     * Sends position p for the current user, course and lesson to the app host and does not wait
     * for the reply. The outcome is only logged under a fixed tag, and the Disposable is not kept.
     */
    public void upadteProsress(int p) {

        RetrofitProvider.getInstance(getApplicationContext()).getService(AppConfig.Companion.getInstance().getAppHost(), CourseApiService.class)
                .updateLessonProgress(new CourseApiService.LessonProgressParams(UserManager.Companion.getInstance(getApplicationContext()).getUserId(), courseid, lessonId, p))
                .subscribe(new SingleObserver<HttpResult<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(HttpResult<String> s) {
                        Timber.tag("上传录播课播放记录").i(s.toString());
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.tag("上传录播课播放记录").e(e);
                    }
                });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes playback only when player.pause equals 2; any other value leaves the player as
        // it is.
        if (player.pause == 2) {
            player.keepPlay();
        }
        // The lesson record's pause and resume mirror the calls in onPause.
        if (lessonRecordEvent != null) {
            lessonRecordEvent.resume();
        }
    }


}
