/*
 * Adapts a list of BookmarkModel objects for a grid. getView reuses or inflates a cell, decodes
 * the bookmark's stored bytes into its image, shows its URL, and attaches a click listener that
 * starts WebViewActivity with the URL as the "url" extra. The list is kept by reference, so count
 * and items follow any change the caller makes to that same list.
 */
package com.telrebex.sab2;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * Fills the home grid: each cell shows a bookmark's icon with its URL under it, and a tap opens the
 * URL in WebViewActivity.
 */
public class BookmarkAdapter extends BaseAdapter {
    private final Context context;
    private final List<BookmarkModel> bookmarks;

    public BookmarkAdapter(Context context, List<BookmarkModel> bookmarks) {
        this.context = context;
        this.bookmarks = bookmarks;
    }

    @Override
    public int getCount() {
        return bookmarks.size();
    }

    @Override
    public BookmarkModel getItem(int position) {
        return bookmarks.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns the bookmark's database id rather than the position.
        return bookmarks.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflating with the parent but without attaching lets the cell get the grid's layout
        // params while the grid adds it itself.
        View cell = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_bookmark, parent, false);
        // Final so the anonymous listener below can capture it.
        final BookmarkModel bookmark = bookmarks.get(position);
        // decodeByteArray returns null for empty or undecodable bytes, which leaves the cell with
        // no bitmap.
        byte[] image = bookmark.getImage();
        ((ImageView) cell.findViewById(R.id.iv_bookmark))
                .setImageBitmap(BitmapFactory.decodeByteArray(image, 0, image.length));
        ((TextView) cell.findViewById(R.id.tv_bookmark)).setText(bookmark.getUrl());
        // The listener is replaced on every call, so a recycled cell opens the bookmark now at its
        // position.
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // WebViewActivity reads the link with getSerializableExtra("url").
                context.startActivity(new Intent(context, WebViewActivity.class)
                        .putExtra("url", bookmark.getUrl()));
            }
        });
        return cell;
    }
}
