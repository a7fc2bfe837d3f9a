/*
 * Shows the packs from the sticker_pack_list extra as rows of a vertical RecyclerView. Each row is
 * filled by showPack, which the details screen also uses for its header. A tap on a row opens
 * StickerPackDetailsActivity with that pack and with the up arrow turned on.
 */
package com.cyberix.rahihejazistickers;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/** Lists the packs handed over in the extra sticker_pack_list; tapping a row opens its details. */
public class StickerPackListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_pack_list);

        ArrayList<StickerPack> stickerPackList = getIntent().getParcelableArrayListExtra("sticker_pack_list");
        RecyclerView packList = findViewById(R.id.sticker_pack_list);
        packList.setLayoutManager(new LinearLayoutManager(this));
        packList.setAdapter(new StickerPackListAdapter(stickerPackList));
    }

    /** Fills a sticker_pack_list_item view: tray image, name and publisher. */
    static void showPack(View row, StickerPack pack) {
        ((ImageView) row.findViewById(R.id.tray_image)).setImageBitmap(
                StickerPackLoader.loadImage(row.getContext(), pack, pack.trayImageFile));
        ((TextView) row.findViewById(R.id.sticker_pack_name)).setText(pack.name);
        ((TextView) row.findViewById(R.id.sticker_pack_publisher)).setText(pack.publisher);
    }

    /**
     * Binds packs to rows by position, using the very list handed to the constructor.
     */
    static class StickerPackListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final ArrayList<StickerPack> stickerPacks;

        StickerPackListAdapter(ArrayList<StickerPack> stickerPacks) {
            this.stickerPacks = stickerPacks;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Passing parent with attachToRoot false gives the row layout params sized for the
            // RecyclerView, while leaving it to the RecyclerView to attach the view.
            View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.sticker_pack_list_item, parent, false);
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // final so that the click listener below can capture this row's pack; a recycled row
            // gets a fresh listener on its next bind, which replaces the old one.
            final StickerPack pack = stickerPacks.get(position);
            showPack(holder.itemView, pack);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(view.getContext(), StickerPackDetailsActivity.class);
                    // Turns on the details screen's up arrow, which acts as back and so returns to
                    // this list.
                    intent.putExtra("show_up_button", true);
                    intent.putExtra("sticker_pack", pack);
                    view.getContext().startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return stickerPacks.size();
        }
    }
}
