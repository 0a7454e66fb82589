/*
 * Lists bookmarked news items. Each row loads its news record from DatabaseManager by the
 * bookmark's news id and shows the title, short description, an optional image, and bookmark and
 * like icons. The icons are chosen from the database state at bind time. Tapping an icon queries
 * the database again, then removes or adds the bookmark or like and switches the icon. One
 * settings icon swaps the caption for an options panel and another swaps it back. Tapping the row
 * or its open icon goes through openNewsInfo to NewsInfoActivity.
 */
package com.code.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.code.db.DatabaseManager;
import com.code.homeopathyapp.NewsInfoActivity;
import com.code.homeopathyapp.R;
import com.code.model.Bookmark;
import com.code.model.Like;
import com.code.model.News;
import com.code.utils.TransUtils;
import com.code.utils.ui.ImageLoader;

import java.util.List;

public class LikeAdapter extends BaseAdapter {

    private Context context;
    private List<Bookmark> bookmarkList;
    /**
     * Built on the application context rather than the adapter's context. It loads news images
     * from local files into a row's image view.
     */
    public ImageLoader imageLoader;
    /**
     * Each adapter keeps the inflater of its own context.
     */
    private LayoutInflater inflater = null;

    public LikeAdapter(Context context, List<Bookmark> bookmarkList) {
        this.context = context;
        this.bookmarkList = bookmarkList;

        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        imageLoader = new ImageLoader(context.getApplicationContext());

    }

    @Override
    public int getCount() {
        return bookmarkList.size();
    }

    @Override
    public Object getItem(int position) {
        return bookmarkList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        final ViewHolder viewHolder;
        if (rowView == null) {
            viewHolder = new ViewHolder();
            // The row is inflated with no parent, so the layout parameters on the item layout's
            // root are not applied here.
            rowView = inflater.inflate(R.layout.item_news_view, null);
            viewHolder.captionContainer = (RelativeLayout) rowView.findViewById(R.id.caption_container);
            viewHolder.optionsContainer = (RelativeLayout) rowView.findViewById(R.id.options_container);
            viewHolder.newsImage = (ImageView) rowView.findViewById(R.id.tile_image);
            viewHolder.settingImage = (ImageView) rowView.findViewById(R.id.setting_image);
            viewHolder.settingImage2 = (ImageView) rowView.findViewById(R.id.setting_image2);
            viewHolder.titleText = (TextView) rowView.findViewById(R.id.tile_thumb_title);
            viewHolder.shortDecText = (TextView) rowView.findViewById(R.id.tile_thumb_desc);
            viewHolder.bookmark_image = (ImageView) rowView.findViewById(R.id.bookmark_image);
            viewHolder.like_image = (ImageView) rowView.findViewById(R.id.like_image);
            viewHolder.open_image = (ImageView) rowView.findViewById(R.id.open_image);

            rowView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) rowView.getTag();
        }
        final Bookmark bookmark  = bookmarkList.get(position);
        // Takes the first news record that matches the bookmark's news id. The lookup must return
        // at least one record, because get(0) on an empty list throws.
        final News news = DatabaseManager.getInstance(context).getNewsById(bookmarkList.get(position).getNews_id()).get(0);
        viewHolder.titleText.setText(news.getTitle());
        viewHolder.shortDecText.setText(news.getShort_desc());

        // The icon shows whether a bookmark row with this id still exists. A bookmark removed from
        // this screen keeps its row in the list, now with the unselected icon, until the adapter
        // gets a new list.
        if(DatabaseManager.getInstance(context).getBookmarkById(bookmark.getBookmark_id()).size() != 0){
            viewHolder.bookmark_image.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_bookmark_selected));
        }else{
            viewHolder.bookmark_image.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_bookmark));
        }


        // Likes are looked up by news id, not by bookmark, so any like stored for this news item
        // selects the icon.
        if(DatabaseManager.getInstance(context).getLikeByNewsId(news.getNews_id()).size() != 0){
            viewHolder.like_image.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_like_selected));
        }else{
            viewHolder.like_image.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_like));
        }

        // isImageAvail holds a string flag. Only "1" shows the image view; any other value hides
        // it with GONE, so the text takes its space.
        if (news.getIsImageAvail().equals("1")) {
            viewHolder.newsImage.setVisibility(View.VISIBLE);

            // The file is looked up under news_ plus the id. For id 42 the loader reads
            // imagePath(context) + "/news_42.jpg", and a missing file falls back to the no-image
            // drawable.
            if(TransUtils.isImageExist("news_"+news.getNews_id(),context)) {
                imageLoader.displayImage(TransUtils.imagePath(context)+"/news_"+news.getNews_id()+".jpg", viewHolder.newsImage);
            }else{
                viewHolder.newsImage.setImageDrawable(context.getResources().getDrawable(R.drawable.no_image_available));
            }

        }else{
            viewHolder.newsImage.setVisibility(View.GONE);
        }

        // The listeners below close over this holder, so each one acts on the views of the row it
        // was bound with.
        final ViewHolder holder = viewHolder;
        // settingImage swaps the caption for the options panel and settingImage2 swaps it back.
        // Each bind starts with the caption, so a recycled row does not keep another item's panel.
        viewHolder.captionContainer.setVisibility(View.VISIBLE);
        viewHolder.optionsContainer.setVisibility(View.GONE);
        viewHolder.settingImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.captionContainer.setVisibility(View.GONE);
                holder.optionsContainer.setVisibility(View.VISIBLE);
            }
        });

        viewHolder.settingImage2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.captionContainer.setVisibility(View.VISIBLE);
                holder.optionsContainer.setVisibility(View.GONE);
            }
        });

        viewHolder.bookmark_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice comes from the database at click time, not from the icon, so the
                // toggle follows the stored state even if the icon was set earlier.
                if(DatabaseManager.getInstance(context).getBookmarkById(bookmark.getBookmark_id()).size() != 0){
                    holder.bookmark_image.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_bookmark));
                    // Removal passes the bookmark object bound to this row, whose id may have been
                    // changed by an earlier re-add.
                    DatabaseManager.getInstance(context).removeBookmark(bookmark);
                }else{
                    holder.bookmark_image.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_bookmark_selected));
                    // When the bookmark is added back, the new row carries the news id and the
                    // row keeps the id the database gives it.
                    Bookmark newBookmark = new Bookmark();
                    newBookmark.setBookmark_id(bookmark.getBookmark_id());
                    newBookmark.setNews_id(bookmark.getNews_id());
                    DatabaseManager.getInstance(context).addBookmark(newBookmark);
                    bookmark.setBookmark_id(newBookmark.getBookmark_id());
                }
            }
        });

        viewHolder.like_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first like found for the news id is removed. Adding creates a like that
                // carries just the news id.
                List<Like> like_temp = DatabaseManager.getInstance(context).getLikeByNewsId(news.getNews_id());
                if(like_temp.size() != 0){
                    holder.like_image.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_like));
                    DatabaseManager.getInstance(context).removeLike(like_temp.get(0));
                }else{
                    holder.like_image.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_like_selected));
                    Like like = new Like();
                    like.setNews_id(news.getNews_id());
                    DatabaseManager.getInstance(context).addLike(like);
                }
            }
        });

        viewHolder.open_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured at bind time and the list is read at click time. The
                // open icon and the row click both go through openNewsInfo.
                openNewsInfo(bookmarkList.get(position).getNews_id());
            }
        });

        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNewsInfo(bookmarkList.get(position).getNews_id());
            }
        });

        return rowView;
    }

    private class ViewHolder {
        RelativeLayout captionContainer;
        RelativeLayout optionsContainer;
        ImageView newsImage;
        ImageView settingImage;
        ImageView settingImage2;
        TextView titleText;
        TextView shortDecText;
        ImageView bookmark_image;
        ImageView like_image;
        ImageView open_image;
    }

    /**
     * Starts NewsInfoActivity from the adapter's context, with the news id as the NEWS_ID extra.
     */
    private void openNewsInfo(String news_id){
        Intent bookmarkInfoIntent = new Intent(context, NewsInfoActivity.class);
        bookmarkInfoIntent.putExtra("NEWS_ID", news_id);
        context.startActivity(bookmarkInfoIntent);
    }
}
