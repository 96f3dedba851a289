/*
 * Shows the weekly spending ranking: a header with the top three and rows for the other entries.
 * rankBeans drives the item count and view types. View type 5 inflates a RankListHolder row with
 * rank number, name, spend and circular photo; any other type inflates a HeaderHolder. The header
 * fills itself from a separate rankList when it is built, so setRankList must be called with at
 * least three entries before the first header holder is created.
 */
package chat.appointment.play.Zimui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import chat.appointment.play.R;
import chat.appointment.play.Zimmodel.entity.ZimRank;
import chat.appointment.play.Zimmodel.entity.ZimRankBean;
import chat.appointment.play.Zimui.app.ZimChatApplication;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import java.util.List;

/**
 * 周榜单
 */

public class ZimWeeklyRankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = ZimWeeklyRankAdapter.class.getCanonicalName();

    /**
     * Used to inflate rows and to get resources for the circular photo drawables.
     */
    private Context context;
    /**
     * Finished by the header's back button.
     */
    private Activity activity;
    private LayoutInflater inflater;
    /**
     * One entry per list position; each entry's type decides header or row, and row entries carry
     * their own rank number.
     */
    private List<ZimRankBean> rankBeans;
    /**
     * Receives row clicks when set; a null value makes row clicks do nothing.
     */
    private RankClickListener listener;
    /**
     * Source for the header's top three, read by index 0, 1 and 2.
     */
    private List<ZimRank> rankList;
    public ZimWeeklyRankAdapter(Context context, Activity activity, List<ZimRankBean> rankBeans) {
        this.context = context;
        this.activity=activity;
        this.rankBeans = rankBeans;
        // 初始化
        inflater = LayoutInflater.from(this.context);
    }
    /**
     * Only stores the list and does not notify; header holders read it once in their constructor.
     */
    public void setRankList(List<ZimRank> rankList) {
        this.rankList = rankList;
    }

    @Override
    public int getItemCount() {
        return rankBeans.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The bean's type is used directly as the view type, matching the switch in
        // onCreateViewHolder.
        return rankBeans.get(position).getType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ZimRankBean rankBean = rankBeans.get(position);

        // Header content is set once when the holder is created, so a rebind leaves a header
        // unchanged.
        if (holder instanceof HeaderHolder) {
        } else if (holder instanceof RankListHolder) {
            final RankListHolder rankListHolder = (RankListHolder) holder;

            // Appending an empty string turns the rank number into text, so setText gets a String
            // rather than a resource id.
            rankListHolder.rankNo.setText(rankBean.getRankNo() + "");
            rankListHolder.mName.setText(rankBean.getName());
            rankListHolder.mConsumeAmount.setText("消费" + rankBean.getConsume() + "元");

            // Loads a centre-cropped bitmap and overrides setResource, so the image is wrapped as
            // a circular RoundedBitmapDrawable before it is shown.
            Glide.with(ZimChatApplication.getInstance())
                    .load(rankBean.getPhoto())
                    .asBitmap()
                    .centerCrop()
                    .into(new BitmapImageViewTarget(rankListHolder.mPhoto) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            rankListHolder.mPhoto.setImageDrawable(circularBitmapDrawable);
                        }
                    });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 5 为榜单条目，其余均为头部
        switch (viewType) {
            // Only type 5 gives a rank row; every other value, including unknown ones, inflates a
            // header.
            case 5:
                Log.d(TAG, "ZimType.TYPE_WEEKLY_RANK");
                View rankView = inflater.inflate(R.layout.item_consume_rank, parent, false);
                return new RankListHolder(rankView);
            default:
                Log.d(TAG, "ZimType.TYPE_HEAD");
                View view = inflater.inflate(R.layout.item_weekly_chart_head, parent, false);
                return new HeaderHolder(view);
        }
    }

    /**
     * Holds the views of one ranking row; ButterKnife fills the annotated fields from the row's
     * layout.
     */
    class RankListHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.name)
        TextView mName;
        @BindView(R.id.photo)
        ImageView mPhoto;
        @BindView(R.id.rank_no)
        TextView rankNo;
        @BindView(R.id.consume_amount)
        TextView mConsumeAmount;

        RankListHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is read at click time, so one set after the holder is created
                    // still works. getLayoutPosition counts header items too, so it indexes
                    // rankBeans directly.
                    if (listener != null) {
                        listener.onItemClick(getLayoutPosition());
                    }
                }
            });
        }
    }

    /**
     * Holds the top-three header views and fills them as soon as it is created.
     */
    class HeaderHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.photo_rank_second)
        ImageView mSecondPhoto;
        @BindView(R.id.photo_rank_champion)
        ImageView mChampionPhoto;
        @BindView(R.id.photo_rank_third)
        ImageView mThirdPhoto;
        @BindView(R.id.back)
        ImageView mBack;
        @BindView(R.id.name_1)
        TextView name_1;
        @BindView(R.id.name_2)
        TextView name_2;
        @BindView(R.id.name_3)
        TextView name_3;

        @BindView(R.id.consume_1)
        TextView consume_1;
        @BindView(R.id.consume_2)
        TextView consume_2;
        @BindView(R.id.consume_3)
        TextView consume_3;

        HeaderHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Runs after ButterKnife.bind because it writes to the bound fields; it also needs
            // rankList to be set, or get(0) fails.
            bindTopThree();
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }

        /**
         * Fills the three podium slots from rankList indices 0, 1 and 2 (champion, second, third),
         * each with a circular photo, name and spend. A list with fewer than three entries throws
         * IndexOutOfBoundsException.
         */
        public void bindTopThree() {
            Glide.with(ZimChatApplication.getInstance())
                    .load(rankList.get(0).getPhoto())
                    .asBitmap()
                    .centerCrop()
                    .into(new BitmapImageViewTarget(mChampionPhoto) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            mChampionPhoto.setImageDrawable(circularBitmapDrawable);
                        }
                    });

            Glide.with(ZimChatApplication.getInstance())
                    .load(rankList.get(1).getPhoto())
                    .asBitmap()
                    .centerCrop()
                    .into(new BitmapImageViewTarget(mSecondPhoto) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            mSecondPhoto.setImageDrawable(circularBitmapDrawable);
                        }
                    });

            Glide.with(ZimChatApplication.getInstance())
                    .load(rankList.get(2).getPhoto())
                    .asBitmap()
                    .centerCrop()
                    .into(new BitmapImageViewTarget(mThirdPhoto) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            mThirdPhoto.setImageDrawable(circularBitmapDrawable);
                        }
                    });

            // Each spend is shown inside a spend/yuan phrase, so a value of 120 reads as spent 120
            // yuan.
            name_1.setText(rankList.get(0).getName());
            consume_1.setText("消费" + rankList.get(0).getConsume() + "元");

            name_2.setText(rankList.get(1).getName());
            consume_2.setText("消费" + rankList.get(1).getConsume() + "元");

            name_3.setText(rankList.get(2).getName());
            consume_3.setText("消费" + rankList.get(2).getConsume() + "元");


            mBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The back arrow in the header closes the activity given to the constructor.
                    activity.finish();
                }
            });
        }

    }


    /**
     * Implemented by the screen to react to row taps; it receives the adapter position of the
     * tapped row.
     */
    public interface RankClickListener {
        void onItemClick(int position);
    }


}
