package app.body.core.util;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.seldemex.body_shap_editor.shape.ShareActivity;

/**
 * Keeps the review info that the store gives; a failed request leaves it null.
 */
public class ReviewCallback implements OnCompleteListener<ReviewInfo> {
    public final ShareActivity shareActivity;

    public ReviewCallback(ShareActivity shareActivity) {
        this.shareActivity = shareActivity;
    }

    @Override
    public void onComplete(Task<ReviewInfo> task) {
        // Each completion overwrites reviewInfo, so a later failed request clears review info kept
        // from an earlier success.
        shareActivity.reviewInfo = task.isSuccessful() ? task.getResult() : null;
    }
}
