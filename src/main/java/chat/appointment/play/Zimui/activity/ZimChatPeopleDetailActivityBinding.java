/*
 * Connects ZimChatPeopleDetailActivity's detail layout to its fields. The constructor looks up
 * each view by id, checks its type and assigns it; unbind sets every one of those fields back to
 * null and then drops the target. No listeners are registered here, so no view keeps a reference
 * to the activity through this class. Construct it only after the layout is inflated, since every
 * lookup is required and throws if its id is absent; unbind is valid once.
 */
package chat.appointment.play.Zimui.activity;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import chat.appointment.play.R;

/**
 * Binds the 30 views that ZimChatPeopleDetailActivity declares with @BindView. unbind clears them,
 * then the target.
 */
public class ZimChatPeopleDetailActivityBinding<T extends ZimChatPeopleDetailActivity> implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind, so null means already unbound.
     */
    protected T target;

    /**
     * source is what the Finder searches for ids. Any missing id aborts construction, leaving the
     * target's earlier fields assigned and the later ones untouched.
     */
    public ZimChatPeopleDetailActivityBinding(T target, Finder finder, Object source) {
        this.target = target;

        target.ivLeft = finder.findRequiredViewAsType(source, R.id.ivLeft, "field 'ivLeft'", ImageView.class);
        target.tvPeopleName = finder.findRequiredViewAsType(source, R.id.tvPeopleName, "field 'tvPeopleName'", TextView.class);
        target.tvChatAge = finder.findRequiredViewAsType(source, R.id.tvChatAge, "field 'tvChatAge'", TextView.class);
        target.tvPeopleKM = finder.findRequiredViewAsType(source, R.id.tvPeopleKM, "field 'tvPeopleKM'", TextView.class);
        target.tvPeopleAddress = finder.findRequiredViewAsType(source, R.id.tvPeopleAddress, "field 'tvPeopleAddress'", TextView.class);
        target.tvSeeNum = finder.findRequiredViewAsType(source, R.id.tvSeeNum, "field 'tvSeeNum'", TextView.class);
        target.tvReleaseTime = finder.findRequiredViewAsType(source, R.id.tvReleaseTime, "field 'tvReleaseTime'", TextView.class);
        // image_1 to image_5 are five separate fields rather than an array. Adding a sixth means a
        // new field, a new id, a lookup here and a matching null in unbind.
        target.image_1 = finder.findRequiredViewAsType(source, R.id.image_1, "field 'image_1'", ImageView.class);
        target.image_2 = finder.findRequiredViewAsType(source, R.id.image_2, "field 'image_2'", ImageView.class);
        target.image_3 = finder.findRequiredViewAsType(source, R.id.image_3, "field 'image_3'", ImageView.class);
        target.image_4 = finder.findRequiredViewAsType(source, R.id.image_4, "field 'image_4'", ImageView.class);
        target.image_5 = finder.findRequiredViewAsType(source, R.id.image_5, "field 'image_5'", ImageView.class);
        target.tvCommissionNum = finder.findRequiredViewAsType(source, R.id.tvCommissionNum, "field 'tvCommissionNum'", TextView.class);
        target.tvCancleChat = finder.findRequiredViewAsType(source, R.id.tvCancleChat, "field 'tvCancleChat'", TextView.class);
        target.tvContent = finder.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
        target.tvContentDate = finder.findRequiredViewAsType(source, R.id.tvContentDate, "field 'tvContentDate'", TextView.class);
        target.tvContentAddress = finder.findRequiredViewAsType(source, R.id.tvContentAddress, "field 'tvContentAddress'", TextView.class);
        // Container fields carry their exact layout class. Changing a container's type in the XML,
        // such as LinearLayout to RelativeLayout, makes its lookup throw until the type here and
        // on the activity match.
        target.llOne = finder.findRequiredViewAsType(source, R.id.llOne, "field 'llOne'", LinearLayout.class);
        target.llTwo = finder.findRequiredViewAsType(source, R.id.llTwo, "field 'llTwo'", LinearLayout.class);
        target.ivPhoto = finder.findRequiredViewAsType(source, R.id.ivPhoto, "field 'ivPhoto'", ImageView.class);
        target.ivBgPhoto = finder.findRequiredViewAsType(source, R.id.ivBgPhoto, "field 'ivBgPhoto'", ImageView.class);
        target.tvCommentNum = finder.findRequiredViewAsType(source, R.id.tvCommentNum, "field 'tvCommentNum'", TextView.class);
        // The input container, edit box and send button are only located here. Any typing or send
        // handling has to be set up by the activity, since no listener is attached in this class.
        target.inputContainer = finder.findRequiredViewAsType(source, R.id.inputContainer, "field 'inputContainer'", RelativeLayout.class);
        target.msg_edit = finder.findRequiredViewAsType(source, R.id.msg_edit, "field 'msg_edit'", EditText.class);
        target.msg_send = finder.findRequiredViewAsType(source, R.id.msg_send, "field 'msg_send'", Button.class);
        // The field is scrollView but the id is comment_scroll, and the description uses the field
        // name, so an error message names scrollView.
        target.scrollView = finder.findRequiredViewAsType(source, R.id.comment_scroll, "field 'scrollView'", ScrollView.class);
        target.llComment = finder.findRequiredViewAsType(source, R.id.llComment, "field 'llComment'", LinearLayout.class);
        target.llAnswer = finder.findRequiredViewAsType(source, R.id.llAnswer, "field 'llAnswer'", LinearLayout.class);
        target.tvAnswer = finder.findRequiredViewAsType(source, R.id.tvAnswer, "field 'tvAnswer'", TextView.class);
        // Only the view is assigned. Adapter and layout manager are not set in this class.
        target.commentRecycler = finder.findRequiredViewAsType(source, R.id.commentRecycler, "field 'commentRecycler'", RecyclerView.class);
        target.commissionRelayout = finder.findRequiredViewAsType(source, R.id.commissionRelayout, "field 'commissionRelayout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Rejects a second call before touching any field.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // One null per field, in lookup order. A field added to the constructor but not here would
        // keep its view after unbind.
        target.ivLeft = null;
        target.tvPeopleName = null;
        target.tvChatAge = null;
        target.tvPeopleKM = null;
        target.tvPeopleAddress = null;
        target.tvSeeNum = null;
        target.tvReleaseTime = null;
        target.image_1 = null;
        target.image_2 = null;
        target.image_3 = null;
        target.image_4 = null;
        target.image_5 = null;
        target.tvCommissionNum = null;
        target.tvCancleChat = null;
        target.tvContent = null;
        target.tvContentDate = null;
        target.tvContentAddress = null;
        target.llOne = null;
        target.llTwo = null;
        target.ivPhoto = null;
        target.ivBgPhoto = null;
        target.tvCommentNum = null;
        target.inputContainer = null;
        target.msg_edit = null;
        target.msg_send = null;
        target.scrollView = null;
        target.llComment = null;
        target.llAnswer = null;
        target.tvAnswer = null;
        target.commentRecycler = null;
        target.commissionRelayout = null;

        // Cleared after the fields, so a repeated call fails at the check at the top.
        this.target = null;
    }
}
