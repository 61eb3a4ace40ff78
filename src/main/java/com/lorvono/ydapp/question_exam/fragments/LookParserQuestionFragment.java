/*
 * Shows an already answered exam question in review mode inside LookParserQuestionActivity, which
 * owns the question list and exam records that this fragment reads by its position. onAttach
 * registers the fragment as the activity's question listener. onCreateView then builds either a
 * choice list for types 1 and 2 or, for type 3, a read-only view of the stored text, audio and
 * images. Audio plays through one MediaPlayer that is prepared asynchronously, and the
 * audioPrepared flag blocks playback until onPrepared has run. Later callbacks from the activity
 * reload the entity at the same position and refresh the options and the analysis.
 */
package com.lorvono.ydapp.question_exam.fragments;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.question_exam.BaseQuestionActivity;
import com.lorvono.ydapp.question_exam.LookParserQuestionActivity;
import com.lorvono.ydapp.question_exam.adapters.SubjectivityImageAdapter;
import com.lorvono.library_widget.LinearDividerDecoration;

import com.lorvono.ydapp.http.ApiUrls;
import common.app.core.question.adapters.QuestionOptionAdapter;
import common.app.core.question.answer.AnswerUtils;
import util.StringUtils;

import java.io.IOException;
import java.util.ArrayList;

public class LookParserQuestionFragment extends BaseQuestionFragment implements BaseQuestionActivity.QuestionContentListener {

    /**
     * Created only for question types 1 and 2 and null otherwise, which onQuestionSelected checks
     * before refreshing it.
     */
    public QuestionOptionAdapter optionAdapter;
    public LookParserQuestionActivity parentActivity;
    /**
     * Full image URLs of the stored answer. The same list backs the thumbnail adapter and the
     * photo preview, so a clicked position indexes both alike.
     */
    public ArrayList<String> imagePaths;
    /**
     * Set by onPrepared once the asynchronous prepare ends; togglePlayback starts playback only
     * while it is true.
     */
    public boolean audioPrepared = false;
    /**
     * Built lazily for the first answer that has images and kept afterwards, so repeated calls
     * reuse one adapter and one click listener.
     */
    public SubjectivityImageAdapter imageAdapter;

    public LookParserQuestionFragment() {
    }

    /**
     * Stores the exam type and position in the arguments bundle rather than in fields, because
     * Android keeps a fragment's arguments when it recreates it through the empty constructor.
     */
    public static LookParserQuestionFragment newInstance(int examType, int pos) {
        LookParserQuestionFragment fragment = new LookParserQuestionFragment();

        Bundle args = new Bundle();
        args.putInt("examType", examType);
        args.putInt("currentPosition", pos);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a LookParserQuestionActivity; any other context makes this cast throw
        // ClassCastException.
        parentActivity = (LookParserQuestionActivity) context;
        // Registers this fragment so the activity can call onQuestionSelected and the other
        // listener methods on it.
        parentActivity.setQuestionContentListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs after super.onCreateView so the inflated view exists before setupContent fills it.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        setupContent();
        return view;
    }

    private void setupContent() {
        // Looks up the question by currentPosition and its exam record by the question id, both
        // held by the host activity.
        questionEntity = parentActivity.getQuestions().get(currentPosition);
        examEntity = parentActivity.getExamEntity(questionEntity.getId());
        // Marks the question submitted before binding, so onQuestionSelected later reads isSubmit
        // on this entity as true and shows the analysis.
        questionEntity.setSubmit(true);
        bindQuestionDetails();
        switch (questionType) {
            case 1:
            case 2:
                optionAdapter = new QuestionOptionAdapter(getActivity(), questionEntity); // 初始化选项适配器
                optionAdapter.setUserAnswer(userAnswer); // 刷新选项
                optionAdapter.setSubmitted(true); // 这里是看解析，所以任何时候都是已提交
                listView.setAdapter(optionAdapter);
                break;
            case 3: // 主观题
                // 初始化图片RecyclerView
                imageRecyclerView.setHasFixedSize(true);
                // Thumbnails scroll horizontally in one row, with a divider of 40 between items.
                imageRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                LinearDividerDecoration lineDecoration = new LinearDividerDecoration(40);
                imageRecyclerView.addItemDecoration(lineDecoration);
                // Subjective answers show no option list.
                listView.setVisibility(View.GONE);
                imagePaths = new ArrayList<>();
                // Reset so that showSubjectivityContent creates the adapter and its click listener
                // only once an image path exists.
                imageAdapter = null;

                // 初始化MediaPlayer
                mediaPlayer = new MediaPlayer();
                // The fragment itself handles the prepare, completion and error events; onPrepared
                // fills in the duration label.
                mediaPlayer.setOnPreparedListener(this);
                mediaPlayer.setOnCompletionListener(this);
                mediaPlayer.setOnErrorListener(this);

                showSubjectivityContent();
                break;
        }
    }

    /**
     * Fills the read-only subjective answer from userAnswer and from the exam record's audio and
     * image paths, hiding each part that is empty.
     */
    private void showSubjectivityContent() {
        // 主观题内容的话隐藏输入框
        editSubjectivity.setVisibility(View.GONE);
        // The record's video URL field is used as the audio path and is joined to VIDEO_BASE_URL
        // below.
        String audioUrl = examEntity.getVideoUrl();
        String userAnswerImagePath = examEntity.getImgUrl();
        // With no text, audio or images, nothing is shown and the content layout keeps its current
        // visibility.
        if (TextUtils.isEmpty(userAnswer) && TextUtils.isEmpty(audioUrl) && TextUtils.isEmpty(userAnswerImagePath))
            return;

        subjectivityContentLayout.setVisibility(View.VISIBLE);

        // 显示主观题答案
        if (TextUtils.isEmpty(userAnswer)) {
            subjectivityAnswerLayout.setVisibility(View.GONE);
        } else {
            subjectivityContent.setText(userAnswer);
        }

        if (!TextUtils.isEmpty(audioUrl)) { // 显示主观题音频
            String url = ApiUrls.VIDEO_BASE_URL + audioUrl;
            try {
                // reset returns the player to the idle state that setDataSource requires.
                // prepareAsync then reports back through onPrepared without blocking the UI
                // thread.
                mediaPlayer.reset();
                mediaPlayer.setDataSource(url);
                mediaPlayer.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
            }

            audioContentLayout.setVisibility(View.VISIBLE);
        } else {
            audioContentLayout.setVisibility(View.GONE);
        }

        // Cleared first so that a second call does not append to the earlier paths.
        imagePaths.clear();
        if (!TextUtils.isEmpty(userAnswerImagePath)) { // 显示主观题图片
            imageRecyclerView.setVisibility(View.VISIBLE);
            if (imageAdapter == null) {
                imageAdapter = new SubjectivityImageAdapter(getContext());
                imageAdapter.setEditable(false);
                imageRecyclerView.setAdapter(imageAdapter);
                imageAdapter.setOnItemClickListener(this);
            }

            // Paths are comma separated. For example, "a.jpg,b.jpg" yields IMAGE_BASE_URL +
            // "a.jpg" and then IMAGE_BASE_URL + "b.jpg", in that order.
            String[] userAnswerImagePathList = userAnswerImagePath.split(",");
            for (String s : userAnswerImagePathList) {
                String path = ApiUrls.IMAGE_BASE_URL + s;
                imagePaths.add(path);
            }
            imageAdapter.setNewData(imagePaths);
        } else {
            imageRecyclerView.setVisibility(View.GONE);
            // With no images, any existing adapter gets the now empty list, so earlier thumbnails
            // disappear.
            if (imageAdapter != null) imageAdapter.setNewData(imagePaths);
        }
    }

    /**
     * 主界面选择题目后回调
     */
    @Override
    public void onQuestionSelected() {
        // Rereads the entity and record from the activity at this fragment's fixed position, then
        // rebuilds the answer and the submitted flag from the entity.
        questionEntity = parentActivity.getQuestions().get(currentPosition);
        examEntity = parentActivity.getExamEntity(questionEntity.getId());
        userAnswer = StringUtils.nullToEmpty(questionEntity.getUserAnswer());
        submitted = questionEntity.isSubmit();

        if (submitted) {
            showAnalysisDetails(examEntity);
        }

        if (optionAdapter != null) {
            optionAdapter.setUserAnswer(userAnswer); // 刷新选项
            optionAdapter.setSubmitted(submitted);
            optionAdapter.notifyDataSetChanged();
        }

        // Type 2 also refreshes its selected-option display after the adapter update.
        if (questionType == 2) {
            refreshSelectedOptions();
        }
    }

    @Override
    public void onQuestionSubmitted() {
    }

    @Override
    public void onQuestionChanged() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The top bar reflects whether the question is submitted and whether AnswerUtils judges
        // userAnswer to match the entity's answer.
        parentActivity.updateTopBarStyle(submitted, AnswerUtils.isAnswerCorrect(userAnswer, questionEntity.getAnswer()));
    }

    @Override
    public void onClick(View v) {
        // Base click handling runs first; only the play/pause icon is handled here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.play_pause_image: { // 点击播放/暂停
                togglePlayback();
                break;
            }
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        audioPrepared = true;
        // 显示音频长度
        int duration = mp.getDuration();
        // The duration is in milliseconds and the division is between ints, so 5400 ms becomes 5
        // before Math.round and the label reads "5s".
        duration = Math.round(duration / 1000);
        audioTime.setText(duration + "s");
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // 播放结束设置图标状态
        playPauseImage.setImageResource(R.drawable.play);
        // The animation image must hold an AnimationDrawable or this cast throws. After the
        // animation stops, a new anim_audio_bg drawable replaces the stopped one.
        AnimationDrawable animationDrawable = (AnimationDrawable) audioAnimImage.getDrawable();
        animationDrawable.stop();
        audioAnimImage.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.anim_audio_bg));
    }

    // 播放/暂停主观题音频
    public void togglePlayback() {
        if (mediaPlayer != null) {
            // Pausing and then seeking to 0 acts as a stop, so the next press plays from the
            // beginning. The icon and animation reset as in onCompletion.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                mediaPlayer.seekTo(0);
                AnimationDrawable animationDrawable = (AnimationDrawable) audioAnimImage.getDrawable();
                animationDrawable.stop();
                audioAnimImage.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.anim_audio_bg));
                playPauseImage.setImageResource(R.drawable.play);
            } else if (audioPrepared) {
                mediaPlayer.start();
                AnimationDrawable animationDrawable = (AnimationDrawable) audioAnimImage.getDrawable();
                animationDrawable.start();
                playPauseImage.setImageResource(R.drawable.pause);
            }
        }
    }

    // 点击主观题图片
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);

        // Opens the full-screen preview on all the answer images, starting at the tapped one.
        // imagePaths matches the adapter data, so the position lines up.
        BGAPhotoPreviewActivity.IntentBuilder builder = new BGAPhotoPreviewActivity.IntentBuilder(getContext());
        builder.saveImgDir(null);
        builder.previewPhotos(imagePaths).currentPosition(position);
        startActivity(builder.build());
    }
}
