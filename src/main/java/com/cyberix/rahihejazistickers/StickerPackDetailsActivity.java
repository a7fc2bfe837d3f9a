/*
 * Reads a StickerPack from the launching intent and fills the header through
 * StickerPackListActivity.showPack. It then lays the pack's stickers out in a four-column grid
 * whose cells decode each image from assets as they are bound. When the up arrow is shown, it acts
 * like the back button.
 */
package com.cyberix.rahihejazistickers;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Shows the pack in the extra sticker_pack: tray image, name, publisher and every sticker. The
 * action bar's up arrow shows only when the extra show_up_button is true.
 */
public class StickerPackDetailsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_pack_details);

        final StickerPack pack = getIntent().getParcelableExtra("sticker_pack");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(getIntent().getBooleanExtra("show_up_button", false));
        }
        // showPack looks its ids up under the content view, so this layout must hold tray_image,
        // sticker_pack_name and sticker_pack_publisher, just as a list row does.
        StickerPackListActivity.showPack(findViewById(android.R.id.content), pack);

        RecyclerView stickerList = findViewById(R.id.sticker_list);
        stickerList.setLayoutManager(new GridLayoutManager(this, 4));
        stickerList.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                ImageView image = new ImageView(parent.getContext());
                // Each cell is a square a quarter of the screen wide, matching the four spans; on
                // a screen 1080 pixels wide, that is 270 pixels.
                int size = parent.getResources().getDisplayMetrics().widthPixels / 4;
                image.setLayoutParams(new ViewGroup.LayoutParams(size, size));
                image.setPadding(8, 8, 8, 8);
                return new RecyclerView.ViewHolder(image) {
                };
            }

            // The image is decoded again on every bind, so scrolling back re-reads the file; an
            // image that can't be read leaves the cell blank, because loadImage then returns null.
            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ((ImageView) holder.itemView).setImageBitmap(StickerPackLoader.loadImage(
                        StickerPackDetailsActivity.this, pack, pack.stickerImageFiles.get(position)));
            }

            @Override
            public int getItemCount() {
                return pack.stickerImageFiles.size();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
