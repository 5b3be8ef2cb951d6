/*
 * Shows a scrolling list of banner images, one row per BannerItem, each row inflated from
 * item_banner. Binding loads the item's image link into the row through Glide and sets a tap
 * handler that opens the item's menu ID as a URI in whatever app can view it. The adapter keeps
 * the list it was given rather than copying it, so a caller that changes that list must notify the
 * adapter itself.
 */
package adapter;

import com.velbeto.bgtour.R;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.data.BannerItem;

import com.bumptech.glide.Glide;

import androidx.annotation.NonNull;

import java.util.List;

public class BannerAdapter extends RecyclerView.Adapter<BannerAdapter.BannerViewHolder> {
    /**
     * Used only by Glide for image loading; the tap handler uses the tapped view's own context
     * instead.
     */
    public Context context;
    public List<BannerItem> banners;

    public BannerAdapter(Context context, List<BannerItem> bannerList) {
        this.context = context;
        this.banners = bannerList;
    }
    @NonNull
    @Override
    public BannerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_banner, parent, false);
        return new BannerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BannerViewHolder holder, int position) {
        BannerItem item = banners.get(position);


        // A new listener is set on every bind, replacing the one left by the previous item when
        // RecyclerView reuses this holder, so a tap always acts on the item now shown.
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                // An empty menu ID makes the tap do nothing; any other value is parsed as a URI
                // and handed to the system with ACTION_VIEW.
                if (!item.getMenuID().isEmpty()) {
                    // Open the link
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(item.getMenuID()));
                    // When no installed app handles the URI, the user is told so.
                    try {
                        v.getContext().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(v.getContext(), "No app can open this link", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // Load image using Glide
        Glide.with(context)
                .load(item.getImagelink())
                .into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        return banners.size();
    }

    // ViewHolder class
    public class BannerViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public BannerViewHolder(@NonNull View itemView) {
            super(itemView);
            // Found once per holder, so a recycled row does not search its view tree again.
            imageView = itemView.findViewById(R.id.banner_image);
        }
    }
}
