/*
 * Wraps a PLVideoTextureView in an inline video player with a cover image, duration label, mute
 * toggle, seek bar and thin bottom progress bar, and moves itself between normal, fullscreen and
 * tiny floating modes. Fullscreen and tiny modes detach the view from its first parent, remembered
 * in originVg, and attach it to the activity's decor view. gotoNormalWindow puts it back, and
 * currentScreen with lastScreen record which mode to return to. A Handler loop driven by
 * UPDATE_PROGRESS polls the player about once a second to move both bars and the time label, and
 * it stops when playback is not running. Player callbacks feed duration, buffering and completion
 * into the same fields, and user actions and mode changes are reported to an optional
 * VideoActionListener.
 */
package com.elvovia.view;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elvovia.R;
import com.selrovia.app.utils.DeviceUtil;
import com.elvovia.utils.Utils;
import com.elvovia.utils.VideoUtils;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnBufferingUpdateListener;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.PLOnVideoSizeChangedListener;
import com.pili.pldroid.player.PlayerState;
import com.pili.pldroid.player.widget.PLVideoTextureView;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class StdVideoView extends LinearLayout implements View.OnTouchListener {

    /**
     * Screen mode values compared against currentScreen and lastScreen by the window-switching
     * methods.
     */
    public static final int SCREEN_NORMAL = 0;
    public static final int SCREEN_WINDOW_FULLSCREEN = 2;
    public static final int SCREEN_WINDOW_TINY = 3;
    public static final int SCREEN_WINDOW_LIST = 1;
    /**
     * 当前屏幕模式
     */
    public volatile int currentScreen;
    /**
     * Debounce window for seeks while dragging. Each new progress change cancels the pending seek,
     * so only a position held for 200 ms is sent to the player.
     */
    private static final int SEEK_TO_POST_DELAY_MILLIS = 200;
    /**
     * Message codes for mHandler: UPDATE_PROGRESS drives the polling loop, and MSG_COMPLETE runs
     * onPlayComplete on the handler's thread.
     */
    private static final int MSG_COMPLETE = 2;
    private static final int UPDATE_PROGRESS = 1;
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPARING = 1;
    public static final int CURRENT_STATE_PREPARING_CHANGING_URL = 2;
    public static final int CURRENT_STATE_PLAYING = 3;
    public int currentState = -1;
    public static final int CURRENT_STATE_PAUSE = 5;
    /**
     * Each setScreen* call copies the old currentScreen here, so after entering fullscreen it
     * holds the mode that gotoLastWindow and goOnBackPressed return to.
     */
    private int lastScreen;//上一个屏幕模式
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;
    /**
     * Per instance, so each view keeps its own auto-pause flag and position.
     */
    private boolean isAutoPause;
    /**
     * Playback position captured by goOnPlayOnPause and sought to again in goOnPlayOnResume.
     */
    private long autoPausePos;
    /**
     * Desired mute state, reapplied through setMute on start and on each mode change;
     * startVideoAuto forces it to true.
     */
    private boolean isMute = false;
    private LinearLayout bottomControlLayout; //底部布局
    private TextView currentTv, totalTv; //进度 总长
    private PLVideoTextureView plTextureView; //播放器View
    public ImageView thumbImageView;//缩略图
    private ImageView fullScreenIv;
    private ImageView playerMuteIv;//静音键
    private ProgressBar bottomProgress; //底部播放进度
    private ProgressBar loadingBar;//加载
    private TextView durationView;//总时长
    private ImageView smallStartIv; //底部播放小图标键
    private SeekBar seekBar; //滑动条
    private ImageView backIv;//返回键
    private View backTinyView;//小窗口返回按钮
    private TextView noWifiToastTv;
    /**
     * When true, seeks happen during the drag through the debounced runnable; when false, only
     * onStopTrackingTouch seeks. Nothing in this class sets it to false.
     */
    private boolean mInstantSeeking = true;
    /**
     * Kept so the next progress change can cancel the still-pending seek with removeCallbacks.
     */
    private Runnable mLastSeekBarRunnable;
    /**
     * Holds the current three-second auto-hide timer; unSubscription cancels it and drops the
     * reference.
     */
    private CompositeSubscription mCompositeSubscription;
    private VideoActionListener mVideoActionListener;
    private int videoWidth;
    private int videoHeight;
    /**
     * First parent the view had before moving to fullscreen or tiny mode. It is assigned only
     * while null, so moves between decor-view modes never overwrite it, and gotoNormalWindow
     * reattaches the view here.
     */
    private ViewGroup originVg;
    /**
     * Total length from the player, used to turn seek bar units back into a seek position.
     */
    private long mDuration;//总时长
    /**
     * Both bars run from 0 to 1000, so one unit is a thousandth of the video.
     */
    private int maxProgress = 1000;
    /**
     * True while the user holds the seek bar. getProgress then skips reading the player and the
     * polling loop stops rescheduling, so the thumb is not pulled back under the finger.
     */
    private boolean mDragging; //是否拖动
    private boolean hasNoWifiTip; //是否提示用户
    private String url; //播放URL

    public StdVideoView(Context context) {
        this(context, null);
    }

    public StdVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StdVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 播放器布局
     *
     * @return 布局ID
     */
    public int getLayoutId() {
        return R.layout.product_player_video_qn;
    }

    /**
     * Called from the three-argument constructor, so every construction path inflates the layout,
     * wires the clicks, configures the player and resets the UI to its idle look with the cover
     * and duration label showing.
     */
    public void init(Context context) {
        inflate(context, getLayoutId(), this); //初始化布局
        thumbImageView = findViewById(R.id.thumb);
        plTextureView = findViewById(R.id.pl_texture_view);
        bottomProgress = findViewById(R.id.bottom_progress);
        seekBar = findViewById(R.id.bottom_seek_progress);
        currentTv = findViewById(R.id.current);
        totalTv = findViewById(R.id.total);
        noWifiToastTv = findViewById(R.id.no_wifi_toast_tv);
        backTinyView = findViewById(R.id.back_tiny_layout);
        durationView = findViewById(R.id.videoDurationView);
        bottomControlLayout = findViewById(R.id.layout_bottom);
        smallStartIv = findViewById(R.id.ic_small_start);
        backIv = findViewById(R.id.back);
        fullScreenIv = findViewById(R.id.fullscreen);
        playerMuteIv = findViewById(R.id.player_mute_iv);
        loadingBar = findViewById(R.id.loading);
        //全屏点击事件
        fullScreenIv.setOnClickListener(view -> clickFullScreen());
        //视频总时长点击事件
        durationView.setOnClickListener(view -> clickStartVideo(true));
        //小地方播放键点击事件
        smallStartIv.setOnClickListener(view -> clickStartVideo(false));
        //静音键
        playerMuteIv.setOnClickListener(view -> clickMute());
        //小窗口返回按钮点击事件
        backTinyView.setOnClickListener(view -> clickBackTiny());
        //退出视频播放（只对全屏有效）
        backIv.setOnClickListener(view -> clickBack());
        // Both the surface and this layout route touches to onTouch, which consumes them.
        plTextureView.setOnTouchListener(this);
        setOnTouchListener(this);
        initPlayer();
        initPlayerStatus();
    }

    /**
     * 播放相关设置
     *
     * @param url      播放url
     * @param width    视频宽度
     * @param height   视频高度
     * @param duration 视频时长，单位秒
     */
    public void setUp(String url, int width, int height, int duration) {
        this.url = url;
        // Non-positive sizes become 1, so the stored sizes stay positive for the tiny-window
        // height and the fullscreen orientation check until the size listener reports real ones.
        if (width <= 0) {
            width = 1;
        }
        if (height <= 0) {
            height = 1;
        }
        final Map<String, String> headers = new HashMap<>();//可带入参数（类似AVOptions）
        // The headers map is empty, so the path is set with no extra request headers.
        plTextureView.setVideoPath(url, headers);
        this.videoWidth = width;
        this.videoHeight = height;
        // Duration arrives in seconds, and a known value is converted to milliseconds (95 becomes
        // 95000). Zero or less starts an asynchronous MediaPlayer probe that fills the label
        // later.
        if (duration <= 0) {
            getVideoDuration(url, this::fillDuration);
        } else {
            fillDuration(duration * 1000);
        }
    }

    /**
     * 设置总时长
     *
     * @param duration 视频时长
     */
    private void fillDuration(long duration) {
        // Called from setUp, the duration probe and onPrepared, so the prepared value replaces any
        // earlier text.
        durationView.setText(Utils.formatTime(duration));
    }

    /**
     * 开始暂停播放
     *
     * @param isClickDuration 是否是点击总时长
     */
    private void clickStartVideo(boolean isClickDuration) {
        // Toggles playback and reports it; isClickDuration tells the listener whether the tap came
        // from the duration label or the small play icon. The progress loop is restarted 200 ms
        // later either way, and after a pause its first tick ends it because isPlaying is false.
        if (isPlaying()) {
            pauseVideo();
            if (mVideoActionListener != null) {
                mVideoActionListener.onPause(currentScreen == SCREEN_WINDOW_TINY);
            }
        } else {
            startVideo();
            if (mVideoActionListener != null) {
                mVideoActionListener.start(false, isClickDuration);
            }
        }
        mHandler.removeMessages(UPDATE_PROGRESS);
        mHandler.sendEmptyMessageDelayed(UPDATE_PROGRESS, 200);
    }

    /**
     * 点击退出播放（对非全屏）
     */
    private void clickBack() {
        gotoLastWindow();
    }

    /**
     * 小窗口点击返回去掉小窗口
     */
    private void clickBackTiny() {
        gotoNormalWindow();
        pause();
    }

    /**
     * 退出播放，重置数据
     */
    public void clickExitVideo() {
        if (mVideoActionListener != null) {
            mVideoActionListener.onExit(currentScreen == SCREEN_WINDOW_TINY);
        }
        initPlayerStatus(); //状态重置
        bottomControlLayout.setVisibility(GONE); //隐藏底部跟多操作
    }

    /**
     * 开始播放视频
     */
    private void startVideo() {
        // Stops when the player is gone or already playing. Otherwise the stored mute state is
        // applied before start, the display switches from the paved ratio set in initPlayer to
        // fit-parent, the cover and duration label hide, and the progress loop starts immediately.
        if (plTextureView == null) {
            return;
        }
        if (plTextureView.isPlaying()) {
            return;
        }
        setMute(isMute);
        plTextureView.start(); //开启播放
        plTextureView.setDisplayAspectRatio(PLVideoTextureView.ASPECT_RATIO_FIT_PARENT);
        thumbImageView.setVisibility(GONE); //隐藏封面
        durationView.setVisibility(GONE); //隐藏总时长
        smallStartIv.setImageResource(R.drawable.ic_product_video_pause_small); //图标标位为暂停
        timedHideController(); //定时去掉提示控制器
        displayNoWifiTips();
        mHandler.sendEmptyMessage(UPDATE_PROGRESS); //显示进度
    }

    /**
     * 暂停播放
     */
    private void pauseVideo() {
        // Acts only while playing. After pausing, the controller is shown and its three-second
        // hide timer restarted, so the paused state shows the play icon.
        if (!isPlaying()) {
            return;
        }
        pause();
        timedDisplayController(); //定时展示回复controller的 View
    }

    /**
     * 全屏按钮点击
     */
    private void clickFullScreen() {
        // In fullscreen the button leaves fullscreen and tells the listener; otherwise
        // gotoScreenFull enters fullscreen and reports onFullScreen(true) itself.
        if (currentScreen == SCREEN_WINDOW_FULLSCREEN) {
            gotoLastWindow();
            if (mVideoActionListener != null) {
                mVideoActionListener.onFullScreen(false);
            }
        } else {
            gotoScreenFull();
        }
    }

    /**
     * 播放完成回调
     */
    private void onPlayComplete() {
        // Resets to the idle look first, then leaves tiny or fullscreen mode before notifying the
        // listener; a view already in normal mode is only reset.
        initPlayerStatus();
        if (currentScreen == SCREEN_WINDOW_TINY) {
            gotoNormalWindow();
        } else if (currentScreen == SCREEN_WINDOW_FULLSCREEN) {
            gotoLastWindow();
        }
        if (mVideoActionListener != null) {
            mVideoActionListener.onComplete();
        }
    }

    /**
     * 初始化 播放器状态
     */
    private void initPlayerStatus() {
        // Pauses through pause(), which also clears isAutoPause. It then rewinds to zero and
        // restores the cover, duration label and play icon while hiding the bottom controls.
        if (isPlaying()) {
            pause();
        }
        if (plTextureView == null) {
            return;
        }
        plTextureView.seekTo(0);
        updateProgressBar(0L); //更新进度
        thumbImageView.setVisibility(VISIBLE);
        durationView.setVisibility(VISIBLE);
        currentTv.setText("00:00"); //重置时间显示
        bottomControlLayout.setVisibility(GONE); //隐藏底部栏
        smallStartIv.setImageResource(R.drawable.ic_product_player_video_start);//播放小图标设置为播放
    }

    /**
     * 初始化播放器
     */
    private void initPlayer() {

        //初始化播放器
        AVOptions options = new AVOptions();
        // 1 -> hw codec enable, 0 -> disable
        int codec = 0; //软解播放
        // Codec 0 selects software decoding. Fast open is on, and preparation gives up after 10
        // 000 ms.
        options.setInteger(AVOptions.KEY_MEDIACODEC, codec);
        //快开模式
        options.setInteger(AVOptions.KEY_FAST_OPEN, 1);
        // 设置拉流的 timeout 时间，单位: 毫秒
        options.setInteger(AVOptions.KEY_PREPARE_TIMEOUT, 10 * 1000); //超时时间10s

        plTextureView.setBufferingIndicator(bottomProgress); //进度progress
        plTextureView.setAVOptions(options); //配置

        // Both bars share the 0 to maxProgress scale that getProgress and the seek listener
        // compute in.
        seekBar.setMax(maxProgress);
        bottomProgress.setMax(maxProgress);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek. Programmatic setProgress calls from getProgress also
                // arrive here and are ignored.
                if (!fromUser) { //不是手动调整，不进行操作
                    return;
                }
                // Maps bar units back to time: with mDuration 90000 and progress 250, timeMs is
                // 90000 * 250 / 1000 = 22500. mDuration is 0 until the player is prepared or first
                // polled, and then every drag maps to 0.
                final long timeMs = (mDuration * progress) / maxProgress;
                String durationTime = Utils.formatTime(timeMs);
                if (mInstantSeeking) {
                    // Cancelling before posting keeps at most one pending seek, so a fast drag
                    // sends only its last position after 200 ms.
                    mHandler.removeCallbacks(mLastSeekBarRunnable);
                    mLastSeekBarRunnable = () -> plTextureView.seekTo(timeMs);
                    mHandler.postDelayed(mLastSeekBarRunnable, SEEK_TO_POST_DELAY_MILLIS);
                }
                if (currentTv != null) {
                    currentTv.setText(durationTime);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stops the polling loop so it does not overwrite the thumb position while the
                // user drags.
                mDragging = true;
                mHandler.removeMessages(UPDATE_PROGRESS);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Without instant seeking, the single seek happens on release, using the same
                // formula.
                if (!mInstantSeeking) {
                    plTextureView.seekTo((mDuration * seekBar.getProgress()) / maxProgress);
                }
                // Any queued tick is dropped and a fresh one is scheduled 200 ms later, after
                // mDragging is cleared so getProgress reads the player again.
                mHandler.removeMessages(UPDATE_PROGRESS);
                mDragging = false;
                mHandler.sendEmptyMessageDelayed(UPDATE_PROGRESS, 200);
            }
        });

        /**
         * 底部controller默认隐藏
         */
        bottomControlLayout.setVisibility(GONE);

        /**
         * 设置显示比例
         */
        plTextureView.setDisplayAspectRatio(PLVideoTextureView.ASPECT_RATIO_PAVED_PARENT);

        // These listeners are registered once for the view's life. The completion and prepared
        // listeners hand their work to mHandler or to the main thread.
        plTextureView.setOnBufferingUpdateListener(mOnBufferingUpdateListener);

        plTextureView.setOnCompletionListener(mOnCompletionListener);

        plTextureView.setOnPreparedListener(mOnPreparedListener);

        plTextureView.setOnErrorListener(mOnErrorListener);

        plTextureView.setBufferingIndicator(loadingBar);

        // Decoded frame sizes overwrite the ones passed to setUp, so the tiny-window height and
        // the fullscreen orientation check use the real size.
        plTextureView.setOnVideoSizeChangedListener(new PLOnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(int width, int height) {
                videoWidth = width;
                videoHeight = height;
            }
        });
    }

    /**
     * 直接播放视频
     */
    public void startVideoAuto() {
        // Starts without the already-playing check in startVideo, always muted, and reports
        // start(true, false). Unlike a user start, it shows the bottom controls at once and hides
        // them after three seconds. The cover and duration label stay until the first progress
        // tick calls updatePausePlay.
        if (plTextureView == null) {
            return;
        }
        plTextureView.start();
        plTextureView.setDisplayAspectRatio(PLVideoTextureView.ASPECT_RATIO_FIT_PARENT);
        isMute = true; //直接播放默认静音
        if (mVideoActionListener != null) {
            mVideoActionListener.start(true, false);
        }
        setMute(true);
        backIv.setVisibility(GONE);
        bottomControlLayout.setVisibility(VISIBLE);
        timedHideController(); //隐藏控制器
        mHandler.removeMessages(UPDATE_PROGRESS);
        mHandler.sendEmptyMessageDelayed(UPDATE_PROGRESS, 200);
    }

    /**
     * 静音键点击
     */
    private void clickMute() {
        // Flips the stored flag and updates the icon before applying the volume. The button is
        // visible only in normal mode, because timedDisplayController hides it in the other modes.
        isMute = !isMute;
        if (isMute) {
            playerMuteIv.setImageResource(R.drawable.ic_product_player_mute);
        } else {
            playerMuteIv.setImageResource(R.drawable.ic_product_player_mute_un);
        }
        setMute(isMute);
    }

    /**
     * 是否在播放状态
     */
    public boolean isPlaying() {
        if (plTextureView == null) {
            return false;
        }
        return plTextureView.isPlaying();
    }

    /**
     * 是否暂停状态
     */
    public boolean isPauseState() {
        return plTextureView.getPlayerState() == PlayerState.PAUSED;
    }

    /**
     * 设置静音
     */
    private void setMute(boolean isMute) {
        if (plTextureView == null) {
            return;
        }
        // Volume 0 on both channels mutes and 1 restores full level; the preference itself lives
        // in isMute.
        if (isMute) {
            plTextureView.setVolume(0, 0);
        } else {
            plTextureView.setVolume(1, 1);
        }
    }

    /**
     * 去小窗口
     */
    public void gotoTinyWindow() {
        // Detaches the view from its current parent and floats it on the decor view at the top
        // right, 100 dp from the top, one third of the screen wide.
        if (currentScreen == SCREEN_WINDOW_TINY) { //已经是小屏就不再处理
            return;
        }
        ViewGroup vg = (ViewGroup) getParent();
        vg.removeView(this);
        if (originVg == null) {
            originVg = vg;
        }
        ViewGroup vp = (ViewGroup) (VideoUtils.scanForActivity(getContext())).getWindow().getDecorView();
        final int tinyWidth = DeviceUtil.getScreenWidth() / 3;
        // Height keeps the video's aspect ratio, rounded by adding 0.5 before truncating. For
        // example, a 1080 px wide screen gives tinyWidth 360, and a 1920 x 1080 video gives 1080 *
        // 360 / 1920 + 0.5 = 203 px. Non-positive sizes count as 1.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(tinyWidth, (int) ((videoHeight <= 0 ? 1 : videoHeight) * tinyWidth * 1.0 / (videoWidth <= 0 ? 1 : videoWidth) + 0.5));
        layoutParams.topMargin = DeviceUtil.dp2px(getContext(), 100);
        layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
        vp.addView(this, layoutParams);
        bottomControlLayout.setVisibility(GONE);
        backIv.setVisibility(GONE);
        bottomProgress.setVisibility(View.VISIBLE);
        backTinyView.setVisibility(View.VISIBLE);
        // setScreenTiny records the previous mode in lastScreen before the activity is forced to
        // portrait and the listener is told.
        setScreenTiny();
        VideoUtils.setRequestedOrientation(getContext(), ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setMute(isMute);
        if (mVideoActionListener != null) {
            mVideoActionListener.goTiny();
        }
    }

    /**
     * 跳转到全屏
     */
    public void gotoScreenFull() {
        // Returns early if already fullscreen or released. The progress loop is stopped while the
        // view is reparented and restarted 200 ms after the move.
        if (currentScreen == SCREEN_WINDOW_FULLSCREEN) {
            return;
        }
        if (plTextureView == null) {
            return;
        }
        mHandler.removeMessages(UPDATE_PROGRESS);
        ViewGroup vg = (ViewGroup) this.getParent();
        vg.removeView(this);
        if (originVg == null) {
            originVg = vg;
        }
        ViewGroup vp = (ViewGroup) (VideoUtils.scanForActivity(getContext())).getWindow().getDecorView();
        // Decided from the video's own size: 1920 x 1080 switches the activity to landscape, while
        // 720 x 1280 or a square video keeps the current orientation.
        boolean isLand = videoWidth > videoHeight;
        vp.addView(this, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The surface is stretched to the whole window and drawn with fit-parent, so the video
        // keeps its ratio inside it.
        ViewGroup.LayoutParams primaryLayoutParams = plTextureView.getLayoutParams();
        primaryLayoutParams.height = LayoutParams.MATCH_PARENT;
        primaryLayoutParams.width = LayoutParams.MATCH_PARENT;
        plTextureView.requestLayout();
        plTextureView.setDisplayAspectRatio(PLVideoTextureView.ASPECT_RATIO_FIT_PARENT);
        setScreenFullscreen();
        backTinyView.setVisibility(GONE);
        VideoUtils.hideStatusBar(getContext());
        if (isLand) {
            VideoUtils.setRequestedOrientation(getContext(), ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); //全屏时候如果是横屏
        }
        // Shows the controller at once so the back button is available, then the usual
        // three-second hide applies.
        timedDisplayController();
        mHandler.sendEmptyMessageDelayed(UPDATE_PROGRESS, 200);
        if (mVideoActionListener != null) {
            mVideoActionListener.onFullScreen(true);
        }

    }

    /**
     * 回到正常界面
     */
    public void gotoNormalWindow() {
        // Returns early for the listed currentState values, for a view already in normal mode,
        // when no original parent was recorded, and after release.
        if (currentState == CURRENT_STATE_NORMAL
                || currentState == CURRENT_STATE_ERROR
                || currentState == CURRENT_STATE_AUTO_COMPLETE) {
            return;
        }
        if (currentScreen == SCREEN_NORMAL) {
            return;
        }
        if (originVg == null) {
            return;
        }
        if (plTextureView == null) {
            return;
        }
        ViewGroup vp = (ViewGroup) (VideoUtils.scanForActivity(getContext())).getWindow().getDecorView();
        boolean isFoundView = false;
        // The view is searched for only among the decor view's direct children. If it is not found
        // there, nothing is moved.
        final int viewCount = vp.getChildCount();
        if (viewCount == 0) {
            return;
        }
        for (int i = 0; i < viewCount; i++) {
            if (vp.getChildAt(i) == this) {
                isFoundView = true;
                vp.removeView(this);
                break;
            }
        }
        if (!isFoundView) return;
        //清除handler注册
        mHandler.removeMessages(UPDATE_PROGRESS);
        // The view is reattached with FrameLayout.LayoutParams that fill the original parent. The
        // status bar then returns, and orientation is forced to portrait whatever it was before.
        originVg.addView(this, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        ViewGroup.LayoutParams primaryLayoutParams = plTextureView.getLayoutParams();
        primaryLayoutParams.height = LayoutParams.MATCH_PARENT;  //恢复父布局
        primaryLayoutParams.width = LayoutParams.MATCH_PARENT;
        plTextureView.requestLayout();
        plTextureView.setDisplayAspectRatio(PLVideoTextureView.ASPECT_RATIO_FIT_PARENT); //显示常规比例
        backTinyView.setVisibility(GONE);
        backIv.setVisibility(GONE);
        setScreenNormal(); //设置正常显示
        setMute(isMute);
        VideoUtils.showStatusBar(getContext());
        VideoUtils.setRequestedOrientation(getContext(), ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //回到竖屏
        mHandler.sendEmptyMessageDelayed(UPDATE_PROGRESS, 200); //进度继续显示
    }

    /**
     * 返回上一个页面
     *
     * @return 是否进行了切换
     */
    public boolean gotoLastWindow() {
        // Acts only in fullscreen, and lastScreen picks the target. A view that entered fullscreen
        // from normal mode goes back inline. One that came from tiny mode floats again, and
        // continues to normal mode if nothing is playing. Returns whether a switch was made.
        if (currentScreen == SCREEN_NORMAL || currentScreen == SCREEN_WINDOW_TINY) {
            return false;
        } else if (lastScreen == SCREEN_NORMAL) {
            gotoNormalWindow();
            return true;
        } else if (lastScreen == SCREEN_WINDOW_TINY) {
            gotoTinyWindow();
            if (!isPlaying()) { //停止播放，直接回到默认
                gotoNormalWindow();
            }
            return true;
        }
        return false;
    }

    /**
     * 按住back键
     */
    public boolean goOnBackPressed() {
        // Mirrors gotoLastWindow with the result inverted: true when no mode change happened
        // (normal or tiny mode, or any other lastScreen), and false when fullscreen was left.
        if (currentScreen == SCREEN_NORMAL || currentScreen == SCREEN_WINDOW_TINY) {
            return true;
        } else if (lastScreen == SCREEN_NORMAL) {
            gotoNormalWindow();
            return false;
        } else if (lastScreen == SCREEN_WINDOW_TINY) {
            gotoTinyWindow();
            if (!isPlaying()) { //停止播放，直接回到默认
                gotoNormalWindow();
            }
            return false;
        }
        return true;
    }

    /**
     * 显示播放器 controller，并定时隐藏
     */
    public void timedDisplayController() {
        //返回显示
        backIv.setVisibility(VISIBLE);
        //静音按钮默认隐藏
        playerMuteIv.setVisibility(GONE);

        //退出按钮
        if (currentScreen == SCREEN_NORMAL) {
            // In normal mode the back button is hidden again, so it stays visible only in
            // fullscreen and tiny modes.
            backIv.setVisibility(GONE);
        }

        //静音开关显示判断
        if (currentScreen == SCREEN_WINDOW_FULLSCREEN || currentScreen == SCREEN_NORMAL) {
            // Result by mode: normal shows the mute button with its current icon, fullscreen sets
            // the icon but then hides the button, and tiny leaves it hidden.
            if (isMute) {
                playerMuteIv.setImageResource(R.drawable.ic_product_player_mute);
            } else {
                playerMuteIv.setImageResource(R.drawable.ic_product_player_mute_un);
            }
            playerMuteIv.setVisibility(VISIBLE);
        }

        //全屏不显示静音
        if (currentScreen == SCREEN_WINDOW_FULLSCREEN) {
            playerMuteIv.setVisibility(GONE);
        }

        //底部播放按钮显示
        if (isPlaying()) {
            // Keeps the small icon in step with the player, since a pause from outside the view
            // does not update it.
            smallStartIv.setImageResource(R.drawable.ic_product_video_pause_small);//播放小图标设置为暂停
        } else {
            smallStartIv.setImageResource(R.drawable.ic_product_player_video_start);//播放小图标设置为播放
        }

        //进度条隐藏
        bottomProgress.setVisibility(GONE);

        //底部controller显示
        bottomControlLayout.setVisibility(VISIBLE);

        //延时隐藏controller
        timedHideController();
    }

    /**
     * 定时隐藏controller对用户点击事件的响应
     */
    private void timedHideController() {
        // Cancelling first leaves one pending timer, so each call restarts the full three seconds.
        // When the timer fires, the controller and back button hide and the thin bottom progress
        // bar returns in their place.
        unSubscription();
        addSubscribe(Observable.timer(3, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    bottomControlLayout.setVisibility(GONE);
                    backIv.setVisibility(GONE);
                    if (currentScreen == SCREEN_WINDOW_FULLSCREEN || currentScreen == SCREEN_NORMAL) {
                        isPlaying();
                    }
                    bottomProgress.setVisibility(VISIBLE);
                }));
    }

    /**
     * 取消定时任务
     */
    private void unSubscription() {
        if (mCompositeSubscription != null) {
            // Nulling matters because an RxJava CompositeSubscription unsubscribes anything added
            // after it has been unsubscribed; addSubscribe then builds a fresh one.
            mCompositeSubscription.unsubscribe();
            mCompositeSubscription = null;
        }
    }

    /**
     * 添加定时任务
     */
    private void addSubscribe(Subscription subscription) {
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
            mCompositeSubscription.add(subscription);
        }
    }

    /**
     * 全屏模式
     */
    private void setScreenFullscreen() {
        // The fullscreen variant also swaps the button to the shrink icon.
        lastScreen = currentScreen;
        currentScreen = SCREEN_WINDOW_FULLSCREEN; //设置全屏
        fullScreenIv.setImageResource(R.drawable.ic_product_player_jz_shrink); //全屏时候退出键为小图片
    }

    /**
     * 小屏模式
     */
    public void setScreenTiny() {
        lastScreen = currentScreen;
        currentScreen = SCREEN_WINDOW_TINY;
    }

    /**
     * 正常屏模式
     */
    public void setScreenNormal() {
        lastScreen = currentScreen;
        currentScreen = SCREEN_NORMAL;
        // Back in normal mode, the button shows the enlarge icon again.
        fullScreenIv.setImageResource(R.drawable.ic_product_player_jz_enlarge); //全屏时由大图键进入
    }

    /**
     * activity.onResume()接着播放
     */
    public void goOnPlayOnResume() {
        if (plTextureView == null) {
            return;
        }


        // Resumes only when the pause came from goOnPlayOnPause and no later pause() cleared
        // isAutoPause; it starts the player, then seeks to the stored position. The progress loop
        // restarts either way and ends on its first tick if nothing plays.
        if (isPlaying()) {
            return;
        }
        if (isAutoPause) {
            plTextureView.start();
            plTextureView.seekTo(autoPausePos);
            durationView.setVisibility(View.GONE);
            bottomControlLayout.setVisibility(View.GONE);
        }
        mHandler.removeMessages(UPDATE_PROGRESS);
        mHandler.sendEmptyMessageDelayed(UPDATE_PROGRESS, 200);
    }

    /**
     * activity.onPause()暂停播放
     */
    public void goOnPlayOnPause() {
        if (plTextureView == null) {
            return;
        }
        if (isPlaying()) {
            // pause() clears isAutoPause, so the flag must be set after this call; in the reverse
            // order, every resume would skip the restart.
            pause();
        }
        backIv.setVisibility(GONE);
        bottomControlLayout.setVisibility(GONE);
        // The position is saved even when playback was already paused, so a resume returns to the
        // same point.
        autoPausePos = plTextureView.getCurrentPosition();
        isAutoPause = true;
    }

    /**
     * 暂停播放
     */
    public void pause() {
        if (plTextureView == null) {
            return;
        }
        //播放状态pause
        if (isPlaying()) {
            // isAutoPause is cleared on every call, even when nothing was playing, which marks the
            // pause as deliberate for goOnPlayOnResume.
            plTextureView.pause();
        }
        isAutoPause = false;
    }


    /**
     * 更新进度
     */
    private void updateProgressBar(long progress) {
        //播放器底部进度条更新
        seekBar.setProgress((int) progress);
        //非正常显示（列表、小屏）进度条显示
        bottomProgress.setProgress((int) progress);
    }

    /**
     * 释放播放器
     */
    public void releaseAll() {
        if (plTextureView == null) {
            return;
        }
        // Stops playback unless the player is idle, drops every queued message and pending seek
        // runnable, then clears the reference. Methods that null-check plTextureView return early
        // afterwards.
        if (plTextureView.getPlayerState() != PlayerState.IDLE) {
            plTextureView.stopPlayback(); //释放资源
        }
        mHandler.removeCallbacksAndMessages(null);
        this.plTextureView = null;
    }

    /**
     * 获取当前播放进度（拖动中返回0）
     */
    private long getProgress() {
        // Returns the playback position, not bar units, or 0 while dragging; it also moves both
        // bars, caches mDuration and writes the time label. Example: position 45000 of 90000 gives
        // 1000 * 45000 / 90000 = 500, and any position at or past the end is clamped to 1000. A
        // zero duration skips the bars.
        long progress = 0;
        if (plTextureView == null) {
            return progress;
        }
        if (!mDragging) {
            long position = plTextureView.getCurrentPosition();
            long duration = plTextureView.getDuration();
            if (duration > 0) {
                long pos = maxProgress * position / duration;
                if (position >= duration) {
                    pos = maxProgress;
                }
                updateProgressBar(pos);
            }
            mDuration = duration;
            progress = position;
            currentTv.setText(Utils.formatTime(progress));
        }
        return progress;
    }

    /**
     * 播放状态
     */
    private void updatePausePlay() {
        if (plTextureView == null) {
            return;
        }
        //隐藏缩略图
        thumbImageView.setVisibility(GONE);
        //隐藏总的播放时长显示
        durationView.setVisibility(GONE);
        // Called on each playing tick, so the cover and duration label disappear once playback is
        // seen running. The not-playing branch queues one more tick a second later.
        if (isPlaying()) {
            smallStartIv.setImageResource(R.drawable.ic_stop_small);
        } else {
            smallStartIv.setImageResource(R.drawable.ic_play_small);
            mHandler.removeMessages(UPDATE_PROGRESS);
            mHandler.sendEmptyMessageDelayed(UPDATE_PROGRESS, 1000);
        }
    }

    /**
     * Uses the no-argument Handler constructor, so messages run on the looper of the thread that
     * built the view. Each UPDATE_PROGRESS tick ends the loop when playback is not running;
     * otherwise it reads the position and schedules the next tick.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_COMPLETE:
                    onPlayComplete();
                    break;
                case UPDATE_PROGRESS:
                    if (!isPlaying()) {
                        return;
                    }
                    long progress = getProgress();
                    if (progress <= -1) {
                        return;
                    }
                    progress = progress <= 0 ? 0 : progress;
                    if (!mDragging) {
                        // The delay aligns ticks to whole seconds of playback: at 2300 ms the next
                        // tick comes after 700 ms, and at 5000 ms after a full 1000 ms.
                        mHandler.sendEmptyMessageDelayed(UPDATE_PROGRESS, 1000 - (progress % 1000));
                        updatePausePlay();
                    }
                    // Called on every tick that passes the playing check.
                    if (mVideoActionListener != null) {
                        mVideoActionListener.playUpdate(); //播放进度更新
                    }
                    break;
            }
        }
    };

    private PLOnBufferingUpdateListener mOnBufferingUpdateListener
            = new PLOnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(int percent) {
            // Percent is clamped to 0..100 and scaled by 10 onto the 0 to 1000 seek bar, so 37
            // becomes 370 as secondary progress. The write moves to the main thread through
            // observeOn.
            if (percent < 0) {
                percent = 0;
            }
            final int finalProgress = percent > 100 ? 100 : percent;
            Observable.just(finalProgress * 10).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(integer -> seekBar.setSecondaryProgress(integer));
        }
    };

    /**
     * Both messages are queued in this order, so the progress tick is handled before
     * onPlayComplete resets the view, and the reset runs on the handler's thread rather than
     * inside the player callback.
     */
    private PLOnCompletionListener mOnCompletionListener = () -> {
        mHandler.sendEmptyMessage(UPDATE_PROGRESS);
        mHandler.sendEmptyMessage(MSG_COMPLETE);
    };

    private PLOnPreparedListener mOnPreparedListener = new PLOnPreparedListener() {
        @Override
        public void onPrepared(int preparedTime) {
            // A first tick is queued 200 ms later. The duration is read on the main thread and
            // fills mDuration for seeking, the total label and the duration label, replacing any
            // value from setUp.
            if (plTextureView == null) {
                return;
            }
            //触发进度更新
            mHandler.sendEmptyMessageDelayed(StdVideoView.UPDATE_PROGRESS, 200);
            Observable.just(plTextureView).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(videoView -> {
                        mDuration = videoView.getDuration();
                        totalTv.setText(Utils.formatTime(mDuration));
                        fillDuration(mDuration); //填充视频总时长
                    });
        }
    };

    private PLOnErrorListener mOnErrorListener = new PLOnErrorListener() {
        @Override
        public boolean onError(int errorCode, Object o) {
            return false;
        }
    };

    //异步获取视频总时长，单位毫秒
    private static void getVideoDuration(String location, DurationCallback callback) {
        // This player only reads the duration and is released once prepared or failed; the
        // callback receives milliseconds.
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(location);
            // Errors release the probe and return true; the callback is invoked only from
            // onPrepared, so after an error the label keeps its previous text.
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                mp.release();
                return true;
            });
            //获取流媒体视频时长
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // MediaPlayer.getDuration returns milliseconds, which go straight to
                    // fillDuration; the player is released before the callback runs.
                    int duration = mp.getDuration();
                    mp.release(); //只用于获取时长，用完释放
                    callback.durationLoadDone(duration); //回调获取时长
                }
            });
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // A failing setDataSource or prepareAsync releases the probe at once, and the label
            // keeps its previous text.
            mediaPlayer.release();
            e.printStackTrace();
        }
    }

    /**
     * Returning true consumes every touch delivered to this layout and to the texture view; clicks
     * are handled only by the child buttons' listeners.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    /**
     * 获取总时长
     */
    private interface DurationCallback {
        /**
         * Receives the duration in milliseconds from getVideoDuration.
         */
        void durationLoadDone(int time);
    }

    public void setVideoActionListener(VideoActionListener listener) {
        this.mVideoActionListener = listener;
    }

    public void displayNoWifiTips() {

    }

    /**
     * Both accessors return 0 once releaseAll has cleared the player; otherwise they pass on the
     * player's value in the unit the rest of the class formats as milliseconds.
     */
    public Long getDuration() {
        return plTextureView == null ? 0 : plTextureView.getDuration();
    }

    public Long getCurrentPosition() {
        return plTextureView == null ? 0 : plTextureView.getCurrentPosition();
    }
}
