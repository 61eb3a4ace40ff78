/*
 * Shows one question of a paper and records the user's answer on the QuestionEntity held in the
 * host BeginPaperActivity's list. onAttach registers the fragment for page-change callbacks and
 * onDestroy removes it; onCreateView then binds the question at currentPosition. Types 1 and 2 use
 * an option list: a single pick stores the letter and broadcasts an "exam" intent with the
 * question number, while multi choice rebuilds a comma-joined answer from per-option slots. Type 3
 * shows the written, audio and image answer, and opens CompileSubjectivityActivity to edit it,
 * copying the result back in onActivityResult.
 */
package com.lorvono.ydapp.question_exam.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorvono.ydapp.R;
import com.lorvono.module_base.entity.OptionEntity;
import com.lorvono.ydapp.entitys.QuestionEntity;
import com.lorvono.ydapp.question_exam.BaseQuestionActivity;
import com.lorvono.ydapp.question_exam.BeginPaperActivity;
import com.lorvono.ydapp.question_exam.CompileSubjectivityActivity;
import com.lorvono.ydapp.question_exam.adapters.SubjectivityImageAdapter;
import com.lorvono.library_widget.LinearDividerDecoration;

import util.StringUtils;
import app.exam.adapter.QuestionOptionAdapter2;

import java.io.IOException;
import java.util.ArrayList;

/**
 * desc   : 开始答题
 */
public class BeginPaperFragment extends BaseQuestionFragment implements BaseQuestionActivity.PaperQuestionContentListener {
    public BeginPaperActivity     activity;
    public QuestionOptionAdapter2 optionAdapter;
    /**
     * Broadcast intent reused for every single-choice pick; it is created only for types 1 and 2.
     */
    public Intent                 intent;
    /**
     * Set only in onPrepared, and toggleAudio will not start playback until it is true.
     */
    public boolean                audioPrepared = false;
    public SubjectivityImageAdapter imageAdapter;
    /**
     * One list shared by imageAdapter and the photo preview, so a tapped position indexes the same
     * entries in both; bindAnswer clears and refills it.
     */
    public ArrayList<String>      imagePaths;

    /**
     * courseType is stored under the examType key next to the page index.
     */
    public static BeginPaperFragment newInstance(int courseType, int position) {
        BeginPaperFragment fragment = new BeginPaperFragment();
        Bundle args = new Bundle();
        args.putInt("examType", courseType);
        args.putInt("currentPosition", position);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Needs the inflated view, since it touches listView and imageRecyclerView; the activity list
     * must hold an entry at currentPosition.
     */
    private void setupView() {
        questionEntity = activity.getQuestions().get(currentPosition);
        bindQuestionBasics();
        // 单选,多选
        if (questionType == 1 || questionType == 2) {
            intent = new Intent("exam");
            optionAdapter = new QuestionOptionAdapter2(getActivity(), questionEntity);
            optionAdapter.setSelectedAnswer(userAnswer);
            listView.setAdapter(optionAdapter);
        } else if (questionType == 3) {
            imageRecyclerView.setHasFixedSize(true);
            imageRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            LinearDividerDecoration linearDividerDecoration = new LinearDividerDecoration(40);
            imageRecyclerView.addItemDecoration(linearDividerDecoration);
            listView.setVisibility(View.GONE);
            imagePaths = new ArrayList<>();
            // Reset so that bindAnswer creates a fresh adapter attached to this view's recycler.
            imageAdapter = null;
            // A new player per view, with this fragment as its prepared, completion and error
            // listener.
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
            bindAnswer();
        }
    }

    /**
     * 绑定答案
     */
    private void bindAnswer() {
        // Reread from the entity because onActivityResult copies edited fields into it before
        // calling here.
        userAnswer = StringUtils.nullToEmpty(questionEntity.getUserAnswer());
        String audioUrl = questionEntity.getLocalVideoUrl();
        String imageUrl = questionEntity.getLocalImgUrl();
        // 试题为答案为空
        if (TextUtils.isEmpty(userAnswer) && TextUtils.isEmpty(audioUrl) && TextUtils.isEmpty(imageUrl)) {
            // With no text, audio or image, the prompt layout is shown labelled 点此作答, and tapping
            // it opens the editor.
            lookParserLayout.setVisibility(View.VISIBLE);
            submitPaper.setText("点此作答");
        } else {
            // 显示作答的状态
            lookParserLayout.setVisibility(View.GONE);
            subjectivityContentLayout.setVisibility(View.VISIBLE);
            subjectivityContent.setText(userAnswer);
            if (!TextUtils.isEmpty(audioUrl)) {
                try {
                    // reset first, because a player that already holds a source, for example on a
                    // second bind after editing, cannot take a new one.
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(audioUrl);
                    // Returns at once; onPrepared later marks the audio ready and fills in its
                    // duration.
                    mediaPlayer.prepareAsync();
                } catch (IOException e) {
                    // On IOException the audio row is still made visible below, but toggleAudio
                    // will not start playback without onPrepared.
                    e.printStackTrace();
                }
                audioContentLayout.setVisibility(View.VISIBLE);
            } else {
                audioContentLayout.setVisibility(View.GONE);
            }
            // Cleared on every bind so thumbnails from a previous answer do not linger.
            imagePaths.clear();
            if (!TextUtils.isEmpty(imageUrl)) {
                imageRecyclerView.setVisibility(View.VISIBLE);
                // Created once per view as read-only; its item clicks arrive in onItemClick, which
                // opens the preview.
                if (imageAdapter == null) {
                    imageAdapter = new SubjectivityImageAdapter(getContext());
                    imageAdapter.setEditable(false);
                    imageRecyclerView.setAdapter(imageAdapter);
                    imageAdapter.setOnItemClickListener(this);
                }
                // Paths are stored comma-joined, so "a.jpg,b.jpg" becomes two thumbnails; split
                // drops trailing empty entries.
                String[] imageUrls = imageUrl.split(",");
                for (String url : imageUrls) {
                    imagePaths.add(url);
                }
                imageAdapter.setNewData(imagePaths);
            } else {
                imageRecyclerView.setVisibility(View.GONE);
                // An existing adapter receives the now-empty list, so old thumbnails disappear.
                if (imageAdapter != null) {
                    imageAdapter.setNewData(imagePaths);
                }
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        setupView();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This cast means the fragment can only be hosted by BeginPaperActivity, and registering
        // here lets the activity call onPaperPageChanged on it.
        activity = (BeginPaperActivity) context;
        activity.setPaperQuestionContentListener(this);
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy so the activity no longer calls into this fragment.
        activity.unPaperQuestionContentListener(this);
        super.onDestroy();
    }

    @Override
    public void onPaperPageChanged() {
        // Resyncs the option highlights with the answer stored on the entity; for multi choice
        // refreshSelectedOptions is also run.
        userAnswer = StringUtils.nullToEmpty(questionEntity.getUserAnswer());
        // 单选,多选
        if (optionAdapter != null) {
            optionAdapter.setSelectedAnswer(userAnswer);
            optionAdapter.notifyDataSetChanged();
        }
        if (questionType == 2) {
            refreshSelectedOptions();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.edit_subjectivity:
            case R.id.look_parser_layout:
                // Both the edit button and the prompt layout open the editor with the current
                // entity under request code 2.
                Bundle args = new Bundle();
                // 显示主观题填写的界面
                args.putParcelable("entity", questionEntity);
                startActivityForResult2(CompileSubjectivityActivity.class, args, 2);
                break;
            case R.id.play_pause_image:
                toggleAudio();
                break;
        }
    }

    /**
     * 播放或暂停主观题音频
     */
    public void toggleAudio() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                // 暂停
                mediaPlayer.pause();
                // pause followed by seekTo(0) acts as a stop, so the next start plays from the
                // beginning.
                mediaPlayer.seekTo(0);
                ((AnimationDrawable) audioAnimImage.getDrawable()).stop();
                // A freshly loaded anim_audio_bg replaces the stopped animation so it starts again
                // from its first frame.
                audioAnimImage.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.anim_audio_bg));
                playPauseImage.setImageResource(R.drawable.play);
            } else if (audioPrepared) {
                // 开始播放
                mediaPlayer.start();
                ((AnimationDrawable) audioAnimImage.getDrawable()).start();
                playPauseImage.setImageResource(R.drawable.pause);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 2 is handled. Fields are copied into the existing entity rather than
        // replacing it, so the activity's list holds the edited answer.
        if (resultCode == Activity.RESULT_OK && requestCode == 2) {
            QuestionEntity entity = data.getParcelableExtra("entity");
            questionEntity.setUserAnswer(entity.getUserAnswer());
            questionEntity.setLocalVideoUrl(entity.getLocalVideoUrl());
            questionEntity.setVideoUrl(entity.getVideoUrl());
            questionEntity.setLocalImgUrl(entity.getLocalImgUrl());
            questionEntity.setImgUrl(entity.getImgUrl());
            bindAnswer();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        audioPrepared = true;
        // Duration is in milliseconds and integer division runs before Math.round, so 2900 ms
        // shows "2s".
        audioTime.setText(Math.round(mp.getDuration() / 1000) + "s");
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        playPauseImage.setImageResource(R.drawable.play);
        ((AnimationDrawable) audioAnimImage.getDrawable()).stop();
        audioAnimImage.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.anim_audio_bg));
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        BGAPhotoPreviewActivity.IntentBuilder photoPickerPreviewBuilder = new BGAPhotoPreviewActivity.IntentBuilder(getContext());
        photoPickerPreviewBuilder.saveImgDir(null);
        // position indexes imagePaths, so the preview opens on the tapped thumbnail.
        photoPickerPreviewBuilder.previewPhotos(imagePaths).currentPosition(position);
        startActivity(photoPickerPreviewBuilder.build());
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // 只负责监控作答
        OptionEntity option = (OptionEntity) optionAdapter.getItem(position);
        // 单选
        if (questionType == 1) {
            // A single choice stores the letter, redraws the options, and broadcasts
            // currentPosition + 1, the 1-based question number; for example, the first page sends
            // 1.
            userAnswer = option.getOptionChar();
            questionEntity.setUserAnswer(userAnswer);
            optionAdapter.setSelectedAnswer(userAnswer);
            optionAdapter.notifyDataSetChanged();
            intent.putExtra("position", currentPosition + 1);//当前题号
            getActivity().sendBroadcast(intent);
        } else if (questionType == 2) {// 多选
            StringBuffer sb = new StringBuffer();
            ImageView image = (ImageView) view.findViewById(R.id.optionImage);
            String optionChar = option.getOptionChar();
            // selectedOptions keeps one slot per option, empty when unselected, and a tap toggles
            // that slot and its icon.
            if (TextUtils.isEmpty(selectedOptions.get(position))) {
                selectedOptions.set(position, optionChar);
                setOptionIcon(image, true);
            } else {
                selectedOptions.set(position, "");
                setOptionIcon(image, false);
            }
            // Selected letters are joined in option order with commas, and the trailing comma is
            // then removed: slots A, "", C give "A,C", and no selection gives an empty answer.
            for (int i = 0; i < selectedOptions.size(); i++) {
                String optionStr = selectedOptions.get(i);
                if (TextUtils.isEmpty(optionStr)) {
                    sb.append("");
                } else {
                    sb.append(optionStr + ",");
                }
            }
            if (!TextUtils.isEmpty(sb.toString())) {
                sb.deleteCharAt(sb.length() - 1);
            }
            userAnswer = sb.toString();
            questionEntity.setUserAnswer(userAnswer);
        }
        // 部分考试类型下,作答后自动保存
        if (examType == 11 || examType == 30) {
            // For exam types 11 and 30, every pick is saved through the activity at once; multi
            // choice saves the whole rebuilt answer on each toggle.
            activity.saveAnswer(questionEntity.getId(), userAnswer);
        }
    }
}
