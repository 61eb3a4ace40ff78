/*
 * Builds a settings window with a column of navigation tabs (camera, mic, room control, PPT,
 * beauty, other) and one shared content area. Picking a tab highlights it, clears the content
 * area, inflates that tab's layout and runs its init hook; subclasses supply the camera, mic, room
 * control and PPT hooks and the presenter. Before initView runs, the presenter must already come
 * from initPresenter in onCreateContentView, because initView reads it straight away. State shared
 * across calls includes the highlighted tab, one query handle per tab, the static beauty and
 * whiteness levels kept between windows, and a per-key throttle map used by checkClickable.
 */
package com.baijiayun.liveuibase.widgets.setting;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.models.LPBleDevice;
import com.baijiayun.livecore.models.LPMirrorModeModel;
import com.baijiayun.livecore.utils.LPRxUtils;
import com.baijiayun.liveuibase.R;
import com.baijiayun.liveuibase.base.BaseTitleWindow;
import com.baijiayun.liveuibase.base.QueryPlus;
import com.baijiayun.liveuibase.utils.ThemeDataUtil;
import com.baijiayun.liveuibase.utils.drawable.StateListDrawableBuilder;
import com.baijiayun.liveuibase.widgets.SettingSwitch;
import com.baijiayun.liveuibase.widgets.switchCompat.MultiSwitchCompat;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BaseSettingWindow extends BaseTitleWindow implements BaseSettingContract.BaseSettingView {

    /**
     * Supplies room data and applies every setting change; it is assigned by initPresenter or
     * replaced through setPresenter.
     */
    protected BaseSettingContract.BaseSettingPresenter presenter;
    protected Context context;
    private QueryPlus $navigation;
    /**
     * Each handle is null until its tab has been shown once, and it is replaced every time that
     * tab is shown again, so the view callbacks below that touch a handle need its tab to have
     * been opened.
     */
    protected QueryPlus $camera, $ppt, $mic, $roomControl, $beauty, $other;
    private ViewGroup settingContainer;
    /**
     * Tab text view that is currently highlighted; each show method un-highlights it when a
     * different tab is picked.
     */
    private TextView lastSelectedView;
    protected SettingSwitch beautySwitch;
    AppCompatImageView beautyIcon, whitenessIcon;
    AppCompatSeekBar beautySeekbar, whitenessSeekbar;
    /**
     * Static so the last chosen beauty and whiteness levels outlive one window. Restoring
     * multiplies by 100, so the default 0.5 becomes seek bar progress 50.
     */
    public static float lastBeautyLevel = 0.5f;
    public static float lastWhitenessLevel = 0.5f;

    /**
     * Previous non-null mirror mode; onMirrorModeChange compares the incoming mode against it.
     */
    private LPMirrorModeModel lastMirrorModeModel = new LPMirrorModeModel();
    private ClipboardManager clipboardManager;

    /**
     * One flag per tip string for checkClickable; a concurrent map because the flags are reset
     * from a timer callback.
     */
    private final Map<String, AtomicBoolean> clickableWithKey = new ConcurrentHashMap<>();
    /**
     * Holds only the most recently started throttle timer, which is the one onDestroy disposes.
     */
    private Disposable disposableOfTimer;
    /**
     * Called after music mode is toggled, with no null check, so it must be set before the music
     * switch can be used.
     */
    private MusicModeChangeListener musicModeChangeListener;

    public interface MusicModeChangeListener {
        void onMusicModeChange(boolean isMusicModeOn);
    }

    /**
     * Sets the title, then lets the subclass prepare data, then builds the view, which needs that
     * data and the presenter.
     */
    public BaseSettingWindow(Context context) {
        super(context);
        allowTouch = true;
        this.context = context;
        setTitle(getString(R.string.bjy_base_setting_title));
        initChildData();
        initView();
    }

    /**
     * Runs inside this constructor, before the subclass's own field initializers have run, so
     * values set here can be overwritten by those initializers.
     */
    public abstract void initChildData();

    @Override
    public void onDestroy() {
        super.onDestroy();
        LPRxUtils.dispose(disposableOfTimer);
        clickableWithKey.clear();
    }


    @Override
    public void onCreateContentView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.uibase_setting_fragment, clContentContainer);
        allowTouch = false;
        clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        presenter = initPresenter();
    }

    /**
     * Wires the navigation tabs, fills the room id row, opens the camera tab by default and hides
     * tabs that do not apply to this room or role.
     */
    private void initView() {

        settingContainer = (ViewGroup) $.id(R.id.fl_setting_container).view();

        ViewGroup navigationContainerView = (ViewGroup) $.id(R.id.fl_navigation_container).view();
        // Clears whatever the navigation container held before the navigation layout is added.
        navigationContainerView.removeAllViews();
        // inflate with a non-null root attaches the layout and returns the root, so this handle
        // wraps the container itself.
        $navigation = QueryPlus.with(LayoutInflater.from(context).inflate(R.layout.fragment_setting_navigation, navigationContainerView));

        TextView bjy_base_setting_room_id_textview = (TextView) $.id(R.id.bjy_base_setting_room_id_textview).view();
        bjy_base_setting_room_id_textview.setText(context.getResources().getString(R.string.bjy_base_setting_class_id, presenter.getRoomId()));
        TextView bjy_base_setting_copy_room_id = (TextView) $.id(R.id.bjy_base_setting_copy_room_id).view();
        // Copies the whole displayed text, meaning the formatted room id label, not only the raw
        // id.
        bjy_base_setting_copy_room_id.setOnClickListener(v -> {
            ClipData clipData = ClipData.newPlainText("roomId", bjy_base_setting_room_id_textview.getText().toString());
            clipboardManager.setPrimaryClip(clipData);
            showToastMessage(context.getResources().getString(R.string.bjy_base_setting_copy_class_id));
        });

        // The camera tab is shown before lastSelectedView is set, so on this first call the
        // un-highlight step is skipped.
        showCameraContainer($navigation.id(R.id.bjy_base_setting_type_camera).view());
        lastSelectedView = (TextView) $navigation.id(R.id.bjy_base_setting_type_camera).view();

        boolean isShowBleDevice = presenter.getPartnerConfig().liveEnableUseHandWritingBoard;
        // The other tab holds only the handwriting board and music mode sections, so it is hidden
        // when neither is enabled.
        if (!isShowBleDevice && !presenter.enableMusicMode()) {
            $navigation.id(R.id.bjy_base_setting_type_other).visibility(View.GONE);
        }

        // Each handler shows its tab before recording it as lastSelectedView, because the show
        // method compares the old lastSelectedView with the clicked view to decide whether to
        // un-highlight it.
        $navigation.id(R.id.bjy_base_setting_type_camera).clicked(view -> {
            showCameraContainer(view);
            lastSelectedView = (TextView) $navigation.id(R.id.bjy_base_setting_type_camera).view();
        });
        $navigation.id(R.id.bjy_base_setting_type_mic).clicked(view -> {
            showMicContainer(view);
            lastSelectedView = (TextView) $navigation.id(R.id.bjy_base_setting_type_mic).view();
        });
        $navigation.id(R.id.bjy_base_setting_type_room_control).clicked(view -> {
            showRoomControlContainer(view);
            lastSelectedView = (TextView) $navigation.id(R.id.bjy_base_setting_type_room_control).view();
        });
        $navigation.id(R.id.bjy_base_setting_type_ppt).clicked(view -> {
            showPPTContainer(view);
            lastSelectedView = (TextView) $navigation.id(R.id.bjy_base_setting_type_ppt).view();
        });
        $navigation.id(R.id.bjy_base_setting_type_beauty).clicked(view -> {
            showBeautyContainer(view);
            lastSelectedView = (TextView) $navigation.id(R.id.bjy_base_setting_type_beauty).view();
        });
        $navigation.id(R.id.bjy_base_setting_type_other).clicked(view -> {
            showOtherContainer(view);
            lastSelectedView = (TextView) $navigation.id(R.id.bjy_base_setting_type_other).view();
        });
        updateBeautyVisible();
        // In small group rooms the mic tab is always hidden, and the room control tab is hidden
        // for students unless the partner config allows hiding other students' video.
        if (presenter.getLiveRoom().getRoomInfo().roomType == LPConstants.LPRoomType.NewSmallGroup) {
            $navigation.id(R.id.bjy_base_setting_type_mic).visibility(View.GONE);
            if (!presenter.getLiveRoom().isTeacherOrAssistant() && !presenter.getLiveRoom().getPartnerConfig().enableHideOtherStudentVideo) {
                $navigation.id(R.id.bjy_base_setting_type_room_control).visibility(View.GONE);
            }
        }
    }

    public abstract BaseSettingContract.BaseSettingPresenter initPresenter();

    private void updateBeautyVisible() {
        // the beauty tab is only offered for webrtc type 3 and above
        boolean enable = presenter.getWebrtcType() >= 3;
        if (enable) {
            $navigation.id(R.id.bjy_base_setting_type_beauty).visible();
        } else {
            $navigation.id(R.id.bjy_base_setting_type_beauty).gone();
        }
    }

    /**
     * Gives the camera tab text white and marks it selected, restores the theme text colour on the
     * previous tab, then rebuilds the content area. Clicking the current tab again still rebuilds
     * the content.
     */
    private void showCameraContainer(View view) {
        ((TextView) $navigation.id(R.id.bjy_base_setting_type_camera).view()).setTextColor(Color.WHITE);
        if (lastSelectedView != null && lastSelectedView != view) {
            lastSelectedView.setTextColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_window_main_text_color));
            lastSelectedView.setSelected(false);
        }
        $navigation.id(R.id.bjy_base_setting_type_camera).view().setSelected(true);
        settingContainer.removeAllViews();

        // Inflating with settingContainer as root returns the container, so every tab handle wraps
        // the same container holding only the newest tab layout.
        $camera = QueryPlus.with(LayoutInflater.from(context).inflate(R.layout.bjy_base_layout_setting_camera, settingContainer));
        initCameraContainer();

    }

    /**
     * Called right after $camera is set; the subclass fills the camera tab from it.
     */
    public abstract void initCameraContainer();

    /**
     * Same highlight-and-rebuild sequence as the camera tab, for the PPT tab.
     */
    private void showPPTContainer(View view) {
        ((TextView) $navigation.id(R.id.bjy_base_setting_type_ppt).view()).setTextColor(Color.WHITE);
        if (lastSelectedView != null && lastSelectedView != view) {
            lastSelectedView.setTextColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_window_main_text_color));
            lastSelectedView.setSelected(false);
        }
        $navigation.id(R.id.bjy_base_setting_type_ppt).view().setSelected(true);
        settingContainer.removeAllViews();

        $ppt = QueryPlus.with(LayoutInflater.from(context).inflate(R.layout.bjy_base_layout_setting_ppt, settingContainer));
        initPPTContainer();
    }

    /**
     * Called right after $ppt is set.
     */
    public abstract void initPPTContainer();

    /**
     * Same highlight-and-rebuild sequence, for the mic tab.
     */
    private void showMicContainer(View view) {
        ((TextView) $navigation.id(R.id.bjy_base_setting_type_mic).view()).setTextColor(Color.WHITE);
        if (lastSelectedView != null && lastSelectedView != view) {
            lastSelectedView.setTextColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_window_main_text_color));
            lastSelectedView.setSelected(false);
        }
        $navigation.id(R.id.bjy_base_setting_type_mic).view().setSelected(true);
        settingContainer.removeAllViews();

        $mic = QueryPlus.with(LayoutInflater.from(context).inflate(R.layout.bjy_base_layout_setting_mic, settingContainer));
        initMicContainer();
    }

    /**
     * Called right after $mic is set.
     */
    public abstract void initMicContainer();

    /**
     * Same highlight-and-rebuild sequence, for the room control tab.
     */
    private void showRoomControlContainer(View view) {
        ((TextView) $navigation.id(R.id.bjy_base_setting_type_room_control).view()).setTextColor(Color.WHITE);
        if (lastSelectedView != null && lastSelectedView != view) {
            lastSelectedView.setTextColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_window_main_text_color));
            lastSelectedView.setSelected(false);
        }
        $navigation.id(R.id.bjy_base_setting_type_room_control).view().setSelected(true);
        settingContainer.removeAllViews();

        $roomControl = QueryPlus.with(LayoutInflater.from(context).inflate(R.layout.bjy_base_layout_setting_room_control, settingContainer));
        initRoomControlContainer();
    }

    /**
     * Called right after $roomControl is set; hideMirrorMenu and onMirrorModeChange act on the
     * views it builds.
     */
    public abstract void initRoomControlContainer();

    /**
     * Same highlight-and-rebuild sequence, for the beauty tab, which this class initialises
     * itself.
     */
    private void showBeautyContainer(View view) {
        ((TextView) $navigation.id(R.id.bjy_base_setting_type_beauty).view()).setTextColor(Color.WHITE);
        if (lastSelectedView != null && lastSelectedView != view) {
            lastSelectedView.setTextColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_window_main_text_color));
            lastSelectedView.setSelected(false);
        }
        $navigation.id(R.id.bjy_base_setting_type_beauty).view().setSelected(true);
        settingContainer.removeAllViews();
        $beauty = QueryPlus.with(LayoutInflater.from(context).inflate(R.layout.bjy_base_layout_setting_beauty, settingContainer));
        initBeautyContainer();
    }

    /**
     * Binds the beauty switch, icons and seek bars, sets their state from the presenter and the
     * remembered levels, and wires the controls so that they write back to the presenter.
     */
    public void initBeautyContainer() {
        $beauty.clearRefCache();
        beautySwitch = (SettingSwitch) $beauty.id(R.id.bjy_base_setting_beauty_switch).view();
        beautyIcon = (AppCompatImageView) $beauty.id(R.id.bjy_base_setting_beauty_icon).view();
        // The icon shows the off drawable normally and the on drawable when selected;
        // updateBeautyStatus flips the selection.
        StateListDrawable stateListDrawable = new StateListDrawableBuilder()
                .normal(AppCompatResources.getDrawable(context, R.drawable.bjy_base_vector_beauty_off))
                .selected(AppCompatResources.getDrawable(context, R.drawable.bjy_base_vector_beauty_on))
                .build();
        beautyIcon.setImageDrawable(stateListDrawable);
        whitenessIcon = (AppCompatImageView) $beauty.id(R.id.bjy_base_setting_whiteness_icon).view();
        StateListDrawable stateListDrawable2 = new StateListDrawableBuilder()
                .normal(AppCompatResources.getDrawable(context, R.drawable.bjy_base_vector_whiteness_off))
                .selected(AppCompatResources.getDrawable(context, R.drawable.bjy_base_vector_whiteness_on))
                .build();
        whitenessIcon.setImageDrawable(stateListDrawable2);
        beautySeekbar = (AppCompatSeekBar) $beauty.id(R.id.bjy_base_setting_beauty_seekbar).view();
        beautySeekbar.setThumb(AppCompatResources.getDrawable(context, R.drawable.bjy_base_seekbar_thumb));
        // Only onStopTrackingTouch acts, so the level is applied once when a drag ends, not at
        // every progress step.
        beautySeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The level is a fraction of the bar's maximum, so progress 30 of 100 gives 0.3.
                // It is read back from the presenter so the static holds the value the presenter
                // actually kept.
                float beautyLevel = seekBar.getProgress() * 1.0f / seekBar.getMax();
                presenter.setBeautyLevel(beautyLevel);
                lastBeautyLevel = presenter.getBeautyLevel();
            }
        });
        whitenessSeekbar = (AppCompatSeekBar) $beauty.id(R.id.bjy_base_setting_whiteness_seekbar).view();
        whitenessSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Same fraction as the beauty bar, for example progress 75 of 100 gives 0.75.
                float whitenessLevel = seekBar.getProgress() * 1.0f / seekBar.getMax();
                presenter.setWhitenessLevel(whitenessLevel);
                lastWhitenessLevel = presenter.getWhitenessLevel();
            }
        });

        // 如果视频流没连接上，美颜按钮置灰
        if (presenter.isVideoAttached()) {
            beautySwitch.setEnabled(true);
            // When beauty is on, the remembered levels are pushed to both the seek bars and the
            // presenter, so the window and the stream agree.
            boolean enableBeauty = presenter.enableBeauty();
            if (enableBeauty) {
                beautySwitch.setCheckedStatus(true);
                beautySeekbar.setProgress((int) (lastBeautyLevel * 100));
                presenter.setBeautyLevel(lastBeautyLevel);
                whitenessSeekbar.setProgress((int) (lastWhitenessLevel * 100));
                presenter.setWhitenessLevel(lastWhitenessLevel);
                updateBeautyStatus(true);
            } else {
                beautySwitch.setCheckedStatus(false);
                updateBeautyStatus(false);
            }
        } else {
            beautySwitch.setCheckedStatus(false);
            beautySwitch.setEnabled(false);
            updateBeautyStatus(false);
        }
        // Status 0 is treated as on: it restores the remembered levels. Any other status zeroes
        // the bars and the presenter levels but leaves the statics unchanged, so switching on
        // again brings back the earlier levels.
        beautySwitch.setOnCheckedChangeListener((MultiSwitchCompat.OnCheckedChangeListener) (view, checkedStatus) -> {
            if (checkedStatus == 0) {
                beautySeekbar.setProgress((int) (lastBeautyLevel * 100));
                presenter.setBeautyLevel(lastBeautyLevel);
                whitenessSeekbar.setProgress((int) (lastWhitenessLevel * 100));
                presenter.setWhitenessLevel(lastWhitenessLevel);
            } else {
                beautySeekbar.setProgress(0);
                whitenessSeekbar.setProgress(0);
                presenter.setBeautyLevel(0f);
                presenter.setWhitenessLevel(0f);
            }
            updateBeautyStatus(checkedStatus == 0);
            // Writes the new on or off state into the room's partner config.
            setEnableBeauty(checkedStatus == 0);
        });
    }

    /**
     * Shows or hides the three music mode views as one group.
     */
    private void setMusicModeVisible(int visibility) {
        $other.id(R.id.bjy_base_setting_music_mode_text).visibility(visibility);
        $other.id(R.id.bjy_base_setting_music_mode_debug_tv).visibility(visibility);
        $other.id(R.id.bjy_base_setting_music_mode_switch).visibility(visibility);
    }

    /**
     * Shows or hides the four handwriting board views as one group.
     */
    private void setWritingBoardVisible(int visibility) {
        $other.id(R.id.bjy_base_setting_bluetooth_text).visibility(visibility);
        $other.id(R.id.bjy_base_setting_connected_device_tv).visibility(visibility);
        $other.id(R.id.bjy_base_setting_connected_checkbox).visibility(visibility);
        $other.id(R.id.bjy_base_setting_connect_tv).visibility(visibility);
    }

    /**
     * Same highlight-and-rebuild sequence, for the other tab, which this class initialises itself.
     */
    private void showOtherContainer(View view) {
        ((TextView) $navigation.id(R.id.bjy_base_setting_type_other).view()).setTextColor(Color.WHITE);
        if (lastSelectedView != null && lastSelectedView != view) {
            lastSelectedView.setTextColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_window_main_text_color));
            lastSelectedView.setSelected(false);
        }
        $navigation.id(R.id.bjy_base_setting_type_other).view().setSelected(true);
        settingContainer.removeAllViews();
        $other = QueryPlus.with(LayoutInflater.from(context).inflate(R.layout.bjy_base_layout_setting_other, settingContainer));
        initOtherContainer();
    }

    /**
     * Fills the handwriting board section and the music mode section, each only when its feature
     * is enabled.
     */
    public void initOtherContainer() {
        $other.clearRefCache();
        boolean isShowBleDevice = presenter.getPartnerConfig().liveEnableUseHandWritingBoard;
        if (isShowBleDevice) {
            setWritingBoardVisible(View.VISIBLE);
            // Only the first device in the recent list is shown. It is greyed with the check mark
            // hidden when nothing is connected, and uses the theme colour with the check mark
            // shown when a device is connected.
            List<LPBleDevice> bleDevices = presenter.getRecentBleDevices();
            if (!bleDevices.isEmpty()) {
                $other.id(R.id.bjy_base_setting_connected_device_tv).text(bleDevices.get(0).name);
                if (presenter.getConnectedDevice() == null) {
                    $other.id(R.id.bjy_base_setting_connected_device_tv).textColor(R.color.base_live_bluetooth_gray);
                    $other.id(R.id.bjy_base_setting_connected_checkbox).visibility(View.GONE);
                } else {
                    $other.id(R.id.bjy_base_setting_connected_device_tv).setTextColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_window_main_text_color));
                    $other.id(R.id.bjy_base_setting_connected_checkbox).visibility(View.VISIBLE);
                }
            } else {
                // With no recent device, the name row and the check mark are hidden, but the
                // connect button stays.
                $other.id(R.id.bjy_base_setting_connected_device_tv).visibility(View.GONE);
                $other.id(R.id.bjy_base_setting_connected_checkbox).visibility(View.GONE);
            }
            $other.id(R.id.bjy_base_setting_connect_tv).view().setSelected(true);
            $other.id(R.id.bjy_base_setting_connect_tv).enable(true);
            $other.id(R.id.bjy_base_setting_connect_tv).clicked(view -> {
                presenter.showBleDialog();
            });
        } else {
            setWritingBoardVisible(View.GONE);
        }
        if (presenter.enableMusicMode()) {
            // The music switch can be used only after class has started; the debug text is hidden
            // again right after the group is made visible.
            $other.id(R.id.bjy_base_setting_music_mode_switch).enable(presenter.isClassStart());
            setMusicModeVisible(View.VISIBLE);
            $other.id(R.id.bjy_base_setting_music_mode_debug_tv).visibility(View.GONE);

            ((SettingSwitch) $other.id(R.id.bjy_base_setting_music_mode_switch).view()).setCheckedStatus(presenter.isMusicModeOn());
            $other.id(R.id.bjy_base_setting_music_mode_switch).setOnCheckedChangeListener((view, checkedStatus) -> {
                // Ignores events where the switch already matches the presenter's state, with
                // status 0 meaning on, so only real changes go on to the throttle.
                if ((presenter.isMusicModeOn() && checkedStatus == 0) ||
                        (!presenter.isMusicModeOn() && checkedStatus == 1)) {
                    return;
                }
                // The tip string is both the throttle key and the toast text. When throttled, the
                // switch is set back to the presenter's current state.
                if (checkClickable(context.getString(R.string.bjy_base_frequent_music_mode))) {
                    presenter.changeMusicMode(!presenter.isMusicModeOn());
                    musicModeChangeListener.onMusicModeChange(presenter.isMusicModeOn());
                } else {
                    ((SettingSwitch) $other.id(R.id.bjy_base_setting_music_mode_switch).view())
                            .setCheckedStatus(presenter.isMusicModeOn(), false);
                }
            });
        } else {
            setMusicModeVisible(View.GONE);
        }
    }

    /**
     * Drives the icon selection and seek bar enablement from one flag. When off, the thumb becomes
     * a transparent drawable so the handle disappears from the disabled bars.
     */
    private void updateBeautyStatus(boolean status) {
        whitenessIcon.setSelected(status);
        beautyIcon.setSelected(status);
        beautySeekbar.setEnabled(status);
        whitenessSeekbar.setEnabled(status);

        if (status) {
            beautySeekbar.setThumb(AppCompatResources.getDrawable(context, R.drawable.bjy_base_seekbar_thumb));
            whitenessSeekbar.setThumb(AppCompatResources.getDrawable(context, R.drawable.bjy_base_seekbar_thumb));
        } else {
            beautySeekbar.setThumb(new ColorDrawable(Color.TRANSPARENT));
            whitenessSeekbar.setThumb(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * Allows one action per tip every two seconds. The first call for a key creates a true flag,
     * returns true and starts a timer that sets the flag back. Taps at 0 s and 2.1 s pass, while a
     * tap at 1 s toasts the tip and returns false.
     */
    public boolean checkClickable(String tip) {
        if (!clickableWithKey.containsKey(tip)) {
            clickableWithKey.put(tip, new AtomicBoolean(true));
        }
        AtomicBoolean clickable = clickableWithKey.get(tip);
        if (clickable != null && clickable.get()) {
            clickable.set(false);
            // A one-element array lets the timer callback reach its own Disposable, which is only
            // assigned after subscribe returns.
            Disposable[] timer = new Disposable[1];
            timer[0] = Observable.timer(2, TimeUnit.SECONDS)
                    .subscribe(aLong -> {
                        clickable.set(true);
                        LPRxUtils.dispose(timer[0]);
                    });
            disposableOfTimer = timer[0];
            return true;
        }
        showToastMessage(tip);
        return false;
    }

    /**
     * Returns the resolutions from LOW up to and including the given highest one, in ascending
     * order; for example _720 gives LOW, _360, HIGH, _720. Any value without its own case gives
     * LOW only. The list comes from Arrays.asList, so it is fixed-size.
     */
    public List<LPConstants.LPResolutionType> getResolutionList(LPConstants.LPResolutionType originHighestResolution) {
        List<LPConstants.LPResolutionType> list;
        switch (originHighestResolution) {
            case _1080:
                list = Arrays.asList(LPConstants.LPResolutionType.LOW,
                        LPConstants.LPResolutionType._360,
                        LPConstants.LPResolutionType.HIGH,
                        LPConstants.LPResolutionType._720,
                        LPConstants.LPResolutionType._1080);
                break;
            case _720:
                list = Arrays.asList(LPConstants.LPResolutionType.LOW,
                        LPConstants.LPResolutionType._360,
                        LPConstants.LPResolutionType.HIGH,
                        LPConstants.LPResolutionType._720);
                break;
            case HIGH:
                list = Arrays.asList(LPConstants.LPResolutionType.LOW,
                        LPConstants.LPResolutionType._360,
                        LPConstants.LPResolutionType.HIGH);
                break;
            case _360:
                list = Arrays.asList(LPConstants.LPResolutionType.LOW,
                        LPConstants.LPResolutionType._360);
                break;
            case LOW:
            default:
                list = Arrays.asList(LPConstants.LPResolutionType.LOW);
                break;
        }
        return list;
    }

    /**
     * Gives labels matching getResolutionList in order and length for the same input, so an index
     * picked in the labels selects the same index in the resolution list.
     */
    public List<String> getShowResolutionList(LPConstants.LPResolutionType originHighestResolution) {
        List<String> showList;
        switch (originHighestResolution) {
            case _1080:
                showList = Arrays.asList(getString(R.string.bjy_base_setting_definition_low),
                        getString(R.string.bjy_base_setting_definition_360),
                        getString(R.string.bjy_base_setting_definition_high),
                        getString(R.string.bjy_base_setting_definition_720),
                        getString(R.string.bjy_base_setting_definition_1080));
                break;
            case _720:
                showList = Arrays.asList(getString(R.string.bjy_base_setting_definition_low),
                        getString(R.string.bjy_base_setting_definition_360),
                        getString(R.string.bjy_base_setting_definition_high),
                        getString(R.string.bjy_base_setting_definition_720));
                break;
            case HIGH:
                showList = Arrays.asList(getString(R.string.bjy_base_setting_definition_low),
                        getString(R.string.bjy_base_setting_definition_360),
                        getString(R.string.bjy_base_setting_definition_high));
                break;
            case _360:
                showList = Arrays.asList(getString(R.string.bjy_base_setting_definition_low),
                        getString(R.string.bjy_base_setting_definition_360));
                break;
            case LOW:
            default:
                showList = Arrays.asList(getString(R.string.bjy_base_setting_definition_low));
                break;
        }
        return showList;
    }

    /**
     * Hides the labels and open and close buttons for both mirror axes; it needs the room control
     * tab to have been shown.
     */
    public void hideMirrorMenu() {
        $roomControl.id(R.id.bjy_base_setting_all_horizontal_mirror_text).visibility(View.GONE);
        $roomControl.id(R.id.bjy_base_setting_all_horizontal_mirror_open).visibility(View.GONE);
        $roomControl.id(R.id.bjy_base_setting_all_horizontal_mirror_close).visibility(View.GONE);
        $roomControl.id(R.id.bjy_base_setting_all_vertical_mirror_text).visibility(View.GONE);
        $roomControl.id(R.id.bjy_base_setting_all_vertical_mirror_open).visibility(View.GONE);
        $roomControl.id(R.id.bjy_base_setting_all_vertical_mirror_close).visibility(View.GONE);
    }

    /**
     * Replaces the presenter used by every later call.
     */
    public void setPresenter(BaseSettingContract.BaseSettingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setCameraEnable(boolean enable) {
        $camera.id(R.id.bjy_base_setting_camera_open_switch).enable(enable);
    }

    /**
     * Forced off while the presenter reports a replaced camera; it only affects the camera
     * orientation switch.
     */
    @Override
    public void setCameraAboutEnable(boolean enable) {
        enable = enable && !presenter.isReplaceCamera();
        setWhichCameraEnable(enable);
    }

    @Override
    public void setPPTShowTypeEnable(boolean enable) {
        $ppt.id(R.id.bjy_base_setting_ppt_show_way_switch).enable(enable);
    }

    @Override
    public void onChangePPTForbidFailed() {
        showToastMessage(getString(R.string.bjy_base_cant_change_ppt_fail_tip));
    }

    @Override
    public void setChangePPTEnable(boolean enable) {
        $ppt.id(R.id.bjy_base_setting_student_preview_switch).enable(enable);
    }

    @Override
    public void setWhichCameraEnable(boolean enable) {
        $camera.id(R.id.bjy_base_setting_camera_orientation_switch).enable(enable);
    }

    @Override
    public void setDefinitionEnable(boolean enable) {
        $camera.id(R.id.bjy_base_setting_camera_quality_switch).enable(enable);
    }

    @Override
    public void setMicEnable(boolean enable) {
        $mic.id(R.id.bjy_base_setting_mic_open_switch).enable(enable);
    }

    @Override
    public void showDownLinkType(boolean isUDP) {
        ((SettingSwitch) $roomControl.id(R.id.bjy_base_setting_download_load_switch).view()).setCheckedStatus(isUDP);
    }

    @Override
    public void showUpLinkType(boolean isUDP) {
        ((SettingSwitch) $roomControl.id(R.id.bjy_base_setting_upload_load_switch).view()).setCheckedStatus(isUDP);
    }

    @Override
    public void showSwitchForbid() {
        showToastMessage(getString(R.string.bjy_base_room_forbid_and_kick_permission_forbid));
    }

    @Override
    public void showVisitorFail() {
        showToastMessage(getString(R.string.bjy_base_media_visitor_fail));
    }

    @Override
    public void showWhichCamera(boolean isFront) {
        ((SettingSwitch) $camera.id(R.id.bjy_base_setting_camera_orientation_switch).view()).setCheckedStatus(isFront);
    }

    @Override
    public void showSwitchLinkTypeError() {
        showToastMessage(getString(R.string.bjy_base_switch_link_type_error));
    }

    @Override
    public void showCameraSwitchStatus(boolean isEnable) {
        // The camera state is passed to setCameraAboutEnable, so it also obeys the replaced-camera
        // rule.
        setCameraAboutEnable(isEnable);
    }

    @Override
    public void onMirrorModeChange(LPMirrorModeModel mirrorMode, Set<String> teacherCamSet, Set<String> teacherDesktopSet) {
        if (mirrorMode == null || !mirrorMode.isToAll) {
            if (mirrorMode == null) {
                $roomControl.id(R.id.bjy_base_setting_all_vertical_mirror_open).enable(true);
                $roomControl.id(R.id.bjy_base_setting_all_vertical_mirror_open).setSelected(false);
                $roomControl.id(R.id.bjy_base_setting_all_horizontal_mirror_open).enable(true);
                $roomControl.id(R.id.bjy_base_setting_all_horizontal_mirror_open).setSelected(false);
            } else {
                // The vertical open button is re-enabled when the horizontal mode equals the
                // previous one, and the horizontal open button when the vertical mode does.
                if (mirrorMode.horizonMirrorMode == lastMirrorModeModel.horizonMirrorMode) {
                    $roomControl.id(R.id.bjy_base_setting_all_vertical_mirror_open).enable(true);
                }
                if (mirrorMode.verticalMirrorMode == lastMirrorModeModel.verticalMirrorMode) {
                    $roomControl.id(R.id.bjy_base_setting_all_horizontal_mirror_open).enable(true);
                }
            }
            // The horizontal close button follows teacherCamSet and the vertical close button
            // follows teacherDesktopSet.
            $roomControl.id(R.id.bjy_base_setting_all_horizontal_mirror_close).enable(!teacherCamSet.isEmpty());
            $roomControl.id(R.id.bjy_base_setting_all_vertical_mirror_close).enable(!teacherDesktopSet.isEmpty());
        } else {
            // For example, horizon 1 and vertical 0 leave horizontal open and vertical close shown
            // as pressed and disabled.
            if (mirrorMode.horizonMirrorMode == 1) {
                $roomControl.id(R.id.bjy_base_setting_all_horizontal_mirror_open).enable(false);
                $roomControl.id(R.id.bjy_base_setting_all_horizontal_mirror_open).setSelected(true);
                $roomControl.id(R.id.bjy_base_setting_all_horizontal_mirror_close).enable(true);
                $roomControl.id(R.id.bjy_base_setting_all_horizontal_mirror_close).setSelected(false);
            } else {
                $roomControl.id(R.id.bjy_base_setting_all_horizontal_mirror_close).enable(false);
                $roomControl.id(R.id.bjy_base_setting_all_horizontal_mirror_close).setSelected(true);
                $roomControl.id(R.id.bjy_base_setting_all_horizontal_mirror_open).enable(true);
                $roomControl.id(R.id.bjy_base_setting_all_horizontal_mirror_open).setSelected(false);
            }
            if (mirrorMode.verticalMirrorMode == 1) {
                $roomControl.id(R.id.bjy_base_setting_all_vertical_mirror_open).enable(false);
                $roomControl.id(R.id.bjy_base_setting_all_vertical_mirror_open).setSelected(true);
                $roomControl.id(R.id.bjy_base_setting_all_vertical_mirror_close).enable(true);
                $roomControl.id(R.id.bjy_base_setting_all_vertical_mirror_close).setSelected(false);
            } else {
                $roomControl.id(R.id.bjy_base_setting_all_vertical_mirror_close).enable(false);
                $roomControl.id(R.id.bjy_base_setting_all_vertical_mirror_close).setSelected(true);
                $roomControl.id(R.id.bjy_base_setting_all_vertical_mirror_open).enable(true);
                $roomControl.id(R.id.bjy_base_setting_all_vertical_mirror_open).setSelected(false);
            }
        }
        // A null mode is not stored, so the next comparison is against the last non-null mode.
        if (mirrorMode != null) {
            lastMirrorModeModel = mirrorMode;
        }
    }

    @Override
    public void setEnableBeauty(boolean enableBeauty) {
        // Writes the flag straight into the live room's partner config object rather than going
        // through the presenter.
        presenter.getLiveRoom().getPartnerConfig().enableBeauty = enableBeauty;
    }

    public void setMusicModeChangeListener(MusicModeChangeListener musicModeChangeListener) {
        this.musicModeChangeListener = musicModeChangeListener;
    }
}
