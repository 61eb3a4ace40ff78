/*
 * Binds the question page's view fields to views found under a root view, and clears them again on
 * unbind. The constructor looks up each view by its layout id through ButterKnife's Utils and
 * writes it straight into the fragment's public fields. unbind nulls the same fields and drops the
 * binding's reference to the fragment. The constructor needs the layout already inflated under
 * source. Each binding can be unbound only once, because a second call finds target already null
 * and throws.
 */
package com.lorvono.ydapp.question_exam.fragments;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.lorvono.ydapp.views.MyCircle;
import com.lorvono.ydapp.views.NoScrollListView;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.RelativeLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import android.widget.TextView;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvono.ydapp.R;

/**
 * Connects the question page's view fields to views in its layout and clears them on unbind (absent from the first
 * commit; written from the fragment's @BindView fields). ButterKnife finds it for the fragments built on this class.
 */
public class BaseQuestionFragment_ViewBinding implements Unbinder {

    /**
     * Fragment whose fields this binding fills. It is non-null from construction until unbind, and
     * unbind uses its null value to detect a repeated call.
     */
    public BaseQuestionFragment target;

    /**
     * source is the view tree the lookups search. Each lookup throws an IllegalStateException
     * naming the quoted field if the id is absent under source or the view found is not of the
     * requested class, so every id below must exist under source with a matching view type.
     */
    @UiThread
    public BaseQuestionFragment_ViewBinding(BaseQuestionFragment target, View source) {
        // Stored first so that unbind can reach the fragment later; the binding keeps no other
        // state.
        this.target = target;

        // The quoted text is used only in the failure message; the lookup itself depends only on
        // R.id.name and the class argument.
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        // The requested class can be one of the app's own views, so the layout must declare
        // NoScrollListView here, and MyCircle at myCircle below, rather than a plain base class.
        target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", NoScrollListView.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
        target.lookParserLayout = Utils.findRequiredViewAsType(source, R.id.look_parser_layout, "field 'lookParserLayout'", LinearLayout.class);
        target.videoLayout = Utils.findRequiredViewAsType(source, R.id.video_layout, "field 'videoLayout'", LinearLayout.class);
        target.errorCorrectionLayout = Utils.findRequiredViewAsType(source, R.id.error_correction_layout, "field 'errorCorrectionLayout'", LinearLayout.class);
        target.parserLayout = Utils.findRequiredViewAsType(source, R.id.parser_layout, "field 'parserLayout'", LinearLayout.class);
        target.correctAnswerText = Utils.findRequiredViewAsType(source, R.id.correct_answer_text, "field 'correctAnswerText'", TextView.class);
        target.myAnswerTitle = Utils.findRequiredViewAsType(source, R.id.my_answer_title, "field 'myAnswerTitle'", TextView.class);
        target.myAnswerText = Utils.findRequiredViewAsType(source, R.id.my_answer_text, "field 'myAnswerText'", TextView.class);
        target.typeImage = Utils.findRequiredViewAsType(source, R.id.typeImage, "field 'typeImage'", ImageView.class);
        // SimpleDraweeView is Fresco's image view, so a plain ImageView at video_image would fail
        // the type check.
        target.videoImage = Utils.findRequiredViewAsType(source, R.id.video_image, "field 'videoImage'", SimpleDraweeView.class);
        target.myCircle = Utils.findRequiredViewAsType(source, R.id.myCircle, "field 'myCircle'", MyCircle.class);
        target.accuracyText = Utils.findRequiredViewAsType(source, R.id.accuracy_text, "field 'accuracyText'", TextView.class);
        target.myAllNumberText = Utils.findRequiredViewAsType(source, R.id.my_all_number_text, "field 'myAllNumberText'", TextView.class);
        target.myCorrectNumberText = Utils.findRequiredViewAsType(source, R.id.my_correct_number_text, "field 'myCorrectNumberText'", TextView.class);
        target.collectNumberText = Utils.findRequiredViewAsType(source, R.id.collect_number_text, "field 'collectNumberText'", TextView.class);
        target.allNumberText = Utils.findRequiredViewAsType(source, R.id.all_number_text, "field 'allNumberText'", TextView.class);
        target.correctNumberText = Utils.findRequiredViewAsType(source, R.id.correct_number_text, "field 'correctNumberText'", TextView.class);
        target.allAccuracyText = Utils.findRequiredViewAsType(source, R.id.all_accuracy_text, "field 'allAccuracyText'", TextView.class);
        target.subjectivityAnswerLayout = Utils.findRequiredViewAsType(source, R.id.subjectivity_answer_layout, "field 'subjectivityAnswerLayout'", LinearLayout.class);
        // Bound as a TextView, so an EditText in the layout also passes because EditText extends
        // TextView, but through this field only TextView methods are reachable.
        target.editSubjectivity = Utils.findRequiredViewAsType(source, R.id.edit_subjectivity, "field 'editSubjectivity'", TextView.class);
        target.subjectivityContentLayout = Utils.findRequiredViewAsType(source, R.id.subjectivity_content_layout, "field 'subjectivityContentLayout'", LinearLayout.class);
        target.subjectivityContent = Utils.findRequiredViewAsType(source, R.id.subjectivity_content, "field 'subjectivityContent'", TextView.class);
        target.labelLayout = Utils.findRequiredViewAsType(source, R.id.label_layout, "field 'labelLayout'", RelativeLayout.class);
        // Two separate RecyclerViews are bound, labelRecyclerView here and imageRecyclerView at
        // the end, and each needs its own id in the layout.
        target.labelRecyclerView = Utils.findRequiredViewAsType(source, R.id.labelRecyclerView, "field 'labelRecyclerView'", RecyclerView.class);
        target.moreButton = Utils.findRequiredViewAsType(source, R.id.more_button, "field 'moreButton'", ImageButton.class);
        target.audioAnimImage = Utils.findRequiredViewAsType(source, R.id.audio_anim_image, "field 'audioAnimImage'", ImageView.class);
        target.audioTime = Utils.findRequiredViewAsType(source, R.id.audio_time, "field 'audioTime'", TextView.class);
        target.audioContentLayout = Utils.findRequiredViewAsType(source, R.id.audio_content_layout, "field 'audioContentLayout'", LinearLayout.class);
        target.playPauseImage = Utils.findRequiredViewAsType(source, R.id.play_pause_image, "field 'playPauseImage'", ImageView.class);
        target.submitPaper = Utils.findRequiredViewAsType(source, R.id.submit_paper, "field 'submitPaper'", TextView.class);
        target.imageRecyclerView = Utils.findRequiredViewAsType(source, R.id.imageRecyclerView, "field 'imageRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The fragment is read into a local before the field is nulled, because the clearing below
        // still needs it.
        BaseQuestionFragment target = this.target;
        // A second call arrives here with target already null and fails, instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The binding's reference is dropped before the fields are cleared, so from this point any
        // further unbind throws.
        this.target = null;

        // These are the same fields, in the same order, that the constructor assigns. A field
        // added there must also be nulled here, or the fragment keeps that view after unbind.
        target.name = null;
        target.listView = null;
        target.webView = null;
        target.lookParserLayout = null;
        target.videoLayout = null;
        target.errorCorrectionLayout = null;
        target.parserLayout = null;
        target.correctAnswerText = null;
        target.myAnswerTitle = null;
        target.myAnswerText = null;
        target.typeImage = null;
        target.videoImage = null;
        target.myCircle = null;
        target.accuracyText = null;
        target.myAllNumberText = null;
        target.myCorrectNumberText = null;
        target.collectNumberText = null;
        target.allNumberText = null;
        target.correctNumberText = null;
        target.allAccuracyText = null;
        target.subjectivityAnswerLayout = null;
        target.editSubjectivity = null;
        target.subjectivityContentLayout = null;
        target.subjectivityContent = null;
        target.labelLayout = null;
        target.labelRecyclerView = null;
        target.moreButton = null;
        target.audioAnimImage = null;
        target.audioTime = null;
        target.audioContentLayout = null;
        target.playPauseImage = null;
        target.submitPaper = null;
        target.imageRecyclerView = null;
    }
}
