/*
 * Builds the score page from four rating bars, a comment box, a submit button and a state label,
 * and reaches the server through ScorePersenter. On creation it asks for the student's existing
 * scores and locks the page if this lesson is among them. Submit checks that every bar has a
 * rating, then sends the four scores, the comment and the login token, and on success locks the
 * page showing their sum. The user and lesson ids come from the shared LVDataTransfer data, so
 * that data must be set before the page is created.
 */
package duia.living.sdk.living.play.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evdanix.tool_core.helper.ApplicationHolder;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;

import java.util.List;

import duia.living.sdk.R;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.core.model.LivingScoreResultEntity;
import duia.living.sdk.core.presenter.ScorePersenter;
import duia.living.sdk.core.view.control.living.LivingScoreCallBack;

/**
 * The "score" page of the live room's bottom pager: the student rates the lesson on four points
 * (1-5 stars) with a comment and sends it; a lesson already rated shows its score and cannot be
 * rated again. With "gradeClose" in the room's functions the page has a close button.
 */
public class LivingMarkFragment extends Fragment {

    private static final String ARG_CAN_CLOSE = "canClose";

    private LivingScoreCallBack scoreCallBack;
    private final ScorePersenter presenter = new ScorePersenter();
    private RatingBar[] bars;
    private EditText comment;
    private TextView submit;
    private TextView state;

    /**
     * The close flag goes into the arguments and survives recreation, but the callback is a plain
     * field. A fragment the system recreates therefore has no callback, and its close button does
     * nothing.
     */
    public static LivingMarkFragment newInstance(boolean canClose, LivingScoreCallBack callBack) {
        LivingMarkFragment fragment = new LivingMarkFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_CAN_CLOSE, canClose);
        fragment.setArguments(args);
        fragment.scoreCallBack = callBack;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lv_fragment_mark, container, false);
        bars = new RatingBar[]{view.findViewById(R.id.lv_mark_score1), view.findViewById(R.id.lv_mark_score2),
                view.findViewById(R.id.lv_mark_score3), view.findViewById(R.id.lv_mark_score4)};
        comment = view.findViewById(R.id.lv_mark_comment);
        submit = view.findViewById(R.id.lv_mark_submit);
        state = view.findViewById(R.id.lv_mark_state);
        View close = view.findViewById(R.id.lv_mark_close);
        // Missing arguments mean no close button.
        boolean canClose = getArguments() != null && getArguments().getBoolean(ARG_CAN_CLOSE);
        close.setVisibility(canClose ? View.VISIBLE : View.GONE);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (scoreCallBack != null) {
                    scoreCallBack.ScoreCallBackClose();
                }
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        loadScore();
        return view;
    }

    /**
     * liveId is text; when it does not parse as an int, courseId cast to int is used instead.
     */
    private int lessonId() {
        try {
            return Integer.parseInt(LVDataTransfer.getInstance().getLvData().liveId);
        } catch (Exception e) {
            return (int) LVDataTransfer.getInstance().getLvData().courseId;
        }
    }

    /** The score of this lesson if the student rated it already. */
    private void loadScore() {
        presenter.getTeachScore(LVDataTransfer.getInstance().getLvData().userID, lessonId(),
                new MVPModelCallbacks<List<LivingScoreResultEntity>>() {
                    @Override
                    public void onSuccess(List<LivingScoreResultEntity> list) {
                        // A null list means no score yet. Errors are ignored, so the page just
                        // stays open for rating.
                        if (list == null) {
                            return;
                        }
                        for (LivingScoreResultEntity e : list) {
                            // Each entry for this lesson is shown; if there are several, the last
                            // one stays on screen.
                            if (e.getLessonId() == lessonId()) {
                                showRated(e.getScore());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                    }

                    @Override
                    public void onException(BaseModel baseModel) {
                    }
                });
    }

    private void showRated(int score) {
        // The server's answer may arrive after the view is gone or the fragment is detached.
        // getString needs an attached fragment and the views must exist, so the method returns in
        // those cases.
        if (state == null || !isAdded()) {
            return;
        }
        state.setText(getString(R.string.lv_mark_rated, score));
        submit.setEnabled(false);
        for (RatingBar bar : bars) {
            // Indicator mode keeps the bars showing the score but stops the user from changing
            // them.
            bar.setIsIndicator(true);
        }
    }

    private void send() {
        final int[] s = new int[4];
        for (int i = 0; i < 4; i++) {
            // Ratings are rounded, so 3.5 becomes 4. Any bar left at 0 stops the send with a
            // toast, so all four points are required.
            s[i] = Math.round(bars[i].getRating());
            if (s[i] <= 0) {
                ToastUtils.showCenter(getString(R.string.lv_mark_need_all));
                return;
            }
        }
        // The comment may be empty and is sent trimmed.
        String text = comment.getText() == null ? "" : comment.getText().toString().trim();
        // A missing token is sent as empty text.
        String token = LVDataTransfer.getInstance().getLvData().threeLoginToken;
        presenter.teacherScore(LVDataTransfer.getInstance().getLvData().userID, lessonId(), s[0], s[1], s[2], s[3],
                text, TextUtils.isEmpty(token) ? "" : token, new MVPModelCallbacks<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // Strings come from the application here because the fragment may be
                        // detached when the answer arrives.
                        ToastUtils.showCenter(ApplicationHolder.getApplication().getString(R.string.lv_mark_sent));
                        // The shown score is the sum of the four ratings; 5 + 4 + 4 + 3 shows 16.
                        showRated(s[0] + s[1] + s[2] + s[3]);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        ToastUtils.showCenter(ApplicationHolder.getApplication().getString(R.string.lv_mark_failed));
                    }

                    @Override
                    public void onException(BaseModel baseModel) {
                        // The server's state message is shown when there is one; otherwise the
                        // generic failure text is shown.
                        ToastUtils.showCenter(baseModel != null && baseModel.getStateInfo() != null
                                ? baseModel.getStateInfo() : ApplicationHolder.getApplication().getString(R.string.lv_mark_failed));
                    }
                });
    }
}
